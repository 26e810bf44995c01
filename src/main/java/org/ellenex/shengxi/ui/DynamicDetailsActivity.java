/*
 * Shows one voice post with its paged list of voice comments, plays the post's voice or any
 * comment's voice through the one inherited player, and lets the viewer reply, delete, report,
 * collect, recommend and share. requestInfo fills the header row from the post details, and
 * request pages in comments, or with flag 0 posts a comment. A single Map, mMap, carries the token
 * and form fields across every POST, so each action's keys stay in it for later calls. The
 * player's listeners are replaced on each tap, and playBean records which row's voice is current,
 * so a late download or a completion only affects that row. UpdateProgress ticks every 500 ms
 * while a voice plays, pushing the player position to the header and to every bound row.
 */
package org.ellenex.shengxi.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.adapter.BaseAdapterHelper;
import org.ellenex.shengxi.core.adapter.QuickAdapter;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.dialog.DialogDeleteCommnet;
import org.ellenex.shengxi.dialog.DialogOperate;
import org.ellenex.shengxi.dialog.DialogShareDetails;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.CommentListData;
import org.ellenex.shengxi.model.DynamicData;
import org.ellenex.shengxi.model.RespCommentData;
import org.ellenex.shengxi.model.RespData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.model.baseModel.BaseCommentBean;
import org.ellenex.shengxi.model.baseModel.BaseVoiceBean;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.tools.SPUtils;
import org.ellenex.shengxi.tools.ShareTools;
import org.ellenex.shengxi.tools.TimeUtils;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.ImageGroupView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceProgress;

/**
 * 动态详情
 */
public class DynamicDetailsActivity extends BaseActivity {

    /**
     * Also used as the flag for request(), where 0 selects posting a comment rather than fetching
     * a page; comment pages start at 1, so the two never clash.
     */
    private static final int REQUEST_RECORD = 0;
    /**
     * Request code for recording a new top-level comment on the post; its result is still posted
     * through request(REQUEST_RECORD) after from_id is removed.
     */
    private static final int REQUEST_COMMENT = 1;
    /**
     * Request code for the storage permission, needed before the voice cache folder can be
     * created.
     */
    private static final int REQUEST_PERMISSION = 2;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_Other)
    ImageView mIvOther;
    @BindView(R.id.linearRecord)
    LinearLayout mLinearRecord;
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    /**
     * Post id taken from the intent's "id" extra; it is sent as voice_id and is part of every
     * detail, comment, recommend and share address.
     */
    private String mId;
    private QuickAdapter mAdapter;
    /**
     * The header row shows the post itself (the item_voice layout) and the footer holds the share
     * buttons; both are handed to the adapter, which places them around the comments.
     */
    private View mHeardView, mFootView;
    private ImageView mIvLogo;
    private VoiceProgress mProgress;
    private TextView mTvTime, mTvName, mTvAction, mTvEcho, mTvRecommend;
    private ImageGroupView mMImgGroupView;
    private View mMLinearRecommend, mMShareWechat;
    /**
     * Footer share buttons; which of them show depends on the language setting read in initData.
     */
    private View mQQShare, mWeChatShare, mWeiboShare, mFBShare;
    private LinearLayout mLinearChina;
    /**
     * The same list instance is passed to the adapter, so adding or removing here and then calling
     * notifyDataSetChanged is how the list updates.
     */
    private List<BaseCommentBean> mData;
    /**
     * Next comment page to fetch, starting at 1; the scroll listener increments it before each
     * request.
     */
    private int current = 1;
    /**
     * Turned off when a page comes back empty or null, and nothing turns it back on, so paging
     * stops for the life of the screen.
     */
    private boolean loadmoreEnable = true;
    /**
     * The post being shown; null until requestInfo succeeds, which is why most click handlers
     * check it first.
     */
    BaseVoiceBean mVoiceBean;
    /**
     * The comment row whose voice was tapped last; the header's play path sets it to null, and
     * download callbacks compare against it to drop results for a voice that is no longer current.
     */
    BaseCommentBean playBean;
    /**
     * The comment being replied to, set when a row's reply button is tapped; request(0) only
     * refreshes the list for a reply when it is non-null.
     */
    BaseCommentBean commentBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_details;
    }

    @Override
    protected void initView() {
        // Binding must run first because the toolbar, list and share layout fields below are all
        // injected here.
        ButterKnife.bind(this);
        setSupportActionBar(mTintToobar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    // ignore layout inconsistencies while the data set changes
                }
            }

            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Rows span the list's full width.
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Inflated against the list without attaching, so the adapter decides where the header
        // goes and the layout params still come from the list.
        mHeardView = LayoutInflater.from(this).inflate(R.layout.item_voice, mRecyclerView, false);
        mIvLogo = (ImageView) mHeardView.findViewById(R.id.roundImg);
        mTvName = (TextView) mHeardView.findViewById(R.id.tv_UserName);
        mTvTime = (TextView) mHeardView.findViewById(R.id.tvTime);
        // The post's own operate icon is hidden in the header; those actions come from the toolbar
        // button instead.
        mHeardView.findViewById(R.id.iv_Operate).setVisibility(View.GONE);
        mProgress = (VoiceProgress) mHeardView.findViewById(R.id.voice_progress);
        mMImgGroupView = (ImageGroupView) mHeardView.findViewById(R.id.image);
        mTvAction = (TextView) mHeardView.findViewById(R.id.tv_Action);
        mTvEcho = (TextView) mHeardView.findViewById(R.id.tv_Echo);
        mMLinearRecommend = mHeardView.findViewById(R.id.lineaer_Recommend);
        mTvRecommend = (TextView) mHeardView.findViewById(R.id.tv_Recommend);
        mMShareWechat = mHeardView.findViewById(R.id.tv_ShareWechat);

        // Footer with the share targets; its buttons are looked up once and wired in initEvent.
        mFootView = LayoutInflater.from(this).inflate(R.layout.layout_invalidate_more, mRecyclerView, false);
        mWeiboShare = mFootView.findViewById(R.id.reletive_Weibo);
        mWeChatShare = mFootView.findViewById(R.id.relative_Wechat);
        mQQShare = mFootView.findViewById(R.id.relative_QQ);
        mLinearChina = (LinearLayout) mFootView.findViewById(R.id.linearChina);
        mFBShare = mFootView.findViewById(R.id.relative_FB);
    }

    @Override
    protected void initData() {
        // On Android 6 and later the cache folder is made only once storage write is granted,
        // either now or in onRequestPermissionsResult; earlier versions grant it at install, so
        // the folder is made at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(DynamicDetailsActivity.this, new String[]{Manifest.permission
                        .WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            } else {

                mkdirs();
            }
        } else {
            mkdirs();
        }
        // The stored "language" wins, then "def_Language", then "cn"; only "cn" (any case) shows
        // the China share row, any other value shows the Facebook button instead.
        String language = SPUtils.getString(this, "language", SPUtils.getString(this, "def_Language", "cn"));

        // Stored login data; the adapter and dialogs read its getData().getUid() to decide what
        // the viewer may do, and a failure there is caught only inside convert.
        mUserData = PreferenceTools.getObj(this, "userInfo", UserData.class);
        if (!"cn".equalsIgnoreCase(language)) {
            mLinearChina.setVisibility(View.GONE);
            mFBShare.setVisibility(View.VISIBLE);
        } else {
            mLinearChina.setVisibility(View.VISIBLE);
            mFBShare.setVisibility(View.GONE);
        }

        mId = getIntent().getStringExtra("id");
        // Created before the adapter because row clicks start and stop the ticks.
        mHandler = new UpdateProgress();
        mData = new ArrayList<>();
        // Each comment row is bound in convert; the header and footer views passed here surround
        // the comment rows.
        mAdapter = new QuickAdapter<BaseCommentBean>(this, R.layout.item_comment_list_layout, mData, mHeardView,
                mFootView) {
            final DynamicDetailsActivity activity = DynamicDetailsActivity.this;
            // Every helper that has been bound, kept so changeStatue can push the play position to
            // each visible voice view.
            private List<BaseAdapterHelper> cache = new ArrayList();

            // Fills one comment row and wires its play, reply, conversation and avatar taps; the
            // reply button's visibility depends on who owns the post and who wrote the comment.
            @Override
            protected void convert(BaseAdapterHelper helper, BaseCommentBean bean) {
                helper.getTextView(R.id.tv_UserName).setText(bean.getName());
                helper.getTextView(R.id.tvTime).setText(TimeUtils.getInstance().paserTime(bean.getCreated_at()));
                // A comment with no from_user hides its conversation count.
                if (TextUtils.isEmpty(bean.getFrom_user())) {
                    helper.getView(R.id.tv_CommentCount).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_CommentCount).setVisibility(View.VISIBLE);
                    helper.getTextView(R.id.tv_CommentCount).setText(String.format(activity.getString(R.string.string_conversion_match), "" + bean.getComment_count()));
                }
                // Avatars load as a centre-cropped bitmap, falling back to the default image when
                // loading fails.
                Glide.with(activity).load(bean.getAvatar()).asBitmap().centerCrop().error(R.mipmap.img_avatar_default).into(helper.getImageView(R.id.roundImg));
                // Reply button rule: a post owner sees it on every comment except their own;
                // anyone else sees it only on their own comment that has a from_user; all other
                // cases hide it. When mVoiceBean or the user data is still null the call throws,
                // and the catch below hides the button.
                try {
                    if (activity.mVoiceBean.getUid().equals(activity.mUserData.getData().getUid() + "")) {
                        if (activity.mVoiceBean.getUid().equals(bean.getUid() + "")) {
                            helper.getView(R.id.voiceImgCountView).setVisibility(View.GONE);
                        } else {
                            helper.getView(R.id.voiceImgCountView).setVisibility(View.VISIBLE);
                        }
                    } else if (activity.mUserData.getData().getUid() == bean.getUid()) {
                        if (TextUtils.isEmpty(bean.getFrom_user())) {
                            helper.getView(R.id.voiceImgCountView).setVisibility(View.GONE);
                        } else {
                            helper.getView(R.id.voiceImgCountView).setVisibility(View.VISIBLE);
                        }
                    } else {
                        helper.getView(R.id.voiceImgCountView).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    helper.getView(R.id.voiceImgCountView).setVisibility(View.GONE);
                }
                // Each row's voice view holds its bean, so the tap handler below works on that
                // row's own voice.
                VoiceAnimaProgress viewProgress = (VoiceAnimaProgress) helper.getView(R.id.voiceAnimProgress);
                viewProgress.setData(bean);
                viewProgress.setOnClickListener(v -> {
                    // A tap on the row that is playing acts as a stop toggle: the player is reset,
                    // the animation finished, playBean cleared and the ticks stopped, and nothing
                    // new is played.
                    if (activity.mPlayer.isPlaying()) {
                        activity.mPlayer.stop();
                        activity.mPlayer.reset();
                        if (bean.isPlaying()) {
                            viewProgress.finish();
                            bean.setPlaying(false);
                            activity.playBean = null;
                            activity.mHandler.stop();
                            return;
                        }
                    }
                    // Reached for a new row, or when nothing was playing; stop and reset return
                    // the player to idle, which setDataSource needs.
                    activity.mPlayer.stop();
                    activity.mPlayer.reset();
                    // The voice that played before, a row's or the post's own, is no longer playing,
                    // and its ticks stop with it. The tapped row takes its place now, so a download
                    // still running for an earlier tap is dropped when it lands.
                    if (activity.playBean != null) {
                        activity.playBean.setPlaying(false);
                    }
                    if (activity.mVoiceBean != null) {
                        activity.mVoiceBean.setPlaying(false);
                    }
                    activity.mHandler.stop();
                    // Pushes the player's position (after the reset) to every bound row so the old
                    // row's progress display no longer shows the earlier voice.
                    changeStatue(true);
                    activity.playBean = bean;
                    try {
                        // Voices are cached under shengxi/cache/voiceCache in external storage,
                        // named by AppTools.getSuffix of the content address; a cached file plays
                        // at once, anything else is downloaded first.
                        File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache/" + AppTools.getSuffix(bean.getContent()));
                        if (file.exists()) {
                            activity.mPlayer.setDataSource(file.getAbsolutePath());
                            activity.mPlayer.prepareAsync();
                        } else {
                            // The download callback checks playBean, so if the user tapped another
                            // row in the meantime this result is ignored; a null result shows the
                            // play-failure toast.
                            activity.mHelper.NetDownLoad(bean.getContent(), o -> {
                                if (bean != activity.playBean) {
                                    return;
                                }
                                try {
                                    if (o == null) {
                                        activity.showToast(activity.getString(R.string.String_Fali_Play));
                                        return;
                                    }
                                    activity.mPlayer.stop();
                                    activity.mPlayer.reset();
                                    activity.mPlayer.setDataSource(o.toString());
                                    activity.mPlayer.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    activity.showToast(activity.getString(R.string.String_Fali_Play));
                                }
                            }, volleyError -> {
                                activity.showToast("声兮播放失败");
                            });
                        }
                        // Setting the listeners after prepareAsync still works, because the
                        // prepared callback arrives later through the player's event handling
                        // rather than during this call.
                        activity.mPlayer.setOnPreparedListener(mp -> {
                            activity.mPlayer.start();
                            // playBean, set at the tap, lets a later click or completion clear this row's flag.
                            activity.isPlaying = true;
                            activity.mHandler.start();
                            viewProgress.start();
                            bean.setPlaying(true);
                            activity.playBean = bean;
                        });
                        // On completion the row's animation finishes and its flag clears, and the
                        // ticks stop so the list no longer updates.
                        activity.mPlayer.setOnCompletionListener(mp -> {
                            viewProgress.finish();
                            bean.setPlaying(false);
                            if (activity.playBean != null) {
                                activity.playBean.setPlaying(false);
                            }
                            activity.mHandler.stop();
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        activity.showToast("路径错误");
                    }
                });
                // Opens the recorder for a reply; the recorded result comes back as REQUEST_RECORD
                // and is posted with this from_id still in mMap.
                helper.getView(R.id.voiceImgCountView).setOnClickListener(v -> {
                    activity.commentBean = bean;
                    // commentBean and from_id record which comment the reply targets before
                    // RecordVoiceActivity opens with REQUEST_RECORD.
                    activity.mMap.put("from_id", bean.getId() + "");
                    activity.startActivityForResult(new Intent(activity, RecordVoiceActivity.class).putExtra("isSend", true), REQUEST_RECORD);
                    activity.overridePendingTransition(0, 0);
                });
                // Opens the conversation for this comment, passing its id, author, time, voice id
                // and the post author's id.
                helper.getView(R.id.tv_CommentCount).setOnClickListener(v -> {
                    // isGlance is true when the viewer wrote this comment or owns the post,
                    // comparing numeric uids.
                    activity.startActivity(new Intent(activity, TalkListActivity.class).putExtra("talkId", bean.getId()).putExtra("sendId", bean.getUid()).putExtra("create", bean.getCreated_at()).putExtra("name", bean.getName()).putExtra("voiceId", bean.getVoice_id()).putExtra("sourceId", activity.mSouceId).putExtra("sourceName", bean.getName()).putExtra("isGlance", activity.mUserData.getData().getUid() == bean.getUid() || activity.mUserData.getData().getUid() == activity.mSouceId));
                });
                helper.getImageView(R.id.roundImg).setOnClickListener(v -> {
                    activity.startActivity(new Intent(activity, UserDetailActivity.class).putExtra("Uid", bean.getUid() + ""));
                });
                // The contains check keeps each helper once, since rows are rebound many times
                // while scrolling.
                if (!this.cache.contains(helper)) {
                    this.cache.add(helper);
                }
            }

            // Called both on a new tap and on every tick; it sends the current player position to
            // every cached row, and a row whose view cannot take it just logs the exception.
            @Override
            public void changeStatue(boolean isSelect) {
                for (BaseAdapterHelper helper : this.cache) {
                    int position = activity.mPlayer.getCurrentPosition();
                    if (helper != null) {
                        try {
                            ((VoiceAnimaProgress) helper.getView(R.id.voiceAnimProgress)).changeProgress(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Shared form map for every POST: it starts with the token and voice_id, and later actions
        // add from_id, content, content_length and id.
        mMap = new HashMap<>();
        mMap.put("_token", App.s_Token);
        mMap.put("voice_id", mId);
        // Offline shows the offline state and requests nothing; a missing post id shows the empty
        // state; otherwise the details and the first comment page are requested together.
        if (!AppTools.isNetOk(this)) {
            mTransLayout.showOffline();
        } else if (!TextUtils.isEmpty(mId)) {
            requestInfo();
            request(current);
        } else {
            mTransLayout.showEmpty();
        }
    }

    @Override
    protected void initEvent() {
        // Tapping a comment opens its delete or report dialog, but only once the post has loaded,
        // since the dialog flag needs the post owner.
        mAdapter.setOnItemClickListener((view, position) -> {
            if (mVoiceBean == null) {
                return;
            }
            // The flag is true when the viewer owns the post, and otherwise true only when the
            // viewer wrote this comment.
            DialogDeleteCommnet deleteCommnet = new DialogDeleteCommnet(this, mVoiceBean
                    .getUid().equals(mUserData.getData().getUid() + "") ? true : mUserData.getData()
                    .getUid() == mData.get(position).getUid());
            deleteCommnet.setClickListener((v1 -> {
                if (v1.getId() == R.id.tv_delete) {
                    deleteComment(mData.get(position));
                    deleteCommnet.dismiss();
                } else if (v1.getId() == R.id.tv_Report) {
                    startActivity(new Intent(this, ReportActivity.class)
                            .putExtra("isComment", true).putExtra("id", mData.get(position).getId() + ""));
                    deleteCommnet.dismiss();
                }
            }));
            deleteCommnet.show();
        });
        // Toolbar menu for the post: it passes whether the viewer owns the post and whether it is
        // collected (col_status 1).
        mIvOther.setOnClickListener((v -> {
            if (mVoiceBean != null) {
                DialogOperate dialog = new DialogOperate(this, mVoiceBean.getUid().equals(mUserData.getData()
                        .getUid() + ""), mVoiceBean.getCol_status() == 1 ? true : false);
                dialog.setHideAllShare();
                dialog.show();
                dialog.setlistener(v1 -> {
                    switch (v1.getId()) {
                        case R.id.tv_Collect:
                            collect();
                            break;
                        case R.id.tv_Report:
                            // For the post owner the report entry deletes the post; everyone else
                            // is sent to the report screen for it.
                            if (mVoiceBean.getUid().equals(mUserData.getData().getUid() + "")) {
                                delete();
                            } else {
                                startActivity(new Intent(this, ReportActivity.class).putExtra("id", mId).putExtra
                                        ("isComment", false));
                            }
                            break;
                        case R.id.tv_MorePlat:
                            // Shares a web link built from the post id to other installed apps.
                            ShareTools.shareMorePlat(this, "http://h5.voiceapp.example/#/share/voice/" + mId);
                            break;
                    }
                    dialog.dismiss();
                });

            }


        }));
        // Each share button first checks that the target app is installed and shows a toast if
        // not; the post's id, avatar, name and voice are what gets shared.
        mWeiboShare.setOnClickListener((v -> {
            if (mVoiceBean != null) {
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                if (!weibo.isClientValid()) {
                    Toast.makeText(this, "未安微博客戶端", Toast.LENGTH_SHORT).show();
                } else {
                    ShareTools.share(this, SinaWeibo.NAME, mVoiceBean.getId(), mVoiceBean.getAvatar(), mVoiceBean
                            .getName(), mVoiceBean.getVoice(), true);
                }
            }


        }));

        // The WeChat button asks first whether to share to a friend or to Moments, then passes the
        // post details to that platform.
        mWeChatShare.setOnClickListener((v -> {
            if (mVoiceBean != null) {
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                if (!wechat.isClientValid()) {
                    Toast.makeText(this, "未安微信客戶端", Toast.LENGTH_SHORT).show();
                } else {
                    DialogShareDetails shareDetails = new DialogShareDetails(this, "wechat");
                    shareDetails.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                        @Override
                        public void onFriendClick(boolean isQQ) {
                            ShareTools.share(DynamicDetailsActivity.this, Wechat.NAME, mVoiceBean
                                    .getId(), mVoiceBean.getAvatar(), mVoiceBean
                                    .getName(), mVoiceBean.getVoice(), true);
                        }

                        @Override
                        public void onCircleClicle(boolean isQQ) {
                            ShareTools.share(DynamicDetailsActivity.this, WechatMoments.NAME, mVoiceBean
                                    .getId(), mVoiceBean.getAvatar(), mVoiceBean
                                    .getName(), mVoiceBean.getVoice(), true);
                        }
                    });
                    shareDetails.show();


                }
            }


        }));
        // Same two-way choice as WeChat: a friend goes to QQ, the other option to QZone.
        mQQShare.setOnClickListener((v -> {
            if (mVoiceBean != null) {
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                if (!qq.isClientValid()) {
                    Toast.makeText(this, "未安QQ客戶端", Toast.LENGTH_SHORT).show();
                } else {
                    DialogShareDetails shareDetails = new DialogShareDetails(this, "qq");
                    shareDetails.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                        @Override
                        public void onFriendClick(boolean isQQ) {
                            ShareTools.share(DynamicDetailsActivity.this, QQ.NAME, mVoiceBean
                                    .getId(), mVoiceBean.getAvatar(), mVoiceBean
                                    .getName(), mVoiceBean.getVoice(), true);
                        }

                        @Override
                        public void onCircleClicle(boolean isQQ) {
                            ShareTools.share(DynamicDetailsActivity.this, QZone.NAME, mVoiceBean
                                    .getId(), mVoiceBean.getAvatar(), mVoiceBean
                                    .getName(), mVoiceBean.getVoice(), true);
                        }
                    });
                    shareDetails.show();


                }
            }


        }));
        mFBShare.setOnClickListener((v->{
            if (mVoiceBean != null) {
                Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
                if (!facebook.isClientValid()) {
                    Toast.makeText(this, "Not install Facebook", Toast.LENGTH_SHORT).show();
                } else {
                    ShareTools.share(this, Facebook.NAME, mVoiceBean.getId(), mVoiceBean.getAvatar(), mVoiceBean
                            .getName(), mVoiceBean.getVoice(), true);
                }
            }
        }));
        // Infinite scroll: the last visible position is tracked while scrolling, and the next page
        // is requested when scrolling changes state at the end of the list.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int position = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging only starts once 15 comments are loaded; for example with 15 loaded, a
                // last visible position of 14 or more requests page 2 as current goes from 1 to 2.
                if (mData.size() >= 15 && position >= mData.size() - 1 && loadmoreEnable) {
                    request(++current);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Below 15 comments the position is not updated, so the check above cannot pass.
                if (mData.size() >= 15) {
                    LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    position = manager.findLastVisibleItemPosition();
                }
            }
        });

        // Tapping an image opens the viewer at that index with all the post's images and its
        // collected state.
        mMImgGroupView.setOnClickViewListener(position -> {
            startActivity(new Intent(this, ShowPicActivity.class).putExtra("index", position).putExtra("data",
                    mVoiceBean.getImg()).putExtra("id", mVoiceBean.getId() + "").putExtra("colStatus", mVoiceBean
                    .getCol_status() == 1));
        });
        // Header play button: a tap while the post's own voice plays stops it; any other tap
        // starts the post's voice from the cache or after a download.
        mProgress.setOnPlayListener((() -> {
            if (mPlayer != null && mPlayer.isPlaying() && mVoiceBean.isPlaying()) {
                mPlayer.stop();
                mPlayer.reset();
                mHandler.stop();
            } else {
                // reset returns the player (done, or playing an echo) to the idle state that setDataSource requires.
                mPlayer.reset();
                // An echo that played before is no longer playing, and no row is the tapped one now,
                // so an echo's download still running is dropped when it lands.
                if (playBean != null) {
                    playBean.setPlaying(false);
                }
                playBean = null;
                try {
                    File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache/" +
                            AppTools.getSuffix(mVoiceBean.getVoice()));
                    if (file.exists()) {
                        mPlayer.setDataSource(file.getAbsolutePath());
                        mPlayer.prepareAsync();
                    } else {
                        mHelper.NetDownLoad(mVoiceBean.getVoice(), o -> {
                            // A row tapped after this one sets playBean again, so this download is
                            // dropped and the row keeps the player.
                            if (playBean != null) {
                                return;
                            }
                            try {
                                if (o == null) {
                                    showToast(getString(R.string.String_Fali_Play));
                                } else {
                                    mPlayer.stop();
                                    mPlayer.reset();
                                    mPlayer.setDataSource(o.toString());
                                    mPlayer.prepareAsync();
                                }


                            } catch (IOException e) {
                                e.printStackTrace();
                                showToast(getString(R.string.String_Fali_Play));
                            }
                        }, error -> {
                            showToast(getString(R.string.String_Fali_Play));
                        });
                    }
                    // These listeners replace any a row set earlier, so completion now updates the
                    // header instead of a row.
                    mPlayer.setOnPreparedListener(mp -> {
                        mVoiceBean.setPlaying(true);
                        mPlayer.start();
                        isPlaying = true;
                        mHandler.start();
                        mVoiceBean.setPlaying(true);
                    });
                    mPlayer.setOnCompletionListener(mp -> {
                        mVoiceBean.setPlaying(false);
                        mHandler.stop();
                        mProgress.finish();
                        mVoiceBean.setPlaying(false);
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }));

        // The avatar opens the author's page only after the post has loaded; before that it shows
        // a toast.
        mIvLogo.setOnClickListener((v) -> {
            if (mVoiceBean == null) {
                showToast("数据异常");
            } else {
                startActivity(new Intent(this, UserDetailActivity.class).putExtra("Uid", mVoiceBean.getUid()));
            }
        });

        // Records a top-level comment; the result comes back as REQUEST_COMMENT.
        mLinearRecord.setOnClickListener((v) -> {
            startActivityForResult(new Intent(this, RecordVoiceActivity.class).putExtra("isSend", true),
                    REQUEST_COMMENT);
            overridePendingTransition(0, 0);
        });

        // The header's WeChat button works the same way as the footer's: a friend or Moments
        // choice, then a share of the post.
        mMShareWechat.setOnClickListener((v -> {
            if (mVoiceBean != null) {
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                if (!wechat.isClientValid()) {
                    Toast.makeText(this, "未安微信客戶端", Toast.LENGTH_SHORT).show();
                } else {
                    DialogShareDetails shareDetails = new DialogShareDetails(this, "wechat");
                    shareDetails.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                        @Override
                        public void onFriendClick(boolean isQQ) {
                            ShareTools.share(DynamicDetailsActivity.this, Wechat.NAME, mVoiceBean
                                    .getId(), mVoiceBean.getAvatar(), mVoiceBean
                                    .getName(), mVoiceBean.getVoice(), true);
                        }

                        @Override
                        public void onCircleClicle(boolean isQQ) {
                            ShareTools.share(DynamicDetailsActivity.this, WechatMoments.NAME, mVoiceBean
                                    .getId(), mVoiceBean.getAvatar(), mVoiceBean
                                    .getName(), mVoiceBean.getVoice(), true);
                        }
                    });
                    shareDetails.show();


                }
            }


        }));
        // Recommending runs as two calls: checkRecommend, then recomment.
        mTvRecommend.setOnClickListener((v -> {
            checkRecommend();
        }));
    }

    /**
     * Creates the voice cache folder that both play paths read from; it runs only once storage
     * write is allowed.
     */
    private void mkdirs() {
        File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Checks with a GET first and only runs recomment when that succeeds; a status error shows the
     * server's message, and a network failure does nothing.
     */
    private void checkRecommend() {
        mHelper.NetObject(Request.Method.GET, "https://api.voiceapp.example/user_recommend/" + mId
                + "?device=android", null, RespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                recomment();
            }

            @Override
            public void onFailed(Exception error) {

            }

            @Override
            public void onStateError(BaseRespData respData) {
                showToast(respData.getMsg());
            }
        });
    }

    /**
     * Posts the recommend request and takes the new is_recommend value from the response; 1 shows
     * the shared label, any other value the share label.
     */
    final void recomment() {
        // Rebuilds the form map with the token if it does not exist yet.
        if (mMap == null) {
            mMap = new HashMap<>();
            mMap.put("_token", App.s_Token);
        }
        mMap.put("id", mId);
        mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/user_recommend/" + mId
                + "?device=android", mMap, RespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                RespData data = (RespData) o;
                mVoiceBean.setIs_recommend(data.getData().getIs_recommend());
                mTvRecommend.setText(data.getData().getIs_recommend() == 1 ? "已共享到听听" : "共享到听听");
            }

            @Override
            public void onFailed(Exception error) {

            }

            @Override
            public void onStateError(BaseRespData respData) {
                showToast(respData.getMsg());
            }
        });
    }

    /**
     * Posts a delete for one comment with its id in the shared map; on success the row is removed
     * and the post's comment count drops by one.
     */
    private void deleteComment(BaseCommentBean bean) {
        mMap.put("_token", App.s_Token);
        mMap.put("id", bean.getId() + "");
        mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/comment_del?device=android", mMap,
                String.class, new
                OkHttpListener() {
                    @Override
                    public void onSuccess(Object o) {
                        mData.remove(bean);
                        // If the deleted comment was playing, the player and ticks stop so the
                        // progress display does not keep following a removed row.
                        if (bean == playBean) {
                            if (mPlayer.isPlaying()) {
                                mPlayer.stop();
                                mHandler.stop();
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // The count is stored as a string, for example "3" becomes "2"; a value
                        // that does not parse leaves the label without a number.
                        try {
                            int echoNum = Integer.parseInt(mVoiceBean.getComment_num());
                            mVoiceBean.setComment_num((echoNum - 1) + "");
                            mTvEcho.setText(getString(R.string.string_huisheng) + " " + mVoiceBean.getComment_num());
                        } catch (NumberFormatException e) {
                            mTvEcho.setText(getString(R.string.string_huisheng));
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailed(Exception error) {

                    }

                    @Override
                    public void onStateError(BaseRespData respData) {
                        showToast(respData.getMsg());
                    }
                });
    }

    /**
     * Deletes the whole post; success closes the screen, and a failure or error restores the
     * content view the progress replaced.
     */
    private void delete() {
        mTransLayout.showProgress();
        mMap.put("id", mId);
        mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/del?device=android", mMap, BaseRespData
                .class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                finish();
            }

            @Override
            public void onFailed(Exception error) {
                mTransLayout.showContent();
            }

            @Override
            public void onStateError(BaseRespData respData) {
                mTransLayout.showContent();
                showToast(respData.getMsg());
            }
        });
    }


    /**
     * Toggles collection with the post id as from_id; that key stays in mMap until a top-level
     * comment removes it or a reply overwrites it.
     */
    private void collect() {
        mMap.put("from_id", mId);
        mTransLayout.showProgress();
        mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/collection?device=android", mMap, RespData
                .class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                // The server's col_status is the new state; only 1 shows the collected toast, and
                // either way the progress view is dismissed.
                RespData resp = (RespData) o;
                mVoiceBean.setCol_status(resp.getData().getCol_status());
                if (resp.getData().getCol_status() == 1) {
                    showToast(getString(R.string.string_collectoned));
                }
                mTransLayout.showContent();
            }

            @Override
            public void onFailed(Exception error) {
                mTransLayout.showContent();
            }

            @Override
            public void onStateError(BaseRespData respData) {
                mTransLayout.showContent();
                showToast(respData.getMsg());
            }
        });
    }

    /**
     * Post author's uid taken from each comment page; it feeds the conversation screen's sourceId
     * and isGlance.
     */
    int mSouceId;

    /**
     * Loads the post and fills the header; a null post shows the empty state, and failures leave
     * the screen as it is.
     */
    private void requestInfo() {

        mHelper.NetObject(Request.Method.GET, "https://api.voiceapp.example/details/" + mId + "?device=android",
                null, DynamicData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                DynamicData data = (DynamicData) o;
                // Assigned before the null check, so a null post also leaves mVoiceBean null and
                // the click handlers that check it do nothing.
                mVoiceBean = data.getData();
                if (data.getData() != null) {
                    Glide.with(DynamicDetailsActivity.this).load(data.getData().getAvatar()).error(R.mipmap
                            .img_avatar_default).centerCrop().into(mIvLogo);
                    mMImgGroupView.setData(data.getData().getImg());
                    mProgress.setData(data.getData());
                    mTvTime.setText(TimeUtils.getInstance().paserTime(data.getData().getCreated_at()));
                    mTvName.setText(data.getData().getName());
                    mTvAction.setText(TextUtils.isEmpty(data.getData().getActivity_title()) ? "" : data.getData()
                            .getActivity_title());
                    // An empty or "0" count shows the label alone; otherwise the count follows it
                    // after a space.
                    if (TextUtils.isEmpty(mVoiceBean.getComment_num()) || "0".equals(mVoiceBean.getComment_num())) {
                        mTvEcho.setText(getString(R.string.string_huisheng));
                    } else {
                        mTvEcho.setText(getString(R.string.string_huisheng) + " " + mVoiceBean.getComment_num());
                    }

                    // The recommend row is shown only when is_my is 1, so only the owner can share
                    // the post to the feed.
                    mMLinearRecommend.setVisibility(mVoiceBean.getIs_my() == 1 ? View.VISIBLE : View.GONE);
                    mTvRecommend.setText(mVoiceBean.getIs_recommend() == 1 ? "已共享到听听" : "共享到听听");
                } else {
                    mTransLayout.showEmpty();
                }
            }

            @Override
            public void onFailed(Exception error) {
            }

            @Override
            public void onStateError(BaseRespData respData) {
            }
        });
    }

    /**
     * Flag 0 posts a comment from the fields in mMap; any other flag fetches that page of comments
     * and appends it.
     */
    @Override
    protected void request(int flag) {
        if (flag == 0) {
            mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/comment_add?device=android", mMap,
                    RespCommentData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    // An empty from_id marks a top-level comment: the returned comment is appended
                    // and the count raised. A reply only refreshes the list, because replies are
                    // not added as rows here.
                    if (TextUtils.isEmpty(mMap.get("from_id"))) {
                        RespCommentData data = (RespCommentData) o;
                        mData.add(data.getData());
                        mAdapter.notifyDataSetChanged();
                        try {
                            // For example "4" becomes "5"; when the count does not parse, as when
                            // it is empty, the label shows 1.
                            int echoNum = Integer.parseInt(mVoiceBean.getComment_num());
                            mVoiceBean.setComment_num((echoNum + 1) + "");
                            mTvEcho.setText(getString(R.string.string_huisheng) + " " + mVoiceBean.getComment_num());
                        } catch (NumberFormatException e) {
                            mTvEcho.setText(getString(R.string.string_huisheng) + " 1");
                            e.printStackTrace();
                        }
                    } else {
                        if (commentBean != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                }

                @Override
                public void onFailed(Exception error) {

                }

                @Override
                public void onStateError(BaseRespData respData) {
                    showToast(respData.getMsg());
                }
            });
        } else {
            mHelper.NetObject(Request.Method.GET, "https://api.voiceapp.example/comment_list/" + mId
                            + "?device=android&page=" + flag,
                    null, CommentListData.class, new OkHttpListener() {
                        @Override
                        public void onSuccess(Object o) {
                            CommentListData data = (CommentListData) o;
                            // A null or empty page turns off paging and leaves the list as it is.
                            if (data.getData().getData() == null || data.getData().getData().size() <= 0) {
                                loadmoreEnable = false;
                                return;
                            }
                            mSouceId = data.getData().getUid();
                            mData.addAll(data.getData().getData());
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed(Exception error) {
                        }

                        @Override
                        public void onStateError(BaseRespData respData) {
                            showToast(respData.getMsg());
                        }
                    });

        }

    }

    /**
     * Creates the cache folder once the storage request is granted; a denial leaves it uncreated.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mkdirs();
            }
        }
    }

    /**
     * Both recorder results store the voice path and length in mMap and post with flag 0; only the
     * top-level case removes from_id first, so a reply keeps the from_id set when its button was
     * tapped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_RECORD) {
                String voicePath = data.getStringExtra("voicePath");
                int voice_length = data.getIntExtra("voice_length", 0);
                mMap.put("content", voicePath);
                mMap.put("content_length", voice_length + "");
                request(REQUEST_RECORD);
            } else if (requestCode == REQUEST_COMMENT) {
                String voicePath = data.getStringExtra("voicePath");
                int voice_length = data.getIntExtra("voice_length", 0);
                mMap.put("content", voicePath);
                mMap.put("content_length", voice_length + "");
                mMap.remove("from_id");
                request(REQUEST_RECORD);
            }
        }
    }

    /**
     * Stops the ticks so the handler does not keep reposting after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.stop();
    }

    /**
     * Created in initData; the row and header play paths start and stop it.
     */
    UpdateProgress mHandler;

    /**
     * Drives the progress display: run posts message 0 and reschedules itself every 500 ms, and
     * handleMessage updates all bound rows and the header with the player's current position.
     */
    class UpdateProgress extends Handler implements Runnable {

        private UpdateProgress() {
        }

        /**
         * Removing any pending run first means repeated starts never run two tick loops at once.
         */
        public void start() {
            stop();
            postDelayed(this, 500);
        }

        @Override
        public void handleMessage(Message msg) {
            mAdapter.changeStatue(true);
            mProgress.updateProgress(mPlayer.getCurrentPosition());
        }

        /**
         * Only removes the scheduled run; a message 0 already queued is still handled once.
         */
        public void stop() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            sendEmptyMessage(0);
            postDelayed(this, 500);
        }
    }

    /**
     * Loaded in initData and read by the dialogs and the adapter for the viewer's uid.
     */
    UserData mUserData;
    /**
     * Holds the token, voice_id and the latest values of every action's fields; since keys are
     * never cleared except from_id, each POST also sends what earlier actions left here.
     */
    Map<String, String> mMap;


}
