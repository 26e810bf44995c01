/*
 * A plain Toolbar subclass whose three constructors only pass the context, attributes and default
 * style to Toolbar, so it inflates and behaves exactly like Toolbar.
 */
package org.ellenex.shengxi.wedgit.tintView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

public class TintToobar extends Toolbar{

    public TintToobar(Context context) {
        super(context);
    }

    public TintToobar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TintToobar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
