package org.ellenex.shengxi.ui;

import android.media.MediaPlayer;

import org.ellenex.shengxi.model.baseModel.BaseCommentBean;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress;

/**
 * When playback finishes, _lambda$null$3 finishes the captured progress view, clears the playing
 * flags and stops mHandler.
 */
final /* synthetic */ class DynamicDetailsActivity$2$$Lambda$8 implements MediaPlayer.OnCompletionListener {
    private final DynamicDetailsActivity$2 adapter;
    private final VoiceAnimaProgress progress;
    private final BaseCommentBean bean;

    private DynamicDetailsActivity$2$$Lambda$8(DynamicDetailsActivity$2 adapter, VoiceAnimaProgress voiceAnimaProgress, BaseCommentBean baseCommentBean) {
        this.adapter = adapter;
        this.progress = voiceAnimaProgress;
        this.bean = baseCommentBean;
    }

    private static MediaPlayer.OnCompletionListener get$Lambda(DynamicDetailsActivity$2 adapter, VoiceAnimaProgress voiceAnimaProgress, BaseCommentBean baseCommentBean) {
        return new DynamicDetailsActivity$2$$Lambda$8(adapter, voiceAnimaProgress, baseCommentBean);
    }

    /**
     * The view and bean are captured at click time. The player argument is passed through, but
     * _lambda$null$3 does not read it.
     */
    public static MediaPlayer.OnCompletionListener lambdaFactory$(DynamicDetailsActivity$2 adapter, VoiceAnimaProgress voiceAnimaProgress, BaseCommentBean baseCommentBean) {
        return new DynamicDetailsActivity$2$$Lambda$8(adapter, voiceAnimaProgress, baseCommentBean);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.adapter._lambda$null$3(this.progress, this.bean, mediaPlayer);
    }
}
