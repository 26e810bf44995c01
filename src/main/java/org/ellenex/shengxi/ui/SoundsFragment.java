/*
 * Shows a paged feed of voice posts and lets the user play them, answer one with a recorded echo,
 * or share a recording to a social platform. initData builds a RecyclerView adapter over mData and
 * loads page 1; request(n) fetches page n and appends its beans, while request(0) instead posts
 * the echo parameters gathered in mMap. Every row drives the one MediaPlayer from App.sPlayer: a
 * tap stops whatever plays, then plays a cached file or downloads it, and once prepared marks the
 * bean in playBean and starts UpdateProgress, which pushes the player position to the rows every
 * 500 ms. Echo and share taps open recording screens for a result, and onActivityResult finishes
 * the job with the mMap, commentBean and shareType stored before the launch.
 */
package org.ellenex.shengxi.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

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
import org.ellenex.shengxi.dialog.DialogFullGuide;
import org.ellenex.shengxi.dialog.DialogShareDetails;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.RespCommentData;
import org.ellenex.shengxi.model.RespData;
import org.ellenex.shengxi.model.SoundsData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.model.baseModel.BaseSoundsBean;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.tools.SPUtils;
import org.ellenex.shengxi.tools.ShareTools;
import org.ellenex.shengxi.tools.TimeUtils;
import org.ellenex.shengxi.ui.baseUI.BaseFragment;
import org.ellenex.shengxi.ui.chat.ContactsListActivity;
import org.ellenex.shengxi.wedgit.SoundProgressOtherView;
import org.ellenex.shengxi.wedgit.TransLayout;

/**
 * Fragment hosting the voice feed; the fields below are shared by the row click handlers, the
 * network callbacks and onActivityResult.
 */
public class SoundsFragment extends BaseFragment {
    @BindView(R.id.tv_Guide)
    View mGuide;
    @BindView(R.id.iv_More)
    View mIvMore;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Built in initData over mData, so a bean added to mData shows once the matching notify call
     * is made.
     */
    private QuickAdapter mAdapter;
    private List<BaseSoundsBean> mData;
    /**
     * Page number of the last feed request; starts at 1, goes back to 1 on pull to refresh and
     * rises by one per load-more. Page 0 is never fetched, since request(0) posts a comment
     * instead.
     */
    private int current = 1;
    /**
     * Repeats a progress refresh of the rows every 500 ms while a voice plays; created in
     * initData.
     */
    UpdateProgress mHandler;
    /**
     * Every row's handlers drive this one player, so starting any voice stops the one before it;
     * each path calls stop and reset before a new data source is set.
     */
    MediaPlayer mPlayer = App.sPlayer;
    /**
     * Bean whose voice last finished preparing; its playOther or playSelf flag tells which of its
     * two voices plays. A later tap clears both flags, and a pull to refresh forgets it while it
     * is flagged as playing.
     */
    BaseSoundsBean playBean;
    /**
     * Voice address clicked last; a download that arrives for another one is dropped.
     */
    String tapVoice;
    /**
     * Share entries; initView shows either the linearChina group or the Facebook entry, never
     * both.
     */
    @BindView(R.id.relative_FB)
    View mRelativeFb;
    @BindView(R.id.relative_QQ)
    View mShareQQ;
    @BindView(R.id.relative_Wechat)
    View mShareWechat;
    @BindView(R.id.reletive_Weibo)
    View mShareWeibo;
    @BindView(R.id.linearChina)
    View mLinearChina;
    /**
     * Unread-message marker, set again on each resume.
     */
    @BindView(R.id.viewMsg)
    View mViewMsg;

    @Override
    protected int getLayout() {
        return R.layout.fragment_sounds;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // The saved language wins; without it the default saved under def_Language is used, and
        // without that, cn.
        String language = SPUtils.getString(getActivity(), "language", SPUtils.getString(getActivity(), "def_Language", "cn"));
        if (AppTools.isChina(language)) {
            mLinearChina.setVisibility(View.VISIBLE);
            mRelativeFb.setVisibility(View.GONE);
        } else {
            mLinearChina.setVisibility(View.GONE);
            mRelativeFb.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Logged-in user read from preferences in initData; its uid goes into shared links and the
     * conversation screen's extras.
     */
    UserData mUserData;

    @Override
    public void onResume() {
        super.onResume();

       // Checked on every resume, so the marker follows the unread count after returning from
       // other screens.
       int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
       if(unreadNum>0){
           mViewMsg.setVisibility(View.VISIBLE);
       }else{
           mViewMsg.setVisibility(View.GONE);
       }
    }

    @Override
    protected void initData() {
        mUserData = PreferenceTools.getObj(getActivity(), "userInfo", UserData.class);
        mData = new ArrayList<>();
        mHandler = new UpdateProgress();
        // Binds each bean to a row and keeps every row helper it has bound, so changeStatue can
        // move row progress without rebinding.
        mAdapter = new QuickAdapter(getActivity(), R.layout.item_sounds_layout, mData) {

            // Each distinct helper bound so far; the contains check keeps a recycled row from
            // being added twice.
            private List<BaseAdapterHelper> cache = new ArrayList<>();

            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                BaseSoundsBean bean = (BaseSoundsBean) item;
                helper.getTextView(R.id.tvTime).setText(TimeUtils.getInstance().paserTime(bean.getCreated_at()));
                Glide.with(getActivity()).load(bean.getAvatar()).asBitmap().centerCrop().error(R.mipmap.img_avatar_default).into(helper.getImageView(R.id.roundImg));
                helper.getTextView(R.id.tv_UserName).setText(bean.getName());
                final SoundProgressOtherView otherProgress = helper.getView(R.id.voiceAnimProgress);
                otherProgress.setData(bean);
                final SoundProgressOtherView selfProgress = helper.getView(R.id.animSelfProgress);
                selfProgress.setData(bean);
                // The recommend label shows only when the bean has a from_user, which a sent echo
                // can fill in later.
                if (TextUtils.isEmpty(bean.getFrom_user())) {
                    helper.getView(R.id.tv_Recommend).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_Recommend).setVisibility(View.VISIBLE);
                }
                // Plays the other user's voice. A tap on the voice already playing only stops it;
                // any other tap stops the player and starts this voice.
                otherProgress.setOnClickListener(v -> {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                        mPlayer.reset();
                        mHandler.stop();
                        // Toggle off: with player and ticking stopped, only the row animation and
                        // the flags are left, so the handler returns before loading anything.
                        if (bean != null && bean.isPlayOther()) {
                            otherProgress.finish();
                            playBean.setPlayOther(false);
                            playBean.setPlaySelf(false);
                            return;
                        }
                    }
                    // Reached in every other case; reset leaves the player idle, where
                    // setDataSource is allowed, whether or not anything was playing.
                    mPlayer.stop();
                    mPlayer.reset();
                    // Clears the flags of the bean that played before, so its row no longer counts
                    // as playing.
                    if (playBean != null) {
                        playBean.setPlayOther(false);
                        playBean.setPlaySelf(false);
                    }
                    try {
                        // Stored before any download starts so the callback can tell if a newer
                        // tap replaced it; e.g. tap A, then B before A's file arrives: tapVoice
                        // holds B, so A's download is ignored.
                        tapVoice = bean.getOther_content();
                        // Looks for the file under shengxi/cache/voiceCache on external storage,
                        // named by AppTools.getSuffix of the address; a hit skips the network.
                        File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache/" + AppTools.getSuffix(bean.getOther_content()));
                        if (file.exists()) {
                            mPlayer.setDataSource(file.getAbsolutePath());
                            mPlayer.prepareAsync();
                        } else {
                            // The callback gets the downloaded path, or null on failure. A
                            // download for an earlier click is dropped, as the voice clicked last
                            // has the player.
                            mHelper.NetDownLoad(bean.getOther_content(), o -> {
                                try {
                                    if (o == null) {
                                        showToast(getString(R.string.String_Fali_Play));
                                    } else if (bean.getOther_content().equals(tapVoice)) {
                                        mPlayer.stop();
                                        mPlayer.reset();
                                        mPlayer.setDataSource(o.toString());
                                        mPlayer.prepareAsync();
                                    }
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }, volleyError -> showToast(getString(R.string.String_Fali_Play)));
                        }

                        // Set after prepareAsync, which still works because preparation finishes
                        // later and reports through this listener; each tap replaces the previous
                        // row's listeners, so only the row tapped last reacts.
                        mPlayer.setOnPreparedListener(mp -> {
                            mPlayer.start();
                            playBean = bean;
                            bean.setPlayOther(true);
                            otherProgress.start();
                            otherProgress.getData().setPlayOther(true);
                            mHandler.start();
                        });
                        // On a natural end the animation stops, the flag clears and ticking stops;
                        // playBean still points at this bean with both flags false.
                        mPlayer.setOnCompletionListener(mp -> {
                            otherProgress.finish();
                            otherProgress.getData().setPlayOther(false);
                            mHandler.stop();
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                });
                // Plays the user's own voice for this post, with the same toggle and
                // stale-download rules as the other voice.
                selfProgress.setOnClickListener(v -> {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                        mPlayer.reset();
                        mHandler.stop();
                        if (bean != null && bean.isPlaySelf()) {
                            selfProgress.finish();
                            playBean.setPlayOther(false);
                            playBean.setPlaySelf(false);
                            return;
                        }
                    }
                    mPlayer.stop();
                    mPlayer.reset();
                    try {
                        if (playBean != null) {
                            playBean.setPlayOther(false);
                            playBean.setPlaySelf(false);
                        }
                        String voicePath;
                        // my_content is preferred and voice is the fallback; e.g. empty my_content
                        // with a voice set plays voice, and both empty shows the path error and
                        // leaves the player idle.
                        if (!TextUtils.isEmpty(bean.getMy_content())) {
                            voicePath = bean.getMy_content();

                        } else {
                            voicePath = bean.getVoice();
                        }
                        if (TextUtils.isEmpty(voicePath)) {
                            showToast(getString(R.string.string_Path_Error));
                        } else {
                            tapVoice = voicePath;
                            File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache/" + AppTools.getSuffix(voicePath));
                            if (file.exists()) {
                                mPlayer.setDataSource(file.getAbsolutePath());
                                mPlayer.prepareAsync();
                            } else {
                                // Compares with the captured voicePath, the value stored in
                                // tapVoice for this tap.
                                mHelper.NetDownLoad(voicePath, o -> {
                                    try {
                                        if (o == null) {
                                            showToast(getString(R.string.String_Fali_Play));
                                        } else if (voicePath.equals(tapVoice)) {
                                            mPlayer.stop();
                                            mPlayer.reset();
                                            mPlayer.setDataSource(o.toString());
                                            mPlayer.prepareAsync();
                                        }
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }, volleyError -> showToast(getString(R.string.String_Fali_Play)));
                            }

                            mPlayer.setOnPreparedListener(mp -> {
                                // The tapped bean, not selfProgress's: the row view may have been
                                // rebound to another bean while the voice prepared.
                                playBean = bean;
                                mPlayer.start();
                                mHandler.start();
                                selfProgress.start();
                                playBean.setPlaySelf(true);
                            });
                            // Clears only the flag; playBean keeps this bean.
                            mPlayer.setOnCompletionListener(mp -> {
                                mHandler.stop();
                                selfProgress.finish();
                                bean.setPlaySelf(false);
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
                // Opens the conversation for this post; the button is only visible when from_user
                // is set.
                helper.getView(R.id.tv_Recommend).setOnClickListener(v -> startActivity(new Intent(getActivity(), TalkListActivity.class)
                        .putExtra("talkId", bean.getCid())
                        .putExtra("create", bean.getCreated_at())
                        .putExtra("voiceId", bean.getVoice_id())
                        .putExtra("name", bean.getName())
                        .putExtra("sendId", bean.getUid())
                        .putExtra("sourceId", (bean.getUid() + "").equals(bean.getFrom_user()) ? mUserData.getData().getUid() : mUserData.getData().getUid())
                        .putExtra("sourceName", "")
                        .putExtra("isGlance", true)));

                // Starts an echo: the post's ids go into mMap and the bean into commentBean, and
                // onActivityResult adds the recording and posts it.
                helper.getView(R.id.tv_Echo).setOnClickListener(v -> {
                    // The map is made once and reused, so the token is the one held at the first
                    // echo tap, while voice_id and from_id are overwritten on each tap.
                    if (mMap == null) {
                        mMap = new HashMap<>();
                        mMap.put("_token", App.s_Token);
                    }
                    mMap.put("voice_id", bean.getVoice_id() + "");
                    mMap.put("from_id", bean.getCid() + "");
                    commentBean = bean;
                    startActivityForResult(new Intent(getActivity(), RecordVoiceActivity.class).putExtra("isSend", true), REQUEST_RECORD);
                    getActivity().overridePendingTransition(0, 0);
                });

                helper.getImageView(R.id.roundImg).setOnClickListener(v -> {
                    startActivity(new Intent(getActivity(), UserDetailActivity.class).putExtra("Uid", bean.getUid() + ""));
                });
                if (!cache.contains(helper)) {
                    cache.add(helper);
                }

            }

            // Pushes the player's current position into both progress views of every cached row,
            // including rows off screen or now showing another bean; a failure in one row is
            // printed and the loop goes on.
            @Override
            public void changeStatue(boolean pause) {
                for (BaseAdapterHelper helper : cache) {
                    int currentPosition = mPlayer.getCurrentPosition();
                    if (helper != null) {
                        try {
                            SoundProgressOtherView voiceProgress = helper.getView(R.id.voiceAnimProgress);
                            SoundProgressOtherView selfProgress = helper.getView(R.id.animSelfProgress);

                            voiceProgress.changeProgress(currentPosition);
                            selfProgress.changeProgress(currentPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // The load-more footer needs the RecyclerView and its manager, so it is set after the
        // adapter is attached; then page 1 loads.
        LinearLayoutManager llmanager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llmanager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setLoadMoreEnable(mRecyclerView, llmanager, LayoutInflater.from(getActivity()).inflate(R.layout.layout_loadmoreview, mRecyclerView, false));
        request(current);
    }


    /**
     * Handler that is its own Runnable: run sends message 0, which refreshes the rows, and posts
     * itself again 500 ms later, ticking about twice a second until stop.
     */
    class UpdateProgress extends Handler implements Runnable {

        private UpdateProgress() {
        }

        /**
         * Removes a pending tick first, so calling start twice never runs two loops.
         */
        public void start() {
            stop();
            postDelayed(this, 500);
        }

        @Override
        public void handleMessage(Message msg) {
            mAdapter.changeStatue(true);
        }

        /**
         * Cancels the next tick and refreshes once more so the rows show the last position.
         */
        public void stop() {
            removeCallbacks(this);
            mAdapter.changeStatue(true);
        }

        @Override
        public void run() {
            sendEmptyMessage(0);
            postDelayed(this, 500);
        }
    }

    @Override
    protected void initEvent() {
        mGuide.setOnClickListener(v -> {
            DialogFullGuide guide = new DialogFullGuide(getActivity(), 1);
            guide.show();
        });
        // Before reloading page 1, stops playback if playBean is flagged as playing and forgets
        // it, so no bean from the old list stays marked.
        mRefreshLayout.setOnRefreshListener(() -> {
            if (playBean != null) {
                if (playBean.isPlayOther() || playBean.isPlaySelf()) {
                    mPlayer.stop();
                    mHandler.stop();
                    playBean = null;
                }
            }
            current = 1;
            request(current);
        });
        // The page number rises before the request; e.g. after pages 1 and 2, the next scroll to
        // the end asks for page 3.
        mAdapter.setOnLoadListener(() -> request(++current));
        mIvMore.setOnClickListener(v -> startActivity(new Intent(getActivity(), ContactsListActivity.class)));
        // Each share entry stores its platform code in shareType, then asks the recording screen
        // for a voice; onActivityResult reads the code once the result returns.
        mShareWeibo.setOnClickListener(v -> {
            shareType = 0;
            startActivityForResult(new Intent(getActivity(), RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
            getActivity().overridePendingTransition(0, 0);
        });
        mShareWechat.setOnClickListener(v -> {
            shareType = 1;
            startActivityForResult(new Intent(getActivity(), RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
            getActivity().overridePendingTransition(0, 0);
        });
        mShareQQ.setOnClickListener(v -> {
            shareType = 2;
            startActivityForResult(new Intent(getActivity(), RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
            getActivity().overridePendingTransition(0, 0);
        });
        mRelativeFb.setOnClickListener(v -> {
            shareType = 3;
            startActivityForResult(new Intent(getActivity(), RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
            getActivity().overridePendingTransition(0, 0);
        });
    }

    /**
     * -1 until a share entry is tapped; then 0 Weibo, 1 WeChat, 2 QQ or 3 Facebook, as set in
     * initEvent.
     */
    private int shareType = -1;
    /**
     * Also passed to request as the flag that posts a comment, so it must stay 0 while feed pages
     * start at 1.
     */
    private static final int REQUEST_RECORD = 0x00;
    private static final int REQUEST_SHARE = 0x01;

    /**
     * http请求
     */
    @Override
    protected void request(int flag) {
        // Flag 0 posts the echo held in mMap; any other flag is a feed page number.
        if (flag == 0) {
            mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/comment_add?device=android", mMap, RespCommentData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object obj) {
                    RespCommentData data = (RespCommentData) obj;
                    showToast(getString(R.string.echos_send));
                    // A post with no from_user takes the one the server returns and its row is
                    // redrawn, which shows the recommend label.
                    if (commentBean != null && TextUtils.isEmpty(commentBean.getFrom_user())) {
                        commentBean.setFrom_user(data.getData().getFrom_user());
                        mAdapter.notifyItemChanged(mData.indexOf(commentBean));
                    }
                }

                @Override
                public void onFailed(Exception e) {

                }

                @Override
                public void onStateError(BaseRespData data) {
                    showToast(data.getMsg());
                }
            });
        } else {
            // Page 1 empties the list at once, so the old feed is not shown while it reloads.
            if (flag == 1) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            mHelper.NetObject(Request.Method.GET, "https://api.voiceapp.example/phonograph?device=android" + "&page=" + flag, null, SoundsData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object obj) {
                    mRefreshLayout.setRefreshing(false);
                    mTransLayout.showContent();
                    // Cleared again on arrival so page 1 replaces whatever the list holds by then.
                    if (flag == 1) {
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    SoundsData data = (SoundsData) obj;

                    // A page with beans appends them one by one and allows more loads; an empty
                    // page on an empty list shows the empty view; an empty page after earlier ones
                    // marks the end of the feed.
                    if (data.getData().getData() != null && data.getData().getData().size() > 0) {
                        for (BaseSoundsBean bean : data.getData().getData()) {
                            mData.add(bean);
                            mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                        }
                        mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.READY);
                    } else if (mData.size() == 0) {
                        mTransLayout.showEmpty();
                    } else {
                        mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.EMPTY);
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    // Failure only stops the refresh spinner; the list keeps what it shows.
                    mRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onStateError(BaseRespData data) {
                    showToast(data.getMsg());
                    mRefreshLayout.setRefreshing(false);
                }
            });
        }


    }


    /**
     * 发送数据
     */
    private void sendPrivacy() {
        // Posts mMap and shows the empty view whatever the outcome; a server error also shows its
        // message.
        mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/send?device=android", mMap, RespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                RespData data = (RespData) obj;
                mTransLayout.showEmpty();
            }

            @Override
            public void onFailed(Exception e) {
                mTransLayout.showEmpty();
            }

            @Override
            public void onStateError(BaseRespData data) {
                mTransLayout.showEmpty();
                showToast(data.getMsg());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data goes on; a cancelled screen leaves mMap and shareType as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_RECORD) {
                if (data != null) {
                    // The recording's path and length complete mMap, which already holds the token
                    // and the ids from the echo tap, and request(REQUEST_RECORD), that is
                    // request(0), posts it.
                    String voicePath = data.getStringExtra("voicePath");
                    int voice_length = data.getIntExtra("voice_length", 0);
                    mMap.put("content", voicePath);
                    mMap.put("content_length", voice_length + "");
                    request(REQUEST_RECORD);

                }
            } else if (requestCode == REQUEST_SHARE) {
                if (data != null) {
                    // The recording screen returns the created post; its id and the user's uid
                    // form the shared path, e.g. id 42 and uid 7 give 42/7.
                    RespData.DataBean resp = data.getParcelableExtra("data");
                    // Each platform is checked for an installed client first; without one a toast
                    // shows and nothing is shared.
                    if (shareType == 0) {
                        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                        if (!sina.isClientValid()) {
                            Toast.makeText(getActivity(), "未安微博客戶端", Toast.LENGTH_SHORT).show();
                        } else {
                            ShareTools.share(getActivity(), SinaWeibo.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                        }

                    } else if (shareType == 1) {
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        if (!wechat.isClientValid()) {
                            Toast.makeText(getActivity(), "未安微信客戶端", Toast.LENGTH_SHORT).show();
                        } else {
                            // WeChat and QQ ask where to share: the friend choice uses Wechat or
                            // QQ, the circle choice WechatMoments or QZone.
                            DialogShareDetails shareDetails = new DialogShareDetails(getActivity(), "wechat");
                            shareDetails.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                                @Override
                                public void onFriendClick(boolean isQQ) {
                                    ShareTools.share(getActivity(), Wechat.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                                }

                                @Override
                                public void onCircleClicle(boolean isQQ) {
                                    ShareTools.share(getActivity(), WechatMoments.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                                }

                            });
                            shareDetails.show();
                        }

                    } else if (shareType == 2) {
                        Platform qq = ShareSDK.getPlatform(QQ.NAME);
                        if (!qq.isClientValid()) {
                            Toast.makeText(getActivity(), "未安QQ客戶端", Toast.LENGTH_SHORT).show();
                        } else {
                            DialogShareDetails shareDetails = new DialogShareDetails(getActivity(), "qq");
                            shareDetails.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                                @Override
                                public void onFriendClick(boolean isQQ) {
                                    ShareTools.share(getActivity(), QQ.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                                }

                                @Override
                                public void onCircleClicle(boolean isQQ) {
                                    ShareTools.share(getActivity(), QZone.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                                }
                            });
                            shareDetails.show();
                        }

                    } else if (shareType == 3) {
                        Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
                        if (!facebook.isClientValid()) {
                            Toast.makeText(getActivity(), "Not install Facebook", Toast.LENGTH_SHORT).show();
                        } else {
                            ShareTools.share(getActivity(), Facebook.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);

                        }

                    }
                }
            }
        }
    }

    /**
     * Post the last echo tap was for; set before the recording starts and read when the comment
     * post succeeds.
     */
    BaseSoundsBean commentBean;
    /**
     * Request body for the comment post, created on the first echo tap and reused by later ones.
     */
    Map<String, String> mMap;

}
