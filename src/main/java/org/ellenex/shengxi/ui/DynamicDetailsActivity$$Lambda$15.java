package org.ellenex.shengxi.ui;

import android.media.MediaPlayer;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Prepared-listener bound to one activity instance through a final field.
 */
final class DynamicDetailsActivity$$Lambda$15 implements MediaPlayer.OnPreparedListener {
    private final DynamicDetailsActivity arg$1;

    private DynamicDetailsActivity$$Lambda$15(DynamicDetailsActivity dynamicDetailsActivity) {
        this.arg$1 = dynamicDetailsActivity;
    }

    private static MediaPlayer.OnPreparedListener get$Lambda(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$15(dynamicDetailsActivity);
    }

    public static MediaPlayer.OnPreparedListener lambdaFactory$(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$15(dynamicDetailsActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Hands on the MediaPlayer that fired, so _lambda$null$11 works on that player rather than
        // one looked up elsewhere.
        this.arg$1._lambda$null$11(mediaPlayer);
    }
}
