package org.ellenex.shengxi.ui;

import android.view.View;

import org.ellenex.shengxi.model.baseModel.BaseCommentBean;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress;

/**
 * Click listener for a comment's voice progress view. It carries that row's bean and view into
 * _lambda$convert$4, which starts or stops playback.
 */
final /* synthetic */ class DynamicDetailsActivity$2$$Lambda$1 implements View.OnClickListener {
    private final DynamicDetailsActivity$2 adapter;
    private final BaseCommentBean bean;
    private final VoiceAnimaProgress progress;

    private DynamicDetailsActivity$2$$Lambda$1(DynamicDetailsActivity$2 adapter, BaseCommentBean baseCommentBean, VoiceAnimaProgress voiceAnimaProgress) {
        this.adapter = adapter;
        this.bean = baseCommentBean;
        this.progress = voiceAnimaProgress;
    }

    private static View.OnClickListener get$Lambda(DynamicDetailsActivity$2 adapter, BaseCommentBean baseCommentBean, VoiceAnimaProgress voiceAnimaProgress) {
        return new DynamicDetailsActivity$2$$Lambda$1(adapter, baseCommentBean, voiceAnimaProgress);
    }

    /**
     * Each call creates a fresh listener, so every bound row holds its own bean and view.
     */
    public static View.OnClickListener lambdaFactory$(DynamicDetailsActivity$2 adapter, BaseCommentBean baseCommentBean, VoiceAnimaProgress voiceAnimaProgress) {
        return new DynamicDetailsActivity$2$$Lambda$1(adapter, baseCommentBean, voiceAnimaProgress);
    }

    @Override
    public void onClick(View view) {
        this.adapter._lambda$convert$4(this.bean, this.progress, view);
    }
}
