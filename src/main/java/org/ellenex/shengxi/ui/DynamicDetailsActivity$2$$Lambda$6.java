package org.ellenex.shengxi.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener for a voice download. Any VolleyError ends in _lambda$null$1, which shows a toast
 * and leaves the player untouched.
 */
final /* synthetic */ class DynamicDetailsActivity$2$$Lambda$6 implements Response.ErrorListener {
    private final DynamicDetailsActivity$2 adapter;

    private DynamicDetailsActivity$2$$Lambda$6(DynamicDetailsActivity$2 adapter) {
        this.adapter = adapter;
    }

    private static Response.ErrorListener get$Lambda(DynamicDetailsActivity$2 adapter) {
        return new DynamicDetailsActivity$2$$Lambda$6(adapter);
    }

    public static Response.ErrorListener lambdaFactory$(DynamicDetailsActivity$2 adapter) {
        return new DynamicDetailsActivity$2$$Lambda$6(adapter);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.adapter._lambda$null$1(error);
    }
}
