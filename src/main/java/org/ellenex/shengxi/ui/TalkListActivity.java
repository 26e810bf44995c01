/*
 * Shows one voice conversation as a list of voice bubbles, plays a tapped voice and lets the user
 * add a voice reply. initData reads the intent extras, builds the adapter and starts loading page
 * 1 and the post's details, while initEvent wires pull-to-refresh, load-more, the reply bar and
 * the post label. request pages through comments or, with flag 0, posts the reply built up in mMap
 * from the reply bar tap and the recorder's result. Playback shares mPlayer, playBean and tapVoice
 * across the bubbles, and UpdateProgress polls the player every 500 ms to push its position to the
 * cached item views.
 */
package org.ellenex.shengxi.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;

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
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.CommentListData;
import org.ellenex.shengxi.model.DynamicData;
import org.ellenex.shengxi.model.EchoesCommentData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.model.baseModel.BaseCommentBean;
import org.ellenex.shengxi.observer.INotify;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.talkView.TalkReceivedView;
import org.ellenex.shengxi.wedgit.talkView.TalkSendView;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class TalkListActivity extends BaseActivity {
    /**
     * Request code for the recorder screen; onActivityResult only posts a reply when a result
     * comes back with this code and RESULT_OK.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Label for the post this conversation belongs to; getDetails fills it and a tap opens that
     * post's details.
     */
    @BindView(R.id.tv_ResouseData)
    TextView mTvResouceData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_talklist;
    }

    @BindView(R.id.talkRecycler)
    RecyclerView mTalkRecycler;
    @BindView(R.id.linearEchoes)
    LinearLayout mLinearEchoes;

    @BindView(R.id.toolbar)
    TintToobar mTintToobar;
    @BindView(R.id.tv_Title)
    TextView mTvTitle;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Post id from the "voiceId" extra, -1 when absent; used for the details URL, the details
     * screen and the reply's voice_id field.
     */
    private int mVoiceId;
    /**
     * Conversation id from the "talkId" extra, 0 when absent; selects the comment list and is sent
     * as from_id with a reply.
     */
    private int mTalkId;
    /**
     * User ids from the "sourceId" (default -1) and "sendId" (default 0) extras, compared with
     * message uids and the stored user's uid to pick each bubble's side.
     */
    int mSourceId;
    int mSendId;

    /**
     * Set from the "isGlance" extra; when true the reply bar is shown and the glance-mode side
     * rules apply.
     */
    boolean mIsGlance;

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

    /**
     * Backs the adapter; rows are appended by request and cleared only when page 1 is requested.
     */
    List<BaseCommentBean> mData;
    private QuickAdapter mAdapter;

    /**
     * Page last requested; load-more pre-increments it and pull-to-refresh resets it to 1.
     */
    private int current = 1;


    @SuppressLint("StringFormatMatches")
    @Override
    protected void initData() {
        // The progress handler is built here, on the thread running initData, since a no-argument
        // Handler binds to the calling thread's looper.
        mHandler = new UpdateProgress();

        mTalkId = getIntent().getIntExtra("talkId", 0);
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            mTvTitle.setText(name);
        }
        getIntent().getStringExtra("create");
        mIsGlance = getIntent().getBooleanExtra("isGlance", false);
        // The reply bar is only offered in glance mode; GONE also removes its space from the
        // layout.
        mLinearEchoes.setVisibility(mIsGlance ? View.VISIBLE : View.GONE);
        mVoiceId = getIntent().getIntExtra("voiceId", -1);
        mSourceId = getIntent().getIntExtra("sourceId", -1);
        mSendId = getIntent().getIntExtra("sendId", 0);
        mData = new ArrayList<>();
        // Stored user read from preferences under "userInfo"; convert reads its uid for every
        // bubble, so it has to be set before the list binds.
        mUserData = PreferenceTools.getObj(this, "userInfo", UserData.class);
        mAdapter = new QuickAdapter(this, R.layout.item_talk_container, mData) {
            // Every holder that convert has bound, kept once each, so changeStatue can push the
            // player position to all of them; nothing here removes holders.
            private List<BaseAdapterHelper> cache = new ArrayList<>();

            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                // The row's position comes from the item view's tag; the previous row's created_at
                // is passed to the bubble, null for row 0, so row 3 gets mData.get(2)'s time.
                int position = (int) helper.itemView.getTag();
                BaseCommentBean bean = (BaseCommentBean) item;
                FrameLayout container = (FrameLayout) helper.getView(R.id.frame_Container);
                // Recycled rows still hold the bubble of their previous item, so it is removed
                // before a new one is added.
                container.removeAllViews();
                // Decide whether this message is shown on the sending side or the receiving side
                if ((mSourceId == bean.getUid() && mIsGlance && mSourceId == mUserData.getData().getUid())
                        || (mSourceId != bean.getUid() && mSendId == mUserData.getData().getUid() && mIsGlance)
                        || (!mIsGlance && mSourceId == bean.getUid())) {
                    // For example, in glance mode with sourceId 5, sendId 9 and stored uid 9, a
                    // message from uid 9 lands here by the second rule, while one from uid 5 fails
                    // all three and goes to the received side. Outside glance mode only the source
                    // user's messages are on this side.
                    TalkSendView view = new TalkSendView(TalkListActivity.this);
                    view.setData(bean, position == 0 ? null : mData.get(position - 1).getCreated_at());
                    container.addView(view);
                    // Tapping the bubble that is already playing stops it and returns; tapping any
                    // other bubble stops the current playback and starts this one.
                    view.setOnClickListener(v -> {
                        if (mPlayer.isPlaying()) {
                            mPlayer.stop();
                            mPlayer.reset();
                            if (bean.isPlaying()) {
                                view.finish();
                                bean.setPlaying(false);
                                mHandler.stop();
                                return;
                            }
                        }
                        // Stop and reset run again even when nothing was playing, so the player is
                        // idle before setDataSource below.
                        mPlayer.stop();
                        mPlayer.reset();
                        try {
                            // Clears the flag on the bubble that played before, so a later tap on
                            // it starts playback rather than stopping it.
                            if (playBean != null) {
                                playBean.setPlaying(false);
                            }
                            // A message with no voice address cannot be played; this side shows
                            // the path error text, the received side a play-failure text.
                            if (TextUtils.isEmpty(bean.getContent())) {
                                showToast(getString(R.string.string_Path_Error));
                            } else {
                                // Recorded before the cache check so a download still in flight
                                // for an earlier tap is dropped when it returns.
                                tapVoice = bean.getContent();
                                // The cache file is AppTools.getSuffix of the voice address under
                                // shengxi/cache/voiceCache on external storage; if it exists it
                                // plays without any download.
                                File file = new File(Environment.getExternalStorageDirectory(),
                                        "shengxi/cache/voiceCache/" + AppTools.getSuffix(bean.getContent()));
                                if (file.exists()) {
                                    mPlayer.setDataSource(file.getAbsolutePath());
                                    mPlayer.prepareAsync();
                                } else {
                                    // No cached copy: the voice is fetched with NetDownLoad, whose
                                    // success value is used as a file path, while a null result or
                                    // an error shows the play-failure text.
                                    mHelper.NetDownLoad(bean.getContent(), (Object o) -> {
                                        try {
                                            if (o == null) {
                                                showToast(getString(R.string.String_Fali_Play));
                                            } else if (bean.getContent().equals(tapVoice)) {
                                                // The download finishes later, so the player is
                                                // reset again before the downloaded path is set as
                                                // the source; a download for an earlier tap is
                                                // dropped, as the message tapped last has the player.
                                                mPlayer.stop();
                                                mPlayer.reset();
                                                mPlayer.setDataSource(o.toString());
                                                mPlayer.prepareAsync();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                    }, (VolleyError error) -> {
                                        showToast(getString(R.string.String_Fali_Play));
                                    });
                                }
                                // MediaPlayer holds one prepared and one completion listener, so
                                // each tap replaces those of the last tap; this one records the
                                // bean, starts the sound, marks the bean playing, starts the 500
                                // ms polling and calls start on the bubble.
                                mPlayer.setOnPreparedListener((MediaPlayer mp) -> {
                                    playBean = bean;
                                    isPlaying = true;
                                    mPlayer.start();
                                    bean.setPlaying(true);
                                    mHandler.start();
                                    view.start();
                                });
                                // On completion the bean flag is cleared, the bubble is finished
                                // and polling stops with one last progress push.
                                mPlayer.setOnCompletionListener((MediaPlayer mp) -> {
                                    bean.setPlaying(false);
                                    view.finish();
                                    mHandler.stop();
                                });
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    });
                } else {
                    // The received side repeats the sent side's playback steps; only the
                    // empty-address text differs.
                    TalkReceivedView view = new TalkReceivedView(TalkListActivity.this);
                    view.setData(bean, position == 0 ? null : mData.get(position - 1).getCreated_at());
                    view.setOnClickListener(v -> {
                        if (mPlayer.isPlaying()) {
                            mPlayer.stop();
                            mPlayer.reset();
                            if (bean.isPlaying()) {
                                view.finish();
                                bean.setPlaying(false);
                                mHandler.stop();
                                return;
                            }
                        }
                        mPlayer.stop();
                        mPlayer.reset();
                        try {
                            if (playBean != null) {
                                playBean.setPlaying(false);
                            }
                            if (TextUtils.isEmpty(bean.getContent())) {
                                showToast(getString(R.string.String_Fali_Play));
                            } else {
                                tapVoice = bean.getContent();
                                File file = new File(Environment.getExternalStorageDirectory(),
                                        "shengxi/cache/voiceCache/" + AppTools.getSuffix(bean.getContent()));
                                if (file.exists()) {
                                    mPlayer.setDataSource(file.getAbsolutePath());
                                    mPlayer.prepareAsync();
                                } else {
                                    mHelper.NetDownLoad(bean.getContent(), (Object o) -> {
                                        try {
                                            if (o == null) {
                                                showToast(getString(R.string.String_Fali_Play));
                                            } else if (bean.getContent().equals(tapVoice)) {
                                                mPlayer.stop();
                                                mPlayer.reset();
                                                mPlayer.setDataSource(o.toString());
                                                mPlayer.prepareAsync();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                    }, (exception) -> {
                                        showToast(getString(R.string.String_Fali_Play));
                                    });
                                }
                                mPlayer.setOnPreparedListener((MediaPlayer mp) -> {
                                    isPlaying = true;
                                    playBean = bean;
                                    mPlayer.start();
                                    bean.setPlaying(true);
                                    mHandler.start();
                                    view.start();

                                });
                                mPlayer.setOnCompletionListener((mp) -> {
                                    bean.setPlaying(false);
                                    view.finish();
                                    mHandler.stop();
                                });

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    });

                    container.addView(view);
                }

                // contains keeps each holder once, since RecyclerView binds the same holder again
                // as rows recycle.
                if (!cache.contains(helper)) {
                    cache.add(helper);
                }
            }

            @Override
            public void changeStatue(boolean isSelect) {
                // Pushes the player's current position, in milliseconds, to the bubble of every
                // cached holder, whichever row it now shows; what each bubble does with it is up
                // to its updateProgress.
                for (BaseAdapterHelper helper : cache) {
                    int currentPosition = mPlayer.getCurrentPosition();
                    if (helper != null) {

                        try {
                            // Any failure here, such as a first child that is not an INotify, is
                            // printed and the loop moves on to the next holder.
                            INotify view = (INotify) ((ViewGroup) helper.itemView).getChildAt(0);
                            view.updateProgress(currentPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        };

        // The load-more footer is inflated against the refresh layout without attaching it, then
        // handed to the adapter with the recycler and its layout manager.
        LinearLayoutManager layout = new LinearLayoutManager(this);
        mTalkRecycler.setLayoutManager(layout);
        mTalkRecycler.setAdapter(mAdapter);
        mAdapter.setLoadMoreEnable(mTalkRecycler, layout, LayoutInflater.from(this).inflate(R.layout.layout_loadmoreview, mRefreshLayout, false));
        // Page 1 and the post details load at once; mMap is only read by request(0), which is
        // called from onActivityResult, so building it after these calls is in time.
        request(current);
        getDetails();
        // Reply form fields: token and post id now, from_id on the reply bar tap, content and its
        // length after recording.
        mMap = new HashMap<>();
        mMap.put("_token", App.s_Token);
        mMap.put("voice_id", mVoiceId + "");
    }

    @Override
    protected void initEvent() {
        // Pull-to-refresh restarts at page 1, which clears the list before the fetch.
        mRefreshLayout.setOnRefreshListener(() -> {
            current = 1;
            request(current);
        });

        // from_id is set before the recorder opens with "isSend", and its result returns to
        // onActivityResult under REQUEST_CODE; the 0, 0 transition turns off the switch animation.
        mLinearEchoes.setOnClickListener((v) -> {
            mMap.put("from_id", mTalkId + "");
            startActivityForResult(new Intent(TalkListActivity.this, RecordVoiceActivity.class)
                    .putExtra("isSend", true), REQUEST_CODE);
            overridePendingTransition(0, 0);
        });

        mTvResouceData.setOnClickListener((v) ->
                startActivity(new Intent(this, DynamicDetailsActivity.class).putExtra("id", mVoiceId + "")));

        // Pre-increment: after pages 1 and 2, current is 2 and the next load asks for page 3.
        mAdapter.setOnLoadListener(() -> request(++current));
    }


    /**
     * Fetches the post by mVoiceId and writes its name and creation time into the label through
     * the dynamic time format; failures and state errors leave the label unchanged.
     */
    private void getDetails() {
        mHelper.NetObject(Request.Method.GET, "https://api.talkapp.example/details/" + mVoiceId + "?device=android", null, DynamicData.class, new OkHttpListener() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onSuccess(Object o) {
                DynamicData data = (DynamicData) o;
                mTvResouceData.setText(String.format(getString(R.string.string_dynamic_time_format),
                        data.getData().getName(), data.getData().getCreated_at()));
            }

            @Override
            public void onFailed(Exception e) {

            }

            @Override
            public void onStateError(BaseRespData resp) {

            }
        });
    }


    @Override
    protected void request(int flag) {
        // Flag 0 posts the reply held in mMap; any other flag is a page number of the conversation
        // to fetch.
        if (flag == 0) {
            mHelper.NetObject(Request.Method.POST, "https://api.talkapp.example/comment_add?device=android", mMap, EchoesCommentData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    EchoesCommentData data = (EchoesCommentData) o;
                    // The server's copy of the new comment is appended at the end and the list
                    // scrolls to it.
                    mData.add(data.getData());
                    mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                    mTalkRecycler.smoothScrollToPosition(mData.size() - 1);
                }

                @Override
                public void onFailed(Exception e) {
                    showToast(getString(R.string.string_voice_load_fail));
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    showToast(resp.getMsg());
                }
            });
        } else {
            // Page 1 empties the list first so a refresh replaces rows rather than repeating them.
            if (flag == 1) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            mHelper.NetObject(Request.Method.GET, "https://api.talkapp.example/comment_talk/" + mTalkId + "?device=android&page=" + flag, null, CommentListData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    CommentListData data = (CommentListData) o;
                    // A non-empty page is appended one row at a time and marks the footer READY; a
                    // null or empty page marks it EMPTY.
                    if (data.getData().getData() != null && data.getData().getData().size() > 0) {
                        for (BaseCommentBean bean : data.getData().getData()) {
                            mData.add(bean);
                            mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                        }
                        mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.READY);
                    } else {
                        mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.EMPTY);
                    }
                    // Every outcome of the page fetch, failures included, stops the refresh
                    // spinner.
                    mRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailed(Exception e) {
                    // A failed page hides the footer without a toast, while a state error below
                    // also shows the server's message.
                    mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.GONE);
                    mRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    showToast(resp.getMsg());
                    mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.GONE);
                    mRefreshLayout.setRefreshing(false);
                }
            });

        }
    }

    /**
     * Reused for every reply, so each later post overwrites the same keys rather than adding new
     * ones.
     */
    private Map<String, String> mMap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful recorder result that carries data is posted; the path and the length,
        // 0 when missing, go into mMap before request(0) sends it.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null) {
                String voicePath = data.getStringExtra("voicePath");
                int voice_length = data.getIntExtra("voice_length", 0);
                mMap.put("content", voicePath);
                mMap.put("content_length", voice_length + "");
                request(0);
            }
        }

    }

    /**
     * Bean of the last voice that reached prepared; the next tap clears its playing flag.
     */
    BaseCommentBean playBean;
    /**
     * Voice address of the message tapped last; a download that arrives for another one is dropped.
     */
    String tapVoice;
    UserData mUserData;

    UpdateProgress mHandler;

    /**
     * Handler that reposts itself as a Runnable: run sends message 0 to handleMessage and
     * schedules the next run, so the adapter gets a progress push every 500 ms until stop.
     */
    class UpdateProgress extends Handler implements Runnable {

        private UpdateProgress() {
        }

        public void start() {
            // Removing any pending run first keeps a single polling loop alive when a new voice
            // starts.
            stop();
            postDelayed(this, 500);
        }

        @Override
        public void handleMessage(Message msg) {
            mAdapter.changeStatue(true);
        }

        public void stop() {
            // Cancels the next run and pushes the position once more so the bubbles show where
            // playback ended.
            removeCallbacks(this);
            mAdapter.changeStatue(true);
        }

        @Override
        public void run() {
            sendEmptyMessage(0);
            postDelayed(this, 500);
        }
    }

}
