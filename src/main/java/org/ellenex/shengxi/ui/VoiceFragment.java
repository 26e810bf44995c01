/*
 * Shows a paged feed of voice posts in a pull-to-refresh list, plays one post's audio at a time,
 * and handles per-post actions: share, collect, delete or report, recommend, and reply by recorded
 * voice. initData builds the row adapter and loads page one, and initEvent wires refresh,
 * load-more and the top menu. Network calls go through mHelper, and every POST sends the one
 * shared mMap, which holds the token plus keys each action sets just before its request. Playback
 * state is shared across rows through mPlayer, playBean, tapVoice and the UpdateProgress ticker,
 * which pushes the player position into bound rows every 500 ms. Results from recording and share
 * screens come back through onActivityResult, keyed by request code and shareType.
 */
package org.ellenex.shengxi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.adapter.BaseAdapterHelper;
import org.ellenex.shengxi.core.adapter.BaseQuickAdapter;
import org.ellenex.shengxi.core.adapter.QuickAdapter;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.dialog.DialogDelete;
import org.ellenex.shengxi.dialog.DialogFullGuide;
import org.ellenex.shengxi.dialog.DialogOperate;
import org.ellenex.shengxi.dialog.DialogRecommend;
import org.ellenex.shengxi.dialog.DialogShareDetails;
import org.ellenex.shengxi.dialog.DialogShareDinal;
import org.ellenex.shengxi.dialog.DialogUnRecommend;
import org.ellenex.shengxi.dialog.Dialog_MoreInvalidate;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.RespCommentData;
import org.ellenex.shengxi.model.RespData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.model.VoiceHomeData;
import org.ellenex.shengxi.model.baseModel.BaseVoiceBean;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.tools.SPUtils;
import org.ellenex.shengxi.tools.ShareTools;
import org.ellenex.shengxi.tools.TimeUtils;
import org.ellenex.shengxi.ui.baseUI.BaseFragment;
import org.ellenex.shengxi.wedgit.ImageGroupView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceProgress;
import org.ellenex.zxing.activity.CaptureActivity;

public class VoiceFragment extends BaseFragment {

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Built in initData; its load-more footer and changeStatue hook drive paging and the progress
     * display.
     */
    private QuickAdapter mAdapter;
    /**
     * Backing list handed to the adapter. request appends to it in place or clears it, and delete
     * removes from it, so the adapter always sees the same list instance.
     */
    private List<BaseVoiceBean> mData;
    /**
     * Feed page to fetch, starting at 1. Load-more increments it before requesting, and refresh or
     * a RefreshEvent sets it back to 1.
     */
    private int current = 1;
    /**
     * Post whose audio the player last prepared and started. It is set in onPrepared and cleared
     * on stop or refresh, so a new tap can drop the old row's playing flag.
     */
    BaseVoiceBean playBean = null;
    /**
     * Voice address of the row tapped last; a download that arrives for another one is dropped.
     */
    String tapVoice;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.iv_More)
    ImageView mIvMore;

    /**
     * Layout inflated for this fragment; the views bound below must exist in it.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_voice;
    }

    /**
     * Binds the annotated views, so every field marked with BindView is null until this runs.
     */
    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        mRefreshLayout.setColorSchemeColors(Color.parseColor("#80e4d1"), Color.parseColor("#1C1E28"), Color.parseColor("#ff4e4e"));
    }

    /**
     * Reloads the stored user on each resume. Owner checks and share ids read mUserData, so a
     * change of login shows up when the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        mUserData = PreferenceTools.getObj(getActivity(), "userInfo", UserData.class);
    }

    /**
     * Builds the handler, list and row adapter, attaches them to the RecyclerView with a load-more
     * footer, then requests page one. mHandle must exist before any row can start playback.
     */
    @Override
    protected void initData() {
        mHandle = new UpdateProgress();
        mData = new ArrayList<>();
        mAdapter = new QuickAdapter(getActivity(), R.layout.item_voice, mData) {
            // Every row helper the adapter has bound, added once each; changeStatue walks this
            // list to push the playback position into each row's progress view.
            List<BaseAdapterHelper> cache = new ArrayList<>();

            // Binds one post to a recycled row: avatar, texts, images, the playback control and
            // all click handlers. Each lambda captures this call's bean, so taps act on the post
            // currently shown in the row.
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                BaseVoiceBean bean = (BaseVoiceBean) item;
                try {
                    helper.getView(R.id.iv_Operate).setOnClickListener(v -> {
                        // The dialog is told whether the current user owns the post (uid compared
                        // as a string) and whether it is already collected (col_status 1).
                        DialogOperate operate = new DialogOperate(getActivity(), bean.getUid().equals(mUserData.getData().getUid() + ""), bean.getCol_status() == 1);
                        operate.setlistener(view -> {
                            switch (view.getId()) {
                                case R.id.tv_Report:
                                    // Owners get delete, and everyone else gets report, from the
                                    // same menu entry. If this post is playing, the player is
                                    // stopped first so audio does not outlive a deleted row.
                                    if (bean.getUid().equals(mUserData.getData().getUid() + "")) {
                                        if (bean.isPlaying()) {
                                            if (mPlayer.isPlaying()) {
                                                mPlayer.stop();
                                                mPlayer.reset();
                                            }
                                        }
                                        operate.dismiss();
                                        DialogDelete dia = new DialogDelete(getActivity());
                                        dia.show();
                                        dia.setOnClick(v1 -> {
                                            //删除
                                            delete(bean);
                                        });
                                    } else {
                                        //举报
                                        startActivity(new Intent(getActivity(), ReportActivity.class).putExtra("id", bean.getId() + ""));
                                    }
                                    break;
                                case R.id.share_WX:
                                    //分享微信
                                    operate.dismiss();
                                    // Each share option first checks that the target client is
                                    // installed and stops with a toast if not. The friend/circle
                                    // dialog then picks between the chat and timeline platforms.
                                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                                    if (!wechat.isClientValid()) {
                                        showToast("未安装微信客户端");
                                        break;
                                    }
                                    DialogShareDetails shareDetails = new DialogShareDetails(getActivity(), "wechat");
                                    shareDetails.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                                        @Override
                                        public void onFriendClick(boolean isQQ) {
                                            ShareTools.share(getActivity(), Wechat.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                                        }

                                        @Override
                                        public void onCircleClicle(boolean isQQ) {
                                            ShareTools.share(getActivity(), WechatMoments.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                                        }
                                    });
                                    shareDetails.show();

                                    break;
                                case R.id.tv_Collect:
                                    // The shared map is created with the token on first use by any
                                    // action; from_id then names the post to collect.
                                    if (mMap == null) {
                                        mMap = new HashMap<>();
                                        mMap.put("_token", App.s_Token);
                                    }
                                    mMap.put("from_id", bean.getId() + "");
                                    collect(bean);
                                    break;
                                case R.id.share_QQ:
                                    Platform qq_share = ShareSDK.getPlatform(QQ.NAME);
                                    if (!qq_share.isClientValid()) {
                                        showToast("未安装QQ客户端");
                                        break;
                                    }
                                    DialogShareDetails qq = new DialogShareDetails(getActivity(), "qq");
                                    qq.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                                        @Override
                                        public void onFriendClick(boolean isQQ) {
                                            ShareTools.share(getActivity(), QQ.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                                        }

                                        @Override
                                        public void onCircleClicle(boolean isQQ) {
                                            ShareTools.share(getActivity(), QZone.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                                        }
                                    });
                                    qq.show();
                                    operate.dismiss();
                                    break;
                                case R.id.share_WB:
                                    Platform wb_share = ShareSDK.getPlatform(SinaWeibo.NAME);
                                    if (!wb_share.isClientValid()) {
                                        showToast("未安装微博客户端");
                                        break;
                                    }
                                    ShareTools.share(getActivity(), SinaWeibo.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                                    break;
                                case R.id.share_fb:
                                    Platform fb_share = ShareSDK.getPlatform(Facebook.NAME);
                                    if (!fb_share.isClientValid()) {
                                        showToast("Not install Facebook");
                                        break;
                                    }
                                    ShareTools.share(getActivity(), Facebook.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                                    break;
                                case R.id.tv_MorePlat:
                                    // Other platforms get a web link made from the post id, with
                                    // no client check.
                                    ShareTools.shareMorePlat(getActivity(), "http://h5.voiceapp.example/#/share/voice/" + bean.getId());
                                    break;
                            }
                            // Runs for every case after the switch, so the menu closes whatever
                            // was chosen; some cases already dismissed it, and the dismiss is
                            // repeated here.
                            operate.dismiss();
                        });
                        operate.show();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //读取头像
                Glide.with(getActivity()).load(bean.getAvatar()).asBitmap().error(R.mipmap.img_avatar_default).centerCrop().into(helper.getImageView(R.id.roundImg));

                // An empty or "0" count shows only the label, and any other value is appended. For
                // example, "5" becomes the label, a space and 5.
                if (TextUtils.isEmpty(bean.getComment_num()) || "0".equals(bean.getComment_num())) {
                    helper.getTextView(R.id.tv_Echo).setText(getString(R.string.string_huisheng));
                } else {
                    helper.getTextView(R.id.tv_Echo).setText(getString(R.string.string_huisheng) + " " + bean.getComment_num());
                }
                // The recommend row is shown only for the user's own posts (is_my 1), and its text
                // reflects is_recommend.
                helper.getView(R.id.lineaer_Recommend).setVisibility(bean.getIs_my() == 1 ? View.VISIBLE : View.GONE);
                helper.getTextView(R.id.tv_Recommend).setText(bean.getIs_recommend() == 1 ? "已共享到听听" : "共享到听听");
                helper.getTextView(R.id.tv_Action).setText(TextUtils.isEmpty(bean.getActivity_title()) ? "" : "参加了活动：" + bean.getActivity_title());
                ImageGroupView imgView = helper.getView(R.id.image);
                imgView.setData(bean.getImg());
                imgView.setOnClickViewListener(position -> {
                    // Opens the picture viewer at the tapped index with all images, the post id
                    // and its collected state, and turns off the transition animation.
                    startActivity(new Intent(getActivity(), ShowPicActivity.class).putExtra("index", position).putExtra("data", bean.getImg()).putExtra("id", bean.getId() + "").putExtra("colStatus", bean.getCol_status() == 1));
                    getActivity().overridePendingTransition(0, 0);
                });
                helper.getTextView(R.id.tv_UserName).setText(bean.getName());
                helper.getTextView(R.id.tvTime).setText(TimeUtils.getInstance().paserTime(bean.getUpdated_at()));

                // Rows are recycled, so the progress view is cleared with finish before being
                // given this bean. It is then marked selected only if this bean is the one
                // playing.
                VoiceProgress voiceProgress = helper.getView(R.id.voice_progress);
                voiceProgress.finish();
                voiceProgress.setData(bean);
                voiceProgress.setSelected(bean.isPlaying());
                voiceProgress.setOnPlayListener(() -> {
                    // A tap on the row that is playing stops it and the ticker. Any other tap
                    // switches playback to this post.
                    if (mPlayer.isPlaying()&&bean.isPlaying()) {
                        mPlayer.stop();
                        mPlayer.reset();
                        mHandle.stop();
                        bean.setPlaying(false);
                        voiceProgress.finish();
                        playBean = null;
                    } else {
                        // The player is stopped and reset before a new source is set, and the
                        // previous post loses its playing flag so its row stops showing as
                        // selected.
                        mPlayer.stop();
                        mPlayer.reset();
                        if (playBean != null) {
                            playBean.setPlaying(false);
                        }
                        try {
                            // A post with no audio address shows an error toast and plays nothing.
                            // The player has already been reset at this point.
                            if (TextUtils.isEmpty(bean.getVoice())) {
                                showToast(getString(R.string.string_Path_Error));
                                return;
                            }
                            // Records which post was tapped last, so a download that finishes late
                            // for an earlier tap is ignored in the callback below.
                            tapVoice = bean.getVoice();
                            // Audio is cached under external storage in a fixed folder, named by
                            // AppTools.getSuffix of the address. A cached file is prepared
                            // directly, and anything else is downloaded first.
                            File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache/" + AppTools.getSuffix(bean.getVoice()));
                            if (file.exists()) {
                                mPlayer.setDataSource(file.getAbsolutePath());
                                mPlayer.prepareAsync();
                            } else {
                                // NetDownLoad passes back the downloaded location, or null, which
                                // is treated as a failure and shows a toast; the error callback
                                // shows the same toast.
                                mHelper.NetDownLoad(bean.getVoice(), o -> {
                                    try {
                                        if (o == null) {
                                            showToast(getString(R.string.String_Fali_Play));
                                        } else if (bean.getVoice().equals(tapVoice)) {
                                            // The player is reset again inside the callback. A
                                            // download for an earlier tap is dropped, as the row
                                            // tapped last has the player.
                                            mPlayer.stop();
                                            mPlayer.reset();
                                            mPlayer.setDataSource(o.toString());
                                            mPlayer.prepareAsync();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }, e -> {
                                    showToast(getString(R.string.String_Fali_Play));
                                });
                            }
                            // These settings and the prepared listener are set right after the
                            // prepare or download call. onPrepared marks the bean as playing,
                            // starts audio and starts the 500 ms progress ticker.
                            mPlayer.setLooping(false);
                            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    playBean = bean;
                                    bean.setPlaying(true);
                                    mPlayer.start();
                                    mHandle.start();
                                }
                            });

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Errors are only logged. Returning false lets MediaPlayer go on to call
                        // the completion listener, which resets this row.
                        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                Log.d("Mozator", "what  " + what + "   " + extra);
                                return false;
                            }
                        });
                        // At the natural end the row's progress view is cleared, the bean loses
                        // its playing flag and the ticker stops.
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
                helper.getView(R.id.roundImg).setOnClickListener(v -> startActivity(new Intent(getActivity(), UserDetailActivity.class).putExtra("Uid", bean.getUid())));
                // A post with no replies opens the recorder to send the first echo, keeping the
                // post in commentBean and its id in mMap as voice_id for request(0). A post with
                // replies opens the echo list instead.
                helper.getView(R.id.tv_Echo).setOnClickListener(v -> {
                    if (TextUtils.isEmpty(bean.getComment_num()) || "0".equals(bean.getComment_num())) {
                        if (mMap == null) {
                            mMap = new HashMap<>();
                            mMap.put("_token", App.s_Token);
                        }
                        mMap.put("voice_id", bean.getId() + "");
                        commentBean = bean;
                        startActivityForResult(new Intent(getActivity(), RecordVoiceActivity.class).putExtra("isSend", true), REQUEST_RECORD);
                        getActivity().overridePendingTransition(0, 0);
                    } else {
                        startActivity(new Intent(getActivity(), EchoesActivity.class).putExtra("id", bean.getId()));
                    }
                });
                // The recommend label queries the server before any toggle; see checkRecommend.
                helper.getTextView(R.id.tv_Recommend).setOnClickListener(v -> {
                    checkRecommend(bean, (TextView) v);
                });
                helper.getTextView(R.id.tv_Action).setOnClickListener(v -> {
                    startActivity(new Intent(getActivity(), ActionActivity.class).putExtra("id", bean.getActivity_id()));
                });
                helper.getView(R.id.tv_ShareWechat).setOnClickListener(v -> {
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    if (!wechat.isClientValid()) {
                        showToast("未安装微信客户端");
                        return;
                    }
                    DialogShareDetails shareDetails = new DialogShareDetails(getActivity(), "wechat");
                    shareDetails.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                        @Override
                        public void onFriendClick(boolean isQQ) {
                            ShareTools.share(getActivity(), Wechat.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                        }

                        @Override
                        public void onCircleClicle(boolean isQQ) {
                            ShareTools.share(getActivity(), WechatMoments.NAME, bean.getId(), bean.getAvatar(), bean.getName(), bean.getVoice());
                        }
                    });
                    shareDetails.show();
                });
                // List.contains uses equals, so a helper already cached is not added twice and the
                // list grows only with new row helpers.
                if (!cache.contains(helper)) {
                    cache.add(helper);
                }
            }

            // Called by UpdateProgress on each tick. It reads the player position and hands it to
            // the progress view of every cached row, catching failures per row so one bad row does
            // not stop the rest.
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
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // Shows the inflated footer when the list scrolls to its end; the listener set in
        // initEvent then loads the next page.
        mAdapter.setLoadMoreEnable(mRecyclerView, manager, LayoutInflater.from(getActivity()).inflate(R.layout.layout_loadmoreview, mRecyclerView, false));
        request(current);
        // The full-screen guide appears on first use, while the stored home flag is false; this
        // method does not set that flag.
        if (!SPUtils.getBoolean(getActivity(), "home", false)) {
            DialogFullGuide dialogFullGuide = new DialogFullGuide(getActivity(), 0);
            dialogFullGuide.show();
        }
    }

    /**
     * Wires the screen controls. Refresh reloads page one and stops playback, the more menu picks
     * a share target and opens the recorder, and load-more fetches the next page.
     */
    @Override
    protected void initEvent() {
        mGuide.setOnClickListener(v -> {
            DialogFullGuide dialogFullGuide = new DialogFullGuide(getActivity(), 0);
            dialogFullGuide.show();
        });
        // Refresh resets paging and asks for page one, which clears the list. Any playing audio is
        // stopped so no row keeps showing playback after its data is replaced.
        mRefreshLayout.setOnRefreshListener(() -> {
            current = 1;
            request(1);
            if (mPlayer.isPlaying()) {
                playBean = null;
                mPlayer.stop();
                mPlayer.reset();
            }
        });
        mIvMore.setOnClickListener(v -> {
            Dialog_MoreInvalidate dialog_moreInvalidate = new Dialog_MoreInvalidate(getActivity());
            dialog_moreInvalidate.setLocal(AppTools.dp2px(getActivity(), 56));
            // Each share entry sets shareType before opening the recorder, since onActivityResult
            // reads it to pick the platform. For example, the WeChat entry sets 1, and the result
            // then offers friend or timeline sharing. Scan opens the code scanner with no result.
            dialog_moreInvalidate.setOnClickListener(v1 -> {
                switch (v1.getId()) {
                    case R.id.moreInvalidate:
                        shareType = 4;
                        startActivityForResult(new Intent(getActivity(), RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
                        break;
                    case R.id.moreScan:
                        startActivity(new Intent(getActivity(), CaptureActivity.class));
                        break;
                    case R.id.WeiboInvalidate:
                        shareType = 0;
                        startActivityForResult(new Intent(getActivity(), RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
                        break;
                    case R.id.wechatInvalidate:
                        shareType = 1;
                        startActivityForResult(new Intent(getActivity(), RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
                        break;
                    case R.id.QQInvalidate:
                        shareType = 2;
                        startActivityForResult(new Intent(getActivity(), RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
                        break;
                    case R.id.fb_invalidate:
                        shareType = 3;
                        startActivityForResult(new Intent(getActivity(), RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
                        break;
                }
                dialog_moreInvalidate.dismiss();
            });
            dialog_moreInvalidate.show();
        });
        // Pre-increments the page, so a first load-more requests page 2 and appends its items.
        mAdapter.setOnLoadListener(() -> {
            request(++current);
        });
        mTransLayout.findViewById(R.id.tv_SendDynamic).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SendDyncmicActivity.class));
            getActivity().overridePendingTransition(R.anim.operate_enter, 0);
        });
        mTvFind.setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchActivity.class)));
    }

    /**
     * 检查是和否共享或者分享达到上限
     */
    final void checkRecommend(BaseVoiceBean bean, TextView view) {
        mHelper.NetObject(Request.Method.GET, "https://api.voiceapp.example/user_recommend/" + bean.getId() + "?device=android", null, RespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                RespData data = (RespData) o;
                if (data.getData().getIs_recommend() == 0) {
                    if (data.getData().getRecommend_count() < 3) {
                        DialogRecommend dialog = new DialogRecommend(getActivity());
                        dialog.setShareCount(3 - data.getData().getRecommend_count());
                        dialog.show();
                        dialog.setOnClick(v -> {
                            recomment(bean, view);
                        });
                    } else {
                        DialogShareDinal dialog = new DialogShareDinal(getActivity());
                        dialog.show();
                    }
                } else {
                    DialogUnRecommend dialog = new DialogUnRecommend(getActivity());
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
     * Posts to the same endpoint with the post id in the shared map. On success it stores the
     * returned is_recommend on the bean and updates the tapped label from it.
     */
    final void recomment(BaseVoiceBean bean, TextView view) {
        if (mMap == null) {
            mMap = new HashMap<>();
            mMap.put("_token", App.s_Token);
        }
        mMap.put("id", bean.getId() + "");
        mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/user_recommend/" + bean.getId() + "?device=android", mMap, RespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                RespData data = (RespData) o;
                bean.setIs_recommend(data.getData().getIs_recommend());
                view.setText(data.getData().getIs_recommend() == 1 ? "已共享到听听" : "共享到听听");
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
    final void delete(BaseVoiceBean bean) {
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
     * Flag 0 posts a voice reply built from mMap. Any other flag loads the feed page held in
     * current, and flag 1 also clears the list before adding the results.
     */
    @Override
    protected void request(int flag) {
        if (flag == 0) {
            mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/comment_add?device=android", mMap, RespCommentData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    // After a reply succeeds the count is set to "1", so the next tap on that row
                    // opens the echo list rather than the recorder.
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
            // The page number comes from current, not from flag. Refresh and load-more both set
            // current before calling.
            mHelper.NetObject(Request.Method.GET, "https://api.voiceapp.example/?device=android&page=" + current, null, VoiceHomeData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    VoiceHomeData data = (VoiceHomeData) o;
                    mTransLayout.showContent();
                    // Clearing happens only once the response arrives, so a failed refresh keeps
                    // the old list on screen.
                    if (flag == 1) {
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // No items on an empty list shows the empty view; no items after earlier pages
                    // marks the footer as having nothing more.
                    if (data.getData().getData() == null || data.getData().getData().size() <= 0) {
                        if (mData.size() == 0) {
                            mTransLayout.showEmpty();
                        } else {
                            mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.EMPTY);
                        }
                    } else {
                        // Each item is appended and announced as inserted at the new last
                        // position, and the footer is then made ready for the next load.
                        for (BaseVoiceBean bean : data.getData().getData()) {
                            mData.add(bean);
                            mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                        }
                        mAdapter.setLoadStatue(BaseQuickAdapter.ELoadState.READY);
                    }
                    mRefreshLayout.setRefreshing(false);

                }

                @Override
                public void onFailed(Exception e) {
                    // On failure or an error state the load-more footer is hidden and the spinner
                    // stopped.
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

    /**
     * 收藏
     */
    final void collect(BaseVoiceBean bean) {
        mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/collection?device=android", mMap, RespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                RespData resp = (RespData) o;
                bean.setCol_status(resp.getData().getCol_status());
                if (resp.getData().getCol_status() == 1) {
                    showToast(getString(R.string.string_collectoned));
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
     * Delivered on the main thread. The view check skips the event if it arrives before initView
     * has bound the views, since registration happens in onAttach.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        if (mRefreshLayout != null) {
            // Shows the spinner by code, because no swipe started it, then reloads page one like a
            // manual refresh.
            mRefreshLayout.setRefreshing(true);
            current = 1;
            request(1);
        }
    }

    /**
     * Post being replied to, kept so the reply's success handler can update its count.
     */
    BaseVoiceBean commentBean;
    /**
     * Request code for the voice recorder that returns a reply's audio path and length.
     */
    private static final int REQUEST_RECORD = 0;
    /**
     * Request code for the recorder launched from the share menu; its result is shared to the
     * platform chosen in shareType.
     */
    private static final int REQUEST_SHARE = 1;
    /**
     * Share target chosen in the more menu: 0 Weibo, 1 WeChat, 2 QQ, 3 Facebook, 4 other
     * platforms; -1 until a choice is made.
     */
    private int shareType = -1;

    /**
     * Handles only OK results with data. A recorded reply adds its path and length to mMap, which
     * already holds voice_id, and posts it. A share result is sent to the shareType platform.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_RECORD) {
                if (data != null) {
                    String voicePath = data.getStringExtra("voicePath");
                    int voice_length = data.getIntExtra("voice_length", 0);
                    mMap.put("content", voicePath);
                    mMap.put("content_length", voice_length + "");
                    request(0);
                }
            } else if (requestCode == REQUEST_SHARE) {
                if (data != null) {
                    RespData.DataBean resp = data.getParcelableExtra("data");
                    if (shareType == 0) {// weibo share
                        Platform wb_share = ShareSDK.getPlatform(SinaWeibo.NAME);
                        if (!wb_share.isClientValid()) {
                            showToast("未安装微博客户端");
                            return;
                        }
                        // The shared id joins the new post's id and the user's uid with a slash;
                        // for example, id 42 and uid 7 give "42/7".
                        ShareTools.share(getActivity(), SinaWeibo.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice());
                    } else if (shareType == 1) {//wechat share
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        if (!wechat.isClientValid()) {
                            showToast("未安装微信客户端");
                            return;
                        }
                        DialogShareDetails shareDetails = new DialogShareDetails(getActivity(), "wechat");
                        shareDetails.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                            @Override
                            public void onFriendClick(boolean isQQ) {
                                ShareTools.share(getActivity(), Wechat.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice());
                            }

                            @Override
                            public void onCircleClicle(boolean isQQ) {
                                ShareTools.share(getActivity(), WechatMoments.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice());
                            }
                        });
                        shareDetails.show();
                    } else if (shareType == 2) {
                        Platform qqClient = ShareSDK.getPlatform(QQ.NAME);
                        if (!qqClient.isClientValid()) {
                            showToast("未安装QQ客户端");
                            return;
                        }
                        DialogShareDetails qq = new DialogShareDetails(getActivity(), "qq");
                        qq.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                            @Override
                            public void onFriendClick(boolean isQQ) {
                                ShareTools.share(getActivity(), QQ.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice());
                            }

                            @Override
                            public void onCircleClicle(boolean isQQ) {
                                ShareTools.share(getActivity(), QZone.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice());
                            }
                        });
                        qq.show();
                    } else if (shareType == 3) {
                        Platform fb_share = ShareSDK.getPlatform(Facebook.NAME);
                        if (!fb_share.isClientValid()) {
                            showToast("Not install Facebook");
                            return;
                        }
                        ShareTools.share(getActivity(), Facebook.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice());
                    } else if (shareType == 4) {
                        ShareTools.shareMorePlat(getActivity(), "http://h5.voiceapp.example/#/share/voice/" + resp.getId() + "/" + mUserData.getData().getUid());
                    }
                }
            }
        }
    }

    /**
     * Request parameters shared by every POST here. Each caller creates it with the token on first
     * use and then sets its own keys before sending.
     */
    Map<String, String> mMap;
    /**
     * Created in initData. Playback starts and stops it to refresh the row progress views.
     */
    UpdateProgress mHandle;

    /**
     * A Handler that is also its own Runnable and drives a repeating 500 ms progress tick. run
     * sends a message and reposts itself, and each message makes the adapter redraw row progress.
     */
    class UpdateProgress extends Handler implements Runnable {
        /**
         * Cancels any pending tick before posting a new one, so calling start twice does not run
         * two loops at once.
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
         * Removes only the pending Runnable, which ends the repeat.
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
     * Empty marker posted through EventBus; receiving one reloads page one with the spinner
     * showing.
     */
    public static class RefreshEvent {
    }

    /**
     * Registers with EventBus from attach until detach, so refresh events can arrive while the
     * fragment has no view.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @BindView(R.id.tv_Guide)
    View mGuide;
    /**
     * Current user loaded in onResume. The operate menu and share ids read its uid.
     */
    UserData mUserData;
    @BindView(R.id.tv_Find)
    TextView mTvFind;
}
