/*
 * Shows one event and the voice posts made for it. The event id comes from the launching intent
 * and is used to load the header image and event details, and then the post list page by page.
 * Each row can play its audio from a cached file or a fresh download, follow or unfollow the
 * author, share to WeChat, toggle recommendation, and record a reply. Follow, recommend and reply
 * requests share the lazily built parameter map mMap, so keys put there by one action remain for
 * later ones. Playback state is shared through playBean, the inherited player, and the mHandle
 * ticker that pushes the player position into every bound row.
 */
package org.ellenex.shengxi.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.adapter.BaseAdapterHelper;
import org.ellenex.shengxi.core.adapter.BaseQuickAdapter;
import org.ellenex.shengxi.core.adapter.QuickAdapter;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.dialog.DialogEnterCode;
import org.ellenex.shengxi.dialog.DialogRecommend;
import org.ellenex.shengxi.dialog.DialogShareDetails;
import org.ellenex.shengxi.dialog.DialogSubject;
import org.ellenex.shengxi.dialog.DialogUnRecommend;
import org.ellenex.shengxi.model.ActionDetailsData;
import org.ellenex.shengxi.model.ActiveData;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.RespCommentData;
import org.ellenex.shengxi.model.RespData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.model.VoiceHomeData;
import org.ellenex.shengxi.model.baseModel.BaseVoiceBean;
import org.ellenex.shengxi.observer.ProgressHelper;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.tools.ShareTools;
import org.ellenex.shengxi.tools.TimeUtils;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.ImageGroupView;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceProgress;

public class ActionActivity extends BaseActivity {


    /**
     * Views bound by ButterKnife.bind in initView; they are null until that call runs.
     */
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_Record)
    RelativeLayout mRelativeRecord;
    @BindView(R.id.iv_TopView)
    ImageView mIvTop;
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    /**
     * Form parameters shared by follow, recommend, delete and reply requests. The first user
     * creates it with the session token, and each later call adds or overwrites only its own keys,
     * such as uid, id or voice_id.
     */
    Map<String, String> mMap;
    /**
     * Row whose reply is being recorded. It is set when the echo label starts a recording and read
     * when comment_add succeeds.
     */
    BaseVoiceBean commentBean;
    /**
     * Row currently chosen for playback, or null once the user stops it. Download callbacks
     * compare against it to ignore stale results.
     */
    BaseVoiceBean playBean;
    /**
     * Event id taken from the intent, or -1 when the extra is missing. It is placed in both the
     * details URL and the post list URL.
     */
    private int mId;
    private static final int REQUEST_RECORD = 0;
    private QuickAdapter mAdapter;
    private List<BaseVoiceBean> mData;
    /**
     * Page number of the list. 1 means reload from scratch, and load-more increments it before
     * requesting.
     */
    private int current = 1;
    UserData mUserData;
    /**
     * Event details from getActionDetails. The record button ignores taps while this is still
     * null.
     */
    private ActiveData.DataBean activeData;

    /**
     * Each tick message makes the adapter push the player position into the rows. The ticker is
     * started when a voice is prepared, and stopped when the user stops playback or the voice
     * completes.
     */
    ProgressHelper mHandle = new ProgressHelper() {
        @Override
        public void handleMessage(Message msg) {
            mAdapter.changeStatue(true);
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_action;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The bound toolbar becomes the action bar, showing only the up arrow and no title.
        setSupportActionBar(mTintToobar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void initData() {
        // Loads the stored user before the adapter exists, because convert reads mUserData for
        // every row to hide the follow button on the user's own posts.
        mId = getIntent().getIntExtra("id", -1);
        mUserData = PreferenceTools.getObj(this, "userInfo", UserData.class);
        mData = new ArrayList<>();
        // Adapter that binds one voice post per row and keeps every bound helper, so that
        // changeStatue can update progress views.
        mAdapter = new QuickAdapter(this, R.layout.item_voice, mData) {

            // Each distinct helper the adapter has bound, added once because of the contains check
            // at the end of convert. Recycled helpers are reused, so this list grows only with the
            // number of view holders.
            List<BaseAdapterHelper> cache = new ArrayList<>();

            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                BaseVoiceBean bean = (BaseVoiceBean) item;
                // Visibility is reset on every bind because a recycled row may still hold the
                // state of the item it showed before.
                helper.getView(R.id.tv_Sub).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_Operate).setVisibility(View.GONE);
                Glide.with(ActionActivity.this).load(bean.getAvatar())
                        .asBitmap()
                        .error(R.mipmap.img_avatar_default)
                        .centerCrop()
                        .into(helper.getImageView(R.id.roundImg));
                // An empty or "0" count shows the bare label, while "3" shows the label, a space,
                // then 3. The echo click uses the same test to choose between recording a reply
                // and opening the echoes list.
                if (TextUtils.isEmpty(bean.getComment_num()) || "0".equals(bean.getComment_num())) {
                    helper.getTextView(R.id.tv_Echo).setText(getString(R.string.string_huisheng));
                } else {
                    helper.getTextView(R.id.tv_Echo).setText(getString(R.string.string_huisheng) + " " + bean.getComment_num());
                }
                // The uid is compared as a string, so the numeric id of the stored user is turned
                // into text first. A match hides the follow button.
                if (bean.getUid().equals("" + mUserData.getData().getUid())) {
                    helper.getView(R.id.tv_Sub).setVisibility(View.GONE);
                }
                helper.getTextView(R.id.tv_Sub).setText(bean.getIs_sub() == 1 ? getString(R.string.string_yi_guanzhu) : getString(R.string.follow));
                helper.getTextView(R.id.tv_Sub).setSelected(bean.getIs_sub() == 1);
                // The recommend block appears only when the server marks the post as the user's
                // own (is_my == 1). The label then reflects is_recommend.
                helper.getView(R.id.lineaer_Recommend).setVisibility(bean.getIs_my() == 1 ? View.VISIBLE : View.GONE);
                helper.getTextView(R.id.tv_Recommend).setText(bean.getIs_recommend() == 1 ?
                        "已共享到听听" : "共享到听听");
                helper.getTextView(R.id.tv_Action).setText(TextUtils.isEmpty(bean.getActivity_title()) ? ""
                        : "参加了活动：" + bean.getActivity_title());
                ImageGroupView groupView = helper.getView(R.id.image);
                groupView.setData(bean.getImg());
                // Opens the picture viewer at the tapped image, passing the image data, post id
                // and whether the post is collected. Passing 0, 0 to overridePendingTransition
                // removes the transition animation.
                groupView.setOnClickViewListener(position -> {
                    startActivity(new Intent(ActionActivity.this, ShowPicActivity.class).putExtra("index", position)
                            .putExtra("data", bean.getImg())
                            .putExtra("id", "" + bean.getId())
                            .putExtra("colStatus", bean.getCol_status() == 1));
                    overridePendingTransition(0, 0);
                });
                helper.getTextView(R.id.tv_UserName).setText(bean.getName());
                helper.getTextView(R.id.tvTime).setText(TimeUtils.getInstance().paserTime(bean.getUpdated_at()));
                VoiceProgress voiceProgress = helper.getView(R.id.voice_progress);
                // The progress view is cleared before being bound to this bean, so a recycled row
                // never shows the progress of another post.
                voiceProgress.finish();
                voiceProgress.setData(bean);
                voiceProgress.setSelected(bean.isPlaying());
                voiceProgress.setOnPlayListener(() -> {
                    // Tapping the row that is both flagged and actually playing stops it and
                    // clears playBean. Any other tap stops whatever is playing, clears the
                    // previous row's flag, and starts this row.
                    if (mPlayer.isPlaying() && bean.isPlaying()) {
                        mPlayer.stop();
                        mPlayer.reset();
                        mHandle.stop();
                        bean.setPlaying(false);
                        voiceProgress.finish();
                        playBean = null;
                    } else {
                        // stop plus reset returns the MediaPlayer to its idle state, which it must
                        // be in before setDataSource can be called again.
                        mPlayer.stop();
                        mPlayer.reset();
                        if (playBean != null) {
                            playBean.setPlaying(false);
                        }
                        // The tapped voice is the one to play now; a download still running for
                        // an earlier tap is dropped when it lands.
                        playBean = bean;
                        try {

                            // With no voice URL the lambda returns here, before any player
                            // listener is set or changed.
                            if (TextUtils.isEmpty(bean.getVoice())) {
                                showToast(getString(R.string.string_Path_Error));
                                return;
                            }
                            // The cache file sits under external storage and is named by
                            // AppTools.getSuffix of the voice URL. An existing file is played
                            // directly, and otherwise the voice is downloaded first.
                            File file = new File(Environment.getExternalStorageDirectory()
                                    , "shengxi/cache/voiceCache/" + AppTools.getSuffix(bean.getVoice()));
                            if (file.exists()) {
                                mPlayer.setDataSource(file.getAbsolutePath());
                                mPlayer.prepareAsync();
                            } else {
                                mHelper.NetDownLoad(bean.getVoice(), o -> {
                                    if (bean != playBean) {
                                        return;
                                    }
                                    try {
                                        // A null result from NetDownLoad counts as a failed
                                        // download. A non-null result is used through toString as
                                        // the local path to play.
                                        if (o == null) {
                                            showToast(getString(R.string.String_Fali_Play));
                                        } else {
                                            // The player is reset again because it may have been
                                            // used since the tap, while the download was in
                                            // flight.
                                            mPlayer.stop();
                                            mPlayer.reset();
                                            mPlayer.setDataSource(o.toString());
                                            mPlayer.prepareAsync();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }, volleyError -> {
                                    showToast(getString(R.string.String_Fali_Play));
                                    voiceProgress.finish();
                                });
                            }
                            // These settings and listeners are set right after the file branch
                            // starts. A prepare that finishes later, whether local or downloaded,
                            // reports to the listener registered here.
                            mPlayer.setLooping(false);//不循环播放
                            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置音频流类型
                            // The playing flags are set only once preparation finishes. This way
                            // a tap during loading does not treat the row as already playing.
                            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    playBean = bean;
                                    isPlaying = true;
                                    bean.setPlaying(true);
                                    // Playback and the progress ticker start together, so the
                                    // ticks only report positions while the player is running.
                                    mPlayer.start();
                                    mHandle.start();
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Errors are only logged. Returning false means MediaPlayer then calls the
                        // completion listener, which resets the row.
                        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                Log.d("Mozator", "what  " + what + "   " + extra);
                                return false;
                            }
                        });
                        // Completion clears the flag and stops ticks but leaves playBean set. The
                        // next tap on this row falls into the play branch, because the bean is no
                        // longer flagged.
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


                helper.getView(R.id.roundImg).setOnClickListener(view -> {
                            startActivity(new Intent(ActionActivity.this, UserDetailActivity.class)
                                    .putExtra("Uid", bean.getUid()));
                        }
                );

                // For a post with no replies, voice_id and commentBean are stored and the recorder
                // opens, and onActivityResult completes the reply. Posts that already have replies
                // open their echoes list instead.
                helper.getView(R.id.tv_Echo).setOnClickListener(view -> {
                    if (TextUtils.isEmpty(bean.getComment_num()) || "0".equals(bean.getComment_num())) {
                        if(mMap==null) {
                            mMap = new HashMap<>();
                            mMap.put("_token", App.s_Token);
                        }
                        mMap.put("voice_id", "" + bean.getId());
                        commentBean = bean;
                        startActivityForResult(new Intent(ActionActivity.this, RecordVoiceActivity.class)
                                .putExtra("isSend",true), REQUEST_RECORD);
                        overridePendingTransition(0,0);
                    } else {
                        startActivity(new Intent(ActionActivity.this, EchoesActivity.class)
                                .putExtra("id", bean.getId()));
                    }
                });

                helper.getTextView(R.id.tv_Recommend).setOnClickListener(view -> {
                    checkRecommend(bean, (TextView) view);
                });

                // Sharing needs the WeChat client installed. The dialog lets the user pick a
                // friend chat or Moments, and both send the post id, avatar, name and voice URL.
                // The isQQ argument is not used.
                helper.getView(R.id.tv_ShareWechat).setOnClickListener(view -> {
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    if (!wechat.isClientValid()) {
                        showToast("未安装微信客户端");
                    } else {
                        DialogShareDetails shareDetails = new DialogShareDetails(ActionActivity.this, "wechat");
                        shareDetails.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {

                            @Override
                            public void onFriendClick(boolean isQQ) {
                                ShareTools.share(ActionActivity.this, Wechat.NAME, bean.getId()
                                        , bean.getAvatar()
                                        , bean.getName(), bean.getVoice());
                            }

                            @Override
                            public void onCircleClicle(boolean isQQ) {
                                ShareTools.share(ActionActivity.this, WechatMoments.NAME, bean.getId()
                                        , bean.getAvatar()
                                        , bean.getName(), bean.getVoice());
                            }
                        });
                        shareDetails.show();
                    }
                });

                // Tapping the event title opens another instance of this activity for that post's
                // event id.
                helper.getTextView(R.id.tv_Action).setOnClickListener(view -> {
                    startActivity(new Intent(ActionActivity.this,ActionActivity.class)
                    .putExtra("id",bean.getActivity_id()));
                });
                // Unfollowing an already followed author first asks for confirmation through
                // DialogSubject. Following goes straight to sub.
                helper.getTextView(R.id.tv_Sub).setOnClickListener(view -> {
                    if (bean.getIs_sub() == 1) {
                        DialogSubject dialog = new DialogSubject(ActionActivity.this);
                        dialog.show();
                        dialog.setOnClicklistener((view1 -> {
                            sub(view, bean);
                        }));
                    } else {
                        sub(view, bean);
                    }
                });

                if (!cache.contains(helper))
                    cache.add(helper);
            }


            @Override
            public void changeStatue(boolean isSelect) {
                // The player position is read for each cached helper, and every bound progress
                // view receives it. The try/catch keeps one failing view from stopping updates to
                // the rest.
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
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // The inflated footer is the load-more view. Reaching it fires the load listener that
        // initEvent sets.
        mAdapter.setLoadMoreEnable(mRecyclerView, manager,
                LayoutInflater.from(this).inflate(R.layout.layout_loadmoreview, mRecyclerView, false));
        // Event details and the first page load independently, so either can arrive first.
        getActionDetails();
        request(current);
    }

    @Override
    protected void initEvent() {
        // Pull-to-refresh reloads from page 1, and request(1) clears the list before fetching.
        mRefreshLayout.setOnRefreshListener(() -> {
            current = 1;
            request(current);
        });

        mRelativeRecord.setOnClickListener(v -> {
            if (activeData != null) {
                startActivity(new Intent(this, SendDyncmicActivity.class).putExtra("data", activeData));
            }
        });

        // Pre-increment means that after page 1 the next load asks for page 2, then 3, and so on.
        mAdapter.setOnLoadListener(() -> request(++current));
    }

    /**
     * Posts the author's uid to toggle the follow state. The button text, its selected state and
     * the bean all take the is_sub value returned by the server, not a locally flipped value.
     */
    final void sub(View view, BaseVoiceBean bean) {

        if (mMap == null) {
            mMap = new HashMap<>();
            mMap.put("_token", App.s_Token);
        }
        mMap.put("uid", "" + bean.getUid());

        mHelper.NetObject(Request.Method.POST, "https://api.voice-app.example/sub?device=android", mMap, RespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                RespData data = (RespData) o;
                // The verification key is dropped after every outcome, so an entered code is sent
                // with only one attempt.
                if (!TextUtils.isEmpty(mMap.get("follow_key"))) {
                    mMap.remove("follow_key");
                }
                ((TextView) view).setText(data.getData().getIs_sub() == 1 ?
                        getString(R.string.string_yi_guanzhu) : getString(R.string.follow));
                view.setSelected(data.getData().getIs_sub() == 1);
                bean.setIs_sub(data.getData().getIs_sub());
            }

            @Override
            public void onFailed(Exception e) {
                mMap.remove("follow_key");
            }

            @Override
            public void onStateError(BaseRespData resp) {
                showToast(resp.getMsg());
                // State 408 asks the user for a code. The code is put into mMap as follow_key and
                // sub runs again. The remove below runs as soon as the dialog opens, and the key
                // returns only when the user submits.
                if (resp.getState() == 408) {
                    DialogEnterCode dialogEnterCode = new DialogEnterCode(ActionActivity.this);
                    dialogEnterCode.show();
                    dialogEnterCode.setOnClick(s -> {
                        mMap.put("follow_key", s);
                        sub(view, bean);
                    });
                }
                mMap.remove("follow_key");
            }
        });
    }


    /**
     * Queries the post's recommendation state and the daily count. If not recommended and the
     * count is below 3, the dialog shows 3 minus count remaining, for example count 1 shows 2. At
     * 3 or more a limit toast appears. If already recommended, the undo dialog is shown. Either
     * confirmation calls recomment.
     */
    final void checkRecommend(BaseVoiceBean bean, TextView view) {
        mHelper.NetObject(Request.Method.GET, "https://api.voice-app.example/user_recommend/" + bean.getId() + "?device=android",
                null, RespData.class, new OkHttpListener() {
                    @Override
                    public void onSuccess(Object o) {
                        RespData data = (RespData) o;

                        if (data.getData().getIs_recommend() == 0) {
                            if (data.getData().getRecommend_count() < 3) {
                                DialogRecommend dialog = new DialogRecommend(ActionActivity.this);
                                dialog.setShareCount(3-data.getData().getRecommend_count());
                                dialog.show();
                                dialog.setOnClick(v -> {
                                    recomment(bean, view);
                                });
                            } else showToast("今日3次共享机会已经用完啦");
                        } else {
                            DialogUnRecommend dialog = new DialogUnRecommend(ActionActivity.this);
                            dialog.setCount(3 - data.getData().getRecommend_count());
                            dialog.show();
                            dialog.setOnClick(v -> {
                                recomment(bean, view);
                            });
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
     * 共享
     */
    final void recomment(BaseVoiceBean bean, TextView view) {
        // Posts to the same endpoint for both sharing and unsharing. The label and the bean follow
        // the is_recommend value in the reply.
        if (mMap == null) {
            mMap = new HashMap<>();
            mMap.put("_token", App.s_Token);
        }

        mMap.put("id", "" + bean.getId());
        mHelper.NetObject(Request.Method.POST, "https://api.voice-app.example/user_recommend/" + bean.getId() + "?device=android", mMap,
                RespData.class, new OkHttpListener() {
                    @Override
                    public void onSuccess(Object o) {
                        RespData data = (RespData) o;
                        bean.setIs_recommend(data.getData().getIs_recommend());
                        view.setText(data.getData().getIs_recommend() == 1 ?
                                "已共享到听听" : "共享到听听");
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
     * 删除
     */
    private void delete(BaseVoiceBean bean) {

        // Posts the post id and, on success, removes the bean from the list and redraws every row.
        if (mMap == null) {
            mMap = new HashMap<>();
            mMap.put("_token", App.s_Token);
        }
        mMap.put("id", "" + bean.getId());
        mHelper.NetObject(Request.Method.POST, "https://api.voice-app.example/del?device=android",
                mMap, BaseRespData.class, new OkHttpListener() {
                    @Override
                    public void onSuccess(Object o) {
                        mData.remove(bean);
                        mAdapter.notifyDataSetChanged();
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
     * Stores the event details, which enables the record button, and loads the event's picture
     * into the header image.
     */
    private void getActionDetails() {
        mHelper.NetObject(Request.Method.GET, "https://api.voice-app.example/get_activity/"
                        + mId + "?device=android",
                null, ActionDetailsData.class, new OkHttpListener() {
                    @Override
                    public void onSuccess(Object o) {

                        ActionDetailsData data = (ActionDetailsData) o;
                        activeData = data.getData();
                        Glide.with(ActionActivity.this).load(data.getData().getApp_pic())
                                .centerCrop()
                                .into(mIvTop);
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
     * Flag 0 posts a reply using mMap, which by then holds the token, voice_id, content and
     * content_length. Any other flag is a page number of the event's post list.
     */
    @Override
    protected void request(int flag) {
        if (flag == 0) {
            mHelper.NetObject(Request.Method.POST, "https://api.voice-app.example/comment_add?device=android"
                    , mMap, RespCommentData.class, new OkHttpListener() {
                        @Override
                        public void onSuccess(Object o) {
                            // Only rows with no replies can start a recording, so a successful
                            // first reply sets the count to exactly "1".
                            if (commentBean != null) {
                                commentBean.setComment_num("1");
                                mAdapter.notifyDataSetChanged();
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
        } else {
            if (flag == 1) {
                // Page 1 empties the list before the request, so stale rows disappear while the
                // reload runs. The success path clears it once more before adding the new page.
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            mHelper.NetObject(Request.Method.GET, "https://api.voice-app.example/activity_voice/" + mId +
                    "?device=android&page=" + flag, null, VoiceHomeData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    mRefreshLayout.setRefreshing(false);
                    if (flag == 1)
                        mAdapter.notifyDataSetChanged();
                    VoiceHomeData data = (VoiceHomeData) o;
                    if (flag == 1) {
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // New posts are appended one by one, each notified at the last index. READY
                    // allows more loading, and an empty or missing page sets EMPTY to stop it.
                    if (data.getData().getData() != null && data.getData().getData().size() > 0) {
                        for (BaseVoiceBean bean : data.getData().getData()) {
                            mData.add(bean);
                            mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                        }
                        mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.READY);
                    } else {
                        mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.EMPTY);
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    // On a failed request the footer is hidden and the refresh spinner stops,
                    // while the rows already loaded stay in place.
                    mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.GONE);
                    mRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.GONE);
                    mRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshActionEvent event) {
        current = 1;
        request(current);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_RECORD) {
            if (data != null) {
                final String voicePath = data.getStringExtra("voicePath");
                final int voice_length = data.getIntExtra("voice_length", 0);
                mMap.put("content", voicePath);
                mMap.put("content_length", "" + voice_length);
                request(0);
            }
        }
    }


    /**
     * Empty marker event. Delivering one makes onRefreshEvent reload the post list.
     */
    public static class RefreshActionEvent {

    }
}
