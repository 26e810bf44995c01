/*
 * A compound view with a logo and a name label whose starting values come from the add_logo and
 * add_name XML attributes. The name can be replaced later with setText.
 */
package org.ellenex.shengxi.wedgit.combinationGroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.BaseLayout;

public class AddMoreUserGroupView extends BaseLayout {

    private Drawable mDrawable;
    private String mName;
    private TextView mTextName;

    public AddMoreUserGroupView(@NonNull Context context) {
        this(context, null);
    }

    public AddMoreUserGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read into fields before initView because initView applies them, and
        // the array is recycled once they are copied.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AddMoreUserGroupView);
        mName = array.getString(R.styleable.AddMoreUserGroupView_add_name);
        mDrawable = array.getDrawable(R.styleable.AddMoreUserGroupView_add_logo);
        array.recycle();
        initView();

    }

    /**
     * Only a non-empty name or a non-null drawable is applied, so otherwise the layout's own text
     * and image stay.
     */
    private void initView() {
        ImageView mIvLogo = (ImageView) findViewById(R.id.iv_Logo);
        mTextName = (TextView) findViewById(R.id.tv_Name);
        if (!TextUtils.isEmpty(mName)) {
            mTextName.setText(mName);
        }
        if (mDrawable != null) {
            mIvLogo.setImageDrawable(mDrawable);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_add_more_user;
    }

    /**
     * Changes the name label, and does nothing if the label was not found.
     */
    public void setText(String text) {
        if (mTextName != null) {
            mTextName.setText(text);
        }
    }
}
