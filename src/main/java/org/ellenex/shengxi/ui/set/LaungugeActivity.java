/*
 * Lets the user pick one of three Chinese language variants and save the choice. initData builds
 * the three rows, each with a code. It then marks the row that matches the saved preference, or
 * the device locale's country when nothing is saved. The field current holds the index of the
 * marked row. Row clicks move the single mark and update current. The submit button stores the
 * code of row current under the "language" key, posts a refresh event on the default EventBus and
 * opens the main screen.
 */
package org.ellenex.shengxi.ui.set;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.adapter.BaseAdapterHelper;
import org.ellenex.shengxi.core.adapter.QuickAdapter;
import org.ellenex.shengxi.model.toolBean.TextNameModel;
import org.ellenex.shengxi.tools.SPUtils;
import org.ellenex.shengxi.ui.MainActivity;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class LaungugeActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_Sub)
    TextView mTvSub;
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    private List<TextNameModel> mData;
    private QuickAdapter mAdapter;


    /**
     * Index into mData of the marked row; it stays 0 when nothing matched, even though no row is
     * marked then.
     */
    private int current = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launguge;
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
        // Row order matters: caseLang and current assume that cn, tw and hk sit at indexes 0, 1
        // and 2.
        mData.add(new TextNameModel(getString(R.string.language_CN), false,"cn",1));
        mData.add(new TextNameModel(getString(R.string.language_TW), false,"tw",2));
        mData.add(new TextNameModel(getString(R.string.language_HK), false,"hk",3));
        mAdapter = new QuickAdapter(this, R.layout.layout_text_select, mData) {
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                TextNameModel data = (TextNameModel) item;
                helper.getView(R.id.iv_Selected).setVisibility(data.isSelect()?View.VISIBLE:View.GONE);
                helper.getTextView(R.id.tv_TypeName).setText(data.getName());
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        Resources res = getResources();
        Configuration config = res.getConfiguration();
        // Country code of the current configuration, used only when no language is saved; for
        // example, with country "TW" and nothing saved, caseLang("TW") matches "tw" ignoring case,
        // so row 1 is marked and current becomes 1.
        String locale = config.locale.getCountry();
        // A saved value is lowercased, and an empty value falls through to the locale's country.
        String lang = SPUtils.getString(this,"language","").toLowerCase();

        if (!TextUtils.isEmpty(lang)){
            caseLang(lang);
        }else {
            caseLang(locale);
        }
    }

    /**
     * Marks the row whose code equals lang ignoring case; any other value, such as a country "US",
     * marks no row and leaves current unchanged. The adapter is refreshed in every case.
     */
    private void caseLang(String lang) {
        if ("cn".equalsIgnoreCase(lang)) {
            mData.get(0).setSelect(true);
            current = 0;
        }else if ("tw".equalsIgnoreCase(lang)){
            mData.get(1).setSelect(true);
            current = 1;
        }else if ("hk".equalsIgnoreCase(lang)){
            mData.get(2).setSelect(true);
            current = 2;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {
        // Clicking the marked row does nothing. Otherwise the single mark moves to the clicked
        // row (the first row too while no row is marked).
        mAdapter.setOnItemClickListener((view, position) -> {
            if (current != position || !mData.get(position).isSelect()) {
                mData.get(current).setSelect(false);
                mData.get(position).setSelect(true);
                mAdapter.notifyDataSetChanged();
                current = position;
            }
        });
        mTvSub.setOnClickListener(v -> {
            // Stores the code of row current; if no row was ever marked, current is still 0, so
            // "cn" is saved.
            SPUtils.setString(this,"language",mData.get(current).getCode());
            EventBus.getDefault().post("EVENT_REFRESH_LANGUAGE");
            showToast(getString(R.string.set_language_success));
            startActivity(new Intent(this, MainActivity.class));
        });
    }

    @Override
    protected void request(int flag) {

    }
}
