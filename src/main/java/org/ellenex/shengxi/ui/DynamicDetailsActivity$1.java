package org.ellenex.shengxi.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class DynamicDetailsActivity$1 extends LinearLayoutManager {
    final DynamicDetailsActivity activity;
    DynamicDetailsActivity$1(DynamicDetailsActivity activity,Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so rows span the list's full
        // width.
        return new RecyclerView.LayoutParams(-1, -2);
    }
}
