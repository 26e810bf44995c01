/*
 * A user search screen: pressing the keyboard's search action stores the trimmed keyword in the
 * shared request map, resets the page to 1 and calls request, which POSTs that map with the page
 * number and appends the returned users to the list. Scrolling to the load-more row calls request
 * with the next page and reuses the same map, so later pages keep the first search's keyword. The
 * shared state is mMap, mData and current. initEvent registers listeners on mAdapter, so initData
 * must have created the adapter before initEvent runs. Tapping a row opens that user's details,
 * and Cancel hides the list and shows the empty view.
 */
package org.ellenex.shengxi.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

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
import org.ellenex.shengxi.model.baseModel.BaseFansBean;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;
import org.ellenex.zxing.activity.CaptureActivity;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.tv_Cancel)
    View mCancel;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.linearNull)
    View mLinearNull;
    @BindView(R.id.etContent)
    EditText mEtContent;
    @BindView(R.id.iv_Clear)
    ImageView mIvClear;
    @BindView(R.id.tv_Scan)
    View mScan;
    @BindView(R.id.tv_ScanCode)
    View mScanCode;
    /**
     * Page number of the current search; 1 marks a fresh search whose results replace the list,
     * and load-more raises it by one per page.
     */
    private int current = 1;

    private QuickAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so adding to or clearing it changes what is
     * shown once the adapter is notified.
     */
    private List<BaseFansBean> mData;
    /**
     * POST body shared by every page request: "_token" is set once in initData and "keyword" on
     * each search, so editing the field without searching again does not change what load-more
     * fetches.
     */
    private Map<String, String> mMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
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
        mData = new ArrayList<>();
        mAdapter = new QuickAdapter(this, R.layout.item_chat_list, mData) {
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                // The adapter is only ever given mData, so every item is a BaseFansBean.
                BaseFansBean bean = (BaseFansBean) item;
                // If the avatar fails to load, the default avatar image is shown instead.
                Glide.with(SearchActivity.this).load(bean.getAvatar()).asBitmap().error(R.mipmap.img_avatar_default)
                        .centerCrop().into(helper.getImageView(R.id.userLogo));
                helper.getTextView(R.id.tv_UserName).setText(bean.getName());
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // The footer is inflated against the RecyclerView for its layout params but not attached,
        // leaving its placement to the adapter.
        mAdapter.setLoadMoreEnable(mRecyclerView, manager, LayoutInflater.from(this).inflate(R.layout.layout_loadmoreview, mRecyclerView, false));

        // The token value is copied into the map at this point, so each request sends the token
        // that was current when the screen was set up.
        mMap.put("_token", App.s_Token);
    }

    @Override
    protected void initEvent() {
        mEtContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty field shows a toast and returns true, which consumes the action without
                // starting a search.
                if (AppTools.isEmptyEt(mEtContent, 0)) {
                    showToast("请输入搜索内容");
                    return true;
                }
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                // Resetting to page 1 makes request clear the old results before the new ones
                // arrive.
                current = 1;
                mMap.put("keyword", mEtContent.getText().toString().trim());
                request(current);
            }
            // Returns false both after a search starts and for other actions, so the default
            // editor handling still runs.
            return false;
        });

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text.
                if (s.length() > 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
            }
        });

        // Setting the text to "" also triggers afterTextChanged, which hides the clear icon again.
        mIvClear.setOnClickListener(v -> mEtContent.setText(""));

        // The position indexes mData, and the uid is passed as a String by concatenating it onto
        // "".
        mAdapter.setOnItemClickListener((view, position) -> startActivity(new Intent(SearchActivity.this, UserDetailActivity.class)
                .putExtra("Uid", "" + mData.get(position).getUid())));

        // Pre-increment, so after a first search on page 1 this asks for page 2; current advances
        // even if that request later fails.
        mAdapter.setOnLoadListener(() -> request(++current));

        // Resets to the empty view; the adapter is refreshed when the next search calls
        // request(1).
        mCancel.setOnClickListener(v -> {
            mRecyclerView.setVisibility(View.GONE);
            mLinearNull.setVisibility(View.VISIBLE);
            mData.clear();
            current = 1;
        });

        // Both scan views open the same capture screen.
        mScan.setOnClickListener(v -> startActivity(new Intent(this, CaptureActivity.class)));
        mScanCode.setOnClickListener(v -> startActivity(new Intent(this, CaptureActivity.class)));
    }

    @Override
    protected void request(int flag) {
        // Page 1 clears the previous results and switches from the empty view to the list before
        // the request is sent.
        if (flag == 1) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);
            mLinearNull.setVisibility(View.GONE);
        }
        mHelper.NetObject(Request.Method.POST, "https://api.app.example/search_user?device=android&page=" + flag, mMap, FansData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                FansData data = (FansData) o;
                // A null or empty page sets the EMPTY load state; otherwise each user is appended
                // and announced at the adapter's last position, and the state returns to READY for
                // the next page.
                if (data.getData().getData() != null && data.getData().getData().size() > 0) {
                    for (BaseFansBean bean : data.getData().getData()) {
                        mData.add(bean);
                        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                    }
                    mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.READY);
                } else {
                    mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.EMPTY);
                }
            }

            // A failed page takes the load-more row away, so it does not wait for good; a new
            // search starts again at page 1.
            @Override
            public void onFailed(Exception e) {
                mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.GONE);
            }

            @Override
            public void onStateError(BaseRespData resp) {
                // A response with an error status removes the load-more row and shows the server's
                // message.
                mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.GONE);
                showToast(resp.getMsg());
            }
        });
    }
}
