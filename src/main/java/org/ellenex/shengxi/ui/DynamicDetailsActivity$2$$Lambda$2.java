package org.ellenex.shengxi.ui;

import android.view.View;

import org.ellenex.shengxi.model.baseModel.BaseCommentBean;

/**
 * Click listener for a row's voiceImgCountView. It hands the bound comment to _lambda$convert$5,
 * which opens recording with that comment as the reply target.
 */
final /* synthetic */ class DynamicDetailsActivity$2$$Lambda$2 implements View.OnClickListener {
    private final DynamicDetailsActivity$2 adapter;
    private final BaseCommentBean bean;

    private DynamicDetailsActivity$2$$Lambda$2(DynamicDetailsActivity$2 adapter, BaseCommentBean baseCommentBean) {
        this.adapter = adapter;
        this.bean = baseCommentBean;
    }

    private static View.OnClickListener get$Lambda(DynamicDetailsActivity$2 adapter, BaseCommentBean baseCommentBean) {
        return new DynamicDetailsActivity$2$$Lambda$2(adapter, baseCommentBean);
    }

    public static View.OnClickListener lambdaFactory$(DynamicDetailsActivity$2 adapter, BaseCommentBean baseCommentBean) {
        return new DynamicDetailsActivity$2$$Lambda$2(adapter, baseCommentBean);
    }

    @Override
    public void onClick(View view) {
        this.adapter._lambda$convert$5(this.bean, view);
    }
}
