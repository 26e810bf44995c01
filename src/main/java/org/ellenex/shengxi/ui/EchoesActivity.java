/*
 * Shows the voice comments on one voice, whose id comes from the launching intent. It loads them
 * page by page into a RecyclerView with swipe-to-refresh and load-more. Tapping a row plays that
 * comment on the player held in App.sPlayer, then plays on down the loaded list and fetches the
 * next page when the queue runs short. Recording a top-level comment or a reply goes through
 * RecordVoiceActivity. The result comes back in onActivityResult and is sent by request(0) using
 * the shared parameter map mMap. A per-row dialog offers delete or report, and UpdateProgress
 * pushes the player position into the bound rows every 500 ms while playback runs.
 */
package org.ellenex.shengxi.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.adapter.BaseAdapterHelper;
import org.ellenex.shengxi.core.adapter.BaseQuickAdapter;
import org.ellenex.shengxi.core.adapter.QuickAdapter;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.dialog.DialogDeleteCommnet;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.CommentListData;
import org.ellenex.shengxi.model.EchoesCommentData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.model.baseModel.BaseCommentBean;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.tools.TimeUtils;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress;

/**
 * initEvent uses mAdapter and mMap, which initData creates, so the base class must call initData
 * before initEvent.
 */
public class EchoesActivity extends BaseActivity {
    /**
     * Backing list of the adapter in page order: each loaded page is appended, page 1 clears it,
     * and deletes and new comments edit it in place.
     */
    List<BaseCommentBean> mData;
    private QuickAdapter mAdapter;
    /**
     * Voice id from the "id" extra, -1 when absent; used both in the page URL and as voice_id when
     * sending.
     */
    private int mId;
    @BindView(R.id.linearEchoes)
    LinearLayout mLinearEchoes;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * One request code serves both the top-level comment bar and the per-row reply icon; the
     * presence of "from_id" in mMap is what tells the two apart afterwards.
     */
    private static final int REQUEST_RECORD = 0;
    /**
     * Parameters shared by the send and delete requests; a "from_id" entry marks the next send as
     * a reply to commentBean, no entry marks it a top-level comment.
     */
    Map<String, String> mMap;

    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    UserData mUserData;
    /**
     * Player taken from App.sPlayer, shared beyond this screen, which is why onDestroy only stops
     * it in the cases it names.
     */
    MediaPlayer mPlayer;
    /**
     * Item currently playing or being prepared; the tap path's download callback compares against
     * it to drop results for an item no longer wanted.
     */
    BaseCommentBean playBean;
    /**
     * Last page requested, starting at 1; load-more and continuous playback increment it and
     * refresh resets it.
     */
    int current = 1;
    UpdateProgress mHelperUpdate;
    /**
     * Playback queue whose head is the item now playing; a tap fills it from the tapped row to the
     * end of the loaded list, and completion pops the head.
     */
    LinkedList<BaseCommentBean> playList = new LinkedList<>();
    /**
     * Cleared when a page comes back null or empty so continuous playback stops asking for pages
     * past the end; refresh sets it again.
     */
    boolean loadmoreEnable = true;
    /**
     * Voice owner's uid taken from each page response; -1 until the first page arrives.
     */
    int mSouceId = -1;
    /**
     * Row being replied to, so a successful reply can bump its count without reloading.
     */
    BaseCommentBean commentBean = null;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_echoes_detail;
    }

    @Override
    protected void initView() {
        // Binding must come first, because everything after it uses the injected views.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void initData() {
        // The row binding and the click handlers read getData().getUid() from this object, so
        // stored user info must exist before the list renders.
        mUserData = PreferenceTools.getObj(this, "userInfo", UserData.class);
        mPlayer = App.sPlayer;
        mHelperUpdate = new UpdateProgress();
        mData = new ArrayList<>();
        mId = getIntent().getIntExtra("id", -1);
        mAdapter = new QuickAdapter(EchoesActivity.this, R.layout.item_comment_list_layout, mData) {
            // Every row helper ever bound, kept once each, so changeStatue can push the player
            // position into all visible progress views.
            private List<BaseAdapterHelper> cache = new ArrayList<>();

            @Override
            protected void convert(final BaseAdapterHelper helper, Object item) {
                final BaseCommentBean bean = (BaseCommentBean) item;
                helper.getTextView(R.id.tv_UserName).setText(bean.getName());
                helper.getTextView(R.id.tvTime).setText(TimeUtils.getInstance().paserTime(bean.getCreated_at()));


                // Reply icon rule: when the viewer owns the voice, the icon shows on others'
                // comments and hides on the viewer's own. Otherwise it shows only on the viewer's
                // own comment that has a from_user value.
                if (mSouceId == mUserData.getData().getUid()) {
                    if (mSouceId == bean.getUid()) {
                        helper.getView(R.id.voiceImgCountView).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.voiceImgCountView).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bean.getUid() == mUserData.getData().getUid()) {
                        if (TextUtils.isEmpty(bean.getFrom_user())) {
                            helper.getView(R.id.voiceImgCountView).setVisibility(View.GONE);
                        } else {
                            helper.getView(R.id.voiceImgCountView).setVisibility(View.VISIBLE);
                        }
                    } else {
                        helper.getView(R.id.voiceImgCountView).setVisibility(View.GONE);
                    }
                }

                // The conversation count label only makes sense when the comment has a from_user
                // value; otherwise it is hidden.
                if (TextUtils.isEmpty(bean.getFrom_user())) {
                    helper.getView(R.id.tv_CommentCount).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_CommentCount).setVisibility(View.VISIBLE);
                    helper.getTextView(R.id.tv_CommentCount).setText(
                            String.format(getString(R.string.string_conversion_match), bean.getComment_count() + ""));
                }

                Glide.with(EchoesActivity.this).load(bean.getAvatar()).asBitmap().centerCrop().error(R.mipmap.img_avatar_default).into(helper.getImageView(R.id.roundImg));
                final VoiceAnimaProgress viewProgress = (VoiceAnimaProgress) helper.getView(R.id.voiceAnimProgress);
                viewProgress.setData(bean);
                viewProgress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every tap rebuilds the queue from scratch, so a sequence started by an
                        // earlier tap does not continue.
                        playList.clear();
                        // Tapping the item that is already playing acts as a stop toggle: the
                        // player stops, the row finishes, and nothing new starts.
                        if (mPlayer.isPlaying()) {
                            mPlayer.stop();
                            mPlayer.reset();
                            if (bean.isPlaying()) {
                                viewProgress.finish();
                                bean.setPlaying(false);
                                playBean = null;
                                return;
                            }
                        }
                        // The item that played before is no longer playing; the tapped one takes
                        // its place now, so a download still running for an earlier tap is dropped
                        // when it lands.
                        if (playBean != null) {
                            playBean.setPlaying(false);
                        }
                        playBean = bean;
                        // For example, with 10 rows loaded and row 3 tapped, the queue holds rows
                        // 3 to 9, seven items, with the tapped row at its head.
                        playList.addAll(mData.subList(mData.indexOf(bean), mData.size()));
                        // reset returns the player to its idle state, which setDataSource requires
                        // even when nothing was playing.
                        mPlayer.stop();
                        mPlayer.reset();
                        try {
                            // playBean already points at this item, so an empty content path
                            // leaves it selected but nothing starts.
                            if (TextUtils.isEmpty(bean.getContent())) {
                                showToast(getString(R.string.string_Path_Error));
                                return;
                            }
                            // A cached copy is looked up under external storage, named by
                            // AppTools.getSuffix of the content; when it exists, playback needs no
                            // network.
                            File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache/" + AppTools.getSuffix(bean.getContent()));
                            if (file.exists()) {
                                mPlayer.setDataSource(file.getAbsolutePath());
                                mPlayer.prepareAsync();
                            } else {
                                // The download callback's response is passed to setDataSource as a
                                // path string.
                                mHelper.NetDownLoad(bean.getContent(), new Response.Listener<Object>() {
                                    @Override
                                    public void onResponse(Object response) {
                                        if (bean != playBean) {
                                            return;
                                        }
                                        if (response == null) {
                                            showToast(getString(R.string.String_Fali_Play));
                                            return;
                                        } else {
                                            try {
                                                mPlayer.stop();
                                                mPlayer.reset();
                                                mPlayer.setDataSource(response.toString());
                                                mPlayer.prepareAsync();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        showToast(getString(R.string.String_Fali_Play));
                                    }
                                });
                            }
                            // Both listeners replace whatever an earlier tap or another screen
                            // registered on the shared player.
                            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mPlayer.start();
                                    isPlaying = true;
                                    // Starts the 500 ms progress loop; it keeps running across
                                    // following items until the queue empties or the screen is
                                    // destroyed.
                                    mHelperUpdate.start();
                                    viewProgress.start();
                                    bean.setPlaying(true);
                                    playBean = bean;
                                }
                            });
                            // When one voice ends, continue with the next one in the play list
                            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    viewProgress.finish();
                                    bean.setPlaying(false);
                                    if (playBean != null) {
                                        playBean.setPlaying(false);
                                    }
                                    // The head is the item that just finished, and removing it
                                    // makes the next one the head. If a tap emptied the queue,
                                    // getFirst throws NoSuchElementException, which ends the
                                    // sequence here.
                                    try {
                                        playList.getFirst().setPlaying(false);
                                        playList.removeFirst();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }

                                    // Prefetch when only the last loaded item is left. For
                                    // example, with two items queued, the first finishes, one
                                    // remains, and page current+1 is requested; its success
                                    // handler appends the new rows to the still non-empty queue.
                                    if (playList.size() == 1 && loadmoreEnable) {
                                        request(++current);
                                    }

                                    // The new head becomes playBean, so the delete handler and
                                    // onDestroy see which item is active.
                                    if (playList.size() > 0) {
                                        playBean = playList.getFirst();
                                        mPlayer.stop();
                                        mPlayer.reset();
                                        try {
                                            // Same cache lookup as the tap path, applied to the
                                            // next queued item.
                                            File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache/" + AppTools.getSuffix(playBean.getContent()));
                                            if (file.exists()) {
                                                mPlayer.setDataSource(file.getAbsolutePath());
                                                mPlayer.prepareAsync();
                                            } else {
                                                mHelper.NetDownLoad(playBean.getContent(), new Response.Listener<Object>() {
                                                    @Override
                                                    public void onResponse(Object response) {
                                                        if (response == null) {
                                                            showToast(getString(R.string.String_Fali_Play));
                                                        } else {
                                                            try {
                                                                mPlayer.stop();
                                                                mPlayer.reset();
                                                                mPlayer.setDataSource(response.toString());
                                                                mPlayer.prepareAsync();
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }, new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        showToast(getString(R.string.String_Fali_Play));
                                                    }
                                                });
                                            }
                                            // No restart of the progress loop is needed here,
                                            // because it is still running from the first tap; only
                                            // the playing flag is set.
                                            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                @Override
                                                public void onPrepared(MediaPlayer mp) {
                                                    mPlayer.start();
                                                    if (playBean != null) {
                                                        playBean.setPlaying(true);
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            playBean.setPlaying(false);
                                        }
                                    } else {
                                        // Queue exhausted: stopping the loop also pushes one final
                                        // progress update through changeStatue.
                                        if (mHelperUpdate != null) {
                                            mHelperUpdate.stop();
                                        }
                                    }
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            showToast(getString(R.string.String_Fali_Play));
                        }
                    }
                });

                helper.getView(R.id.voiceImgCountView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reply target's id goes into the shared map now; onActivityResult
                        // adds the recording and request(0) sends the whole map.
                        mMap.put("from_id", "" + bean.getId());
                        commentBean = bean;
                        startActivityForResult(new Intent(EchoesActivity.this, RecordVoiceActivity.class).putExtra("isSend", true), REQUEST_RECORD);
                        overridePendingTransition(0, 0);
                    }
                });
                helper.getView(R.id.tv_CommentCount).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isGlance is true when the viewer wrote this comment or owns the voice.
                        startActivity(new Intent(EchoesActivity.this, TalkListActivity.class).putExtra("talkId", bean.getId())
                                .putExtra("create", bean.getCreated_at())
                                .putExtra("voiceId", bean.getVoice_id())
                                .putExtra("name", bean.getName())
                                .putExtra("sendId", bean.getUid())
                                .putExtra("sourceId", mSouceId)
                                .putExtra("isGlance", (mUserData.getData().getUid() == bean.getUid() || mUserData.getData().getUid() == mSouceId))
                        );
                    }
                });

                helper.getImageView(R.id.roundImg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(EchoesActivity.this, UserDetailActivity.class).putExtra("Uid", "" + bean.getUid()));
                    }
                });

                // RecyclerView rebinds recycled holders, so the contains check keeps each helper
                // in the cache once.
                if (!cache.contains(helper)) {
                    cache.add(helper);
                }
            }

            @Override
            public void changeStatue(boolean isSelect) {
                for (BaseAdapterHelper helper : cache) {
                    // The player position is read per helper and passed to every cached row's
                    // progress view. A failure on one row is caught so the remaining rows still
                    // update.
                    int currentPosition = mPlayer.getCurrentPosition();
                    if (helper != null) {

                        try {
                            VoiceAnimaProgress voiceProgress = (VoiceAnimaProgress) helper.getView(R.id.voiceAnimProgress);
                            voiceProgress.changeProgress(currentPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void notifyParent(QuickAdapter adapter, boolean isSelected) {
                super.notifyParent(adapter, isSelected);
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // The footer is inflated without being attached, and the adapter shows it and fires the
        // OnLoadListener set in initEvent.
        mAdapter.setLoadMoreEnable(mRecyclerView, manager, LayoutInflater.from(this).inflate(R.layout.layout_loadmore_echoes, mRecyclerView, false));
        mMap = new HashMap<>();
        // Loads page 1 once the adapter and the map exist, since request uses both.
        request(current);
    }

    @Override
    protected void initEvent() {
        // Removing from_id makes the next send a top-level comment, even if a reply was started
        // earlier.
        mLinearEchoes.setOnClickListener(v -> {
            mMap.remove("from_id");
            startActivityForResult(new Intent(this, RecordVoiceActivity.class).putExtra("isSend", true), REQUEST_RECORD);
            overridePendingTransition(0, 0);
        });

        mAdapter.setOnItemClickListener((view, position) -> {
            // The dialog's flag is true when the viewer owns the voice or wrote this comment;
            // position is captured from the click and used for both delete and report.
            DialogDeleteCommnet deleteCommnet = new DialogDeleteCommnet(EchoesActivity.this, (mSouceId == mUserData.getData().getUid() || mUserData.getData().getUid() == mData.get(position).getUid()));
            deleteCommnet.setClickListener(v -> {
                if (v.getId() == R.id.tv_delete) {
                    deleteComment(mData.get(position));
                    deleteCommnet.dismiss();
                } else if (v.getId() == R.id.tv_Report) {
                    startActivity(new Intent(EchoesActivity.this, ReportActivity.class)
                            .putExtra("isComment", true)
                            .putExtra("id", mData.get(position).getId() + ""));
                    deleteCommnet.dismiss();
                }

            });
            deleteCommnet.show();
        });

        // Page 1 makes request clear the list before reloading, and playback may once again fetch
        // pages.
        mRefreshLayout.setOnRefreshListener(() -> {
            loadmoreEnable = true;
            request(current = 1);
        });

        // Each load-more asks for the page after the last one requested.
        mAdapter.setOnLoadListener(() -> {
            request(++current);
        });
    }

    private void deleteComment(BaseCommentBean bean) {
        // The progress overlay stays until one of the three callbacks restores the content.
        mTransLayout.showProgress();
        // Token and comment id go into the same map that sends use.
        mMap.put("_token", App.s_Token);
        mMap.put("id", bean.getId() + "");
        mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/comment_del?device=android", mMap, String.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                // The row is removed locally only after the server accepts; if it was the active
                // item and still sounding, the player and progress loop stop.
                mData.remove(bean);
                if (bean == playBean) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                        mHelperUpdate.stop();
                    }
                }
                // A full rebind is needed because the removed row's position is not tracked here.
                mAdapter.notifyDataSetChanged();
                mTransLayout.showContent();
            }

            @Override
            public void onFailed(Exception e) {
                mTransLayout.showContent();
            }

            @Override
            public void onStateError(BaseRespData resp) {
                mTransLayout.showContent();
                showToast(resp.getMsg());
            }
        });
    }

    /**
     * flag 0 sends the recorded comment, any other value loads that page of comments.
     */
    @Override
    protected void request(int flag) {
        // flag 0 is only issued from onActivityResult, after content and content_length have been
        // put in the map.
        if (flag == 0) {
            // voice_id and the token join the recording fields, plus from_id when this is a reply.
            mMap.put("voice_id", mId + "");
            mMap.put("_token", App.s_Token);
            mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/comment_add?device=android", mMap, EchoesCommentData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    // No from_id: the returned comment is appended and the last position is
                    // notified. With from_id: only the replied row's count is raised by one and
                    // that row is refreshed.
                    if (TextUtils.isEmpty(mMap.get("from_id"))) {
                        EchoesCommentData data = (EchoesCommentData) o;
                        mData.add(data.getData());
                        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                    } else {
                        if (commentBean != null) {
                            commentBean.setComment_count(commentBean.getComment_count() + 1);
                            mAdapter.notifyItemChanged(mData.indexOf(commentBean));
                        }
                    }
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
            // Page 1 empties the list first, so a refresh replaces the rows instead of appending
            // duplicates.
            if (flag == 1) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            mHelper.NetObject(Request.Method.GET, "https://api.voiceapp.example/comment_list/" + mId + "?device=android&page=" + flag, null, CommentListData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    // The refresh spinner is cleared on every outcome: success, failure or error
                    // state.
                    mRefreshLayout.setRefreshing(false);
                    CommentListData data = (CommentListData) o;
                    // A null or empty page marks the end: the footer switches to EMPTY and
                    // continuous playback stops requesting further pages.
                    if (data.getData().getData() != null) {
                        if (data.getData().getData().size() > 0) {
                            mData.addAll(data.getData().getData());
                            mAdapter.notifyDataSetChanged();
                            mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.READY);
                            // While a queue is active, the new rows are queued too so playback
                            // carries on into them, and the list scrolls to the position given by
                            // the response's from value.
                            if (playList.size() > 0) {
                                playList.addAll(data.getData().getData());
                                mRecyclerView.scrollToPosition(data.getData().getFrom());
                            }
                        } else {
                            mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.EMPTY);
                            loadmoreEnable = false;
                        }
                    } else {
                        mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.EMPTY);
                        loadmoreEnable = false;
                    }

                    // The owner uid is taken from every response, including empty pages, and it
                    // drives the reply icon and delete rules.
                    mSouceId = data.getData().getUid();
                }

                @Override
                public void onFailed(Exception e) {
                    mRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    mRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled recordings or results without data leave the map untouched and send nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_RECORD && data != null) {
            String voicePath = data.getStringExtra("voicePath");
            // The recording length defaults to 0 when the extra is missing.
            int voice_length = data.getIntExtra("voice_length", 0);
            mMap.put("content", voicePath);
            mMap.put("content_length", voice_length + "");
            request(0);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled, but true is returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is app-wide, so it is stopped only when an item from this screen is the one
        // playing, or is still loading (its queue is not empty). Reset drops a prepare under way, and
        // without this screen's prepared listener a download that lands later starts nothing.
        if (mPlayer != null && (mPlayer.isPlaying() && playBean != null && playBean.isPlaying() || !playList.isEmpty())) {
            mPlayer.stop();
            mPlayer.reset();
            mPlayer.setOnPreparedListener(null);
        }
        // Stopping the loop and nulling the field makes the completion listener's null check skip
        // any further stop.
        if (mHelperUpdate != null) {
            mHelperUpdate.removeCallbacks(null);
            mHelperUpdate.stop();
            mHelperUpdate = null;
        }
    }

    /**
     * Refreshes the voice progress of the list items every 500 ms while started.
     */
    class UpdateProgress extends Handler implements Runnable {

        /**
         * The no-argument Handler constructor binds to the looper of the creating thread, which is
         * where handleMessage and run execute.
         */
        private UpdateProgress() {
        }

        public void start() {
            // Stopping first means repeated start calls, one per prepared item, never stack two
            // 500 ms chains.
            stop();
            postDelayed(this, 500);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message, whatever its contents, triggers one progress push to all cached rows.
            mAdapter.changeStatue(true);
        }

        public void stop() {
            removeCallbacks(this);
            // A final push after removing the runnable lets the rows show the last position the
            // player reports.
            mAdapter.changeStatue(true);
        }

        @Override
        public void run() {
            // Sends the update message and reposts itself, which makes a loop every 500 ms until
            // stop removes this runnable.
            sendEmptyMessage(0);
            postDelayed(this, 500);
        }
    }
}
