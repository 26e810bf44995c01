/*
 * One selectable row with an int id, a name, an optional code and a select flag. The three
 * constructors fill different subsets and leave the rest at 0, null or false.
 */
package org.ellenex.shengxi.model.toolBean;

/**
 * A selectable named row: a country (id = calling code), a report reason or a language
 * (code = cn/tw/hk).
 */
public class TextNameModel {
    private int id;
    private String name;
    private String code;
    private boolean select;

    public TextNameModel() {
    }

    /**
     * Two-field form: code stays null and select stays false.
     */
    public TextNameModel(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Full form, for example new TextNameModel(name, true, "cn", id) for a selected language row.
     */
    public TextNameModel(String name, boolean select, String code, int id) {
        this.name = name;
        this.select = select;
        this.code = code;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
