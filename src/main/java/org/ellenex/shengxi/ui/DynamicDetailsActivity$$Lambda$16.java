package org.ellenex.shengxi.ui;

import android.media.MediaPlayer;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Completion listener bound to one activity instance through a final field.
 */
final class DynamicDetailsActivity$$Lambda$16 implements MediaPlayer.OnCompletionListener {
    private final DynamicDetailsActivity arg$1;

    private DynamicDetailsActivity$$Lambda$16(DynamicDetailsActivity dynamicDetailsActivity) {
        this.arg$1 = dynamicDetailsActivity;
    }

    private static MediaPlayer.OnCompletionListener get$Lambda(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$16(dynamicDetailsActivity);
    }

    public static MediaPlayer.OnCompletionListener lambdaFactory$(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$16(dynamicDetailsActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Passes the finished MediaPlayer to _lambda$null$12; releasing or resetting it is up to
        // that method, not this listener.
        this.arg$1._lambda$null$12(mediaPlayer);
    }
}
