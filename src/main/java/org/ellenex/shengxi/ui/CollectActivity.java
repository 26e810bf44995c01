/*
 * Shows a paged list of the user's collected voice posts, plays each clip, and lets the user
 * share, un-collect, delete or report an item, or record an echo for it. initData builds an
 * adapter whose convert method binds every row and wires its click handlers. request(page) appends
 * pages to mData, while request(0) posts a recorded echo. mMap is one parameter map shared by
 * every POST, so keys set by earlier actions stay in it. Playback uses the inherited mPlayer, with
 * playBean tracking the current item, and UpdateProgress ticks every 500 ms to push the player
 * position into the progress view of each cached row.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import butterknife.BindView;
import butterknife.ButterKnife;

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
import org.ellenex.shengxi.dialog.DialogShareDetails;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.RespCommentData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.model.VoiceHomeData;
import org.ellenex.shengxi.model.baseModel.BaseVoiceBean;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.tools.ShareTools;
import org.ellenex.shengxi.tools.TimeUtils;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.ImageGroupView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceProgress;

/**
 *
 * @description: 我的收藏
 */
public class CollectActivity extends BaseActivity {


    /**
     * The views below are injected by ButterKnife.bind in initView, so they are null until that
     * call has run.
     */
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_Title)
    TextView mTvTitle;
    @BindView(R.id.linearHint)
    LinearLayout mLinearHint;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    /**
     * The list given to the adapter. request adds whole pages to it, and delete and collect remove
     * single items, each followed by notifyDataSetChanged.
     */
    private List<BaseVoiceBean> mData;
    private QuickAdapter mAdapter;
    /**
     * Progress ticker created in initData, started when a clip is prepared, stopped on a second
     * tap, on completion and in onDestroy.
     */
    UpdateProgress mHandle;
    /**
     * Request code for RecordVoiceActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_RECORD = 0x00;
    /**
     * Row whose echo count view was last tapped while it had no echoes. A successful request(0)
     * sets its comment_num to "1".
     */
    BaseVoiceBean commentBean;
    /**
     * The item last tapped to play. It is null after the user stops playback by tapping it again.
     */
    BaseVoiceBean playBean;
    /**
     * Shared POST parameters, created lazily with _token by whichever action runs first. Keys are
     * only ever overwritten, never removed, so after an un-collect and then an echo, both from_id
     * and voice_id are sent.
     */
    Map<String,String> mMap;
    /**
     * Page number of the collection list. It starts at 1 and is pre-incremented by the load-more
     * listener, so it never equals 0, the flag that request treats as posting an echo.
     */
    private int current=1;
    /**
     * Loaded in initData. Its uid, turned into a string, is compared with each item's uid to tell
     * the user's own posts from others'.
     */
    UserData mUserData;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_recycler;
    }

    @Override
    protected void initView() {
        // Must run before the lines below, which all use bound views.
        ButterKnife.bind(this);
        mLinearHint.setVisibility(View.GONE);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mTvTitle.setText(getString(R.string.My_Collects));
        // Pull-to-refresh is turned off; more data arrives only through the adapter's load-more
        // footer.
        mRefreshLayout.setEnabled(false);
    }

    @Override
    protected void initData() {
        mUserData = PreferenceTools.getObj(this, "userInfo", UserData.class);
        mData = new ArrayList<>();
        mHandle = new UpdateProgress();
        // convert binds one row and its handlers; changeStatue is what the progress ticker calls
        // twice a second.
        mAdapter = new QuickAdapter<BaseVoiceBean>(this, R.layout.item_voice,mData) {
            // Every helper ever bound, with no duplicates, so changeStatue can reach all visible
            // progress views.
            List<BaseAdapterHelper> cache = new ArrayList<BaseAdapterHelper>();
            @Override
            protected void convert(BaseAdapterHelper helper, BaseVoiceBean item) {
                final BaseVoiceBean bean = item;
                /**点击操作按钮*/
                helper.getView(R.id.iv_Operate).setOnClickListener(v -> {
                    // The dialog receives two flags: whether the item's uid matches the current
                    // user's uid, and whether col_status equals 1.
                    DialogOperate operate = new DialogOperate(CollectActivity.this, bean.getUid().equals(mUserData.getData().getUid()+""), bean.getCol_status()==1);

                    operate.setlistener(view -> {
                        switch (view.getId()) {
                            case R.id.share_QQ:
                                Platform qqClient = ShareSDK.getPlatform(QQ.NAME);
                                if (!qqClient.isClientValid()) {
                                    Toast.makeText(context, "未安装QQ客戶端", Toast.LENGTH_SHORT).show();
                                } else {
                                    DialogShareDetails qq = new DialogShareDetails(CollectActivity.this, "qq");
                                    // Friend shares to QQ and circle shares to QZone; the boolean
                                    // argument is not read.
                                    qq.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                                        @Override
                                        public void onFriendClick(boolean isQQ) {
                                            ShareTools.share(CollectActivity.this, QQ.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                                        }

                                        @Override
                                        public void onCircleClicle(boolean isQQ) {
                                            ShareTools.share(CollectActivity.this, QZone.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                                        }
                                    });
                                    qq.show();
                                    operate.dismiss();
                                }

                                break;
                            case R.id.share_WB:
                                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                                if (!weibo.isClientValid()) {
                                    Toast.makeText(context, "未安装微博客戶端", Toast.LENGTH_SHORT).show();
                                    // Returning here skips the operate.dismiss() at the end of the
                                    // listener, so the menu stays open when Weibo is not
                                    // installed.
                                    return;
                                } else {
                                    ShareTools.share(CollectActivity.this, SinaWeibo.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                                }
                                break;
                            case R.id.share_WX:
                                // Dismissed before the client check, and again after the switch;
                                // every other case relies only on that final dismiss.
                                operate.dismiss();
                                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                                if (!wechat.isClientValid()) {
                                    Toast.makeText(context, "未安装微信客戶端", Toast.LENGTH_SHORT).show();
                                } else {
                                    DialogShareDetails shareDetails = new DialogShareDetails(CollectActivity.this, "wechat");
                                    // Friend shares to a WeChat chat, circle shares to WeChat
                                    // Moments.
                                    shareDetails.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                                        @Override
                                        public void onFriendClick(boolean isQQ) {
                                            ShareTools.share(CollectActivity.this, Wechat.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                                        }

                                        @Override
                                        public void onCircleClicle(boolean isQQ) {
                                            ShareTools.share(CollectActivity.this, WechatMoments.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                                        }
                                    });
                                    shareDetails.show();
                                }

                                break;
                            case R.id.share_fb:
                                Platform fb = ShareSDK.getPlatform(Facebook.NAME);
                                if (!fb.isClientValid()) {
                                    Toast.makeText(context, "Not install Facebook", Toast.LENGTH_SHORT).show();
                                } else {
                                    ShareTools.share(CollectActivity.this, Facebook.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                                }
                                break;
                            case R.id.tv_MorePlat:
                                // Other platforms get only a web link built from the item id.
                                ShareTools.shareMorePlat(CollectActivity.this, "http://h5.voiceapp.example/#/share/voice/" + bean.getId());
                                break;
                            // Puts the item id as from_id into the shared map, which collect then
                            // posts. The row is removed only when the server reports success.
                            case R.id.tv_Collect://取消收藏
                                if (mMap == null) {
                                    mMap = new HashMap<>();
                                    mMap.put("_token", App.s_Token);
                                }
                                mMap.put("from_id", bean.getId() + "");
                                collect(bean);
                                break;
                            case R.id.tv_Report://举报
                                // On the user's own item this becomes delete. A clip of this item
                                // that is still playing is stopped first, then a confirm dialog
                                // calls delete. Items by others open ReportActivity with the id
                                // instead.
                                if (bean.getUid().equals(mUserData.getData().getUid() + "")) {
                                    if (bean.isPlaying() && mPlayer.isPlaying()) {
                                        mPlayer.stop();
                                        mPlayer.reset();
                                    }
                                    operate.dismiss();
                                    DialogDelete dia = new DialogDelete(CollectActivity.this);
                                    dia.show();
                                    dia.setOnClick((View dialogView) -> {
                                        delete(bean);
                                    });
                                } else {
                                    startActivity(new Intent(CollectActivity.this, ReportActivity.class).putExtra("id", bean.getId() + ""));
                                }
                                break;
                        }
                        // Runs after every case except the Weibo-missing return.
                        operate.dismiss();
                    });
                    operate.show();
                });
                Glide.with(CollectActivity.this)
                        .load(bean.getAvatar())
                        .asBitmap()
                        .centerCrop()
                        .error(R.mipmap.img_avatar_default)
                        .into(helper.getImageView(R.id.roundImg));

                // Rows with images show voiceImgCountView and rows without show circleCountView.
                // Both get the same text below, so only the visible one matters.
                if (bean.getImg() != null && bean.getImg().size() > 0) {
                    helper.getView(R.id.circleCountView).setVisibility(View.GONE);
                    helper.getView(R.id.voiceImgCountView).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.voiceImgCountView).setVisibility(View.GONE);
                    helper.getView(R.id.circleCountView).setVisibility(View.VISIBLE);
                }
                // An empty or "0" comment_num means the voice has no echoes yet. The count views then
                // show only the label, and tapping them opens the recorder instead of the echo
                // list.
                if(TextUtils.isEmpty(bean.getComment_num()) || "0".equals(bean.getComment_num())){
                    helper.getTextView(R.id.voiceImgCountView).setText(getString(R.string.string_huisheng));
                    helper.getTextView(R.id.circleCountView).setText(getString(R.string.string_huisheng));
                }else{
                    helper.getTextView(R.id.voiceImgCountView).setText(getString(R.string.string_huisheng)+"\n"+bean.getComment_num());
                    helper.getTextView(R.id.circleCountView).setText(getString(R.string.string_huisheng)+"\n"+bean.getComment_num());
                }
                ((ImageGroupView) helper.getView(R.id.image)).setData(bean.getImg());
                ImageGroupView groupView = helper.getView(R.id.image);
                groupView.setData(bean.getImg());
                // Tapping image N opens the viewer at index N, passing the image list, the item id
                // and whether it is collected.
                groupView.setOnClickViewListener(position -> {
                    startActivity(new Intent(CollectActivity.this, ShowPicActivity.class).putExtra("index", position).putExtra("data", bean.getImg())
                            .putExtra("id", bean.getId() + "")
                            .putExtra("colStatus",bean.getCol_status()==1));
                    overridePendingTransition(0, 0);
                });
                helper.getTextView(R.id.tv_UserName).setText(bean.getName());
                helper.getTextView(R.id.tvTime).setText(TimeUtils.getInstance().paserTime(bean.getCreated_at()));
                final VoiceProgress voiceProgress = helper.getView(R.id.voice_progress);
                // finish is the same call used when playback stops or completes, so every bound
                // row starts from that stopped state before setData and the playing flag are
                // applied.
                voiceProgress.finish();
                voiceProgress.setData(bean);
                voiceProgress.setSelected(bean.isPlaying());
                voiceProgress.setOnPlayListener(() -> {
                    // A tap on the item that is playing now stops it and clears playBean. Any
                    // other tap switches playback to this item.
                    if (mPlayer.isPlaying() && bean.isPlaying()) {
                        mPlayer.stop();
                        mPlayer.reset();
                        mHandle.stop();
                        bean.setPlaying(false);
                        voiceProgress.finish();
                        playBean = null;
                    } else {
                        // reset returns the player to the idle state, the only state in which
                        // MediaPlayer accepts setDataSource.
                        mPlayer.stop();
                        mPlayer.reset();
                        // The previous item is un-marked here because its flag is cleared only
                        // on completion. The tapped item becomes playBean now, so a download still
                        // running for an earlier tap is dropped when it lands.
                        if (playBean != null) {
                            playBean.setPlaying(false);
                        }
                        playBean = bean;
                        try {
                            // An empty voice URL ends with a toast after playBean has already
                            // moved to this item.
                            if (TextUtils.isEmpty(bean.getVoice())) {
                                showToast(getString(R.string.string_Path_Error));
                                return;
                            }
                            // Cached clips sit under shengxi/cache/voiceCache/ in external
                            // storage, named by AppTools.getSuffix of the URL. A hit is prepared
                            // straight from the file; a miss downloads first.
                            File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache/" + AppTools.getSuffix(bean.getVoice()));
                            if (file.exists()) {
                                mPlayer.setDataSource(file.getAbsolutePath());
                                mPlayer.prepareAsync();
                            } else {
                                mHelper.NetDownLoad(bean.getVoice(), o -> {
                                    if (bean != playBean) {
                                        return;
                                    }
                                    try {
                                        // A null result means the download gave no file; otherwise
                                        // o.toString() is used as the local path.
                                        if (o == null) {
                                            showToast(getString(R.string.String_Fali_Play));
                                        } else {
                                            // Reset again so setDataSource starts from the idle
                                            // state, whatever the player did during the download.
                                            mPlayer.stop();
                                            mPlayer.reset();
                                            mPlayer.setDataSource(o.toString());
                                            mPlayer.prepareAsync();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }, e -> {
                                    // Download errors only show a toast; playBean still points at
                                    // this item.
                                    showToast("声兮播放失败");
                                });
                            }
                            // The playing flag and the progress ticker are set only once preparation
                            // succeeds. A failed prepare leaves the item marked as not playing.
                            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Reassigning playBean here keeps it on the item that actually
                                    // started. isPlaying is inherited state.
                                    playBean = bean;
                                    isPlaying = true;
                                    bean.setPlaying(true);
                                    mPlayer.start();
                                    mHandle.start();
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Each tap replaces the completion listener, which captures this row's
                        // bean and progress view, so only the latest item is reset when a clip
                        // ends.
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
                // The avatar opens the poster's profile by uid.
                helper.getView(R.id.roundImg).setOnClickListener(v -> {
                    startActivity(new Intent(CollectActivity.this,UserDetailActivity.class).putExtra("Uid",bean.getUid()));
                });
                /**回声点击*/
                helper.getView(R.id.voiceImgCountView).setOnClickListener(v -> {
                    if(TextUtils.isEmpty(bean.getComment_num()) || "0".equals(bean.getComment_num())){
                        if (mMap == null) {
                            mMap = new HashMap<>();
                            mMap.put("_token", App.s_Token);
                        }
                        mMap.put("voice_id", bean.getId() + "");
                        commentBean = bean;
                        startActivityForResult(new Intent(CollectActivity.this, RecordVoiceActivity.class).putExtra("isSend", true), REQUEST_RECORD);
                        overridePendingTransition(0, 0);
                    }else{
                        startActivity(new Intent(CollectActivity.this,EchoesActivity.class).putExtra("id",bean.getId()));
                    }
                });
                // Same behaviour as the image-row count view, for rows without images.
                helper.getView(R.id.circleCountView).setOnClickListener(v -> {
                    if(TextUtils.isEmpty(bean.getComment_num()) || "0".equals(bean.getComment_num())){
                        if(mMap==null){
                            mMap=new HashMap<>();
                            mMap.put("_token", App.s_Token);
                        }
                        mMap.put("voice_id",bean.getId()+"");
                        commentBean=bean;
                        startActivityForResult(new Intent(CollectActivity.this,RecordVoiceActivity.class).putExtra("isSend",true),REQUEST_RECORD);
                        overridePendingTransition(0,0);
                    }else{
                        startActivity(new Intent(CollectActivity.this,EchoesActivity.class).putExtra("id",bean.getId()));
                    }
                });
                // contains stops repeat binds of a recycled helper from being added twice.
                if (!cache.contains(helper)) {
                    cache.add(helper);
                }
            }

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
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // Adds the inflated load-more footer; reaching it fires the listener set in initEvent.
        mAdapter.setLoadMoreEnable(mRecyclerView,manager,LayoutInflater.from(this).inflate(R.layout.layout_loadmoreview,mRecyclerView,false));
        // Loads page 1 when the screen opens.
        request(current);
    }

    @Override
    protected void initEvent() {
        // Pre-increment means page 2 is the first requested here, since initData already loaded
        // page 1.
        mAdapter.setOnLoadListener(() -> request(++current));
    }

    /**
     * Deletes one of the user's own posts. The id goes into the shared map, which also still holds
     * any earlier keys. On success the bean is taken out of mData by List.remove(Object); failures
     * only hide the progress view, and a server error also shows its message.
     */
    final void delete(BaseVoiceBean bean){
        mTransLayout.showProgress();
        if (mMap == null) {
            mMap = new HashMap<>();
            mMap.put("_token", App.s_Token);
        }
        mMap.put("id", bean.getId() + "");
        mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/del?device=android", mMap, BaseRespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                mData.remove(bean);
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
     * Posts the shared map as prepared by the caller, with from_id set in the un-collect case.
     * mMap must therefore be non-null. Success removes the row, because this screen lists only
     * collected items.
     */
    final void collect(BaseVoiceBean bean){
        mTransLayout.showProgress();
        mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/collection?device=android", mMap, BaseRespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                mData.remove(bean);
                mAdapter.notifyDataSetChanged();
                mTransLayout.showContent();
            }

            @Override
            public void onFailed(Exception e) {
                mTransLayout.showContent();
            }
            @Override
            public void onStateError(BaseRespData resp) {
                showToast(resp.getMsg());
                mTransLayout.showContent();
            }
        });
    }
    @Override
    protected void request(int flag) {
        mTransLayout.showProgress();
        if(flag==0){
            mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/comment_add?device=android", mMap, RespCommentData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    // Setting comment_num to "1" makes the row show a count and route later taps
                    // to EchoesActivity instead of the recorder.
                    if(commentBean!=null){
                        commentBean.setComment_num("1");
                        mAdapter.notifyDataSetChanged();
                    }
                    mTransLayout.showContent();
                    showToast(getString(R.string.echos_send));
                }

                @Override
                public void onFailed(Exception e) {
                    mTransLayout.showContent();
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    showToast(resp.getMsg());
                    mTransLayout.showContent();
                }
            });
        }else{
            mHelper.NetObject(Request.Method.GET, "https://api.voiceapp.example/collection?device=android&page=" + flag, null, VoiceHomeData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    VoiceHomeData data = (VoiceHomeData) o;
                    // A page with items is appended and the adapter is set back to READY. A null
                    // or empty page sets EMPTY. Neither failure path changes the load state.
                    if (data.getData().getData() != null && data.getData().getData().size() > 0) {
                        mData.addAll(data.getData().getData());
                        mAdapter.notifyDataSetChanged();
                        mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.READY);
                    }else{
                        mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.EMPTY);
                    }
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK for REQUEST_RECORD with non-null data. The recorded path and
        // length (default 0, e.g. 12 becomes "12") go into the map that already holds voice_id,
        // then request(0) posts the echo.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_RECORD) {
                if (data != null) {
                    String voicePath = data.getStringExtra("voicePath");
                    int voice_length = data.getIntExtra("voice_length", 0);
                    mMap.put("content", voicePath);
                    mMap.put("content_length", voice_length + "");
                    request(0);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so changeStatue stops being scheduled after the activity is
        // gone.
        mHandle.stop();
    }

    /**
     * A Handler that is also its own Runnable. run sends message 0 and reposts itself every 500
     * ms, and each message makes handleMessage call changeStatue. Built in initData on the main
     * thread, so ticks run on its looper.
     */
    class UpdateProgress extends Handler implements Runnable {

        private UpdateProgress() {}

        public void start() {
            // Stopping first keeps repeated starts from stacking runnables; two plain posts would
            // tick twice per 500 ms.
            stop();
            postDelayed(this, 500);
        }

        @Override
        public void handleMessage(Message msg) {
            mAdapter.changeStatue(true);
        }

        public void stop() {
            // Removes only the posted runnable; a message already sent still gets handled once.
            removeCallbacks(this);
        }

        @Override
        public void run() {
            sendEmptyMessage(0);
            postDelayed(this, 500);
        }
    }
}
