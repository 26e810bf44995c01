package org.ellenex.shengxi.ui;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

import org.ellenex.shengxi.model.baseModel.BaseCommentBean;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress;

/**
 * Captures the outer DynamicDetailsActivity$1, a comment bean and a VoiceAnimaProgress when built,
 * so a click always acts on those exact objects, whatever the caller's variables hold later.
 */
final class DynamicDetailsActivity$1$$Lambda$1 implements View.OnClickListener {
    private final DynamicDetailsActivity$1 arg$1;
    private final BaseCommentBean arg$2;
    private final VoiceAnimaProgress arg$3;

    private DynamicDetailsActivity$1$$Lambda$1(DynamicDetailsActivity$1 outer, BaseCommentBean baseCommentBean, VoiceAnimaProgress voiceAnimaProgress) {
        this.arg$1 = outer;
        this.arg$2 = baseCommentBean;
        this.arg$3 = voiceAnimaProgress;
    }

    private static View.OnClickListener get$Lambda(DynamicDetailsActivity$1 outer, BaseCommentBean baseCommentBean, VoiceAnimaProgress voiceAnimaProgress) {
        return new DynamicDetailsActivity$1$$Lambda$1(outer, baseCommentBean, voiceAnimaProgress);
    }

    public static View.OnClickListener lambdaFactory$(DynamicDetailsActivity$1 outer, BaseCommentBean baseCommentBean, VoiceAnimaProgress voiceAnimaProgress) {
        return new DynamicDetailsActivity$1$$Lambda$1(outer, baseCommentBean, voiceAnimaProgress);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Calls the static access$lambda$0 with the outer instance passed explicitly; the order is
        // outer, bean, progress view, clicked view.
        DynamicDetailsActivity$1.access$lambda$0(this.arg$1, this.arg$2, this.arg$3, view);
    }
}
