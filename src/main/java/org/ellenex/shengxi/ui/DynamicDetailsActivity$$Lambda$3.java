package org.ellenex.shengxi.ui;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener tied to one activity; the final reference keeps the activity alive while the view
 * holds it.
 */
final class DynamicDetailsActivity$$Lambda$3 implements View.OnClickListener {
    private final DynamicDetailsActivity arg$1;

    private DynamicDetailsActivity$$Lambda$3(DynamicDetailsActivity dynamicDetailsActivity) {
        this.arg$1 = dynamicDetailsActivity;
    }

    private static View.OnClickListener get$Lambda(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$3(dynamicDetailsActivity);
    }

    /**
     * A fresh object per call, so removal needs the exact instance that was set.
     */
    public static View.OnClickListener lambdaFactory$(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$3(dynamicDetailsActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$initEvent$4(view);
    }
}
