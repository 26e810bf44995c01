/*
 * Shows a help screen: a list of top questions fetched from a remote endpoint, where each row
 * opens its URL in a web view, plus a help button that opens a chat. The base activity's hooks
 * build the screen in steps. initView binds views and sets up the toolbar. initData creates the
 * list and adapter and starts the request. initEvent attaches click handlers that read from the
 * same list. The network callback appends results to that shared list and refreshes the adapter,
 * so rows appear only after a successful response.
 */
package org.ellenex.shengxi.ui.set;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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
import org.ellenex.shengxi.model.HelpSuggestData;
import org.ellenex.shengxi.ui.ChatActivity;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.ui.baseUI.WebViewActivity;
import org.ellenex.shengxi.wedgit.combinationGroup.AddMoreUserGroupView;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class HelpActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_Help)
    TextView mTvHelp;
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    /**
     * Backing list shared by the adapter, the row click handler and the network callback; it
     * starts empty and is only ever appended to.
     */
    private List<HelpSuggestData.TopQuestionsBean> mData;
    private QuickAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView() {
        // Binding must happen before any use of the annotated fields below, including the toolbar
        // on the next line.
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
        // Each row's view under item_help is an AddMoreUserGroupView whose text is set to the
        // question title.
        mAdapter = new QuickAdapter(this, R.layout.item_help, mData) {
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                HelpSuggestData.TopQuestionsBean data = (HelpSuggestData.TopQuestionsBean) item;
                AddMoreUserGroupView mAddMoreUserGroupView = (AddMoreUserGroupView) helper.getView(R.id.item_help);

                mAddMoreUserGroupView.setText(data.getTitle());
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // The flag is not read by request, so the fetch runs once each time the data is set up.
        request(0);
    }

    @Override
    protected void initEvent() {
        // The position indexes mData directly, which lines up with the rows because the adapter
        // was built on this same list.
        mAdapter.setOnItemClickListener((view, position) -> {
                    startActivity(new Intent(this, WebViewActivity.class).putExtra("url", mData.get(position).getUrl()));
                }
        );

        // Opens the chat screen with a fixed account extra of "1".
        mTvHelp.setOnClickListener(v -> startActivity(new Intent(this, ChatActivity.class).putExtra("account", "1")));
    }

    @Override
    protected void request(int flag) {
        // A GET with no body; the response is parsed into HelpSuggestData and handed to onSuccess
        // as an Object.
        mHelper.NetObject(Request.Method.GET, "https://api.voiceapp.example/html_url?device=android", null, HelpSuggestData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                HelpSuggestData data = (HelpSuggestData) o;


                // A null or empty question list leaves the rows unchanged; otherwise the questions
                // are added after any rows already present.
                if (data.getData().getTop_questions() != null && data.getData().getTop_questions().size() > 0) {
                    mData.addAll(data.getData().getTop_questions());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(Exception error) {

            }

            @Override
            public void onStateError(BaseRespData resp) {

            }
        });

    }
}
