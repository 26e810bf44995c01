/*
 * A voice-clip bar with a play button, a progress bar whose width grows with the clip length, and
 * a time label. setData must run first, because updateProgress reads the stored bean. While the
 * bean reports playing, updateProgress moves the bar and shows the time left; otherwise it shows
 * the full length. finish resets the view, and a click on the button flips its selected state and
 * tells the listener.
 */
package org.ellenex.shengxi.wedgit.voiceProgressView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.model.baseModel.BaseVoiceBean;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.wedgit.BaseLayout;

public class VoiceProgress extends BaseLayout {
    private Context mContext;
    private ImageView mIvPlay;
    private ProgressBar mProgressBar;
    private TextView mTvTime;
    private BaseVoiceBean mBean;
    private OnPlayClickListener mPlayClickListener;

    public VoiceProgress(@NonNull Context context) {
        this(context, null);
    }

    public VoiceProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Looks up its child views straight after the superclass constructor, so the layout from
     * getLayoutId must already be in place by then.
     */
    private void initView() {
        setBackgroundResource(R.drawable.shape_voice_progress_bg);
        mIvPlay = findViewById(R.id.play);
        mProgressBar = findViewById(R.id.progress);
        mTvTime = findViewById(R.id.tv_Time);
        mIvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the icon before the listener runs, so the listener sees the new state.
                mIvPlay.setSelected(!mIvPlay.isSelected());
                if (mPlayClickListener!=null){
                    mPlayClickListener.onPlay();
                }
            }
        });
    }

    public void setOnPlayListener(OnPlayClickListener playListener) {
        mPlayClickListener = playListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.voice_progress_layout;
    }

    /**
     * Bean must be non-null: it is stored first, and its length string is parsed before anything
     * else is set.
     */
    public void setData(BaseVoiceBean bean) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mProgressBar.getLayoutParams();
        try {
            mBean = bean;
            int voiceLength = Integer.parseInt(bean.getVoice_length());
            // The width is a fixed 32dp plus a share of a 151dp span, scaled by length over 120.
            // For example, a length of 60 gives half of 151dp, rounded to the nearest pixel, plus
            // 32dp.
            lp.width = (int) (AppTools.dp2px(mContext, 151) * ((voiceLength * 1.0f) / 120) + 0.5f) + AppTools.dp2px(mContext, 32);
            mProgressBar.setLayoutParams(lp);
            // The length is multiplied by 1000, so the progress and the time text use thousandths
            // of the length unit.
            mProgressBar.setMax(voiceLength * 1000);
            mTvTime.setText(AppTools.parseTime2Str(voiceLength * 1000));
            // Returns early so that the fallback below only runs when parsing fails.
            return;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A length that is not an integer shows zero time, and the width falls back to the bare
        // 32dp.
        mTvTime.setText("00:00");
        lp.width = AppTools.dp2px(mContext, 32);
    }

    @Override
    public void setSelected(boolean selected) {
        // Keeps the play icon in step with the selection state of the whole view.
        super.setSelected(selected);
        mIvPlay.setSelected(selected);
    }

    /**
     * Requires setData to have run, because mBean is read without a null check.
     */
    public void updateProgress(int progress) {
        if (mBean.isPlaying()) {
            mIvPlay.setSelected(true);
            if (mProgressBar != null) {
                mProgressBar.setProgress(progress);
                try {
                    int voiceLength = Integer.parseInt(mBean.getVoice_length());
                    // The time left is clamped at zero. For example, a length of 10 at progress
                    // 3000 shows 7000, while progress 12000 shows 0.
                    if (voiceLength * 1000 - progress < 0) {
                        mTvTime.setText(AppTools.parseTime2Str(0));
                    } else
                        mTvTime.setText(AppTools.parseTime2Str(voiceLength * 1000 - progress));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                int voiceLength = Integer.parseInt(mBean.getVoice_length());
                mTvTime.setText(AppTools.parseTime2Str(voiceLength * 1000));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mIvPlay.setSelected(false);
            mProgressBar.setProgress(0);
        }
    }

    /**
     * Unlike updateProgress, this tolerates a null bean and only skips the time text then.
     */
    public void finish() {
        mIvPlay.setSelected(false);
        mProgressBar.setProgress(0);
        try {
            if (mBean != null) {
                int voiceLength = Integer.parseInt(mBean.getVoice_length());
                mTvTime.setText(AppTools.parseTime2Str(voiceLength * 1000));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public interface OnPlayClickListener {
        public void onPlay();
    }
}
