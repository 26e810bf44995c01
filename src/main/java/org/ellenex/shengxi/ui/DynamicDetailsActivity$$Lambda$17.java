package org.ellenex.shengxi.ui;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

import org.ellenex.shengxi.dialog.DialogOperate;

/**
 * Captures the DialogOperate at creation so the handler knows which dialog the tapped item belongs
 * to.
 */
final class DynamicDetailsActivity$$Lambda$17 implements DialogOperate.OnDialogItemClickListener {
    private final DynamicDetailsActivity arg$1;
    private final DialogOperate arg$2;

    private DynamicDetailsActivity$$Lambda$17(DynamicDetailsActivity dynamicDetailsActivity, DialogOperate dialogOperate) {
        this.arg$1 = dynamicDetailsActivity;
        this.arg$2 = dialogOperate;
    }

    private static DialogOperate.OnDialogItemClickListener get$Lambda(DynamicDetailsActivity dynamicDetailsActivity, DialogOperate dialogOperate) {
        return new DynamicDetailsActivity$$Lambda$17(dynamicDetailsActivity, dialogOperate);
    }

    public static DialogOperate.OnDialogItemClickListener lambdaFactory$(DynamicDetailsActivity dynamicDetailsActivity, DialogOperate dialogOperate) {
        return new DynamicDetailsActivity$$Lambda$17(dynamicDetailsActivity, dialogOperate);
    }

    @Override
    @LambdaForm$Hidden
    public void onItemClick(View view) {
        // Every click passes that same dialog instance first, then the tapped view, to
        // _lambda$null$2.
        this.arg$1._lambda$null$2(this.arg$2, view);
    }
}
