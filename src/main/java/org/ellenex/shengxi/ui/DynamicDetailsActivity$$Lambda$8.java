package org.ellenex.shengxi.ui;

import java.lang.invoke.LambdaForm$Hidden;

import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceProgress;

/**
 * Play listener bound to one activity, which stays reachable while VoiceProgress holds it.
 */
final class DynamicDetailsActivity$$Lambda$8 implements VoiceProgress.OnPlayClickListener {
    private final DynamicDetailsActivity arg$1;

    private DynamicDetailsActivity$$Lambda$8(DynamicDetailsActivity dynamicDetailsActivity) {
        this.arg$1 = dynamicDetailsActivity;
    }

    private static VoiceProgress.OnPlayClickListener get$Lambda(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$8(dynamicDetailsActivity);
    }

    public static VoiceProgress.OnPlayClickListener lambdaFactory$(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$8(dynamicDetailsActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onPlay() {
        // onPlay carries no arguments, so _lambda$initEvent$13 must take what it needs from the
        // activity's own state.
        this.arg$1._lambda$initEvent$13();
    }
}
