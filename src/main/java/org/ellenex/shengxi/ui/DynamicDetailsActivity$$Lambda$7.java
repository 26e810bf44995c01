package org.ellenex.shengxi.ui;

import java.lang.invoke.LambdaForm$Hidden;

import org.ellenex.shengxi.wedgit.ImageGroupView;

/**
 * ImageGroupView listener bound to one activity instance through a final field.
 */
final class DynamicDetailsActivity$$Lambda$7 implements ImageGroupView.OnClickViewListener {
    private final DynamicDetailsActivity arg$1;

    private DynamicDetailsActivity$$Lambda$7(DynamicDetailsActivity dynamicDetailsActivity) {
        this.arg$1 = dynamicDetailsActivity;
    }

    private static ImageGroupView.OnClickViewListener get$Lambda(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$7(dynamicDetailsActivity);
    }

    public static ImageGroupView.OnClickViewListener lambdaFactory$(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$7(dynamicDetailsActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(int i) {
        // Receives only an int and no view, which goes to _lambda$initEvent$8 unchanged.
        this.arg$1._lambda$initEvent$8(i);
    }
}
