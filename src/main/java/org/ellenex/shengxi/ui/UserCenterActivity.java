/*
 * Shows one user's profile header and a paged list of that user's voice posts, and lets the viewer
 * play, share, collect, report, delete, answer with an echo or share each post, plus change the
 * header background when viewing their own profile. request(0) fills the header, and request(n)
 * appends page n of posts into mData through the QuickAdapter. Row listeners start network calls
 * or other activities, and results come back through onActivityResult into addComment or
 * updateInfo. One player and one UpdateProgress ticker are shared by all rows, with playBean and
 * tapBean tracking which bean owns them. The shared mMap keeps the token plus whatever keys
 * earlier calls have put.
 */
package org.ellenex.shengxi.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.io.File;
import java.io.IOException;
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
import org.ellenex.shengxi.dialog.DialogDelete;
import org.ellenex.shengxi.dialog.DialogOperate;
import org.ellenex.shengxi.dialog.DialogRecommend;
import org.ellenex.shengxi.dialog.DialogShareDetails;
import org.ellenex.shengxi.dialog.DialogUnRecommend;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.RespCommentData;
import org.ellenex.shengxi.model.RespData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.model.VoiceHomeData;
import org.ellenex.shengxi.model.baseModel.BaseVoiceBean;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.tools.ShareTools;
import org.ellenex.shengxi.tools.TimeUtils;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.ui.toolUI.Act_CropUserLogo;
import org.ellenex.shengxi.wedgit.ImageGroupView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceProgress;

public class UserCenterActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.coordinator)
    CoordinatorLayout mCoordinator;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.iv_CenterBg)
    ImageView mIvCenterBg;
    @BindView(R.id.tv_Text)
    TextView mTvTextName;
    @BindView(R.id.iv_userLogo)
    ImageView mIvUserLogo;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fab_Top)
    View mTop;
    @BindView(R.id.tvChangeBg)
    TextView mTvChangeBg;
    /**
     * Binds the item_voice layout to mData. It also keeps its own cache of bound row helpers so
     * the progress ticker can reach them.
     */
    private QuickAdapter mAdapter;
    /**
     * Backing list for mAdapter. Pages are appended in order, and delete removes single beans from
     * it.
     */
    private List<BaseVoiceBean> mData;
    /**
     * Next page number for the voice list. It starts at 1 because page 0 is never requested; flag
     * 0 in request means the profile header.
     */
    private int current = 1;
    /**
     * Uid of the profile being shown, taken from the "Uid" intent extra. Both the header and the
     * voice-list URLs use it.
     */
    private String mUid;
    /**
     * Ticker that refreshes row progress every 500 ms while a voice plays. Every path that stops
     * or resets the player also stops it.
     */
    UpdateProgress mHandle;
    /**
     * One parameter map shared by collect, recomment, delete, addComment and updateInfo. It is
     * created lazily with the token, and each call adds its own keys, so keys from earlier calls
     * stay in the map.
     */
    Map<String, String> mMap;
    /**
     * Bean that an echo is being recorded for. It is set before RecordVoiceActivity starts and
     * read in addComment once the recording comes back.
     */
    BaseVoiceBean commentBean;
    /**
     * Bean whose audio the player last prepared and started. A new tap clears its playing flag,
     * and it is null when nothing plays.
     */
    BaseVoiceBean playBean = null;
    /**
     * The bean last tapped to play. A download that finishes for any other bean is not played, as a
     * later tap has taken the player.
     */
    BaseVoiceBean tapBean = null;
    /**
     * Signed-in user read from preferences. Its uid decides ownership: whether the operate dialog
     * treats a post as the viewer's own, whether the delete path applies, and whether the
     * change-background button shows.
     */
    UserData mSelefUser;
    /**
     * Request codes that onActivityResult uses to route results. Echo recording, gallery pick and
     * crop must keep distinct values.
     */
    private final static int REQUEST_RECORD = 0;
    private final static int REQUEST_GALLEY = 1;
    private final static int REQUEST_CROP = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    /**
     * Binds views first, since the toolbar field must be set before it becomes the action bar. The
     * title is hidden because mTvTextName shows the user's name in the header instead.
     */
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Builds all per-screen state, the adapter with its row binding, and the load-more footer,
     * then fires the first two requests. mSelefUser is dereferenced through getData() in row
     * callbacks without a null check, so a stored user must exist.
     */
    @Override
    protected void initData() {
        mSelefUser = PreferenceTools.getObj(this, "userInfo", UserData.class);
        mUid = getIntent().getStringExtra("Uid");
        mData = new ArrayList<>();
        mHandle = new UpdateProgress();
        // Anonymous adapter: convert wires one row's views and listeners to its bean, and
        // changeStatue pushes the player position into the cached rows.
        mAdapter = new QuickAdapter(this, R.layout.item_voice, mData) {
            // Each distinct helper handed to convert, with no duplicates. changeStatue walks this
            // list on every tick.
            List<BaseAdapterHelper> cache = new ArrayList<>();

            @Override
            protected void convert(final BaseAdapterHelper helper, Object item) {
                // Every listener below captures this bean, so a recycled row gets fresh listeners
                // on each bind.
                final BaseVoiceBean bean = (BaseVoiceBean) item;
                helper.getView(R.id.iv_Operate).setOnClickListener(v -> {
                    // The two flags tell the dialog whether the post belongs to the viewer and
                    // whether it is already collected. The uid is compared as a string because the
                    // stored user's uid is turned into a string with + "".
                    final DialogOperate operate = new
                            DialogOperate(UserCenterActivity.this,
                            bean.getUid().equals(mSelefUser.getData().getUid() + ""),
                            bean.getCol_status() == 1);
                    operate.setlistener(view -> {
                        switch (view.getId()) {
                            case R.id.tv_Collect:
                                // Lazily creates the shared map with the token. from_id is then
                                // overwritten per tap, so collect posts the id of the bean just
                                // tapped.
                                if (mMap == null) {
                                    mMap = new HashMap<>();
                                    mMap.put("_token", App.s_Token);
                                }
                                mMap.put("from_id", bean.getId() + "");
                                collect(bean);
                                break;
                            case R.id.share_QQ:
                                Platform qqClient = ShareSDK.getPlatform(QQ.NAME);
                                // Each share path checks that the platform's client is installed
                                // first. On a missing client it shows a toast and breaks, and the
                                // shared dismiss at the end of the switch still closes the dialog.
                                if (!qqClient.isClientValid()) {
                                    showToast("未安装QQ客户端");
                                    break;
                                }
                                DialogShareDetails qq = new DialogShareDetails(UserCenterActivity.this, "qq");
                                qq.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                                    @Override
                                    public void onFriendClick(boolean isQQ) {
                                        ShareTools.share(UserCenterActivity.this, QQ.NAME, bean.getId(),
                                                bean.getAvatar(), bean.getName(), bean.getVoice());
                                    }

                                    @Override
                                    public void onCircleClicle(boolean isQQ) {
                                        ShareTools.share(UserCenterActivity.this, QZone.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                                    }
                                });
                                qq.show();
                                operate.dismiss();
                                break;
                            case R.id.share_WX:
                                operate.dismiss();
                                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                                if (!wechat.isClientValid()) {
                                    showToast("未安装微信客户端");
                                    break;
                                }
                                DialogShareDetails shareDetails = new DialogShareDetails(UserCenterActivity.this, "wechat");

                                shareDetails.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                                    @Override
                                    public void onFriendClick(boolean isQQ) {
                                        ShareTools.share(UserCenterActivity.this, Wechat.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                                    }

                                    @Override
                                    public void onCircleClicle(boolean isQQ) {
                                        ShareTools.share(UserCenterActivity.this, WechatMoments.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                                    }
                                });
                                shareDetails.show();
                                break;
                            case R.id.share_fb:
                                Platform fb = ShareSDK.getPlatform(Facebook.NAME);
                                if (!fb.isClientValid()) {
                                    showToast("Not install Facebook");
                                    break;
                                }
                                ShareTools.share(UserCenterActivity.this, Facebook.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                                break;
                            case R.id.share_WB:
                                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                                if (!sina.isClientValid()) {
                                    showToast("未安装微博客户端");
                                    break;
                                }
                                ShareTools.share(UserCenterActivity.this, SinaWeibo.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                                break;
                            // Hands a web share link built from the voice id to ShareTools for the
                            // system-wide share options.
                            case R.id.tv_MorePlat:
                                ShareTools.shareMorePlat(UserCenterActivity.this,"http://h5.app.example/#/share/voice/"+bean.getId());
                                break;
                            case R.id.tv_Report:
                                // The same menu item means delete for the viewer's own post and
                                // report for anyone else's.
                                if (bean.getUid().equals(mSelefUser.getData().getUid() + "")) {
                                    // Stops playback before deleting, but only when this very bean
                                    // is the one sounding, so another row's audio keeps playing.
                                    if (bean.isPlaying() && mPlayer.isPlaying()) {
                                        mPlayer.stop();
                                        mPlayer.reset();
                                        mHandle.stop();
                                        bean.setPlaying(false);
                                    }
                                    operate.dismiss();
                                    DialogDelete dia = new DialogDelete(UserCenterActivity.this);
                                    dia.show();
                                    // The delete only happens after the confirmation click.
                                    // Dismissing the dialog leaves the post untouched.
                                    dia.setOnClick(v2 -> delete(bean));
                                } else {
                                    startActivity(new Intent(UserCenterActivity.this,
                                            ReportActivity.class).putExtra("id", bean.getId() + ""));
                                }
                                break;
                        }
                        // Runs after every case, so the operate dialog closes whatever was chosen.
                        operate.dismiss();
                    });
                    operate.show();
                });
                // Avatar loads as a center-cropped bitmap, falling back to the default avatar
                // image on error.
                Glide.with(UserCenterActivity.this).load(bean.getAvatar())
                        .asBitmap()
                        .centerCrop()
                        .error(R.mipmap.img_avatar_default)
                        .into(helper.getImageView(R.id.roundImg));
                // A missing or "0" comment count shows the bare echo label. Otherwise the count is
                // appended, e.g. "5" yields label + " 5".
                if (TextUtils.isEmpty(bean.getComment_num()) || "0".equals(bean.getComment_num())) {
                    helper.getTextView(R.id.tv_Echo).setText(getString(R.string
                            .string_huisheng));
                } else {
                    helper.getTextView(R.id.tv_Echo).setText(getString(R.string
                            .string_huisheng) + " " + bean.getComment_num());
                }

                // The share-to-listen row shows only for posts with is_my == 1. Its label follows
                // is_recommend.
                helper.getView(R.id.lineaer_Recommend).setVisibility(bean.getIs_my() == 1 ? View.VISIBLE : View.GONE);
                helper.getTextView(R.id.tv_Recommend).setText(bean.getIs_recommend() == 1 ? "已共享到听听" : "共享到听听");
                // Action
                helper.getTextView(R.id.tv_Action).setText(TextUtils.isEmpty(bean.getActivity_title()) ? "" : "参加了活动：" + bean.getActivity_title());
                (helper.<ImageGroupView>getView(R.id.image)).setData(bean.getImg());
                // Taps on an image open the full-screen viewer at that index, carrying the image
                // data, post id and collect state, with no transition animation.
                ImageGroupView groupView = helper.getView(R.id.image);
                groupView.setData(bean.getImg());
                groupView.setOnClickViewListener(position -> {
                    startActivity(new Intent(UserCenterActivity.this,
                            ShowPicActivity.class).putExtra("index", position)
                            .putExtra("data", bean.getImg())
                            .putExtra("id", bean.getId() + "")
                            .putExtra("colStatus", bean.getCol_status() == 1));
                    overridePendingTransition(0, 0);
                });
                helper.getTextView(R.id.tv_UserName).setText(bean.getName());
                helper.getTextView(R.id.tvTime).setText(TimeUtils.getInstance()
                        .paserTime(bean.getCreated_at()));
                // finish() clears whatever state the recycled view showed for a previous bean.
                // Only then is the new bean bound and the selection set from its playing flag.
                final VoiceProgress voiceProgress = helper.getView(R.id.voice_progress);
                voiceProgress.finish();
                voiceProgress.setData(bean);
                voiceProgress.setSelected(bean.isPlaying());
                voiceProgress.setOnPlayListener(() -> {
                    // A second tap on the row that is sounding stops it. Any other tap stops the
                    // shared player and starts this bean.
                    if (mPlayer.isPlaying() && bean.isPlaying()) {
                        mPlayer.stop();
                        mPlayer.reset();
                        mHandle.stop();
                        bean.setPlaying(false);
                        voiceProgress.finish();
                        playBean = null;
                    } else {
                        // stop() then reset() returns the shared player to idle, which
                        // setDataSource needs before a new source. The previous playBean loses its
                        // flag so its row no longer reads as playing.
                        mPlayer.stop();
                        mPlayer.reset();
                        if (playBean != null) {
                            playBean.setPlaying(false);
                        }
                        // Recorded before any early return, so a download still pending for an
                        // earlier tap sees that it lost. For example, tap A, whose download is
                        // pending, then tap B: when A's file arrives tapBean is B, so A is not
                        // played.
                        tapBean = bean;
                        try {
                            // An empty voice path ends here with a toast. The player was already
                            // reset, so nothing plays.
                            if (TextUtils.isEmpty(bean.getVoice())) {
                                showToast(getString(R.string.string_Path_Error));
                                return;
                            }
                            // Local cache path: the external-storage directory plus the cache
                            // folder plus the name AppTools.getSuffix derives from the voice URL.
                            // A hit plays without any network call.
                            File file = new File(Environment.getExternalStorageDirectory(),
                                    "shengxi/cache/voiceCache/" + AppTools.getSuffix
                                            (bean.getVoice()));
                            if (file.exists()) {
                                mPlayer.setDataSource(file.getAbsolutePath());
                                mPlayer.prepareAsync();
                            } else {
                                // On a cache miss the voice is downloaded first. A null result or
                                // a download error shows the play-failure toast.
                                mHelper.NetDownLoad(bean.getVoice(),
                                                o -> {
                                                    try {
                                                        if (o == null) {
                                                            showToast(getString(R.string
                                                                    .String_Fali_Play));
                                                        } else if (tapBean == bean) {
                                                            // Resets again because another tap may have loaded a
                                                            // source in the meantime. The file path comes from
                                                            // the download result's toString().
                                                            mPlayer.stop();
                                                            mPlayer.reset();
                                                            mPlayer.setDataSource(o.toString());
                                                            mPlayer.prepareAsync();
                                                        }

                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                },
                                                volleyError ->
                                                        showToast(getString(R.string.String_Fali_Play)));
                            }
                            // Set on every tap, so the latest tapped bean is the one marked
                            // playing once preparation ends. Playback and the 500 ms ticker start
                            // only then.
                            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    isPlaying = true;
                                    playBean = bean;
                                    bean.setPlaying(true);
                                    mPlayer.start();
                                    mHandle.start();
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // On natural end the row's view is cleared, its flag dropped and ticking
                        // stopped. playBean is left pointing at the bean.
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                voiceProgress.finish();
                                bean.setPlaying(false);
                                mHandle.stop();
                            }
                        });
                    }
                });
                // Tapping the avatar opens that author's detail screen by uid.
                helper.getView(R.id.roundImg).setOnClickListener(v -> {
                    startActivity(new Intent(UserCenterActivity.this,
                            UserDetailActivity.class).putExtra("Uid", bean.getUid()));
                });
                // 查看回声
                helper.getView(R.id.tv_Echo).setOnClickListener(v -> {
                    // With no echoes yet, tapping records one: voice_id and commentBean are stored
                    // so the result in onActivityResult can post it. Otherwise the tap opens the
                    // existing echo list.
                    if (TextUtils.isEmpty(bean.getComment_num()) || "0".equals(bean.getComment_num())) {
                        if (mMap == null) {
                            mMap = new HashMap<>();
                            mMap.put("_token", App.s_Token);
                        }
                        mMap.put("voice_id", bean.getId() + "");
                        commentBean = bean;
                        startActivityForResult(new Intent(UserCenterActivity.this,
                                        RecordVoiceActivity
                                                .class)
                                        .putExtra
                                                ("isSend",
                                                        true),
                                REQUEST_RECORD);
                        overridePendingTransition(0, 0);
                    } else {
                        startActivity(new Intent(UserCenterActivity.this,
                                EchoesActivity.class)
                                .putExtra("id", bean.getId()));
                    }
                });

                // 共享到听听
                helper.getTextView(R.id.tv_Recommend).setOnClickListener(v -> {
                    // Goes through checkRecommend, which asks the server for the current state and
                    // daily count before any toggle.
                    checkRecommend(bean, (TextView) v);
                });
                // 查看活动
                helper.getTextView(R.id.tv_Action).setOnClickListener(v -> {
                    // Opens the activity the post joined, by its activity id.
                    startActivity(new Intent(UserCenterActivity.this, ActionActivity.class).putExtra("id", bean.getActivity_id()));
                });
                // 分享到微信
                helper.getView(R.id.tv_ShareWechat).setOnClickListener(v -> {
                    // Row-level WeChat share. It runs the same client check and friend-or-moments
                    // dialog as the share_WX menu entry.
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    if (!wechat.isClientValid()) {
                        showToast("未安装微信客户端");
                        return;
                    }
                    DialogShareDetails shareDetails = new DialogShareDetails(UserCenterActivity.this, "wechat");
                    shareDetails.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                        @Override
                        public void onFriendClick(boolean isQQ) {
                            ShareTools.share(UserCenterActivity.this, Wechat.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                        }

                        @Override
                        public void onCircleClicle(boolean isQQ) {
                            ShareTools.share(UserCenterActivity.this, WechatMoments.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());

                        }
                    });
                    shareDetails.show();
                });
                // Adds each helper only once, so changeStatue does not update the same row twice
                // per tick.
                if (!cache.contains(helper)) {
                    cache.add(helper);
                }

            }

            // Called by UpdateProgress on each tick. Every cached helper's VoiceProgress receives
            // the player's current position in milliseconds, and an exception from one row is
            // printed so the rest still update.
            @Override
            public void changeStatue(boolean isSelect) {
                for (BaseAdapterHelper helper : cache) {
                    int currentPosition = mPlayer.getCurrentPosition();
                    if (helper != null) {
                        try {
                            VoiceProgress voiceProgress = helper.getView(R.id.voice_progress);
                            voiceProgress.updateProgress(currentPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // A vertical linear layout. The load-more footer needs this same manager to detect when
        // the end of the list is reached.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        View inflate = LayoutInflater.from(this).inflate(R.layout
                .layout_loadmoreview, mRecyclerView, false);
        mAdapter.setLoadMoreEnable(mRecyclerView, manager, inflate);
        // The footer's upload button opens the screen for posting something new, with an enter
        // animation.
        inflate.findViewById(R.id.tv_UploadPhoto).setOnClickListener(v -> {
            startActivity(new Intent(this, SendDyncmicActivity.class));
            overridePendingTransition(R.anim.operate_enter, 0);
        });
        // 请求信息
        request(0);
        // Sent right after the profile request at flag 0. current is 1 here, so this loads the
        // first page of posts.
        request(current);
    }

    /**
     * Each load-more event increments current before requesting, so pages go 2, 3, … after the
     * first.
     */
    @Override
    protected void initEvent() {
        mAdapter.setOnLoadListener(() -> request(++current));
        // Scrolls the list to the top and expands the app bar with animation, so the header shows
        // again.
        mTop.setOnClickListener(v -> {
            mRecyclerView.scrollToPosition(0);
            mAppBarLayout.setExpanded(true, true);
        });
        // Starts the background change chain: gallery, then crop via REQUEST_CROP, then
        // updateInfo.
        mTvChangeBg.setOnClickListener(v -> AppTools.openGallery(this, REQUEST_GALLEY));
    }

    /**
     * Queries the recommend status with a GET before anything is toggled. Three shares
     * a day are allowed, and the dialog shows what is left: recommend_count 1 gives 3 - 1 = 2.
     */
    final void checkRecommend(final BaseVoiceBean bean, final TextView view) {
        mHelper.<RespData>NetObject(Request.Method.GET, "https://api.app.example/user_recommend/"
                + bean.getId() + "?device=android", null, RespData.class
                , new OkHttpListener<RespData>() {

                    @Override
                    public void onSuccess(RespData o) {
                        // 查询状态
                        if (o.getData().getIs_recommend() == 0) {
                            // Fewer than three shares today opens the share dialog with the
                            // remaining count. At three or more only a toast is shown.
                            if (o.getData().getRecommend_count() < 3) {
                                DialogRecommend dialog = new DialogRecommend(UserCenterActivity.this);
                                dialog.setShareCount(3 - o.getData().getRecommend_count());
                                dialog.show();
                                dialog.setOnClick(v -> recomment(bean, view));
                            } else {
                                showToast("今日3次共享机会已经用完啦");
                            }
                        } else {
                            // An already-shared post opens the unshare dialog, still showing the
                            // remaining count. Confirming goes to the same recomment call, which
                            // toggles on the server.
                            DialogUnRecommend dialog = new DialogUnRecommend(UserCenterActivity.this);
                            dialog.setCount(3 - o.getData().getRecommend_count());
                            dialog.show();
                            dialog.setOnClick(v -> recomment(bean, view));
                        }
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
     * Posts to the same URL as checkRecommend. The label follows the is_recommend value
     * the server returns, not the state before the tap.
     */
    final void recomment(final BaseVoiceBean bean, final TextView view) {
        // Adds id to the shared map with the token and posts it to the recommend endpoint.
        if (mMap == null) {
            mMap = new HashMap<>();
            mMap.put("_token", App.s_Token);
        }
        mMap.put("id", bean.getId() + "");
        mHelper.<RespData>NetObject(Request.Method.POST, "https://api.app.example/user_recommend/"
                + bean.getId() + "?device=android", mMap, RespData.class
                , new OkHttpListener<RespData>() {

                    @Override
                    public void onSuccess(RespData o) {
                        // The bean is updated as well as the label, so rebinding this row later
                        // shows the same state.
                        bean.setIs_recommend(o.getData().getIs_recommend());
                        view.setText(o.getData().getIs_recommend() == 1 ? "已共享到听听" : "共享到听听");
                    }

                    @Override
                    public void onFailed(Exception e) {

                    }

                    @Override
                    public void onStateError(BaseRespData resp) {
                        showToast(resp.getMsg());
                    }
                });
    }

    /**
     * Needs from_id already in mMap, which the tv_Collect case puts right before calling. Whatever
     * the server returns as col_status is stored on the bean, which the operate dialog reads on
     * its next open, and a toast appears only when the post ends up collected.
     */
    final void collect(final BaseVoiceBean bean) {
        mHelper.<RespData>NetObject(Request.Method.POST, "https://api.app.example/collection?device=android",
                mMap, RespData.class, new OkHttpListener<RespData>() {
                    @Override
                    public void onSuccess(RespData o) {
                        bean.setCol_status(o.getData().getCol_status());
                        if (o.getData().getCol_status() == 1) {
                            showToast(getString(R.string.string_collectoned));
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {

                    }

                    @Override
                    public void onStateError(BaseRespData resp) {

                    }
                });
    }

    // 删除
    final void delete(final BaseVoiceBean bean) {
        // Posts the bean's id to the delete endpoint. On success the bean is removed from mData
        // and the whole list redrawn. On either failure path the content view is shown again.
        if (mMap == null) {
            mMap = new HashMap<>();
            mMap.put("_token", App.s_Token);
        }
        mMap.put("id", bean.getId() + "");
        mHelper.<BaseRespData>NetObject(Request.Method.POST, "https://api.app.example/del?device=android", mMap, BaseRespData.class, new OkHttpListener<BaseRespData>() {
            @Override
            public void onSuccess(BaseRespData o) {
                mData.remove(bean);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Exception e) {
                mTransLayout.showContent();
            }

            @Override
            public void onStateError(BaseRespData resp) {
                mTransLayout.showContent();
            }
        });
    }

    /**
     * flag 0 fetches the profile header and returns early. Any other value fetches that page of
     * the user's posts and appends it.
     */
    @Override
    protected void request(int flag) {
        if (flag == 0) {
            mHelper.NetObject(Request.Method.GET, "https://api.app.example/user_info/" + mUid +
                    "?device=android", null, UserData.class, new OkHttpListener<UserData>() {
                @Override
                public void onSuccess(UserData o) {

                    // The change-background button shows only when the fetched uid equals the
                    // signed-in user's uid.
                    if (mSelefUser.getData().getUid() == o.getData().getUid()) {
                        mTvChangeBg.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangeBg.setVisibility(View.GONE);
                    }
                    Glide.with(UserCenterActivity.this).load(o.getData().getAvatar()).error(R.mipmap.img_avatar_default).centerCrop().into(mIvUserLogo);
                    Glide.with(UserCenterActivity.this).load(o.getData().getTop_image()).centerCrop().into(mIvCenterBg);
                    mTvTextName.setText(o.getData().getName());
                }

                @Override
                public void onFailed(Exception e) {
                }

                @Override
                public void onStateError(BaseRespData resp) {

                }
            });
            return;
        }
        mHelper.<VoiceHomeData>NetObject(Request.Method.GET, "https://api.app.example/user_voice/" + mUid +
                        "?device=android&page=" + flag, null
                , VoiceHomeData.class,
                new OkHttpListener<VoiceHomeData>() {
                    @Override
                    public void onSuccess(VoiceHomeData o) {
                        // A page with posts appends them one by one, notifying each insert at the
                        // new last position, then marks the adapter READY for another load.
                        if (o.getData().getData() != null && o.getData().getData().size() > 0) {
                            for (BaseVoiceBean bean : o.getData().getData()) {
                                mData.add(bean);
                                mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                            }
                            mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.READY);
                        } else {
                            // An empty page with no posts loaded yet shows NULLDATA on the
                            // viewer's own profile and EMPTY on anyone else's. An empty page after
                            // earlier posts means the end of the list and shows EMPTY.
                            if (mData.size() == 0) {
                                if (mUid.equals(mSelefUser.getData().getUid() + "")) {
                                    mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.NULLDATA);
                                } else {
                                    mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.EMPTY);
                                }
                            } else {
                                mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.EMPTY);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // A failed page takes the load-more row away, so it does not wait for good.
                        mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.GONE);
                    }

                    @Override
                    public void onStateError(BaseRespData resp) {
                        // A server-side error takes the load-more row away like a failure, and
                        // also shows the server's message.
                        mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.GONE);
                        showToast(resp.getMsg());
                    }
                });
    }

    /**
     * Posts mMap, which by now holds the token, voice_id, content and content_length. On success
     * the echoed bean's count becomes "1" and only its row is redrawn, found by its index in
     * mData.
     */
    private void addComment() {
        mHelper.NetObject(Request.Method.POST, "https://api.app.example/comment_add?device=android", mMap, RespCommentData.class, new OkHttpListener<RespCommentData>() {
            @Override
            public void onSuccess(RespCommentData o) {
                if (commentBean != null) {
                    commentBean.setComment_num("1");
                    if (commentBean != null) {
                        mAdapter.notifyItemChanged(mData.indexOf(commentBean));
                    }
                }
                showToast(getString(R.string.echos_send));
            }

            @Override
            public void onFailed(Exception e) {

            }

            @Override
            public void onStateError(BaseRespData resp) {
                showToast(resp.getMsg());
            }
        });
    }

    /**
     * Shows progress, posts the cropped image result as top_img, and on success loads the same
     * result into the header background. All three callbacks return to the content view, so the
     * progress never stays up.
     */
    private void updateInfo(final String result) {
        mTransLayout.showProgress();
        if (mMap == null) {
            mMap = new HashMap<>();
            mMap.put("_token", App.s_Token);
        }
        mMap.put("top_img", result);

        mHelper.NetObject(Request.Method.POST, "https://api.app.example/update_user?device=android", mMap, BaseRespData.class, new OkHttpListener<BaseRespData>() {
            @Override
            public void onSuccess(BaseRespData o) {
                Glide.with(UserCenterActivity.this).load(result).centerCrop().into(mIvCenterBg);
                mTransLayout.showContent();
            }

            @Override
            public void onFailed(Exception e) {
                mTransLayout.showContent();
            }

            @Override
            public void onStateError(BaseRespData resp) {
                mTransLayout.showContent();
            }
        });
    }

    /**
     * Ignores every result except RESULT_OK, then routes by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_RECORD) {
                if (data != null) {
                    final String voicePath = data.getStringExtra("voicePath");
                    // A missing length becomes 0. content and content_length are added next to the
                    // voice_id stored when recording began.
                    final int voice_length = data.getIntExtra("voice_length", 0);
                    mMap.put("content", voicePath);
                    mMap.put("content_length", voice_length + "");
                    addComment();
                }
            } else if (REQUEST_GALLEY == requestCode) {
                // The picked image URI is turned into a file path, which the crop screen gets as
                // "path". Its own result comes back as REQUEST_CROP.
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    String path = AppTools.getPath(selectedImage, this);
                    startActivityForResult(new Intent(this, Act_CropUserLogo.class).putExtra("path", path), REQUEST_CROP);
                }
            } else if (REQUEST_CROP == requestCode) {
                // The crop screen's "result" string is what updateInfo posts and displays.
                if (data != null) {
                    String result = data.getStringExtra("result");
                    updateInfo(result);
                }
            }
        }
    }

    /**
     * A Handler that is also its own Runnable: run posts a message and reschedules itself, and
     * handleMessage drives the adapter refresh. Each tick thus touches the row progress views, and
     * removeCallbacks on itself cancels the loop.
     */
    class UpdateProgress extends Handler implements Runnable {

        private UpdateProgress() {
        }

        /**
         * Calls stop first, so repeated start calls never stack two 500 ms loops. The first tick
         * comes 500 ms after start.
         */
        public void start() {
            stop();
            postDelayed(this, 500);
        }

        /**
         * The message content is ignored; every message simply triggers one progress refresh of
         * all cached rows.
         */
        @Override
        public void handleMessage(Message msg) {
            mAdapter.changeStatue(true);
        }

        public void stop() {
            removeCallbacks(this);
        }

        /**
         * Sends the refresh message, then reschedules itself 500 ms later. The loop runs until
         * stop removes the pending callback.
         */
        @Override
        public void run() {
            sendEmptyMessage(0);
            postDelayed(this, 500);
        }
    }
}
