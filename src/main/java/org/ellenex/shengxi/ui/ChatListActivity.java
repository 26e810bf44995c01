/*
 * Shows the user's chat contacts, each row with an avatar and a name, loaded from a paged GET
 * endpoint into a RecyclerView. initData builds the adapter over mData. onStart requests page
 * current each time the screen becomes visible. The response callback fills mData and switches the
 * TransLayout between its content, empty and offline states. Tapping a row opens ChatActivity with
 * that contact's uid as the "account" extra, and the search bar opens SearchActivity.
 */
package org.ellenex.shengxi.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.adapter.BaseAdapterHelper;
import org.ellenex.shengxi.core.adapter.QuickAdapter;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.FansData;
import org.ellenex.shengxi.model.baseModel.BaseFansBean;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class ChatListActivity extends BaseActivity {


    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.linear_Edit)
    LinearLayout mLinearEdit;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    private QuickAdapter mAdapter;
    private List<BaseFansBean> mData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_list;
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
        // Pull-to-refresh is turned off. The list reloads through onStart instead.
        mRefreshLayout.setEnabled(false);
    }

    @Override
    protected void initData() {
        mData = new ArrayList<>();
        // The adapter renders mData itself, so changing the list and then notifying the adapter is
        // enough to update the rows.
        mAdapter = new QuickAdapter(this, R.layout.item_chat_list, mData) {
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                BaseFansBean bean = (BaseFansBean) item;
                // If the avatar fails to load, the default avatar image is shown instead.
                Glide.with(ChatListActivity.this).load(bean.getAvatar()).error(R.mipmap.img_avatar_default).centerCrop().into(helper.getImageView(R.id.userLogo));
                helper.getTextView(R.id.tv_UserName).setText(bean.getName());
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart with page current, which starts at 1. Responses are appended to
        // mData; page 1 replaces what is shown.
        request(current);
    }

    @Override
    protected void initEvent() {
        mLinearEdit.setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));

        // The uid is turned into a string by concatenation, because ChatActivity reads it with
        // getStringExtra.
        mAdapter.setOnItemClickListener((view, position) -> startActivity(new Intent(this, ChatActivity.class).putExtra("account",""+mData.get(position).getUid())));
    }

    /**
     * Page number passed to request. No shown code changes it, so every request asks for page 1.
     */
    private int current = 1;

    @Override
    protected void request(int flag) {
        mHelper.NetObject(Request.Method.GET, "https://api.app.example/chat_list?device=android&page=" + flag, null, FansData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object response) {
                // Content is shown first. It is swapped for the empty state only when the page has
                // no rows and none are already listed.
                mTransLayout.showContent();
                FansData data = (FansData) response;
                // Each onStart loads page 1 again (back from a chat): it replaces the rows shown.
                if (flag == 1) mData.clear();
                if (data.getData().getData() != null && data.getData().getData().size() > 0) {
                    mData.addAll(data.getData().getData());
                    mAdapter.notifyDataSetChanged();
                } else if (mData.size()==0) {
                    mTransLayout.showEmpty();
                }

            }

            @Override
            public void onFailed(Exception e) {
                // A transport failure shows the offline view. A server-side error status instead
                // keeps the current view and toasts the server's message.
                mTransLayout.showOffline();
            }

            @Override
            public void onStateError(BaseRespData response) {
                showToast(response.getMsg());
            }
        });
    }
}
