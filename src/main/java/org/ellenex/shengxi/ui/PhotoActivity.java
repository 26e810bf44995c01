/*
 * Shows one user's photo album as a three-column grid. Each date header row spans the full width,
 * and the thumbnails for that date follow it. initData loads the first page, and the adapter's
 * load-more callback asks for the next page. Each response appends a header row and then every
 * parsed image to the list the adapter shows. Images alone are also gathered in a second list,
 * which is handed to a shared DataHelper when a photo is tapped and cleared when the activity is
 * destroyed. If nothing has loaded yet, an empty response shows an empty view instead. That view
 * offers an upload button only when the album belongs to the signed-in user.
 */
package org.ellenex.shengxi.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.adapter.BaseAdapterHelper;
import org.ellenex.shengxi.core.adapter.BaseDecorationAdapter;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.PhotoListData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.model.baseModel.BaseImg;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.DataHelper;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class PhotoActivity extends BaseActivity {
    @BindView(R.id.tv_Title)
    TextView mTvTitle;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.linearHint)
    LinearLayout mLinearHint;
    @BindView(R.id.toolbar)
    TintToobar mTintToobar;


    /**
     * Page number sent to the server. It starts at 1 and is pre-incremented for each load-more
     * request.
     */
    private int current = 1;
    private UserData mUserData;
    private String mUid;
    /**
     * Adapter rows, mixing date headers (built with the select flag true) and image items in
     * display order.
     */
    private List<BaseImg> mData;
    private BaseDecorationAdapter mAdapter;
    /**
     * Only image items, in the same order as they appear in mData, with no headers.
     */
    private ArrayList<BaseImg> mImages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_recycler;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mRefreshLayout.setNestedScrollingEnabled(false);
        // Swipe-to-refresh is switched off, so the layout is only used to stop its spinner in the
        // callbacks.
        mRefreshLayout.setEnabled(false);
        mRecyclerView.setPadding(AppTools.dp2px(this, 12), 0, AppTools.dp2px(this, 12), 0);
        mLinearHint.setVisibility(View.GONE);
        mTvTitle.setText(getString(R.string.string_photo));
        setSupportActionBar(mTintToobar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void initData() {
        // The signed-in user's saved profile. It is compared with the album owner to decide
        // whether to show the upload button.
        mUserData = PreferenceTools.getObj(this, "userInfo", UserData.class);
        mUid = getIntent().getStringExtra("Uid");
        mData = new ArrayList<>();
        // The adapter takes one layout for header rows and another for image rows, and both are
        // backed by mData.
        mAdapter = new BaseDecorationAdapter(this, R.layout.item_item_title_text,
                R.layout.item_photo_img, mData) {
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                BaseImg data = (BaseImg) item;
                // Header rows (select flag true) show only their title text, which holds the date
                // string.
                if (data.isSelect()) {
                    helper.getTextView(R.id.tv_Title).setText(data.getTitle());
                } else {
                    // A URL ending in "gif" shows the GIF marker over the thumbnail.
                    if (data.getUrl().endsWith("gif")) {
                        helper.getView(R.id.iv_Gif).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.iv_Gif).setVisibility(View.GONE);
                    }
                    ImageLoader.getInstance().displayImage(data.getUrl() + "?imageMogr2/thumbnail/!240x240r/auto-orient", helper.getImageView(R.id.iv_img), AppTools.options);
                }
            }
        };
        // Three columns, with a span lookup that gives header rows all three spans. For example, a
        // header at position 0 fills row one, and the next three images share row two.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return mAdapter.isHorzontal(i) ? manager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // Attaches the inflated footer view that the adapter uses for its load-more states.
        mAdapter.setLoadMoreEnable(mRecyclerView, manager, LayoutInflater.from(this).inflate(R.layout.layout_loadmoreview, mRecyclerView, false));
        request(current);
    }

    @Override
    protected void initEvent() {
        // The page is incremented before the call, so the first load-more asks for page 2.
        mAdapter.setOnLoadListener(() -> request(++current));
        mRefreshLayout.setOnRefreshListener(() -> {
            current = 1;
            request(current);
        });
        mAdapter.setOnItemClickListener((v, i) -> {
            DataHelper.getInstance().addData(mImages);
            // Position i counts date rows too, so the index is looked up in mImages instead.
            startActivity(new Intent(PhotoActivity.this, ShowPicActivity.class)
                    .putExtra("index", mImages.indexOf(mData.get(i))).putExtra("bigData", true)
                    .putExtra("isCol", false).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
            // Passing 0 for both animations switches the transition off.
            overridePendingTransition(0, 0);
        });
        // This button sits inside the empty view, which is shown only when the first page has no
        // data.
        mTransLayout.findViewById(R.id.tv_UploadPhoto).setOnClickListener(v -> {
            startActivity(new Intent(this, SendDyncmicActivity.class));
            overridePendingTransition(R.anim.operate_enter, 0);
        });
    }

    @Override
    protected void request(int flag) {
        // The page number is passed as the page query parameter, and the response is parsed as
        // PhotoListData.
        mHelper.NetObject(Request.Method.GET, "https://api.app.example/photo/" + mUid + "?device=android&page=" + flag
                , null, PhotoListData.class, new OkHttpListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // Every callback stops the refresh spinner first.
                        mRefreshLayout.setRefreshing(false);
                        PhotoListData data = (PhotoListData) o;
                        if (data.getData().getData() == null || data.getData().getData().size() <= 0) {
                            // With rows already shown, an empty page means there is nothing more
                            // to load, so the footer switches to its EMPTY state.
                            if (mData.size() > 0) {
                                mAdapter.setLoadStatue(BaseDecorationAdapter.ELoadState.EMPTY);
                            } else {
                                mTransLayout.showEmpty();
                                // The numeric uid is turned into a string by appending "", so
                                // that, for example, 42 becomes "42" and can be matched against
                                // the Uid extra.
                                if (mUid.equals(mUserData.getData().getUid() + "")) {
                                    mTransLayout.findViewById(R.id.tv_UploadPhoto).setVisibility(View.VISIBLE);
                                } else {
                                    mTransLayout.findViewById(R.id.tv_UploadPhoto).setVisibility(View.GONE);
                                    ((TextView) mTransLayout.findViewById(R.id.tv_empty_photo)).setText("相册空空如野");
                                }
                            }
                        } else {
                            // Each date group appends its header, then every image parsed from
                            // each JSON string in its list. Each row is announced with
                            // notifyItemInserted at its new last index.
                            for (PhotoListData.DataBean bean : data.getData().getData()) {
                                mData.add(new BaseImg(true, bean.getDate() + ""));
                                mAdapter.notifyItemInserted(mData.size() - 1);
                                for (String s : bean.getList()) {
                                    List<BaseImg> imgs = paserData(s);
                                    // skip entries whose JSON could not be parsed
                                    if (imgs == null) {
                                        continue;
                                    }
                                    for (BaseImg imgBean : imgs) {
                                        mData.add(imgBean);
                                        mImages.add(imgBean);
                                        mAdapter.notifyItemInserted(mData.size() - 1);
                                    }
                                }
                            }
                            // READY lets the adapter fire the next load-more request.
                            mAdapter.setLoadStatue(BaseDecorationAdapter.ELoadState.READY);
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        mRefreshLayout.setRefreshing(false);
                        // On a failure the footer state is set to GONE.
                        mAdapter.setLoadStatue(BaseDecorationAdapter.ELoadState.GONE);
                    }

                    @Override
                    public void onStateError(BaseRespData resp) {
                        mRefreshLayout.setRefreshing(false);
                        mAdapter.setLoadStatue(BaseDecorationAdapter.ELoadState.GONE);
                        showToast(resp.getMsg());
                    }
                });
    }

    /**
     * Parses one JSON array string into images. It returns null when parsing throws, and the
     * caller skips that entry.
     */
    private List<BaseImg> paserData(String resp) {
        List list = null;
        try {
            list = JSON.parseArray(resp, BaseImg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared image list that was filled when a photo was tapped.
        DataHelper.getInstance().clearData();
    }
}
