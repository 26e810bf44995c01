package org.ellenex.shengxi.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.adapter.BaseAdapterHelper;
import org.ellenex.shengxi.core.adapter.QuickAdapter;
import org.ellenex.shengxi.model.baseModel.BaseCommentBean;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.TimeUtils;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress;

/**
 * Comment list adapter. Every row plays through the one activity.mPlayer, so at most one comment
 * plays at a time.
 */
class DynamicDetailsActivity$2 extends QuickAdapter {
    final DynamicDetailsActivity activity;
    /**
     * Every helper ever bound, kept so changeStatue can push the player position into each row's
     * progress view.
     */
    private List<BaseAdapterHelper> cache = new ArrayList();

    DynamicDetailsActivity$2(DynamicDetailsActivity activity,Context context, int layoutResId, List data, View headView, View footView) {
        super(context, layoutResId, data, headView, footView);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Object item) {
        BaseCommentBean bean = (BaseCommentBean) item;
        helper.getTextView(R.id.tv_UserName).setText(bean.getName());
        helper.getTextView(R.id.tvTime).setText(TimeUtils.getInstance().paserTime(bean.getCreated_at()));
        // A comment with no from_user hides its conversation count. 8 is View.GONE and 0 is
        // View.VISIBLE.
        if (TextUtils.isEmpty(bean.getFrom_user())) {
            helper.getView(R.id.tv_CommentCount).setVisibility(8);
        } else {
            helper.getView(R.id.tv_CommentCount).setVisibility(0);
            helper.getTextView(R.id.tv_CommentCount).setText(String.format(activity.getString(R.string.string_conversion_match), "" + bean.getComment_count()));
        }
        Glide.with(activity).load(bean.getAvatar()).asBitmap().centerCrop().error(R.mipmap.img_avatar_default).into(helper.getImageView(R.id.roundImg));
        try {
            // The voice's owner sees the reply button on every comment except their own. Any other
            // user sees it only on their own comments that have a from_user.
            if (activity.mVoiceBean.getUid().equals(activity.mUserData.getData().getUid() + "")) {
                if (activity.mVoiceBean.getUid().equals(bean.getUid() + "")) {
                    helper.getView(R.id.voiceImgCountView).setVisibility(8);
                } else {
                    helper.getView(R.id.voiceImgCountView).setVisibility(0);
                }
            } else if (activity.mUserData.getData().getUid() == bean.getUid()) {
                if (TextUtils.isEmpty(bean.getFrom_user())) {
                    helper.getView(R.id.voiceImgCountView).setVisibility(8);
                } else {
                    helper.getView(R.id.voiceImgCountView).setVisibility(0);
                }
            } else {
                helper.getView(R.id.voiceImgCountView).setVisibility(8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            helper.getView(R.id.voiceImgCountView).setVisibility(8);
        }
        VoiceAnimaProgress viewProgress = (VoiceAnimaProgress) helper.getView(R.id.voiceAnimProgress);
        viewProgress.setData(bean);
        viewProgress.setOnClickListener(DynamicDetailsActivity$2$$Lambda$1.lambdaFactory$(this, bean, viewProgress));
        helper.getView(R.id.voiceImgCountView).setOnClickListener(DynamicDetailsActivity$2$$Lambda$2.lambdaFactory$(this, bean));
        helper.getView(R.id.tv_CommentCount).setOnClickListener(DynamicDetailsActivity$2$$Lambda$3.lambdaFactory$(this, bean));
        helper.getImageView(R.id.roundImg).setOnClickListener(DynamicDetailsActivity$2$$Lambda$4.lambdaFactory$(this, bean));
        // Recycled helpers pass through convert many times, and this check keeps one entry per
        // helper.
        if (!this.cache.contains(helper)) {
            this.cache.add(helper);
        }
    }

    final void _lambda$convert$4(BaseCommentBean bean, VoiceAnimaProgress viewProgress, View v) {
        // Clicking the playing row stops it and returns. Clicking another row stops the current
        // one and goes on to start the new one.
        if (activity.mPlayer.isPlaying()) {
            activity.mPlayer.stop();
            activity.mPlayer.reset();
            if (bean.isPlaying()) {
                viewProgress.finish();
                bean.setPlaying(false);
                activity.playBean = null;
                return;
            }
        }
        activity.mPlayer.stop();
        // reset returns the player to the idle state that setDataSource requires.
        activity.mPlayer.reset();
        try {
            // The file name is derived from the content URL. A cached copy plays directly;
            // otherwise it is downloaded first.
            File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache/" + AppTools.getSuffix(bean.getContent()));
            if (file.exists()) {
                activity.mPlayer.setDataSource(file.getAbsolutePath());
                activity.mPlayer.prepareAsync();
            } else {
                activity.mHelper.NetDownLoad(bean.getContent(), DynamicDetailsActivity$2$$Lambda$5.lambdaFactory$(this), DynamicDetailsActivity$2$$Lambda$6.lambdaFactory$(this));
            }
            // These replace listeners set for an earlier row, so callbacks act on the most
            // recently clicked bean and view.
            activity.mPlayer.setOnPreparedListener(DynamicDetailsActivity$2$$Lambda$7.lambdaFactory$(this, viewProgress, bean));
            activity.mPlayer.setOnCompletionListener(DynamicDetailsActivity$2$$Lambda$8.lambdaFactory$(this, viewProgress, bean));
        } catch (IOException e) {
            e.printStackTrace();
            activity.showToast("路径错误");
        }
    }

    final void _lambda$null$0(Object o) {
        try {
            if (o == null) {
                activity.showToast(activity.getString(R.string.String_Fali_Play));
                return;
            }
            activity.mPlayer.stop();
            activity.mPlayer.reset();
            // The response's toString() becomes the data source, so it must be a playable path or
            // URL.
            activity.mPlayer.setDataSource(o.toString());
            activity.mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    final void _lambda$null$1(VolleyError volleyError) {
        activity.showToast("声兮播放失败");
    }

    final void _lambda$null$2(VoiceAnimaProgress viewProgress, BaseCommentBean bean, MediaPlayer mp) {
        activity.mPlayer.start();
        // playBean records the playing row so a later click or completion can clear its flag.
        activity.isPlaying = true;
        activity.mHandler.start();
        viewProgress.start();
        bean.setPlaying(true);
        activity.playBean = bean;
    }

    final void _lambda$null$3(VoiceAnimaProgress viewProgress, BaseCommentBean bean, MediaPlayer mp) {
        viewProgress.finish();
        bean.setPlaying(false);
        // Also clears playBean's flag in case it is a different bean from the captured one.
        // playBean itself is not set to null.
        if (activity.playBean != null) {
            activity.playBean.setPlaying(false);
        }
        activity.mHandler.stop();
    }

    final void _lambda$convert$5(BaseCommentBean bean, View v) {
        activity.commentBean = bean;
        // commentBean and from_id record which comment the reply targets before
        // RecordVoiceActivity opens with request code 0.
        activity.mMap.put("from_id", bean.getId() + "");
        activity.startActivityForResult(new Intent(activity, RecordVoiceActivity.class).putExtra("isSend", true), 0);
        // 0, 0 turns off the transition animation.
        activity.overridePendingTransition(0, 0);
    }

    final void _lambda$convert$6(BaseCommentBean bean, View v) {
        // isGlance is true when the viewer wrote this comment or is the source user mSouceId.
        activity.startActivity(new Intent(activity, TalkListActivity.class).putExtra("talkId", bean.getId()).putExtra("sendId", bean.getUid()).putExtra("create", bean.getCreated_at()).putExtra("name", bean.getName()).putExtra("voiceId", bean.getVoice_id()).putExtra("sourceId", activity.mSouceId).putExtra("sourceName", bean.getName()).putExtra("isGlance", activity.mUserData.getData().getUid() == bean.getUid() || activity.mUserData.getData().getUid() == activity.mSouceId));
    }

    final void _lambda$convert$7(BaseCommentBean bean, View v) {
        activity.startActivity(new Intent(activity, UserDetailActivity.class).putExtra("Uid", bean.getUid() + ""));
    }

    @Override
    public void changeStatue(boolean isSelect) {
        for (BaseAdapterHelper helper : this.cache) {
            // Each cached row receives the same current position, in milliseconds.
            int position = activity.mPlayer.getCurrentPosition();
            if (helper != null) {
                try {
                    ((VoiceAnimaProgress) helper.getView(R.id.voiceAnimProgress)).changeProgress(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
