package org.ellenex.shengxi.wedgit.behaver;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * CoordinatorLayout behaviour that PercentageChildView views follow. Only named as a parameter
 * type; no layout uses it, so it adds nothing to the default behaviour.
 */
public class PercentageViewBehavior extends CoordinatorLayout.Behavior<View> {

    public PercentageViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
