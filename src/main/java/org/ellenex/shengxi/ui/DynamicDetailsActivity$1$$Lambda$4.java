package org.ellenex.shengxi.ui;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

import org.ellenex.shengxi.model.baseModel.BaseCommentBean;

/**
 * Captures the outer DynamicDetailsActivity$1 and one comment bean at creation. Clicks always act
 * on that bean, not on whatever the caller's variable holds later.
 */
final class DynamicDetailsActivity$1$$Lambda$4 implements View.OnClickListener {
    private final DynamicDetailsActivity$1 arg$1;
    private final BaseCommentBean arg$2;

    private DynamicDetailsActivity$1$$Lambda$4(DynamicDetailsActivity$1 outer, BaseCommentBean baseCommentBean) {
        this.arg$1 = outer;
        this.arg$2 = baseCommentBean;
    }

    private static View.OnClickListener get$Lambda(DynamicDetailsActivity$1 outer, BaseCommentBean baseCommentBean) {
        return new DynamicDetailsActivity$1$$Lambda$4(outer, baseCommentBean);
    }

    public static View.OnClickListener lambdaFactory$(DynamicDetailsActivity$1 outer, BaseCommentBean baseCommentBean) {
        return new DynamicDetailsActivity$1$$Lambda$4(outer, baseCommentBean);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Goes through static access$lambda$1 with the outer instance first, then the bean, then
        // the view.
        DynamicDetailsActivity$1.access$lambda$1(this.arg$1, this.arg$2, view);
    }
}
