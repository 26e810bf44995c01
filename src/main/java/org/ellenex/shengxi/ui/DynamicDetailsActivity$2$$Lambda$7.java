package org.ellenex.shengxi.ui;

import android.media.MediaPlayer;

import org.ellenex.shengxi.model.baseModel.BaseCommentBean;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress;

/**
 * When preparation finishes, _lambda$null$2 starts the shared player and marks the captured bean
 * and progress view as playing.
 */
final /* synthetic */ class DynamicDetailsActivity$2$$Lambda$7 implements MediaPlayer.OnPreparedListener {
    private final DynamicDetailsActivity$2 adapter;
    private final VoiceAnimaProgress progress;
    private final BaseCommentBean bean;

    private DynamicDetailsActivity$2$$Lambda$7(DynamicDetailsActivity$2 adapter, VoiceAnimaProgress voiceAnimaProgress, BaseCommentBean baseCommentBean) {
        this.adapter = adapter;
        this.progress = voiceAnimaProgress;
        this.bean = baseCommentBean;
    }

    private static MediaPlayer.OnPreparedListener get$Lambda(DynamicDetailsActivity$2 adapter, VoiceAnimaProgress voiceAnimaProgress, BaseCommentBean baseCommentBean) {
        return new DynamicDetailsActivity$2$$Lambda$7(adapter, voiceAnimaProgress, baseCommentBean);
    }

    /**
     * The view and bean are captured at click time. The player argument is passed through, but
     * _lambda$null$2 uses activity.mPlayer.
     */
    public static MediaPlayer.OnPreparedListener lambdaFactory$(DynamicDetailsActivity$2 adapter, VoiceAnimaProgress voiceAnimaProgress, BaseCommentBean baseCommentBean) {
        return new DynamicDetailsActivity$2$$Lambda$7(adapter, voiceAnimaProgress, baseCommentBean);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.adapter._lambda$null$2(this.progress, this.bean, mediaPlayer);
    }
}
