package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.ellenex.shengxi.model.baseModel.BaseImg;
import org.ellenex.shengxi.tools.AppTools;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of up to three square pictures of a post, loaded with Glide. The row is hidden when the
 * post has no pictures. A tap reports the index of the tapped picture.
 */
public class ImageGroupView extends ViewGroup {
    private static final int MAX_COUNT = 3;
    private final List<ImageView> mImageViews = new ArrayList<>();
    private final int mGap;
    private OnClickViewListener mClickViewListener;

    public ImageGroupView(Context context) {
        this(context, null);
    }

    public ImageGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mGap = AppTools.dp2px(context, 4);
        for (int i = 0; i < MAX_COUNT; i++) {
            final int index = i;
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.parseColor("#eeeeee"));
            // The listener is read at tap time, so it may be set after setData.
            imageView.setOnClickListener(v -> {
                if (mClickViewListener != null) {
                    mClickViewListener.onClick(index);
                }
            });
            mImageViews.add(imageView);
            addView(imageView);
        }
    }

    /**
     * Shows the first three pictures; pictures past the third are not shown. A null or empty list
     * hides the view.
     */
    public void setData(ArrayList<BaseImg> data) {
        int count = data == null ? 0 : Math.min(data.size(), MAX_COUNT);
        setVisibility(count == 0 ? GONE : VISIBLE);
        for (int i = 0; i < MAX_COUNT; i++) {
            ImageView imageView = mImageViews.get(i);
            if (i < count) {
                imageView.setVisibility(VISIBLE);
                Glide.with(getContext()).load(data.get(i).getUrl()).centerCrop().into(imageView);
            } else {
                imageView.setVisibility(GONE);
            }
        }
    }

    public void setOnClickViewListener(OnClickViewListener listener) {
        mClickViewListener = listener;
    }

    // Three equal square cells across the given width, with a small gap between them.
    private int cellSize(int width) {
        return Math.max((width - getPaddingLeft() - getPaddingRight() - mGap * (MAX_COUNT - 1)) / MAX_COUNT, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (ImageView imageView : mImageViews) {
            imageView.measure(cellSpec, cellSpec);
        }
        setMeasuredDimension(width, cell + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (ImageView imageView : mImageViews) {
            if (imageView.getVisibility() != GONE) {
                imageView.layout(left, top, left + cell, top + cell);
                left += cell + mGap;
            }
        }
    }

    public interface OnClickViewListener {
        void onClick(int index);
    }
}
