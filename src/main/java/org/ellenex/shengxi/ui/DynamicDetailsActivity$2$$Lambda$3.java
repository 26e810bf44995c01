package org.ellenex.shengxi.ui;

import android.view.View;

import org.ellenex.shengxi.model.baseModel.BaseCommentBean;

/**
 * Click listener for tv_CommentCount. It hands the bound comment to _lambda$convert$6, which opens
 * TalkListActivity for that conversation.
 */
final /* synthetic */ class DynamicDetailsActivity$2$$Lambda$3 implements View.OnClickListener {
    private final DynamicDetailsActivity$2 adapter;
    private final BaseCommentBean bean;

    private DynamicDetailsActivity$2$$Lambda$3(DynamicDetailsActivity$2 adapter, BaseCommentBean baseCommentBean) {
        this.adapter = adapter;
        this.bean = baseCommentBean;
    }

    private static View.OnClickListener get$Lambda(DynamicDetailsActivity$2 adapter, BaseCommentBean baseCommentBean) {
        return new DynamicDetailsActivity$2$$Lambda$3(adapter, baseCommentBean);
    }

    public static View.OnClickListener lambdaFactory$(DynamicDetailsActivity$2 adapter, BaseCommentBean baseCommentBean) {
        return new DynamicDetailsActivity$2$$Lambda$3(adapter, baseCommentBean);
    }

    @Override
    public void onClick(View view) {
        this.adapter._lambda$convert$6(this.bean, view);
    }
}
