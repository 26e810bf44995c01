package org.ellenex.shengxi.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Volley error listener bound to one activity, kept reachable while the request holds it.
 */
final class DynamicDetailsActivity$$Lambda$14 implements Response.ErrorListener {
    private final DynamicDetailsActivity arg$1;

    private DynamicDetailsActivity$$Lambda$14(DynamicDetailsActivity dynamicDetailsActivity) {
        this.arg$1 = dynamicDetailsActivity;
    }

    private static Response.ErrorListener get$Lambda(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$14(dynamicDetailsActivity);
    }

    public static Response.ErrorListener lambdaFactory$(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$14(dynamicDetailsActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onErrorResponse(VolleyError volleyError) {
        // Every failure reaches _lambda$null$10 with its original VolleyError; nothing here
        // filters, retries or swallows it.
        this.arg$1._lambda$null$10(volleyError);
    }
}
