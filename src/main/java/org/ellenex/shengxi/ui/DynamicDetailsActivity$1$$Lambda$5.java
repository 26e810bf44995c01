package org.ellenex.shengxi.ui;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

import org.ellenex.shengxi.model.baseModel.BaseCommentBean;

/**
 * Binds the outer DynamicDetailsActivity$1 and one comment bean when built. Later clicks use
 * exactly that bean even if the caller's variable changes.
 */
final class DynamicDetailsActivity$1$$Lambda$5 implements View.OnClickListener {
    private final DynamicDetailsActivity$1 arg$1;
    private final BaseCommentBean arg$2;

    private DynamicDetailsActivity$1$$Lambda$5(DynamicDetailsActivity$1 outer, BaseCommentBean baseCommentBean) {
        this.arg$1 = outer;
        this.arg$2 = baseCommentBean;
    }

    private static View.OnClickListener get$Lambda(DynamicDetailsActivity$1 outer, BaseCommentBean baseCommentBean) {
        return new DynamicDetailsActivity$1$$Lambda$5(outer, baseCommentBean);
    }

    public static View.OnClickListener lambdaFactory$(DynamicDetailsActivity$1 outer, BaseCommentBean baseCommentBean) {
        return new DynamicDetailsActivity$1$$Lambda$5(outer, baseCommentBean);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Forwards to static access$lambda$2 in the order outer instance, bean, clicked view.
        DynamicDetailsActivity$1.access$lambda$2(this.arg$1, this.arg$2, view);
    }
}
