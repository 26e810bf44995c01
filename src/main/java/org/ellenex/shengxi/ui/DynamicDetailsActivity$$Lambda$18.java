package org.ellenex.shengxi.ui;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

import org.ellenex.shengxi.dialog.DialogDeleteCommnet;

/**
 * Captures an int and the delete dialog when built. The int is copied by value, so later changes
 * to its source are never seen here.
 */
final class DynamicDetailsActivity$$Lambda$18 implements View.OnClickListener {
    private final DynamicDetailsActivity arg$1;
    private final int arg$2;
    private final DialogDeleteCommnet arg$3;

    private DynamicDetailsActivity$$Lambda$18(DynamicDetailsActivity dynamicDetailsActivity, int i, DialogDeleteCommnet dialogDeleteCommnet) {
        this.arg$1 = dynamicDetailsActivity;
        this.arg$2 = i;
        this.arg$3 = dialogDeleteCommnet;
    }

    private static View.OnClickListener get$Lambda(DynamicDetailsActivity dynamicDetailsActivity, int i, DialogDeleteCommnet dialogDeleteCommnet) {
        return new DynamicDetailsActivity$$Lambda$18(dynamicDetailsActivity, i, dialogDeleteCommnet);
    }

    public static View.OnClickListener lambdaFactory$(DynamicDetailsActivity dynamicDetailsActivity, int i, DialogDeleteCommnet dialogDeleteCommnet) {
        return new DynamicDetailsActivity$$Lambda$18(dynamicDetailsActivity, i, dialogDeleteCommnet);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Arguments reach _lambda$null$0 in the order int, dialog, view; keep that order if the
        // signature changes.
        this.arg$1._lambda$null$0(this.arg$2, this.arg$3, view);
    }
}
