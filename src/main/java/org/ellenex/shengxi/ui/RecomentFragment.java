/*
 * Shows a paged, pull-to-refresh list of recommended voice posts under an activity banner header.
 * Each row can play its voice, follow its author, share to Wechat, record an echo reply, or switch
 * its sharing to the recommend feed. initView binds the views and inflates the header, initData
 * builds the adapter and starts the first banner and page loads, and initEvent wires refresh,
 * load-more and banner taps. One player, mPlayer, plays a single item at a time: playBean marks
 * that item and UpdateProgress polls the player to move the progress bars. mMap carries the token
 * and per-action parameters for the echo, recommend and follow posts.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import org.ellenex.shengxi.dialog.DialogEnterCode;
import org.ellenex.shengxi.dialog.DialogFullGuide;
import org.ellenex.shengxi.dialog.DialogRecommend;
import org.ellenex.shengxi.dialog.DialogShareDetails;
import org.ellenex.shengxi.dialog.DialogSubject;
import org.ellenex.shengxi.dialog.DialogUnRecommend;
import org.ellenex.shengxi.model.ActiveData;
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
import org.ellenex.shengxi.ui.baseUI.BaseFragment;
import org.ellenex.shengxi.wedgit.ImageGroupView;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceProgress;

/**
 * Rows are BaseVoiceBean items in mData, and the adapter draws mHeardImg as the banner header
 * above them. The page counter current starts at 1 and rises by one on each load-more.
 */
public class RecomentFragment extends BaseFragment {
    /**
     * Request code for the recording screen; onActivityResult matches it before it posts the echo.
     */
    private static final int REQUEST_RECORD = 0;
    @BindView(R.id.tv_Guide)
    View mGuide;
    @BindView(R.id.recyclerContent)
    RecyclerView mRecyclerContent;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    private LinearLayoutManager mManager;
    private List<BaseVoiceBean> mData;
    private QuickAdapter mAdapter;
    private ImageView mHeardImg;
    /**
     * Next page to load. A refresh resets it to 1, and the load-more listener pre-increments it,
     * so the second page is requested as 2.
     */
    private int current = 1;
    UserData mUserData;
    UpdateProgress mHandler;
    /**
     * Item whose echo is being recorded; after the echo post succeeds, its comment count is set so
     * the row shows a count.
     */
    BaseVoiceBean commentBean;
    /**
     * Item that last reached the prepared state and started playing. Before a new tap plays, this
     * item's playing flag is cleared.
     */
    BaseVoiceBean playBean;
    /**
     * Voice address of the item tapped last; a download that arrives for another one is dropped.
     */
    String tapVoice;
    /**
     * Created on first use by whichever action needs it, seeded with App.s_Token. Each action then
     * puts its own keys (voice_id, id, uid, follow_key, content, content_length) into this same
     * map before posting it.
     */
    Map<String, String> mMap;

    @Override
    protected int getLayout() {
        return R.layout.fragment_recomend;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        mManager = new LinearLayoutManager(getActivity());
        mRecyclerContent.setLayoutManager(mManager);
        // Inflated against the list only for layout params (attach is false); the adapter adds it
        // as the header, and getRecommend loads the banner picture into it.
        mHeardImg = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_recomment_heard, mRecyclerContent, false);
    }

    @Override
    protected void initData() {
        // Read before the adapter exists because convert compares each row's uid with this user's
        // uid.
        mUserData = PreferenceTools.getObj(getActivity(), "userInfo", UserData.class);
        mData = new ArrayList<>();
        mHandler = new UpdateProgress();
        mAdapter = new QuickAdapter(getActivity(), R.layout.item_voice, mData, mHeardImg) {

            // Every helper this adapter has bound. changeStatue walks this list on each progress
            // tick to push the player position into each row's VoiceProgress.
            List<BaseAdapterHelper> cache = new ArrayList<>();

            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                // Rows are recycled, so visibility is reset on each bind before the own-post check
                // hides the follow button again.
                helper.getView(R.id.tv_Sub).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_Operate).setVisibility(View.GONE);
                BaseVoiceBean bean = (BaseVoiceBean) item;
                // The bean uid is a String and the user uid is not, so the user uid is turned into
                // a string before equals; the user cannot follow their own post.
                if (bean.getUid().equals("" + mUserData.getData().getUid())) {
                    helper.getView(R.id.tv_Sub).setVisibility(View.GONE);
                }
                ImageView avatar = helper.getImageView(R.id.roundImg);
                Glide.with(getActivity()).load(bean.getAvatar()).asBitmap().error(R.mipmap.img_avatar_default).centerCrop().into(avatar);
                helper.getTextView(R.id.tv_Sub).setText(bean.getIs_sub() == 1 ? getString(R.string.string_yi_guanzhu) : getString(R.string.follow));
                helper.getTextView(R.id.tv_Sub).setSelected(bean.getIs_sub() == 1);
                // An empty or "0" comment count shows the echo label alone; otherwise the count
                // follows it, e.g. "5" gives the label, a space and 5.
                if (!TextUtils.isEmpty(bean.getComment_num())&&!"0".equals(bean.getComment_num())) {
                    helper.getTextView(R.id.tv_Echo).setText(getString(R.string.string_huisheng) + " " + bean.getComment_num());
                } else {
                    helper.getTextView(R.id.tv_Echo).setText(getString(R.string.string_huisheng));
                }
                // The recommend toggle shows only on the user's own posts (is_my 1). Its text
                // depends on whether the post is already shared (is_recommend 1).
                helper.getView(R.id.lineaer_Recommend).setVisibility(bean.getIs_my() == 1 ? View.VISIBLE : View.GONE);
                helper.getTextView(R.id.tv_Recommend).setText(bean.getIs_recommend() == 1 ? "已共享到听听" : "共享到听听");
                helper.getTextView(R.id.tv_Action).setText(TextUtils.isEmpty(bean.getActivity_title()) ? "" : "参加了活动：" + bean.getActivity_title());
                ((ImageGroupView) helper.getView(R.id.image)).setData(bean.getImg());
                ImageGroupView groupView = (ImageGroupView) helper.getView(R.id.image);
                groupView.setData(bean.getImg());
                // A picture tap opens the viewer at the tapped index and passes the post id,
                // collect status and image list; the zero transition keeps the switch instant.
                groupView.setOnClickViewListener(index -> {
                    startActivity(new Intent(getActivity(), ShowPicActivity.class).putExtra("index", index).putExtra("id",""+bean.getId()).putExtra("colStatus",bean.getCol_status()==1).putExtra("data", bean.getImg()));
                    getActivity().overridePendingTransition(0, 0);
                });
                helper.getTextView(R.id.tv_UserName).setText(bean.getName());
                helper.getTextView(R.id.tvTime).setText(TimeUtils.getInstance().paserTime(bean.getCreated_at()));
                VoiceProgress voiceProgress = (VoiceProgress) helper.getView(R.id.voice_progress);

                // Resets the recycled progress view before it gets this bean, then marks it
                // selected only if this bean is the one playing.
                voiceProgress.finish();
                voiceProgress.setData(bean);
                voiceProgress.setSelected(bean.isPlaying());
                voiceProgress.setOnPlayListener(new VoiceProgress.OnPlayClickListener() {
                    @Override
                    public void onPlay() {

                        // Tapping the item that is already playing stops it and clears playBean,
                        // so the tap acts as a toggle. A tap on any other item falls through and
                        // restarts the player for the new item.
                        if (mPlayer.isPlaying() && bean.isPlaying()) {
                            mPlayer.stop();
                            mPlayer.reset();
                            mHandler.stop();
                            bean.setPlaying(false);
                            voiceProgress.finish();
                            playBean = null;
                            return;
                        }
                        // The player is stopped and reset before the new source is set, since
                        // setDataSource needs the idle state; the old item's flag is cleared so
                        // its row no longer shows as playing.
                        mPlayer.stop();
                        mPlayer.reset();
                        if (playBean != null) {
                            playBean.setPlaying(false);
                        }
                        try {
                            if (TextUtils.isEmpty(bean.getVoice())) {
                                showToast(getString(R.string.string_Path_Error));
                                return;
                            }
                            // Recorded before the download starts, so the download callback can
                            // tell whether this item is still the latest tap.
                            tapVoice = bean.getVoice();

                            // A local copy is looked for under the external storage voice cache,
                            // named by AppTools.getSuffix of the voice address. If it is present,
                            // it plays without a download.
                            File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache/" + AppTools.getSuffix(bean.getVoice()));
                            if (file.exists()) {
                                mPlayer.setDataSource(file.getAbsolutePath());
                                mPlayer.prepareAsync();
                            } else {

                                mHelper.NetDownLoad(bean.getVoice(), new Response.Listener() {
                                    @Override
                                    public void onResponse(Object o) {
                                        // A null result means the download gave no file path, so
                                        // the user is told playback failed.
                                        if (o == null) {
                                            showToast(getString(R.string.String_Fali_Play));
                                        } else if (bean.getVoice().equals(tapVoice)) {
                                            try {
                                                // Stop and reset again before the source is set. A
                                                // download for an earlier tap is dropped, as the item
                                                // tapped last has the player.
                                                mPlayer.stop();
                                                mPlayer.reset();
                                                mPlayer.setDataSource(o.toString());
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
                            // Playback and the 500 ms progress polling start only once preparing
                            // ends, for either the cached file or the downloaded one. playBean is
                            // set here, not at tap time.
                            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    playBean = bean;
                                    bean.setPlaying(true);
                                    mPlayer.start();
                                    mHandler.start();
                                }
                            });

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // On natural end the row's bar is reset and polling stops. playBean keeps
                        // pointing at this bean, and the next tap clears its flag.
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                voiceProgress.finish();
                                bean.setPlaying(false);
                                mHandler.stop();
                            }
                        });
                    }
                });
                // Tapping the avatar opens that author's profile, keyed by the bean uid.
                helper.getView(R.id.roundImg).setOnClickListener(view -> startActivity(new Intent(getActivity(), UserDetailActivity.class).putExtra("Uid", bean.getUid())));
                // With existing echoes, the tap opens the echo list. With none, the tap records
                // the first echo: voice_id goes into mMap and commentBean is set before the
                // recorder opens, because onActivityResult and request(0) read both.
                helper.getView(R.id.tv_Echo).setOnClickListener(view -> {
                    if (!TextUtils.isEmpty(bean.getComment_num())&&!"0".equals(bean.getComment_num())) {
                        startActivity(new Intent(getActivity(), EchoesActivity.class).putExtra("id", bean.getId()));
                    } else {
                        if (mMap == null){
                            mMap = new HashMap<>();
                            mMap.put("_token", App.s_Token);
                        }
                        mMap.put("voice_id",""+bean.getId());
                        commentBean = bean;
                        startActivityForResult(new Intent(getActivity(), RecordVoiceActivity.class).putExtra("isSend",true), REQUEST_RECORD);
                        getActivity().overridePendingTransition(0,0);
                    }
                });
                // Unfollowing an author first asks for confirmation in DialogSubject. Following
                // calls sub at once.
                helper.getTextView(R.id.tv_Sub).setOnClickListener(view -> {
                    if (bean.getIs_sub()==1){
                        DialogSubject dialog = new DialogSubject(getActivity());
                        dialog.show();
                        dialog.setOnClicklistener(v-> sub(view, bean));
                    }else {
                        sub(view, bean);
                    }

                });
                helper.getTextView(R.id.tv_Recommend).setOnClickListener(view -> checkRecommend(bean, (TextView) view));
                helper.getTextView(R.id.tv_Action).setOnClickListener(view -> startActivity(new Intent(getActivity(), ActionActivity.class).putExtra("id", bean.getActivity_id())));
                // Sharing needs the Wechat client; without it, a toast is shown and no dialog
                // opens. The dialog then shares to a chat or to moments with the post id, avatar,
                // name and voice address.
                helper.getView(R.id.tv_ShareWechat).setOnClickListener(view -> {
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    if (!wechat.isClientValid()) {
                        showToast("未安装微信客户端");
                        return;
                    }
                    DialogShareDetails shareDetails = new DialogShareDetails(getActivity(),"wechat");
                    shareDetails.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                        @Override
                        public void onFriendClick(boolean isQQ) {
                            ShareTools.share(getActivity(),Wechat.NAME,bean.getId(),bean.getAvatar(),bean.getName(),bean.getVoice());
                        }

                        @Override
                        public void onCircleClicle(boolean isQQ) {
                            ShareTools.share(getActivity(),WechatMoments.NAME,bean.getId(),bean.getAvatar(),bean.getName(),bean.getVoice());
                        }
                    });
                    shareDetails.show();
                });
                // The same helper can be bound many times as rows recycle, so it is added only
                // once.
                if (!cache.contains(helper)) {
                    cache.add(helper);
                }
            }

            @Override
            public void changeStatue(boolean isSelect) {
                // The player position is read per helper but is the same for all. Each cached row
                // gets it, and a view lookup failure is only logged so one bad row does not stop
                // the rest.
                for (BaseAdapterHelper helper : cache) {
                    int currentPosition = mPlayer.getCurrentPosition();
                    if (helper != null) {
                        try {
                            VoiceProgress voiceProgress = (VoiceProgress) helper.getView(R.id.voice_progress);
                            voiceProgress.updateProgress(currentPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        };


        mRecyclerContent.setAdapter(mAdapter);
        // The load-more footer triggers the listener set in initEvent. setLoadStatue in request
        // switches the footer between ready and empty.
        mAdapter.setLoadMoreEnable(mRecyclerContent, mManager, LayoutInflater.from(getActivity()).inflate(R.layout.layout_loadmoreview, mRecyclerContent, false));
        // Banner and first page load at the same time; current is 1 here, so request clears the
        // list first.
        getRecommend();
        request(current);
    }

    /**
     * First activity from the banner response; a header tap opens it, and a tap does nothing while
     * it is null.
     */
    private ActiveData.DataBean activeData = null;

    @Override
    protected void initEvent() {
        mGuide.setOnClickListener(v -> {
            DialogFullGuide dialogFullGuide = new DialogFullGuide(getActivity(), 2);
            dialogFullGuide.show();

        });
        // A refresh reloads the banner, resets paging to page 1, and stops any playing voice. It
        // also clears playBean so no row stays marked as playing.
        mRefreshLayout.setOnRefreshListener(() -> {
            getRecommend();
            current = 1;
            request(1);

            if (mPlayer.isPlaying()) {
                playBean = null;
                mPlayer.stop();
                mPlayer.reset();
            }
        });
        mAdapter.setOnLoadListener(() -> {
            request(++current);
        });
        mHeardImg.setOnClickListener(v -> {
            if (activeData != null)
                startActivity(new Intent(getActivity(), ActionActivity.class).putExtra("id", activeData.getId()));
        });
    }

    /**
     * Asks the server for the post's current share state and today's share count before any dialog
     * opens. The limit is three per day: with a count of 1 the share dialog offers 2 more, and at
     * 3 only a toast shows. A post already shared gets the unshare dialog instead. Both dialogs
     * confirm through recomment.
     */
    final void checkRecommend(BaseVoiceBean bean, TextView view) {
        mHelper.NetObject(Request.Method.GET, "https://api.voicebox.example/user_recommend/" + bean.getId() + "?device=android", null, RespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                RespData data = (RespData) o;
                if (data.getData().getIs_recommend() == 0) {
                    if (data.getData().getRecommend_count() < 3) {
                        DialogRecommend dialog = new DialogRecommend(getActivity());
                        dialog.setShareCount(3 - data.getData().getRecommend_count());
                        dialog.show();
                        dialog.setOnClick(v -> recomment(bean, view));
                    } else {
                        showToast("今日3次共享机会已经用完啦");
                    }
                } else {
                    DialogUnRecommend dialog = new DialogUnRecommend(getActivity());
                    dialog.setCount(3 - data.getData().getRecommend_count());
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
     * Posts the same share endpoint to switch the post's state. If the server then reports it as
     * not shared, the post is removed from this list and the adapter is redrawn.
     */
    final void recomment(BaseVoiceBean bean, TextView view) {
        if (mMap == null) {
            mMap = new HashMap<>();
            mMap.put("_token", App.s_Token);
        }
        mMap.put("id", "" + bean.getId());
        mHelper.NetObject(Request.Method.POST, "https://api.voicebox.example/user_recommend/" + bean.getId() + "?device=android", mMap, RespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                RespData data = (RespData) o;
                if (data.getData().getIs_recommend() == 0) {
                    mData.remove(bean);
                    mAdapter.notifyDataSetChanged();
                }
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
     * Loads the activity banner. On success the adapter gets removeHeard(true) and the first
     * activity's picture goes into the header; on failure or a bad state it gets
     * removeHeard(false). A success with an empty list keeps the old activeData.
     */
    private void getRecommend() {
        mHelper.NetObject(Request.Method.GET, "https://api.voicebox.example/get_activity?device=android", null, ActiveData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                mAdapter.removeHeard(true);
                ActiveData data = (ActiveData) o;
                if (data.getData() != null && data.getData().size() > 0) {
                    activeData = data.getData().get(0);
                    Glide.with(getActivity()).load(data.getData().get(0).getApp_pic()).centerCrop().into(mHeardImg);
                }
            }

            @Override
            public void onFailed(Exception e) {
                mAdapter.removeHeard(false);
            }

            @Override
            public void onStateError(BaseRespData resp) {
                mAdapter.removeHeard(false);
            }
        });
    }

    /**
     * Switches following of the bean's author, and the server's is_sub answer sets the button
     * text, its selected state and the bean. A state of 408 asks for a code in DialogEnterCode.
     * The entered code is put into mMap as follow_key and sub runs again, and follow_key is
     * removed after each answer, so the code goes only with that one retry.
     */
    final void sub(View view, BaseVoiceBean bean) {
        if (mMap == null) {
            mMap = new HashMap<>();
            mMap.put("_token", App.s_Token);
        }
        mMap.put("uid", "" + bean.getUid());
        mHelper.NetObject(Request.Method.POST, "https://api.voicebox.example/sub?device=android", mMap, RespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                RespData data = (RespData) o;
                if (!TextUtils.isEmpty(mMap.get("follow_key")))
                    mMap.remove("follow_key");
                ((TextView) view).setText(data.getData().getIs_sub() == 1 ? getString(R.string.string_yi_guanzhu) : getString(R.string.follow));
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
                // State 408 opens DialogEnterCode for a code; the other error states only show the
                // server message.
                if (resp.getState() == 408) {
                    DialogEnterCode dialogEnterCode = new DialogEnterCode(getActivity());
                    dialogEnterCode.show();
                    dialogEnterCode.setOnClick(text -> {
                        mMap.put("follow_key", text);
                        sub(view, bean);
                    });
                }
                // Runs right away, before any code is entered; the dialog's listener puts
                // follow_key back only when the user submits.
                mMap.remove("follow_key");
            }
        });
    }

    /**
     * Flag 0 is not a page: it posts the echo from mMap, which onActivityResult has filled with
     * voice_id, content and content_length. Any other flag is the page number of the recommend
     * list.
     */
    @Override
    protected void request(int flag) {
        if (flag == 0) {
            mHelper.NetObject(Request.Method.POST, "https://api.voicebox.example/comment_add?device=android", mMap, RespCommentData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    // The echo path only runs for an item with no echoes, so setting the count to
                    // "1" matches the first echo. The row then shows the count and its next tap
                    // opens the echo list.
                    if (commentBean!=null){
                        commentBean.setComment_num("1");
                        mAdapter.notifyDataSetChanged();
                    }
                    showToast(getString(R.string.echos_send));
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
            return;
        }
        // Page 1 empties the list at once so the old rows go while loading. The success callback
        // empties it again, so page 1 replaces the contents rather than adding to them.
        if (flag == 1) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
        mHelper.NetObject(Request.Method.GET, "https://api.voicebox.example/recommend_voice?device=android&page=" + flag, null, VoiceHomeData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                mRefreshLayout.setRefreshing(false);
                VoiceHomeData data = (VoiceHomeData) o;
                if (flag == 1) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // An empty or missing page sets the footer to EMPTY, which ends load-more. A
                // non-empty page adds its rows one by one and sets it back to READY.
                if (data.getData().getData() == null || data.getData().getData().size() <= 0) {
                    mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.EMPTY);
                } else {
                    for (BaseVoiceBean bean : data.getData().getData()) {
                        mData.add(bean);
                        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                    }
                    mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.READY);
                }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful recording with data gets here. mMap already exists and holds voice_id
        // from the echo tap that opened the recorder, and the recorded path and length are added
        // before request(0) posts them.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_RECORD && data != null){
            String voicePath = data.getStringExtra("voicePath");
            // A missing length defaults to 0 and is sent as the string "0".
            int voice_length = data.getIntExtra("voice_length", 0);
            mMap.put("content",voicePath);
            mMap.put("content_length",""+voice_length);
            request(0);
        }
    }

    // Refreshes the visible voice progress bars every 500 ms while playing.
    class UpdateProgress extends Handler implements Runnable {
        private UpdateProgress() {
        }

        /**
         * Any pending tick is cancelled first so repeated starts do not stack into several loops;
         * the first tick comes 500 ms after the start.
         */
        public void start() {
            stop();
            postDelayed(this, 500);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message carries nothing; each one just makes the adapter push the current player
            // position into every cached row.
            mAdapter.changeStatue(true);
        }

        public void stop() {
            removeCallbacks(this);
        }

        /**
         * Each tick posts a message for the progress update and schedules itself again, so the 500
         * ms loop runs until stop removes the callback.
         */
        @Override
        public void run() {
            sendEmptyMessage(0);
            postDelayed(this, 500);
        }
    }
}
