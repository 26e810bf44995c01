/*
 * Lets the user report a post or a comment by choosing one of two reasons and submitting it.
 * initData reads the target id and a comment flag from the launching intent and fills the reason
 * list. It also prefills the request parameters with the id, the flag and the stored token.
 * initEvent tracks a single selection in current and enables the submit view only once a reason is
 * chosen. Submitting adds the chosen reason's id and calls request(0), which posts the map and
 * closes the screen on success.
 */
package org.ellenex.shengxi.ui;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.adapter.BaseAdapterHelper;
import org.ellenex.shengxi.core.adapter.QuickAdapter;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.toolBean.TextNameModel;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class ReportActivity extends BaseActivity {

    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_Sub)
    View          mTvSub;

    @BindView(R.id.transLayout)
    TransLayout mTransLayout;

    private List<TextNameModel> mData;
    private QuickAdapter        mAdapter;

    /**
     * Index of the selected reason in mData, or -1 while nothing is selected.
     */
    private int current = -1;

    /**
     * Shared request parameters: filled in initData, with type added on each submit, and posted by
     * request.
     */
    private Map<String, String> mMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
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
        // Starts disabled and faded, so submit is not offered while current is still -1.
        mTvSub.setEnabled(false);
        mTvSub.setAlpha(0.3f);
    }

    @Override
    protected void initData() {
        // 是否是评论还是说说
        boolean mIsComment = getIntent().getBooleanExtra("isComment", false);
        // 说说/评论的id
        String id = getIntent().getStringExtra("id");
        mData = new ArrayList<>();
        // The second constructor argument is the id later sent as the report type; for example,
        // choosing this first row sends type "1".
        mData.add(new TextNameModel(getString(R.string.string_Violation), 1));
        mData.add(new TextNameModel(getString(R.string.string_Attach), 2));

        mAdapter = new QuickAdapter<TextNameModel>(this, R.layout.layout_text_select, mData) {
            @Override
            protected void convert(BaseAdapterHelper helper, TextNameModel item) {
                helper.getView(R.id.iv_Selected).setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
                helper.getTextView(R.id.tv_TypeName).setText(item.getName());
            }
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mMap.put("from_id", id);
        // The boolean is sent as the string "1" or "0".
        mMap.put("is_comment", mIsComment ? "1" : "0");
        mMap.put("_token", App.s_Token);


    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener((view, position) -> {
            // Tapping the row that is already selected does nothing, so a selection cannot be
            // cleared once it is made.
            if (current != position) {
                // Only the previously selected row is unmarked, which keeps at most one item
                // selected.
                if (current != -1) {
                    mData.get(current).setSelect(false);
                }
                mData.get(position).setSelect(true);
                mAdapter.notifyDataSetChanged();
                current = position;
                mTvSub.setEnabled(true);
                mTvSub.setAlpha(1.f);
            }
        });

        mTvSub.setOnClickListener(view -> {
            // 举报类型，取所选项的id
            mMap.put("type", mData.get(current).getId() + "");
            request(0);
        });
    }

    @Override
    protected void request(int flag) {
        // The progress view stays until a callback returns: onFailed and onStateError restore the
        // content, and only onStateError shows the server's message.
        mTransLayout.showProgress();
        mHelper.NetObject(Request.Method.POST, "https://api.app.example/report?device=android", mMap, BaseRespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                finish();
            }

            @Override
            public void onFailed(Exception e) {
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
