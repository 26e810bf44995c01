package org.ellenex.shengxi.model.toolBean;

/**
 * One image folder in the picture picker: its path, name, first image and image count.
 */
public class FilePath {
    private String path;
    private String name;
    private String firstPath;
    private int count;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstPath() {
        return firstPath;
    }

    public void setFirstPath(String firstPath) {
        this.firstPath = firstPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
