package org.ellenex.shengxi.wedgit.voiceProgressView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ellenex.shengxi.model.baseModel.BaseAnimBean;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.wedgit.PlayWifeView;

/**
 * Voice bubble: the animated sound waves, a bar whose length follows the voice length and the
 * time left. The bean says whether this voice plays; changeProgress gets the player position in
 * milliseconds. Its views are made in code (no ids), so ids of the row around it do not clash.
 */
public class VoiceAnimaProgress extends LinearLayout {
    private Context mContext;
    private PlayWifeView mIvPlay;
    private View mSpaceView;
    private TextView mTvTime;
    private BaseAnimBean mBean;

    public VoiceAnimaProgress(@NonNull Context context) {
        this(context, null);
    }

    public VoiceAnimaProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(AppTools.dp2px(mContext, 12), 0, AppTools.dp2px(mContext, 12), 0);
        // A background from the layout wins over the default bubble.
        if (getBackground() == null) {
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(Color.WHITE);
            bubble.setStroke(AppTools.dp2px(mContext, 1), Color.parseColor("#CCCDD2"));
            bubble.setCornerRadius(AppTools.dp2px(mContext, 20));
            setBackground(bubble);
        }
        mIvPlay = new PlayWifeView(mContext);
        addView(mIvPlay, new LayoutParams(AppTools.dp2px(mContext, 20), AppTools.dp2px(mContext, 20)));
        mSpaceView = new View(mContext);
        addView(mSpaceView, new LayoutParams(AppTools.dp2px(mContext, 32), 1));
        mTvTime = new TextView(mContext);
        mTvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvTime.setTextColor(Color.parseColor("#4D5263"));
        mTvTime.setText("00:00");
        addView(mTvTime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The bar grows from 32dp by 151dp per 120 s of voice, and the label shows the whole length.
     * A length that is not a number shows 00:00 and the bare 32dp.
     */
    public void setData(BaseAnimBean bean) {
        this.mBean = bean;
        LayoutParams params = (LayoutParams) mSpaceView.getLayoutParams();
        try {
            int time = Integer.parseInt(bean.getVoice_length());
            params.width = (int) (AppTools.dp2px(mContext, 151) * ((time * 1.0f) / 120) + 0.5f) + AppTools.dp2px(mContext, 32);
            mTvTime.setText(AppTools.parseTime2Str(time * 1000));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            params.width = AppTools.dp2px(mContext, 32);
            mTvTime.setText("00:00");
        }
        mSpaceView.setLayoutParams(params);
    }

    public BaseAnimBean getData() {
        return mBean;
    }

    /**
     * progress is the elapsed milliseconds. While the bean is playing the waves move and the label
     * counts down (never below zero); otherwise the waves stop and the full length shows. setData
     * must have been called.
     */
    public void changeProgress(int progress) {
        try {
            int time = Integer.parseInt(mBean.getVoice_length());
            if (mBean.isPlaying()) {
                mIvPlay.statr();
                mTvTime.setText(AppTools.parseTime2Str(Math.max(time * 1000 - progress, 0)));
            } else {
                mIvPlay.stop();
                mTvTime.setText(AppTools.parseTime2Str(time * 1000));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setHintText(String text) {
        mTvTime.setText(text);
    }

    public void start() {
        mIvPlay.statr();
    }

    /**
     * Stops the waves and shows the full length again.
     */
    public void finish() {
        mIvPlay.stop();
        if (mBean != null) {
            try {
                mTvTime.setText(AppTools.parseTime2Str(Integer.parseInt(mBean.getVoice_length()) * 1000));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
