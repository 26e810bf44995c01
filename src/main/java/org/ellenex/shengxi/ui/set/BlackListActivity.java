/*
 * Shows the blocked users in a paged list and lets each one be unblocked. mData is shared by the
 * adapter and both reply handlers: page replies append to it, and an unblock reply removes one
 * entry. request(flag) picks the call by flag: 0 posts the unblock of mRemove, and any other value
 * fetches that page number. current starts at 1 and is advanced by the load-more listener, and
 * mMap is reused as the body of every unblock post.
 */
package org.ellenex.shengxi.ui.set;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.adapter.BaseAdapterHelper;
import org.ellenex.shengxi.core.adapter.BaseQuickAdapter;
import org.ellenex.shengxi.core.adapter.QuickAdapter;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.FansData;
import org.ellenex.shengxi.model.RespData;
import org.ellenex.shengxi.model.baseModel.BaseFansBean;
import org.ellenex.shengxi.ui.UserDetailActivity;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/**
 * 黑名单：分页列出拉黑的用户（GET /blacklist），点“移出”再发 POST /blacklist 取消拉黑并删掉该行。
 */
public class BlackListActivity extends BaseActivity {
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    private QuickAdapter mAdapter;
    private List<BaseFansBean> mData;
    /**
     * The token is put in once in initData; each unblock overwrites "uid", so the same map serves
     * every post.
     */
    private Map<String, String> mMap = new HashMap<>();
    /**
     * Next page to fetch; request(0) is the un-block post of mRemove.
     */
    private int current = 1;
    /**
     * The row picked for unblocking; set by the row button just before request(0), and removed
     * from mData again by the reply.
     */
    private BaseFansBean mRemove;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setSupportActionBar(mTintToobar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void initData() {
        mMap.put("_token", App.s_Token);
        mData = new ArrayList<>();
        // Rows use the fans item layout with the remark hidden and the follow button relabelled as
        // remove.
        mAdapter = new QuickAdapter<BaseFansBean>(this, R.layout.item_fans_layout, mData) {
            @Override
            protected void convert(BaseAdapterHelper helper, BaseFansBean bean) {
                // The avatar loads as a center-cropped bitmap, and the default avatar shows if
                // loading fails.
                Glide.with(helper.getImageView(R.id.userLogo).getContext())
                        .load(bean.getAvatar())
                        .asBitmap()
                        .error(R.mipmap.img_avatar_default)
                        .centerCrop()
                        .into(helper.getImageView(R.id.userLogo));
                helper.getTextView(R.id.tv_UserName).setText(bean.getName());
                helper.getView(R.id.tv_Remark).setVisibility(View.GONE);
                helper.getTextView(R.id.tv_Follows).setText(getString(R.string.string_remove_black));
                // The listener is set again on every bind, so it captures the bean now shown in
                // this row.
                helper.getTextView(R.id.tv_Follows).setOnClickListener(v -> {
                    mRemove = bean;
                    request(0);
                });
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // The footer is inflated with the list as its parent but not attached to it; the adapter
        // receives it for its load-more display.
        mAdapter.setLoadMoreEnable(mRecyclerView, manager, LayoutInflater.from(this).inflate(R.layout.layout_loadmoreview, mRecyclerView, false));
        mTransLayout.showProgress();
        // Pages start at 1, so a page fetch never uses flag 0 and that value can mean unblock.
        request(current);
    }

    @Override
    protected void initEvent() {
        // Pre-increment moves the counter before the call: after page 1, the first load-more asks
        // for page 2.
        mAdapter.setOnLoadListener(() -> request(++current));
        mAdapter.setOnItemClickListener((view, position) ->
                startActivity(new Intent(this, UserDetailActivity.class).putExtra("Uid", mData.get(position).getUid() + "")));
    }

    @Override
    protected void request(int flag) {
        if (flag == 0) {
            // /blacklist toggles: for a blocked user it un-blocks.
            mMap.put("uid", mRemove.getUid() + "");
            mHelper.NetObject(Request.Method.POST, "https://api.app.example/blacklist?device=android", mMap, RespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    RespData data = (RespData) o;
                    // The row is removed only when the reply says is_black is 0; any other value
                    // leaves the list and shows nothing.
                    if (data.getData().getIs_black() == 0) {
                        mData.remove(mRemove);
                        mAdapter.notifyDataSetChanged();
                        showToast(getString(R.string.screen_removed_black));
                        // Removing the last row switches to the empty view.
                        if (mData.size() == 0) {
                            mTransLayout.showEmpty();
                        }
                    }
                }

                @Override
                public void onFailed(Exception e) {

                }

                @Override
                public void onStateError(BaseRespData resp) {
                    showToast(resp.getMsg());
                }
            });
        } else {
            // The page number goes in the query, and the GET has no body.
            mHelper.NetObject(Request.Method.GET, "https://api.app.example/blacklist?device=android&page=" + flag, null, FansData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    // Showing content first ends the progress view that initData started, whatever
                    // the reply holds.
                    mTransLayout.showContent();
                    FansData data = (FansData) o;
                    // A null or empty page ends loading: with two full pages already shown, an
                    // empty third page sets EMPTY, and the empty view stays hidden because mData
                    // is not empty.
                    if (data.getData().getData() != null && data.getData().getData().size() > 0) {
                        mData.addAll(data.getData().getData());
                        mAdapter.notifyDataSetChanged();
                        mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.READY);
                    } else {
                        mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.EMPTY);
                        if (mData.size() == 0) {
                            mTransLayout.showEmpty();
                        }
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    // A failed page leaves the list, the load state and current as they were.
                    mTransLayout.showContent();
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    mTransLayout.showContent();
                    showToast(resp.getMsg());
                }
            });
        }
    }
}
