package org.ellenex.shengxi.ui;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener fixed to one activity at construction; it cannot be rebound afterwards.
 */
final class DynamicDetailsActivity$$Lambda$4 implements View.OnClickListener {
    private final DynamicDetailsActivity arg$1;

    private DynamicDetailsActivity$$Lambda$4(DynamicDetailsActivity dynamicDetailsActivity) {
        this.arg$1 = dynamicDetailsActivity;
    }

    private static View.OnClickListener get$Lambda(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$4(dynamicDetailsActivity);
    }

    /**
     * Creates a new instance each time, so listeners for one activity are never equal by identity.
     */
    public static View.OnClickListener lambdaFactory$(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$4(dynamicDetailsActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$initEvent$5(view);
    }
}
