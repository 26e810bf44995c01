/*
 * Shows the current user's profile screen. Each resume fetches home-page data into mUserData and
 * fills the avatar, name, frequency id, fan and follow counts and a row of album thumbnails. Taps
 * open other screens keyed by the user's uid, and most of them do nothing until that first
 * response has arrived. The voice clip plays from a local cache file or after a download, while
 * mHandler feeds the playback position into the progress view. Sharing takes two steps: the
 * invalid-user dialog records a platform in shareNamer and opens the recording screen for a
 * result, then onActivityResult shares the returned item on that platform.
 */
package org.ellenex.shengxi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.dialog.DialogFullGuide;
import org.ellenex.shengxi.dialog.DialogShareDetails;
import org.ellenex.shengxi.dialog.DialogUserInvalid;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.RespData;
import org.ellenex.shengxi.model.UserHomePageData;
import org.ellenex.shengxi.model.baseModel.BaseAnimBean;
import org.ellenex.shengxi.observer.ProgressHelper;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.ShareTools;
import org.ellenex.shengxi.ui.baseUI.BaseFragment;
import org.ellenex.shengxi.ui.set.SettingActivity;
import org.ellenex.shengxi.wedgit.ViewMoreGroupView;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress;

public class UserFragment extends BaseFragment {


    /**
     * Request code passed to startActivityForResult by the three share buttons; onActivityResult
     * only acts when the returned code matches it.
     */
    private static final int REQUEST_SHARE = 0x00;
    /**
     * Event type delivered to updateEvent on the main thread, only while the fragment is
     * registered between onAttach and onDetach.
     */
    public static class UserUpdateEvent {
    }

    @BindView(R.id.iv_Qrcode)
    ImageView mIvQrcode;
    @BindView(R.id.linearAlbumContainer)
    LinearLayout mLinearContainer;
    @BindView(R.id.iv_MoreAlbum)
    View mIvMoreAlbum;
    @BindView(R.id.relativeUserInfo)
    View mViewEdit;
    @BindView(R.id.tv_Guide)
    View mGuide;
    @BindView(R.id.reletive_Wave)
    View mViewWave;
    @BindView(R.id.viewUserHome)
    ViewMoreGroupView mViewUserHome;
    @BindView(R.id.viewUserConcerns)
    ViewMoreGroupView mViewConcerns;
    @BindView(R.id.viewUserFans)
    ViewMoreGroupView mViewFans;
    @BindView(R.id.tv_Setting)
    TextView mTvSetting;
    @BindView(R.id.iv_UserLogo)
    ImageView mIvUserLogo;
    @BindView(R.id.tv_User)
    TextView mTvUserName;
    @BindView(R.id.tv_Id)
    TextView mTvId;
    @BindView(R.id.voiceAnimProgress)
    VoiceAnimaProgress mVoiceProgress;
    @BindView(R.id.linearPhoto)
    LinearLayout mLinearPhoto;
    @BindView(R.id.tv_Invalidate)
    TextView mTvInvalidate;
    @BindView(R.id.linearOperate)
    LinearLayout mLinearOperate;

    /**
     * Last successful home-page response; null until request first succeeds, which is why most
     * click handlers check it before reading the uid.
     */
    private UserHomePageData mUserData;
    /**
     * Platform name chosen in the invalid-user dialog and read in onActivityResult; while it is
     * still null, none of the share branches match.
     */
    private String shareNamer;

    /**
     * Each message this helper delivers reads the inherited player's current position and pushes
     * it into the progress view, so it must be started only after playback begins and stopped
     * whenever playback ends.
     */
    ProgressHelper mHandler=new ProgressHelper() {
        @Override
        public void handleMessage(Message msg) {
            int currentPosition=mPlayer.getCurrentPosition();
            mVoiceProgress.changeProgress(currentPosition);
        }
    };
    @Override
    protected int getLayout() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initView(View view) {
        // Binds every @BindView field to the inflated view; the listeners in initEvent and the UI
        // updates in request depend on this having run.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile each time the fragment becomes visible, so edits made on screens
        // opened from here appear on return; the flag argument is not read by request.
        request(0);
    }

    @Override
    protected void initEvent() {
        mGuide.setOnClickListener(v ->{
            DialogFullGuide dialog=new DialogFullGuide(getActivity(),3);
            dialog.show();
        });
        mViewEdit.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), UserSelfInfoActivity.class));
        });

        mViewWave.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), RecordAcousticActivity.class)));
        mViewUserHome.setOnClickListener(v -> {
            if (mUserData != null)
                startActivity(new Intent(getActivity(), UserCenterActivity.class)
                        .putExtra("Uid", mUserData.getData().getUid() + ""));
        });
        mViewConcerns.setOnClickListener(v -> {
            if (mUserData != null)
                startActivity(new Intent(getActivity(), ConcernsActivity.class)
                        .putExtra("Uid", mUserData.getData().getUid() + ""));
        });
        mViewFans.setOnClickListener(v ->
        {
            if (mUserData != null)
                startActivity(new Intent(getActivity(), FansActivity.class)
                        .putExtra("Uid", mUserData.getData().getUid() + ""));
        });
        mVoiceProgress.setOnClickListener(v -> {
            // Stops only when all three conditions hold: the player is playing, the progress view
            // has data, and that data is marked playing. Any other state goes to the else branch,
            // which resets the player and starts the clip over.
            if (mPlayer.isPlaying() && mVoiceProgress.getData() != null && mVoiceProgress.getData().isPlaying()) {
                mPlayer.stop();
                mPlayer.reset();
                mHandler.stop();
                mVoiceProgress.getData().setPlaying(false);
                mVoiceProgress.finish();
            } else {
                if (mUserData == null) return;
                // The player is stopped and reset before a new data source is set, because the
                // clip may be replayed after an earlier run.
                mPlayer.stop();
                mPlayer.reset();
                try {
                    if (TextUtils.isEmpty(mUserData.getData().getVoice())) {
                        showToast(getString(R.string.string_Path_Error));
                        return;
                    }
                    // The cache path is built under external storage from AppTools.getSuffix of
                    // the voice URL, so the same URL always maps to the same file and a clip that
                    // is already cached skips the download.
                    File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache/" + AppTools.getSuffix(mUserData.getData().getVoice()));
                    if (file.exists()) {
                        mPlayer.setDataSource(file.getAbsolutePath());
                        mPlayer.prepareAsync();
                    } else {
                        // The download callback gets the saved location as object; a null result
                        // shows the failure toast. Otherwise the player is reset again, because
                        // the callback may arrive after other taps have changed its state.
                        mHelper.NetDownLoad(mUserData.getData().getVoice(), object -> {
                            try {
                                if (object == null) showToast(getString(R.string.String_Fali_Play));
                                else {
                                    mPlayer.stop();
                                    mPlayer.reset();
                                    mPlayer.setDataSource(object.toString());
                                    mPlayer.prepareAsync();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }, error -> showToast(getString(R.string.String_Fali_Play)));
                    }
                    // Both listeners are set on every play attempt, after preparation has been
                    // requested. On prepare, playback starts, polling begins and the bean is
                    // marked playing. On completion, the polling stops and the view is reset, the
                    // same cleanup the stop branch performs.
                    mPlayer.setOnPreparedListener(mp -> {
                        mPlayer.start();
                        mHandler.start();
                        mVoiceProgress.getData().setPlaying(true);
                        mVoiceProgress.start();
                    });
                    mPlayer.setOnCompletionListener(mp->{
                        mHandler.stop();
                        mVoiceProgress.getData().setPlaying(false);
                        mVoiceProgress.finish();
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        mLinearPhoto.setOnClickListener(v -> {
            // Opens the photo screen only when the user has at least one album image, so an empty
            // album is not clickable.
            if (mUserData != null && mUserData.getData().getImg().size() > 0)
                startActivity(new Intent(getActivity(), PhotoActivity.class)
                        .putExtra("Uid", mUserData.getData().getUid() + ""));
        });
        mIvQrcode.setOnClickListener(v -> {
            if (mUserData != null)
                startActivity(new Intent(getActivity(), QrcodeActivity.class)
                        .putExtra("Uid", mUserData.getData().getUid() + ""));
        });
        mTvInvalidate.setOnClickListener(v -> {
            DialogUserInvalid dialog = new DialogUserInvalid(getActivity());
            dialog.show();
            // Each of the three recognised buttons records its platform and opens the recording
            // screen with isInvalidate=true for a result; any other view id is ignored.
            dialog.setOnClick(view -> {
                switch (view.getId()) {
                    //微信
                    case R.id.share_WX:
                        shareNamer = Wechat.NAME;
                        startActivityForResult(new Intent(getActivity(), RecordAcousticActivity.class)
                                .putExtra("isInvalidate",true),REQUEST_SHARE);
                        break;
                    //QQ
                    case R.id.share_QQ:
                        shareNamer = QQ.NAME;
                        startActivityForResult(new Intent(getActivity(), RecordAcousticActivity.class)
                                .putExtra("isInvalidate",true),REQUEST_SHARE);
                        break;
                    //微博
                    case R.id.share_WB:
                        shareNamer = SinaWeibo.NAME;
                        startActivityForResult(new Intent(getActivity(), RecordAcousticActivity.class)
                                .putExtra("isInvalidate",true),REQUEST_SHARE);
                        break;
                }
            });
        });
        mTvSetting.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), SettingActivity.class)));
        mIvUserLogo.setOnClickListener(v -> {
            // Passes the current avatar URL and isSelf=true so the crop screen can show and
            // replace the user's own icon.
            if (mUserData != null)
                startActivity(new Intent(getActivity(), CropUserIconActivity.class)
                        .putExtra("isSelf", true)
                        .putExtra("img", mUserData.getData().getAvatar()));
        });
    }

    @Override
    protected void request(int flag) {
        mHelper.NetObject(Request.Method.GET, "https://api.app.example/user_home/?device=android", null, UserHomePageData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object object) {
                // The response is cast to UserHomePageData because NetObject was given that class
                // to parse into.
                mUserData = (UserHomePageData) object;
                Glide.with(getActivity()).load(mUserData.getData().getAvatar()).error(R.mipmap.img_avatar_default).centerCrop().into(mIvUserLogo);
                // Builds a fresh progress bean from the clip length on every refresh, so a playing
                // flag set earlier does not carry over to the new data.
                mVoiceProgress.setData(new BaseAnimBean(mUserData.getData().getVoice_length()));
                mTvUserName.setText(mUserData.getData().getName());
                mTvId.setText(getString(R.string.string_voice_Frequency) + mUserData.getData().getFrequency_id());
                mViewFans.setMsgCount(mUserData.getData().getFans_num() + "");
                mViewConcerns.setMsgCount(mUserData.getData().getFollow_num() + "");
                ImageView imgView = null;
                LinearLayout.LayoutParams params = null;
                // getWidth is zero until the container has been laid out, and the thumbnail size
                // and container layout below are derived from it.
                int width = mLinearContainer.getWidth();
                // Thumbnail side is a quarter of the container width after 24dp of gaps, rounded
                // by adding 0.5 before truncating. For example, a 1080px container with dp2px(24)
                // returning 72 gives (1080-72)/4 = 252, plus 0.5, truncated to 252px. This fits
                // four thumbnails with three 8dp left margins between them.
                int w = (int) ((width - AppTools.dp2px(getActivity(), 24)) * 1f / 4f + 0.5f);
                // Clears the thumbnails from the previous refresh so repeated resumes do not
                // append duplicates.
                mLinearContainer.removeAllViews();
                if (mUserData.getData().getImg().size() > 0) {
                    for (int i = 0; i < mUserData.getData().getImg().size(); i++) {
                        imgView = new ImageView(getActivity());
                        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        params = new LinearLayout.LayoutParams(w, w);
                        // Only thumbnails after the first get an 8dp left margin, so the row
                        // starts flush with the container.
                        if (i != 0) params.setMargins(AppTools.dp2px(getActivity(), 8), 0, 0, 0);

                        String url = "";
                        try {
                            // Each album entry is a JSON array string whose first element holds
                            // the image URL under the key url. If parsing fails, url keeps its
                            // initial value and the thumbnail is still added, so the row keeps one
                            // view per entry.
                            url = (String) ((JSONObject) JSONArray.parseArray(mUserData.getData().getImg().get(i)).get(0)).get("url");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Glide.with(imgView.getContext()).load(url).asBitmap().centerCrop()
                                .error(R.mipmap.img_avatar_default)
                                .into(imgView);
                        mLinearContainer.addView(imgView, params);
                    }
                    // With images, the container is sized to its measured width and a height of
                    // one thumbnail plus 30dp, shifted 26dp from the left, and the more-album
                    // arrow is shown.
                    params = new LinearLayout.LayoutParams(width, AppTools.dp2px(getActivity(), 30) + w);
                    params.setMargins(AppTools.dp2px(getActivity(), 26), 0, 0, 0);
                    mLinearContainer.setLayoutParams(params);
                    mIvMoreAlbum.setVisibility(View.VISIBLE);
                } else {
                    // Without images, the container keeps the same height so the layout does not
                    // collapse, gets no left margin, and the arrow is hidden but still takes its
                    // space.
                    params = new LinearLayout.LayoutParams(width, AppTools.dp2px(getActivity(), 30) + w);
                    mLinearContainer.setLayoutParams(params);
                    mIvMoreAlbum.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailed(Exception e) {

            }

            @Override
            public void onStateError(BaseRespData baseRespData) {

            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEvent(UserUpdateEvent event) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration is paired with unregister in onDetach, so events are delivered only while
        // the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy() stops the player; the position polling stops with it.
        mHandler.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result from the share request; a missing result intent ends
        // here before the parcelable is read.
        if (resultCode==getActivity().RESULT_OK&&requestCode==REQUEST_SHARE){
            if (data==null) return;
            // The recording screen returns the item to share as a parcelable extra named data. Its
            // id and the current uid form the share path; for example, id 15 and uid 42 give
            // "15/42".
            RespData.DataBean resp =data.getParcelableExtra("data");
            if (Wechat.NAME.equals(shareNamer)) {
                final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                // Each branch first checks that the platform's client app is installed, and shows
                // a toast instead of sharing when it is not.
                if (!wechat.isClientValid()) {
                    showToast("未安微信客戶端");
                } else {
                    // WeChat and QQ open a dialog that offers two targets: a friend, or moments
                    // for WeChat and QZone for QQ. Weibo shares directly without a dialog.
                    DialogShareDetails dialog = new DialogShareDetails(getActivity(), "wechat");
                    dialog.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                        @Override
                        public void onFriendClick(boolean isScess) {
                            // All share calls pass the same values from the returned item (path,
                            // avatar, name and voice) and differ only in the platform name.
                            ShareTools.share(getActivity(), Wechat.NAME, resp.getId() + "/" + mUserData.getData().getUid(),
                                    resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                        }

                        @Override
                        public void onCircleClicle(boolean isScess) {
                            ShareTools.share(getActivity(), WechatMoments.NAME, resp.getId() + "/" + mUserData.getData().getUid(),
                                    resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                        }
                    });
                    dialog.show();

                }
            } else if (SinaWeibo.NAME.equals(shareNamer)) {
                final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                if (!weibo.isClientValid()) {
                    showToast("未安微博客戶端");
                } else {
                    ShareTools.share(getActivity(), SinaWeibo.NAME, resp.getId() + "/" + mUserData.getData().getUid(),
                            resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                }

            } else if (QQ.NAME.equals(shareNamer)) {
                final Platform qq = ShareSDK.getPlatform(QQ.NAME);
                if (!qq.isClientValid()) {
                    showToast("未安QQ客戶端");
                } else {
                    DialogShareDetails dialog = new DialogShareDetails(getActivity(), "qq");
                    dialog.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                        @Override
                        public void onFriendClick(boolean isScess) {
                            ShareTools.share(getActivity(), QQ.NAME, resp.getId() + "/" + mUserData.getData().getUid(),
                                    resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                        }

                        @Override
                        public void onCircleClicle(boolean isScess) {
                            ShareTools.share(getActivity(), QZone.NAME, resp.getId() + "/" + mUserData.getData().getUid(),
                                    resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                        }
                    });
                    dialog.show();
                }
            }
        }
    }
}
