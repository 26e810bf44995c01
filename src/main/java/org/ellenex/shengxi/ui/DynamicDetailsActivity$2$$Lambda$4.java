package org.ellenex.shengxi.ui;

import android.view.View;

import org.ellenex.shengxi.model.baseModel.BaseCommentBean;

/**
 * Click listener for the avatar roundImg. It hands the bound comment to _lambda$convert$7, which
 * opens UserDetailActivity for the comment's author.
 */
final /* synthetic */ class DynamicDetailsActivity$2$$Lambda$4 implements View.OnClickListener {
    private final DynamicDetailsActivity$2 adapter;
    private final BaseCommentBean bean;

    private DynamicDetailsActivity$2$$Lambda$4(DynamicDetailsActivity$2 adapter, BaseCommentBean baseCommentBean) {
        this.adapter = adapter;
        this.bean = baseCommentBean;
    }

    private static View.OnClickListener get$Lambda(DynamicDetailsActivity$2 adapter, BaseCommentBean baseCommentBean) {
        return new DynamicDetailsActivity$2$$Lambda$4(adapter, baseCommentBean);
    }

    public static View.OnClickListener lambdaFactory$(DynamicDetailsActivity$2 adapter, BaseCommentBean baseCommentBean) {
        return new DynamicDetailsActivity$2$$Lambda$4(adapter, baseCommentBean);
    }

    @Override
    public void onClick(View view) {
        this.adapter._lambda$convert$7(this.bean, view);
    }
}
