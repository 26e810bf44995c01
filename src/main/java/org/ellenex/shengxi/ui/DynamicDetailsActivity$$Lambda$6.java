package org.ellenex.shengxi.ui;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener fixed to one activity when built; later clicks always target that instance.
 */
final class DynamicDetailsActivity$$Lambda$6 implements View.OnClickListener {
    private final DynamicDetailsActivity arg$1;

    private DynamicDetailsActivity$$Lambda$6(DynamicDetailsActivity dynamicDetailsActivity) {
        this.arg$1 = dynamicDetailsActivity;
    }

    private static View.OnClickListener get$Lambda(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$6(dynamicDetailsActivity);
    }

    /**
     * A new object on every call, so identity comparisons between listeners for the same activity
     * fail.
     */
    public static View.OnClickListener lambdaFactory$(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$6(dynamicDetailsActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$initEvent$7(view);
    }
}
