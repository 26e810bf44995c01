package org.ellenex.shengxi.ui;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

import org.ellenex.shengxi.core.adapter.BaseQuickAdapter;

/**
 * Adapter item-click listener tied to one DynamicDetailsActivity. The final field keeps that
 * activity reachable for as long as the listener stays registered.
 */
final class DynamicDetailsActivity$$Lambda$1 implements BaseQuickAdapter.OnItemClickListener {
    private final DynamicDetailsActivity arg$1;

    private DynamicDetailsActivity$$Lambda$1(DynamicDetailsActivity dynamicDetailsActivity) {
        this.arg$1 = dynamicDetailsActivity;
    }

    private static BaseQuickAdapter.OnItemClickListener get$Lambda(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$1(dynamicDetailsActivity);
    }

    public static BaseQuickAdapter.OnItemClickListener lambdaFactory$(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$1(dynamicDetailsActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onItemClick(View view, int i) {
        // Passes the view and position to _lambda$initEvent$1 unchanged, so that method gets the
        // adapter's index exactly as reported.
        this.arg$1._lambda$initEvent$1(view, i);
    }
}
