/*
 * Shows a recording hint: a time or prompt text flanked by two images whose visibility and artwork
 * follow a numeric state. The constructors chain to the three-argument one, which stores the
 * context and looks up the child views. It then resets to state 0, so the view starts with the
 * images hidden and the press prompt shown.
 */
package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.AppTools;

public class RecordTextHintView extends BaseLayout {
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private TextView mTvTime;
    private Context mContext;

    public RecordTextHintView(@NonNull Context context) {
        this(context, null);
    }

    public RecordTextHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordTextHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        mIvLeft = (ImageView) findViewById(R.id.ivLeft);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mIvRight = (ImageView) findViewById(R.id.ivRight);
        changeImgState(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_record_text_hint;
    }

    /**
     * Prefixes the formatted time with type and a single space; the long is passed straight to
     * AppTools.parseTime2Str.
     */
    public void setText(long text, String type) {
        mTvTime.setText(type + " " + AppTools.parseTime2Str(text));
    }

    public void setText(String text) {
        mTvTime.setText(text);
    }

    /**
     * State 0 hides both images and restores the press prompt text; 1 shows the sound images;
     * every other value, including negatives, shows the silence images. States 1 and above leave
     * the text unchanged.
     */
    public void changeImgState(int state) {
        if (state == 0) {
            mIvLeft.setVisibility(GONE);
            mIvRight.setVisibility(GONE);
            mTvTime.setText(mContext.getString(R.string.press_recoed));
        } else if (state == 1) {
            mIvLeft.setVisibility(VISIBLE);
            mIvRight.setVisibility(VISIBLE);
            mIvLeft.setImageResource(R.mipmap.img_sound_left);
            mIvRight.setImageResource(R.mipmap.img_sound_right);
        } else {
            mIvLeft.setVisibility(VISIBLE);
            mIvRight.setVisibility(VISIBLE);
            mIvLeft.setImageResource(R.mipmap.img_silence_left);
            mIvRight.setImageResource(R.mipmap.img_silence_right);
        }
    }
}
