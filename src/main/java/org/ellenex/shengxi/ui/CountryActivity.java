/*
 * Lets the user pick a country from a list that is fetched once when the screen is set up. Each
 * row shows the entry's name and its id. The request appends the results to mData, which the
 * adapter renders directly. Tapping a row returns RESULT_OK with the chosen id as a string "id"
 * extra and closes the screen. Only a caller that started this screen for a result receives the
 * choice.
 */
package org.ellenex.shengxi.ui;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.adapter.BaseAdapterHelper;
import org.ellenex.shengxi.core.adapter.QuickAdapter;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.CountryData;
import org.ellenex.shengxi.model.toolBean.TextNameModel;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class CountryActivity extends BaseActivity {


    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private QuickAdapter mAdapter;
    private List<TextNameModel> mData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setSupportActionBar(mTintToobar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void initData() {
        mData = new ArrayList<>();
        mAdapter = new QuickAdapter(this, R.layout.item_country, mData) {
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                TextNameModel bean = (TextNameModel) item;
                helper.getTextView(R.id.tv_CountryName).setText(bean.getName());
                // Concatenating "" makes a String. Passing a plain int would select the setText
                // overload that treats the number as a string resource id.
                helper.getTextView(R.id.tv_Number).setText(bean.getId()+"");
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // The flag is ignored by request. The list is loaded once per creation, not on each start.
        request(0);
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener((view, position) -> {
            // The id is sent as a string, so the caller must read it with getStringExtra.
            setResult(RESULT_OK,new Intent().putExtra("id",""+mData.get(position).getId()));
            finish();
        });
    }

    @Override
    protected void request(int flag) {
        mHelper.NetObject(Request.Method.GET, "https://api.app.example/national?device=android", null, CountryData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object response) {
                CountryData data = (CountryData) response;
                // A null or empty result adds nothing, and the list stays empty with no other
                // feedback.
                if (data.getData() != null && data.getData().size() > 0) {
                    for (TextNameModel bean : data.getData()) {
                        mData.add(bean);
                        // Each row is announced as it is added at the end of the list. For
                        // example, starting from an empty list, the first add gives a count of 1
                        // and position 0, and the third add gives position 2.
                        mAdapter.notifyItemInserted(mAdapter.getItemCount()-1);
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {

            }

            @Override
            public void onStateError(BaseRespData response) {

            }
        });
    }
}
