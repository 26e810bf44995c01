package org.ellenex.shengxi.tools;

import java.util.ArrayList;
import java.util.List;

import org.ellenex.shengxi.model.baseModel.BaseImg;

/**
 * Hands a large image list from the album to the picture viewer without putting it in an
 * Intent ("bigData" extra). The album clears it when it is destroyed.
 */
public class DataHelper {
    private static DataHelper sInstance;
    private final List<BaseImg> mData = new ArrayList<>();

    private DataHelper() {
    }

    public static synchronized DataHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DataHelper();
        }
        return sInstance;
    }

    /**
     * Replaces the list: the album hands over its whole list again on every tap.
     */
    public void addData(List<BaseImg> data) {
        mData.clear();
        mData.addAll(data);
    }

    /**
     * The list handed over by addData, read by the picture viewer.
     */
    public List<BaseImg> getData() {
        return mData;
    }

    public void clearData() {
        mData.clear();
    }
}
