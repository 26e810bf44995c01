package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * Compound view base: inflates getLayoutId() into itself while constructing, so a subclass can
 * call findViewById right after super(...). It is a LinearLayout, so a layout whose root is
 * <merge> gets LinearLayout params for its views.
 */
public abstract class BaseLayout extends LinearLayout {

    public BaseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    public abstract int getLayoutId();
}
