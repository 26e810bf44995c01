/*
 * Shows one sent voice message in a chat list: the avatar, a VoiceAnimaProgress bound to the
 * comment bean, and a time label. setData binds a bean and decides whether the label shows from
 * the previous message's time. start, updateProgress and finish then pass playback state to the
 * progress view. Unlike the received view, taps on the progress view are not forwarded and
 * setOnClickListener is not overridden, while an avatar tap opens UserCenterActivity for the
 * bean's uid.
 */
package org.ellenex.shengxi.wedgit.talkView;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.model.baseModel.BaseCommentBean;
import org.ellenex.shengxi.observer.INotify;
import org.ellenex.shengxi.tools.TimeUtils;
import org.ellenex.shengxi.tools.time.DateUtils;
import org.ellenex.shengxi.ui.UserCenterActivity;
import org.ellenex.shengxi.wedgit.BaseLayout;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress;

public class TalkSendView extends BaseLayout implements INotify {
    private TextView mTvTime;
    private ImageView mIvUserLogo;
    private VoiceAnimaProgress mAnimaProgress;
    private Context mContext;
    /**
     * Bean from the latest setData call; it is null until then, so avatar taps do nothing before
     * data is bound.
     */
    private BaseCommentBean bean;


    public TalkSendView(@NonNull Context context) {
        this(context, null);
    }

    public TalkSendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        mTvTime = (TextView) findViewById(R.id.tv_Time);
        mIvUserLogo = (ImageView) findViewById(R.id.iv_UserLogo);
        mAnimaProgress = (VoiceAnimaProgress) findViewById(R.id.voiceProgress);
        mIvUserLogo.setOnClickListener(v -> {
            if (bean != null) {
                // The uid plus an empty string becomes the String extra under the key Uid.
                mContext.startActivity(new Intent(mContext, UserCenterActivity.class).putExtra("Uid", bean.getUid() + ""));
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_talk_send;
    }

    /**
     * bean must not be null. A null lastMessageTime always shows the time label.
     */
    public void setData(BaseCommentBean bean, String lastMessageTime) {
        this.bean = bean;
        // Glide falls back to img_avatar_default if the avatar fails to load, and centre-crops the
        // image.
        Glide.with(mContext)
                .load(bean.getAvatar())
                .error(R.mipmap.img_avatar_default)
                .centerCrop()
                .into(mIvUserLogo);
        mAnimaProgress.setData(bean);
        if (lastMessageTime != null) {
            // Both timestamps go through the same parser before DateUtils compares them.
            long currentTime = TimeUtils.getInstance().paserString(bean.getCreated_at());
            long preTime = TimeUtils.getInstance().paserString(lastMessageTime);
            boolean isNearByLastMessage = DateUtils.isCloseEnough(currentTime, preTime);
            // Visibility is set on every path, so earlier state never carries over. The time is
            // hidden when this message is close enough in time to lastMessageTime.
            if (isNearByLastMessage) {
                mTvTime.setVisibility(View.GONE);
            } else {
                mTvTime.setVisibility(View.VISIBLE);
                mTvTime.setText(TimeUtils.getInstance().paserTime(bean.getCreated_at()));
            }
        } else {
            mTvTime.setVisibility(View.VISIBLE);
            mTvTime.setText(TimeUtils.getInstance().paserTime(bean.getCreated_at()));
        }
    }

    public void start() {
        mAnimaProgress.start();
    }

    /**
     * INotify callback that forwards playback progress to the progress view.
     */
    @Override
    public void updateProgress(int progress) {
        mAnimaProgress.changeProgress(progress);
    }

    public void finish() {
        mAnimaProgress.finish();
    }
}
