/*
 * Handles the recommend-status response for a DynamicDetailsActivity. When is_recommend is 0 and
 * recommend_count is above 0, it shows DialogRecommend with that count. When is_recommend is 0 and
 * the count is 0 or less, it shows a toast saying today's three share chances are used up. Any
 * other is_recommend value shows DialogUnRecommend instead. Clicks in either dialog call
 * activity.recomment(), and failures and state errors are ignored.
 */
package org.ellenex.shengxi.ui;

import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.dialog.DialogRecommend;
import org.ellenex.shengxi.dialog.DialogUnRecommend;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.RespData;

class RecommendRespListener implements OkHttpListener {
    final DynamicDetailsActivity activity;

    RecommendRespListener(DynamicDetailsActivity dynamicDetailsActivity) {
        activity = dynamicDetailsActivity;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast assumes the request was made with RespData as its result type.
        RespData data = (RespData) o;

        if (data.getData().getIs_recommend() == 0) {
            if (data.getData().getRecommend_count() > 0) {
                DialogRecommend dialog = new DialogRecommend(activity);
                dialog.setShareCount(data.getData().getRecommend_count());
                dialog.show();
                dialog.setOnClick(v -> activity.recomment());
            } else {
                activity.showToast("今日3次共享机会已经用完啦");
            }
        } else {
            DialogUnRecommend dialog = new DialogUnRecommend(activity);
            dialog.setCount(data.getData().getRecommend_count());
            dialog.show();
            dialog.setOnClick(v -> activity.recomment());
        }
    }

    @Override
    public void onFailed(Exception e) {

    }

    @Override
    public void onStateError(BaseRespData resp) {

    }
}
