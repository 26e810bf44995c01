package org.ellenex.shengxi.ui;

import android.media.MediaPlayer;

import org.ellenex.shengxi.model.baseModel.BaseCommentBean;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress;

/**
 * Completion callback that passes the captured progress view, comment bean and the finished player
 * to DynamicDetailsActivity$1.access$lambda$5.
 */
final /* synthetic */ class DynamicDetailsActivity$1$$Lambda$8 implements MediaPlayer.OnCompletionListener {
    private final DynamicDetailsActivity$1 layoutManager;
    private final VoiceAnimaProgress progress;
    private final BaseCommentBean bean;

    private DynamicDetailsActivity$1$$Lambda$8(DynamicDetailsActivity$1 layoutManager, VoiceAnimaProgress voiceAnimaProgress, BaseCommentBean baseCommentBean) {
        this.layoutManager = layoutManager;
        this.progress = voiceAnimaProgress;
        this.bean = baseCommentBean;
    }

    private static MediaPlayer.OnCompletionListener get$Lambda(DynamicDetailsActivity$1 layoutManager, VoiceAnimaProgress voiceAnimaProgress, BaseCommentBean baseCommentBean) {
        return new DynamicDetailsActivity$1$$Lambda$8(layoutManager, voiceAnimaProgress, baseCommentBean);
    }

    /**
     * Builds a new listener on every call, as get$Lambda does, so no instance is shared between
     * rows.
     */
    public static MediaPlayer.OnCompletionListener lambdaFactory$(DynamicDetailsActivity$1 layoutManager, VoiceAnimaProgress voiceAnimaProgress, BaseCommentBean baseCommentBean) {
        return new DynamicDetailsActivity$1$$Lambda$8(layoutManager, voiceAnimaProgress, baseCommentBean);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Arguments keep the constructor's order, with the player added last.
        DynamicDetailsActivity$1.access$lambda$5(this.layoutManager, this.progress, this.bean, mediaPlayer);
    }
}
