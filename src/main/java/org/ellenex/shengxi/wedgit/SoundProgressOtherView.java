/*
 * Draws a voice message bar whose width scales with the clip length and whose label counts the
 * time down while it plays. setData stores the bean, picks the length field by the progress_type
 * attribute, sizes the bar and prints the full length. changeProgress then rereads the same fields
 * on each update to start or stop the play icon and show the remaining time. The bean is shared
 * state, so setData has to be called before changeProgress.
 */
package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.model.baseModel.BaseSoundsBean;
import org.ellenex.shengxi.tools.AppTools;

public class SoundProgressOtherView extends BaseLayout {
    private PlayWifeView mIvPlay;
    private View mSpaceVie;
    private TextView mTvTime;
    /**
     * Only 1 and 2 reach a playing branch in changeProgress; any other value is treated as stopped
     * there.
     */
    private int mProgressType = 1;
    private BaseSoundsBean bean;
    private Context mContext;

    public SoundProgressOtherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SoundProgressOtherView);
        // 1 is the default when unset. Type 1 shows the other party's
        // length, any other value shows the user's own.
        mProgressType = typedArray.getInt(R.styleable.SoundProgressOtherView_progress_type, 1);
        typedArray.recycle();
        this.mContext = context;
        initView();
    }

    public SoundProgressOtherView(@NonNull Context context) {
        this(context, null);
    }

    private void initView() {
        mIvPlay = (PlayWifeView) findViewById(R.id.play);
        mSpaceVie = findViewById(R.id.progress);
        mTvTime = (TextView) findViewById(R.id.tv_Time);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_voice_anim;
    }

    public void setData(BaseSoundsBean bean) {
        this.bean = bean;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSpaceVie.getLayoutParams();
        try {
            int time;
            if (mProgressType == 1) {
                time = Integer.parseInt(bean.getOther_content_length());
            } else {
                // For the user's own side, an empty my_content falls back to voice_length;
                // otherwise my_content_length is used.
                if (TextUtils.isEmpty(bean.getMy_content())) {
                    time = Integer.parseInt(bean.getVoice_length());
                } else {
                    time = Integer.parseInt(bean.getMy_content_length());
                }
            }
            // Width is 151 dp scaled by length over 120, rounded by the added 0.5, plus a fixed 32
            // dp; for example 60 gives 75.5 dp plus 32 dp in pixels, and 120 gives the full 151 dp
            // plus 32.
            params.width = (int) (AppTools.dp2px(mContext, 151) * ((time * 1.0f) / 120) + 0.5f)+AppTools.dp2px(mContext,32);
            mSpaceVie.setLayoutParams(params);
            // Scaled by 1000, the same unit that changeProgress subtracts progress from.
            mTvTime.setText(AppTools.parseTime2Str(time*1000));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            params.width =AppTools.dp2px(mContext,32);
            mSpaceVie.setLayoutParams(params);
            mTvTime.setText("00:00");
        }
    }

    public void changeProgress(int progress) {
        // Animates only when the bean says the other party's clip is playing and this view shows
        // that side; the self case needs type 2.
        if (bean.isPlayOther() && mProgressType == 1) {
            try {
                mIvPlay.statr();
                int time;
                if (mProgressType == 1) {
                    time = Integer.parseInt(bean.getOther_content_length());
                } else {
                    if (TextUtils.isEmpty(bean.getMy_content())) {
                        time = Integer.parseInt(bean.getVoice_length());
                    } else {
                        time = Integer.parseInt(bean.getMy_content_length());
                    }
                }
                // Remaining time is the length times 1000 minus progress, clamped at zero; for
                // example length 10 and progress 4000 formats 6000, while progress 12000 formats
                // 0.
                if((time * 1000-progress)<0){
                    mTvTime.setText(AppTools.parseTime2Str(0));
                }else{
                    mTvTime.setText(AppTools.parseTime2Str(time * 1000 - progress));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        } else if (bean.isPlaySelf() && mProgressType == 2) {
            try {
                mIvPlay.statr();
                int time;
                if (mProgressType == 1) {
                    time = Integer.parseInt(bean.getOther_content_length());
                } else {
                    if (TextUtils.isEmpty(bean.getMy_content())) {
                        time = Integer.parseInt(bean.getVoice_length());
                    } else {
                        time = Integer.parseInt(bean.getMy_content_length());
                    }
                }
                if((time * 1000-progress)<0){
                    mTvTime.setText(AppTools.parseTime2Str(0));
                }else{
                    mTvTime.setText(AppTools.parseTime2Str(time * 1000 - progress));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            // When neither side matches, the icon stops and the label resets to the full length,
            // or 00:00 if it cannot be parsed.
            mIvPlay.stop();
            try {
                int time;
                if (mProgressType == 1) {
                    time = Integer.parseInt(bean.getOther_content_length());
                } else {
                    if (TextUtils.isEmpty(bean.getMy_content())) {
                        time = Integer.parseInt(bean.getVoice_length());
                    } else {
                        time = Integer.parseInt(bean.getMy_content_length());
                    }
                }
                mTvTime.setText(AppTools.parseTime2Str(time * 1000));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mTvTime.setText("00:00");
            }
        }
    }

    public BaseSoundsBean getData() {
        return bean;
    }

    public void setHintText(String text) {
        mTvTime.setText(text);
    }

    public void start(){
        mIvPlay.statr();
    }

    public void finish(){
        mIvPlay.stop();
    }
}
