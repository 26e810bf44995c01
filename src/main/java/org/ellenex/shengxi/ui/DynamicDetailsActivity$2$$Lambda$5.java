package org.ellenex.shengxi.ui;

import com.android.volley.Response;

/**
 * Success listener for a voice download. The untyped response goes to _lambda$null$0, which only
 * plays it when it is non-null.
 */
final /* synthetic */ class DynamicDetailsActivity$2$$Lambda$5 implements Response.Listener {
    private final DynamicDetailsActivity$2 adapter;

    private DynamicDetailsActivity$2$$Lambda$5(DynamicDetailsActivity$2 adapter) {
        this.adapter = adapter;
    }

    private static Response.Listener get$Lambda(DynamicDetailsActivity$2 adapter) {
        return new DynamicDetailsActivity$2$$Lambda$5(adapter);
    }

    public static Response.Listener lambdaFactory$(DynamicDetailsActivity$2 adapter) {
        return new DynamicDetailsActivity$2$$Lambda$5(adapter);
    }

    @Override
    public void onResponse(Object response) {
        this.adapter._lambda$null$0(response);
    }
}
