/*
 * Shows a paged list of the users who follow the user id passed in the "Uid" extra, with a follow
 * toggle on each row, plus buttons that share an invitation to social platforms. initView sets up
 * the toolbar and picks which share buttons show by language, initData builds the adapter over
 * mData and fetches page 1, and initEvent wires load-more, row clicks and the share buttons.
 * initEvent dereferences mAdapter, so it must run after initData has created it. Each share button
 * stores its platform in shareName and opens RecordAcousticActivity, and onActivityResult uses
 * that name to route the returned item to ShareSDK. Follow toggles go through sub, which keeps its
 * POST parameters in mMap across calls.
 */
package org.ellenex.shengxi.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.bumptech.glide.Glide;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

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
import org.ellenex.shengxi.dialog.DialogEnterCode;
import org.ellenex.shengxi.dialog.DialogShareDetails;
import org.ellenex.shengxi.dialog.DialogSubject;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.FansData;
import org.ellenex.shengxi.model.RespData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.model.baseModel.BaseFansBean;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.tools.SPUtils;
import org.ellenex.shengxi.tools.ShareTools;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.TransLayout;

/**
 * 功能描述:粉丝列表
 */

public class FansActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_Title)
    TextView mTvTitle;
    @BindView(R.id.tv_FansCount)
    TextView mTvFansCount;

    /**
     * Renders mData directly, so appending to mData and notifying the adapter is how rows appear.
     */
    private QuickAdapter mAdapter;
    private List<BaseFansBean> mData;
    /**
     * Page number of the last page requested; starts at 1, only grows through load-more and is
     * never reset, since pull-to-refresh is disabled.
     */
    private int current = 1;
    /**
     * User whose fans are listed, kept as a string; request compares it with the signed-in uid to
     * decide on the empty placeholder.
     */
    private String mUid;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    /**
     * POST parameters for sub, created on the first follow and reused afterwards; uid is
     * overwritten on each call and follow_key is present only while retrying with an entered code.
     */
    Map<String, String> mMap;
    /**
     * Signed-in user's saved profile, used to hide the follow button on their own row and to build
     * every share path.
     */
    UserData mUserData;
    @BindView(R.id.linearChina)
    View mChinaView;
    @BindView(R.id.relative_Wechat)
    View mShareWechat;
    @BindView(R.id.reletive_Weibo)
    View mShareWeibo;
    @BindView(R.id.relative_QQ)
    View mShareQQ;
    @BindView(R.id.relative_FB)
    View mShareFb;
    /**
     * onActivityResult acts only on results carrying this code.
     */
    private static final int REQUEST_SHARE = 0;
    @BindView(R.id.tv_invalidate_Doc)
    TextView mTvInvidateDoc;
    /**
     * Platform chosen by the most recent share button; null until one is tapped, in which case
     * onActivityResult matches no branch and does nothing.
     */
    private String shareName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_list_invalidate;
    }

    @Override
    protected void initView() {
        // Must run before any bound view field is touched below.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The list only grows through load-more; there is no pull-to-refresh.
        mRefreshLayout.setEnabled(false);
        mTvTitle.setText(getString(R.string.My_Fans));
        // Stored "language" preference, falling back to "def_Language" and then to "cn".
        String language = SPUtils.getString(this, "language", SPUtils.getString(this, "def_Language", "cn"));
        // A Chinese language shows the domestic share group and hides Facebook; any other language
        // does the reverse.
        if (AppTools.isChina(language)) {
            mChinaView.setVisibility(View.VISIBLE);
            mShareFb.setVisibility(View.GONE);
        } else {
            mChinaView.setVisibility(View.GONE);
            mShareFb.setVisibility(View.VISIBLE);
        }
        mTvInvidateDoc.setText(getString(R.string.string_invalidate_join_us));
    }

    @Override
    protected void initData() {
        // convert and request both call mUserData.getData(), so a profile must be saved under
        // "userInfo" before this screen opens.
        mUserData = PreferenceTools.getObj(this, "userInfo", UserData.class);
        mUid = getIntent().getStringExtra("Uid");
        mData = new ArrayList<>();
        mAdapter = new QuickAdapter(FansActivity.this, R.layout.item_fans_layout, mData) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Object item) {
                final BaseFansBean bean = (BaseFansBean) item;
                helper.getView(R.id.tv_Remark).setVisibility(View.GONE);
                Glide.with(helper.getImageView(R.id.userLogo).getContext()).load(bean.getAvatar()).asBitmap()
                        .error(R.mipmap.img_avatar_default).into(helper.getImageView(R.id.userLogo));
                // Hides the follow button on the signed-in user's own row so they cannot follow
                // themselves.
                if (mUserData.getData().getUid() == bean.getUid())
                    helper.getTextView(R.id.tv_Follows).setVisibility(View.GONE);
                else
                    helper.getTextView(R.id.tv_Follows).setVisibility(View.VISIBLE);
                helper.getTextView(R.id.tv_UserName).setText(bean.getName());
                // is_sub 0 shows the follow label; any other value shows the already-followed
                // label.
                helper.getTextView(R.id.tv_Follows).setText(bean.getIs_sub() == 0 ? getString(R.string.follow) : getString(R.string.string_yi_guanzhu));
                helper.getTextView(R.id.tv_Follows).setOnClickListener(v -> {
                    // Unfollowing a followed user (is_sub 1) first needs a DialogSubject
                    // confirmation; otherwise sub runs at once. The button view is passed so sub
                    // can update its text.
                    if (bean.getIs_sub() == 1) {
                        DialogSubject dialogSubject = new DialogSubject(FansActivity.this);
                        dialogSubject.show();
                        dialogSubject.setOnClicklistener(v1 -> sub(v, bean));
                    } else {
                        sub(v, bean);
                    }

                });
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // The footer is inflated against the RecyclerView for layout params but not attached; the
        // adapter places it.
        mAdapter.setLoadMoreEnable(mRecyclerView, manager, LayoutInflater.from(this).inflate(R.layout.layout_loadmoreview, mRecyclerView, false));
        // First fetch uses current = 1.
        request(current);
    }


    @Override
    protected void initEvent() {
        // Pre-increment advances the counter before requesting, so the first load-more asks for
        // page 2; it is not rolled back if that page fails.
        mAdapter.setOnLoadListener(() -> request(++current));
        // Position indexes into mData, and the uid is passed as a string under "Uid", the same
        // extra this screen reads.
        mAdapter.setOnItemClickListener((view, position) -> startActivity(new Intent(FansActivity.this, UserDetailActivity.class).putExtra("Uid", "" + mData.get(position).getUid())));
        // All four share buttons follow this pattern: record the platform, then open
        // RecordAcousticActivity with isInvalidate set and wait for its result;
        // overridePendingTransition(0, 0) turns off the switch animation.
        mShareWeibo.setOnClickListener(v -> {
            shareName = SinaWeibo.NAME;
            startActivityForResult(new Intent(FansActivity.this, RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
            overridePendingTransition(0, 0);
        });
        mShareWechat.setOnClickListener(v -> {
            shareName = Wechat.NAME;
            startActivityForResult(new Intent(FansActivity.this, RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
            overridePendingTransition(0, 0);
        });
        mShareQQ.setOnClickListener(v -> {
            shareName = QQ.NAME;
            startActivityForResult(new Intent(FansActivity.this, RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
            overridePendingTransition(0, 0);
        });
        mShareFb.setOnClickListener(v -> {
            shareName = Facebook.NAME;
            startActivityForResult(new Intent(FansActivity.this, RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
            overridePendingTransition(0, 0);
        });
    }

    /**
     * Posts a follow toggle for bean's uid; on success the button text and bean.is_sub both take
     * the is_sub the server returns, so later clicks and rebinds agree with it.
     */
    final void sub(View view, final BaseFansBean bean) {
        if (mMap == null) {
            mMap = new HashMap<>();
            // The token is put only when the map is created, so every later call reuses the token
            // current at the first follow.
            mMap.put("_token", App.s_Token);
        }
        mMap.put("uid", "" + bean.getUid());
        mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/sub?device=android", mMap, RespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                RespData data = (RespData) o;
                // Drops a code used by a retry so the next toggle does not resend it.
                if (!TextUtils.isEmpty(mMap.get("follow_key")))
                    mMap.remove("follow_key");
                ((TextView) view).setText(data.getData().getIs_sub() == 1 ? getString(R.string.string_yi_guanzhu) : getString(R.string.follow));
                bean.setIs_sub(data.getData().getIs_sub());
            }

            @Override
            public void onFailed(Exception e) {
                mMap.remove("follow_key");
            }

            @Override
            public void onStateError(BaseRespData resp) {
                showToast(resp.getMsg());
                // State 408 asks for a code; the entered code is put back into mMap as follow_key
                // and sub is called again with the same button and bean.
                if (resp.getState() == 408) {
                    DialogEnterCode dialogEnterCode = new DialogEnterCode(FansActivity.this);
                    dialogEnterCode.show();
                    dialogEnterCode.setOnClick(code -> {
                        mMap.put("follow_key", code);
                        sub(view, bean);
                    });
                }
                // This runs as soon as the dialog is shown, before any code is entered; the code
                // is added later by the dialog callback, so the retry still carries it.
                mMap.remove("follow_key");
            }
        });
    }

    @Override
    protected void request(int flag) {
        // mUid goes into the path and the page number into the page query parameter.
        mHelper.NetObject(Request.Method.GET, "https://api.voiceapp.example/fans/" + mUid + "?device=android&page=" + flag, null, FansData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                FansData data = (FansData) o;
                // The total is refreshed from every page response, not only the first.
                mTvFansCount.setText(String.format(getString(R.string.string_fans_count), data.getData().getTotal() + ""));
                // A null or empty page stops loading; the empty placeholder appears only when
                // nothing has been loaded at all and the list belongs to the signed-in user.
                if (data.getData().getData() == null || data.getData().getData().size() <= 0) {
                    mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.EMPTY);
                    if (mData.size() == 0) {
                        if (mUid.equals(mUserData.getData().getUid() + "")) mTransLayout.showEmpty();
                    }
                } else {
                    // Rows are appended one by one, each notified at the end of the adapter.
                    for (BaseFansBean bean : data.getData().getData()) {
                        mData.add(bean);
                        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                    }
                    mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.READY);

                }
            }

            // A failed page takes the load-more row away, so it does not wait for good.
            @Override
            public void onFailed(Exception e) {
                mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.GONE);
            }

            @Override
            public void onStateError(BaseRespData resp) {
                // Hides load-more like onFailed and also shows the server's message.
                mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.GONE);
                showToast(resp.getMsg());
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_SHARE that carries data is handled; its "data"
        // extra is the recorded item to share.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SHARE && data != null) {
                final RespData.DataBean resp = data.getParcelableExtra("data");
                // Every branch first checks the platform's client with isClientValid and only
                // shows a toast when it is missing. The share path joins the item id and the
                // signed-in uid, for example id 12 and uid 34 give "12/34".
                if (QQ.NAME.equals(shareName)) {
                    Platform qqClient = ShareSDK.getPlatform(QQ.NAME);
                    if (!qqClient.isClientValid()) {
                        Toast.makeText(this, "未安QQ客戶端", Toast.LENGTH_SHORT).show();
                    } else {
                        // QQ and WeChat open a chooser dialog: friend shares to the chat platform,
                        // circle to QZone or Moments.
                        DialogShareDetails qq = new DialogShareDetails(this, "qq");
                        qq.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                            @Override
                            public void onFriendClick(boolean isQQ) {
                                ShareTools.share(FansActivity.this, QQ.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);

                            }

                            @Override
                            public void onCircleClicle(boolean isQQ) {
                                ShareTools.share(FansActivity.this, QZone.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                            }
                        });
                        qq.show();
                    }
                } else if (SinaWeibo.NAME.equals(shareName)) {
                    // Weibo shares directly, with no chooser.
                    Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    if (!weibo.isClientValid()) {
                        Toast.makeText(this, "未安微博客戶端", Toast.LENGTH_SHORT).show();
                    } else {
                        ShareTools.share(this, SinaWeibo.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                    }
                } else if (Wechat.NAME.equals(shareName)) {
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    if (!wechat.isClientValid()) {
                        Toast.makeText(this, "未安微信客戶端", Toast.LENGTH_SHORT).show();
                    } else {
                        // Same chooser as QQ: friend goes to Wechat, circle to WechatMoments.
                        DialogShareDetails shareDetails = new DialogShareDetails(this, "wechat");
                        shareDetails.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                            @Override
                            public void onFriendClick(boolean isQQ) {
                                ShareTools.share(FansActivity.this, Wechat.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                            }

                            @Override
                            public void onCircleClicle(boolean isQQ) {
                                ShareTools.share(FansActivity.this, WechatMoments.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                            }
                        });
                        shareDetails.show();
                    }

                } else if (Facebook.NAME.equals(shareName)) {
                    // Facebook shares directly, like Weibo.
                    Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
                    if (!facebook.isClientValid()) {
                        Toast.makeText(this, "Not install Facebook", Toast.LENGTH_SHORT).show();
                    } else {
                        ShareTools.share(this, Facebook.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                    }
                }
            }
        }
    }
}
