/*
 * Shows a paged list of the users someone follows, lets the viewer follow or unfollow each one
 * and, on their own list, set a remark, and offers share buttons that invite others through a
 * social platform. initData reads the stored user, decides from the "Uid" extra whether the list
 * is the viewer's own, builds the adapter and asks for page 1; initEvent uses that adapter, so it
 * needs initData to have run first. request appends each page to mData, which the adapter renders.
 * sub and remark post through the shared mMap. A share button first opens RecordAcousticActivity,
 * and onActivityResult shares its returned data to the platform held in shareName.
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

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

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
import org.ellenex.shengxi.dialog.DialogAddRemark;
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

public class ConcernsActivity extends BaseActivity {
    @BindView(R.id.reletive_Weibo)
    View mShareWeibo;
    @BindView(R.id.relative_Wechat)
    View mShareWechat;
    @BindView(R.id.relative_QQ)
    View mShareQQ;
    @BindView(R.id.relative_FB)
    View mShareFb;
    /**
     * Container for the share buttons shown only for Chinese-language settings; initView shows it
     * and hides the Facebook button, or the reverse.
     */
    @BindView(R.id.linearChina)
    View mChinaView;

    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * mData is the list the adapter renders; request appends to it and the item click handler
     * looks up rows in it by position.
     */
    private QuickAdapter mAdapter;
    private List<BaseFansBean> mData;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_FansCount)
    TextView mTvFansCount;
    @BindView(R.id.tv_Title)
    TextView mTvTitle;
    @BindView(R.id.tv_invalidate_Doc)
    TextView mTvInvidateDoc;

    /**
     * Holds the uid placed in the request path; initData sets it to "" when the list is the
     * viewer's own.
     */
    private String mUid;
    /**
     * Request code for RecordAcousticActivity; onActivityResult handles a result only when its
     * code matches this one.
     */
    private static final int REQUEST_SHARE = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_list_invalidate;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        this.setSupportActionBar(mToolbar);
        ActionBar supportActionBar = this.getSupportActionBar();
        mTvTitle.setText(this.getString(R.string.my_Follow));
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        // Pull-to-refresh is turned off, so new pages arrive only through the adapter's load-more
        // callback.
        mRefreshLayout.setEnabled(false);
        // Reads the "language" preference and falls back to "def_Language", then to "cn", when a
        // value is missing.
        String language = SPUtils.getString(this, "language", SPUtils.getString(this, "def_Language", "cn"));
        if (AppTools.isChina(language)) {
            mChinaView.setVisibility(View.VISIBLE);
            mShareFb.setVisibility(View.GONE);
        } else {
            mChinaView.setVisibility(View.GONE);
            mShareFb.setVisibility(View.VISIBLE);
        }
        mTvInvidateDoc.setText(this.getString(R.string.string_invalidate_join_us));
    }

    UserData mUserData;
    boolean isSelf = false;

    @Override
    protected void initData() {
        // The stored user's uid is compared with the Intent extra and with each row's uid, so the
        // stored user must hold data.
        mUserData = PreferenceTools.getObj(this, "userInfo", UserData.class);
        // The launching Intent must carry a "Uid" extra, because the next line calls equals on it.
        mUid = this.getIntent().getStringExtra("Uid");
        // 表示来查看自己的关注
        if (mUid.equals(mUserData.getData().getUid() + "")) {
            // Example: if the stored uid is 42 and the extra is "42", isSelf becomes true and mUid
            // becomes "". The request path then ends in "follow/?device=android&page=1".
            isSelf = true;
            mUid = "";
        }
        mData = new ArrayList<>();
        mAdapter = new QuickAdapter<BaseFansBean>(this, R.layout.item_fans_layout, mData) {

            @Override
            protected void convert(BaseAdapterHelper helper, BaseFansBean item) {
                BaseFansBean bean = item;
                // Loads the row avatar as a center-cropped bitmap and shows the default avatar if
                // loading fails.
                Glide.with(helper.getImageView(R.id.userLogo).getContext())
                        .load(bean.getAvatar())
                        .asBitmap()
                        .error(R.mipmap.img_avatar_default)
                        .centerCrop()
                        .into(helper.getImageView(R.id.userLogo));

                helper.getView(R.id.tv_Remark).setVisibility(isSelf ? View.VISIBLE : View.GONE);

                // This call overrides the visibility set on the line above. The remark button
                // shows only when isSelf is true and the row is not the viewer's own account.
                helper.getView(R.id.tv_Remark).setVisibility(!isSelf || bean.getUid() == mUserData.getData().getUid() ? View.GONE : View.VISIBLE);
                // 有备注时显示备注，无备注显示名称
                helper.getTextView(R.id.tv_UserName).setText(TextUtils.isEmpty(bean.getRemark()) ? bean.getName() : bean.getRemark());
                // 第一次判断 是否已经关注，关注显示取消关注，否则显示关注
                helper.getTextView(R.id.tv_Follows).setText(bean.getIs_sub() == 0 ? getString(R.string.follow) : getString(R.string.string_give_up));
                // Unfollowing (is_sub 1) runs only after DialogSubject confirms it, while
                // following runs at once. In both cases sub sets the label from the server's
                // reply, not by toggling it locally.
                helper.getTextView(R.id.tv_Follows).setOnClickListener(v -> {
                    if (bean.getIs_sub() == 1) {
                        DialogSubject dialogSubject = new DialogSubject(ConcernsActivity.this);
                        dialogSubject.show();
                        dialogSubject.setOnClicklistener(unused -> {
                            sub(v, bean);
                        });
                    } else {
                        sub(v, bean);
                    }
                });
                // The viewer's own row gets no follow button. This runs on every bind, so a
                // recycled row view is shown again for other users.
                if (mUserData.getData().getUid() == bean.getUid()) {
                    helper.getTextView(R.id.tv_Follows).setVisibility(View.GONE);
                } else {
                    helper.getTextView(R.id.tv_Follows).setVisibility(View.VISIBLE);
                }
                helper.getTextView(R.id.tv_Remark).setOnClickListener(v -> {
                    // 编辑备注
                    DialogAddRemark dialogAddRemark = new DialogAddRemark(ConcernsActivity.this, bean.getRemark());
                    dialogAddRemark.show();
                    dialogAddRemark.setOnSummitListener((remark) -> {
                        // mMap is shared with sub and is created only once, with the token, by
                        // whichever call comes first. After that, each call overwrites "uid", and
                        // "remark" stays in the map for later requests.
                        if (mMap == null) {
                            mMap = new HashMap<>();
                            mMap.put("_token", App.s_Token);
                        }
                        mMap.put("remark", remark);
                        mMap.put("uid", bean.getUid() + "");
                        remark(helper.getTextView(R.id.tv_UserName), bean);
                    });
                });
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // Adds the footer view shown while the next page loads; the adapter calls the load
        // listener set in initEvent.
        mAdapter.setLoadMoreEnable(mRecyclerView, manager, LayoutInflater.from(this).inflate(R.layout.layout_loadmoreview, mRecyclerView, false));
        // The current field starts at 1, so the first call fetches page 1.
        request(current);
    }

    Map<String, String> mMap;

    /**
     * Posts the remark and uid already put into mMap. On success it reads the remark back from
     * mMap, shows the user's name when the remark is empty, and saves the remark on the bean so
     * later binds keep it. Failures leave the row unchanged.
     */
    final void remark(TextView view, BaseFansBean bean) {
        mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/sub_remark?device=android", mMap, BaseRespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                if (TextUtils.isEmpty(mMap.get("remark"))) {
                    view.setText(bean.getName());
                } else {
                    view.setText(mMap.get("remark"));
                }
                bean.setRemark(mMap.get("remark"));
            }

            @Override
            public void onFailed(Exception e) {

            }

            @Override
            public void onStateError(BaseRespData resp) {

            }
        });
    }

    /**
     * 关注
     */
    final void sub(View view, BaseFansBean bean) {
        if (mMap == null) {
            mMap = new HashMap<>();
            mMap.put("_token", App.s_Token);
        }
        // Only the uid changes for each call; the token stays from the map's creation, and a
        // "follow_key" is present only during a retry.
        mMap.put("uid", bean.getUid() + "");
        mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/sub?device=android", mMap, RespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                RespData data = (RespData) o;
                // Drops the verification key once it has been accepted, so the next follow request
                // goes out without it.
                if (!TextUtils.isEmpty(mMap.get("follow_key")))
                    mMap.remove("follow_key");
                ((TextView) view).setText(data.getData().getIs_sub() == 1 ? getString(R.string.string_give_up) : getString(R.string.follow));
                bean.setIs_sub(data.getData().getIs_sub());
            }

            @Override
            public void onFailed(Exception e) {
                mMap.remove("follow_key");
            }

            @Override
            public void onStateError(BaseRespData resp) {
                showToast(resp.getMsg());
                // State 408 asks for a code; the dialog's callback stores the entered code as
                // "follow_key" and calls sub again for the same view and bean.
                if (resp.getState() == 408) {
                    DialogEnterCode dialogEnterCode = new DialogEnterCode(ConcernsActivity.this);
                    dialogEnterCode.show();
                    dialogEnterCode.setOnClick((s) -> {
                        mMap.put("follow_key", s);
                        sub(view, bean);
                    });
                }
                // Runs right after the dialog is shown, before any code is entered. The key from
                // this attempt is gone, and the callback adds a new one later.
                mMap.remove("follow_key");
            }
        });
    }

    /**
     * Page number of the last page asked for; the load-more listener pre-increments it.
     */
    private int current = 1;

    @Override
    protected void initEvent() {
        // Every share button records its platform in shareName and then opens
        // RecordAcousticActivity with "isInvalidate" set. The share happens in onActivityResult,
        // and overridePendingTransition(0, 0) removes the transition animation.
        mShareWeibo.setOnClickListener(v -> {
            shareName = SinaWeibo.NAME;
            startActivityForResult(new Intent(this, RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
            overridePendingTransition(0, 0);
        });
        mShareWechat.setOnClickListener(v -> {
            shareName = Wechat.NAME;
            startActivityForResult(new Intent(this, RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
            overridePendingTransition(0, 0);
        });
        mShareQQ.setOnClickListener(v -> {
            shareName = QQ.NAME;
            startActivityForResult(new Intent(this, RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
            overridePendingTransition(0, 0);
        });
        mShareFb.setOnClickListener(v -> {
            shareName = Facebook.NAME;
            startActivityForResult(new Intent(this, RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
            overridePendingTransition(0, 0);
        });
        mAdapter.setOnLoadListener(() -> {
            // Pre-increment moves to the next page, for example from 1 to 2, before the request is
            // sent.
            request(++current);
        });
        mAdapter.setOnItemClickListener((view, position) -> {
            // Opens the tapped user's details, passing the uid as a String the way this activity
            // receives its own "Uid".
            startActivity(new Intent(this, UserDetailActivity.class).putExtra("Uid", mData.get(position).getUid() + ""));
        });
    }

    @Override
    protected void request(int flag) {
        // flag is the page number. For example, mUid "7" and page 2 give
        // "follow/7?device=android&page=2".
        mHelper.NetObject(Request.Method.GET, "https://api.voiceapp.example/follow/" + mUid + "?device=android&page=" + flag, null, FansData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                mTransLayout.showContent();
                FansData data = (FansData) o;

                // The total count comes with every page and is rewritten each time.
                mTvFansCount.setText(String.format(getString(R.string.string_follow_count), data.getData().getTotal() + ""));
                if (data.getData().getData() != null && data.getData().getData().size() > 0) {
                    for (BaseFansBean bean : data.getData().getData()) {
                        mData.add(bean);
                        // Notifies one insertion at a time, at the index returned after each add,
                        // so the rows already shown stay in place.
                        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                    }
                    // READY lets further load-more calls happen, and EMPTY marks the end of the
                    // list.
                    mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.READY);
                } else {
                    mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.EMPTY);
                    // The empty placeholder appears only for the viewer's own list with no rows.
                    // Someone else's empty list still shows content and the count.
                    if (mData.size() == 0 && isSelf) {
                        mTransLayout.showEmpty();
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                // Failure paths also switch to content, so the layout never stays in its loading
                // state, and take the load-more row away.
                mTransLayout.showContent();
                mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.GONE);
            }

            @Override
            public void onStateError(BaseRespData resp) {
                // A server-side error state is handled like a failure but also shows the server's
                // message.
                mTransLayout.showContent();
                mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.GONE);
                showToast(resp.getMsg());
            }
        });
    }

    /**
     * Set by the most recent share button click; onActivityResult compares it with each platform's
     * NAME to choose the branch.
     */
    private String shareName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SHARE && data != null) {
                // RecordAcousticActivity returns its data as a Parcelable RespData.DataBean under
                // "data"; its id, avatar, name and voice make up the share content.
                RespData.DataBean resp = data.getParcelableExtra("data");
                if (QQ.NAME.equals(shareName)) {

                    Platform qqClient = ShareSDK.getPlatform(QQ.NAME);
                    // Each platform branch first checks that the platform's client is valid and
                    // shows a toast instead of sharing if it is not.
                    if (!qqClient.isClientValid()) {
                        Toast.makeText(this, "未安QQ客戶端", Toast.LENGTH_SHORT).show();
                    } else {
                        // QQ shares go through a dialog: the friend option shares to QQ and the
                        // circle option to QZone.
                        DialogShareDetails qq = new DialogShareDetails(this, "qq");
                        qq.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                            @Override
                            public void onFriendClick(boolean isQQ) {
                                // The share path joins the returned id and the viewer's uid, for
                                // example id 15 and uid 42 give "15/42".
                                ShareTools.share(ConcernsActivity.this, QQ.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                            }

                            @Override
                            public void onCircleClicle(boolean isQQ) {
                                ShareTools.share(ConcernsActivity.this, QZone.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                            }
                        });
                        qq.show();
                    }
                } else if (SinaWeibo.NAME.equals(shareName)) {

                    Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    if (!weibo.isClientValid()) {
                        Toast.makeText(this, "未安微博客戶端", Toast.LENGTH_SHORT).show();
                    } else {
                        // Weibo has no choice dialog and shares directly with the same content.
                        ShareTools.share(this, SinaWeibo.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                    }
                } else if (Wechat.NAME.equals(shareName)) {
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    if (!wechat.isClientValid()) {
                        Toast.makeText(this, "未安微信客戶端", Toast.LENGTH_SHORT).show();
                    } else {
                        // WeChat uses the same dialog: the friend option shares to a chat and the
                        // circle option to WechatMoments.
                        DialogShareDetails shareDetails = new DialogShareDetails(this, "wechat");
                        shareDetails.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                            @Override
                            public void onFriendClick(boolean isQQ) {
                                ShareTools.share(ConcernsActivity.this, Wechat.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                            }

                            @Override
                            public void onCircleClicle(boolean isQQ) {
                                ShareTools.share(ConcernsActivity.this, WechatMoments.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                            }
                        });
                        shareDetails.show();
                    }
                } else if (Facebook.NAME.equals(shareName)) {
                    Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
                    if (!facebook.isClientValid()) {
                        Toast.makeText(this, "Not install Facebook", Toast.LENGTH_SHORT).show();
                    } else {
                        // Facebook shares directly, like Weibo; this button is visible only when
                        // the language is not Chinese.
                        ShareTools.share(this, Facebook.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                    }
                }
            }
        }
    }
}
