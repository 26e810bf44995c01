package org.ellenex.shengxi.ui;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener tied to a single activity instance. The reference is final, so pointing it at
 * another activity takes a new listener.
 */
final class DynamicDetailsActivity$$Lambda$10 implements View.OnClickListener {
    private final DynamicDetailsActivity arg$1;

    private DynamicDetailsActivity$$Lambda$10(DynamicDetailsActivity dynamicDetailsActivity) {
        this.arg$1 = dynamicDetailsActivity;
    }

    private static View.OnClickListener get$Lambda(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$10(dynamicDetailsActivity);
    }

    /**
     * Returns a fresh instance on each call, so two listeners made for the same activity never
     * compare equal.
     */
    public static View.OnClickListener lambdaFactory$(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$10(dynamicDetailsActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$initEvent$15(view);
    }
}
