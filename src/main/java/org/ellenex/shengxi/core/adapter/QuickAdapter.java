package org.ellenex.shengxi.core.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * BaseQuickAdapter with the plain BaseAdapterHelper. The screens subclass it anonymously and
 * override convert to bind a row.
 */
public abstract class QuickAdapter<T> extends BaseQuickAdapter<T, BaseAdapterHelper> {

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        this(context, layoutResId, data, null, null);
    }

    public QuickAdapter(Context context, int layoutResId, List<T> data, View headView) {
        this(context, layoutResId, data, headView, null);
    }

    public QuickAdapter(Context context, int layoutResId, List<T> data, View headView, View footView) {
        super(context, layoutResId, data, headView, footView);
    }

    /**
     * Not abstract: a subclass that does not override it leaves its rows as inflated.
     */
    @Override
    protected void convert(BaseAdapterHelper helper, T item) {
    }

    @Override
    protected BaseAdapterHelper createHelper(View view) {
        return new BaseAdapterHelper(view);
    }
}
