package org.ellenex.shengxi.ui;

import com.android.volley.Response;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Volley success listener bound to one activity, which stays reachable until the request releases
 * it.
 */
final class DynamicDetailsActivity$$Lambda$13 implements Response.Listener {
    private final DynamicDetailsActivity arg$1;

    private DynamicDetailsActivity$$Lambda$13(DynamicDetailsActivity dynamicDetailsActivity) {
        this.arg$1 = dynamicDetailsActivity;
    }

    private static Response.Listener get$Lambda(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$13(dynamicDetailsActivity);
    }

    public static Response.Listener lambdaFactory$(DynamicDetailsActivity dynamicDetailsActivity) {
        return new DynamicDetailsActivity$$Lambda$13(dynamicDetailsActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onResponse(Object obj) {
        // The response arrives as a plain Object; any cast or check is left to _lambda$null$9.
        this.arg$1._lambda$null$9(obj);
    }
}
