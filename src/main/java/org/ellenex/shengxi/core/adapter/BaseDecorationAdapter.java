package org.ellenex.shengxi.core.adapter;

import android.content.Context;
import android.view.View;

import org.ellenex.shengxi.model.baseModel.BaseImg;

import java.util.List;

/**
 * Grid adapter with title rows between the items (the photo album: a date title, then that date's
 * pictures). A BaseImg whose select flag is set is a title row and uses titleLayoutId; every other
 * item uses itemLayoutId. Both kinds are bound by convert. Only item rows report clicks.
 */
public abstract class BaseDecorationAdapter<T> extends BaseQuickAdapter<T, BaseAdapterHelper> {
    private static final int TYPE_TITLE = 1;
    private final int mTitleLayoutId;

    public BaseDecorationAdapter(Context context, int titleLayoutId, int itemLayoutId, List<T> data) {
        super(context, itemLayoutId, data, null, null);
        this.mTitleLayoutId = titleLayoutId;
    }

    /**
     * True for rows that take the whole width of the grid: title rows and the load-more row.
     */
    public boolean isHorzontal(int position) {
        return getItemViewType(position) != TYPE_ITEM;
    }

    @Override
    protected int getDataViewType(int dataPosition) {
        T item = getDataItem(dataPosition);
        return item instanceof BaseImg && ((BaseImg) item).isSelect() ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    protected int getDataLayoutId(int viewType) {
        return viewType == TYPE_TITLE ? mTitleLayoutId : layoutResId;
    }

    @Override
    protected boolean isItemClickable(int viewType) {
        return viewType == TYPE_ITEM;
    }

    @Override
    protected BaseAdapterHelper createHelper(View view) {
        return new BaseAdapterHelper(view);
    }
}
