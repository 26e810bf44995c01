/*
 * Shows the signed-in user's own profile. Each onStart fetches the user info with a GET, then
 * fills in the avatar, name, frequency id and voice clip view. Click handlers first check that
 * mUserData has loaded. They then either open another screen with fields from it, or play the
 * voice clip from a local cache file or after downloading it. During playback the inner
 * UpdateProgress handler reads the player position every 500 ms and passes it to the progress
 * view, until the clip completes or the activity is destroyed.
 */
package org.ellenex.shengxi.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.model.baseModel.BaseCommentBean;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.ViewMoreGroupView;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress;

public class UserSelfInfoActivity extends BaseActivity {
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.iv_UserLogo)
    ImageView mIvUserLogo;
    @BindView(R.id.relativeUserInfo)
    View mViewInfo;
    @BindView(R.id.viewName)
    ViewMoreGroupView mViewName;
    @BindView(R.id.viewfrequen)
    ViewMoreGroupView mViewFrequen;
    @BindView(R.id.viewQrcode)
    ViewMoreGroupView mViewQrCode;
    @BindView(R.id.voiceAnimProgress)
    VoiceAnimaProgress mAnimaProgress;
    @BindView(R.id.relativeAcoustic)
    RelativeLayout mRelativeAcoustic;
    private static final int REQUEST_CROP = 1;
    private UserData mUserData;  // 用户信息便于使用
    /**
     * Created in initData; started by the prepared listener and stopped by the completion listener
     * and onDestroy, so it must exist before any playback begins.
     */
    private UpdateProgress mHandler;
    /**
     * Form fields sent as the body of the flag 1 POST.
     */
    private Map<String, String> mMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_selfinfo;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setSupportActionBar(mTintToobar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    protected void initData() {
        // The no-argument Handler binds to the Looper of the thread that runs initData, and
        // handleMessage runs on that thread.
        mHandler = new UpdateProgress();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, not just once, so the fields are reloaded when the user comes
        // back from the screens opened below.
        request(0);

    }

    @Override
    protected void initEvent() {
        mAnimaProgress.setOnClickListener(v -> {

            // mUserData stays null until the first successful response, and a failed request
            // leaves it that way.
            if (mUserData == null) {
                showToast(getString(R.string.string_data_Exception));

                return;
            }

            // reset returns MediaPlayer to the Idle state, the only state in which setDataSource
            // is allowed, so the player can be reused for another play.
            if (mPlayer.isPlaying()){
                mPlayer.stop();
                mPlayer.reset();
            }

            // This pair also runs when the player is not playing, for example when it is prepared
            // or paused.
            mPlayer.stop();
            mPlayer.reset();
            try {
                if (TextUtils.isEmpty(mUserData.getData().getVoice())) {
                    showToast(getString(R.string.string_Path_Error));
                    return;
                }

                // The cache file lives on external storage and is named by AppTools.getSuffix of
                // the voice URL, so the same URL maps to the same file.
                File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache/" + AppTools.getSuffix(mUserData.getData().getVoice()));

                if (file.exists()) {
                    mPlayer.setDataSource(file.getAbsolutePath());
                    // prepareAsync returns at once; playback starts only in the prepared listener
                    // installed below.
                    mPlayer.prepareAsync();
                } else {
                    // A null download result is treated as missing storage access and stops here.
                    // Otherwise the player is reset again before the downloaded path is set,
                    // because the player may have been used while the download ran.
                    mHelper.NetDownLoad(mUserData.getData().getVoice(), o -> {

                        try {
                            if (o == null){
                                showToast("without permission to access storage");
                                return;
                            }
                            mPlayer.stop();
                            mPlayer.reset();
                            mPlayer.setDataSource(o.toString());
                            mPlayer.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }, (VolleyError volleyError) -> showToast("声兮播放失败"));

                }
                mPlayer.setLooping(false);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                // These listeners are installed on every click, and each replaces the previous
                // one. Preparation finishes asynchronously, so the listener is in place when it
                // fires.
                mPlayer.setOnPreparedListener((MediaPlayer mp) -> {
                    isPlaying = true;
                    mPlayer.start();
                    mAnimaProgress.getData().setPlaying(true);
                    mAnimaProgress.start();
                    // Starts the 500 ms position polling that drives the progress animation.
                    mHandler.start();
                });
                mPlayer.setOnCompletionListener((MediaPlayer mp) -> {
                    mAnimaProgress.finish();
                    mAnimaProgress.getData().setPlaying(false);
                    // Stops the polling once the clip ends, so the view is no longer updated.
                    mHandler.stop();
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        mViewQrCode.setOnClickListener(v -> {

            if (mUserData == null) {
                showToast(getString(R.string.string_data_Exception));
            } else {
                startActivity(new Intent(this, QrcodeActivity.class).putExtra("Uid", "" + mUserData.getData().getUid()));
            }
        });
        mRelativeAcoustic.setOnClickListener(v -> startActivity(new Intent(this, RecordAcousticActivity.class)));

        mViewInfo.setOnClickListener(v ->{
            if (mUserData == null){
                showToast(getString(R.string.string_data_Exception));
            }else {
                startActivity(new Intent(this,CropUserIconActivity.class).putExtra("img",mUserData.getData().getAvatar()).putExtra("isSelf",true));
            }
        });
        mViewName.setOnClickListener(v -> {
            if (mUserData == null){
                showToast(getString(R.string.string_data_Exception));
            }else {
                startActivity(new Intent(this,AddRemarkActivity.class).putExtra("isName",true).putExtra("name",mUserData.getData().getName()));
            }
        });
    }

    @Override
    protected void request(int flag) {
        if (flag == 0) { // 获取用户信息
            // GET of the current user's info. onFailed and onStateError are empty, so on error
            // mUserData and the views keep their previous values.
            mHelper.NetObject(Request.Method.GET, "https://api.voiceapp.example/user_info/?device=android", null, UserData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object obj) {
                    mUserData = (UserData) obj;
                    // Appends an image-processing query string to the avatar URL. If the load
                    // fails, Glide shows the default avatar mipmap.
                    String url = mUserData.getData().getAvatar() + "?imageMogr2/thumbnail/!240x240r/auto-orient";
                    Glide.with(UserSelfInfoActivity.this)
                            .load(url)
                            .asBitmap()
                            .error(R.mipmap.img_avatar_default)
                            .fitCenter()
                            .into(mIvUserLogo);
                    mViewName.setMsgCount(mUserData.getData().getName());
                    mViewFrequen.setMsgCount(mUserData.getData().getFrequency_id() + "");
                    // The progress view receives the same voice URL that the click handler plays,
                    // plus its length.
                    mAnimaProgress.setData(new BaseCommentBean(mUserData.getData().getVoice(), mUserData.getData().getVoice_length()));
                }

                @Override
                public void onFailed(Exception e) {

                }

                @Override
                public void onStateError(BaseRespData resp) {

                }
            });
        } else if (flag == 1) { // 保存用户信息到服务器
            // POST of mMap. All three callbacks are empty, so the outcome is ignored.
            mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/update_user?device=android", mMap, BaseRespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object obj) {

                }

                @Override
                public void onFailed(Exception e) {

                }

                @Override
                public void onStateError(BaseRespData resp) {

                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy() stops the player; the position polling stops with it.
        mHandler.stop();
    }



    /**
     * Acts as both Handler and Runnable. run sends message 0 and schedules itself again in 500 ms,
     * and handleMessage reads the current player position and passes it to the view. After start,
     * updates arrive at 500, 1000, 1500 ms and so on until stop is called.
     */
    private class UpdateProgress extends Handler implements Runnable {

        @Override
        public void handleMessage(Message msg) {
            int cueTime = mPlayer.getCurrentPosition();
            mAnimaProgress.changeProgress(cueTime);
        }

        public void stop() {
            // removeCallbacks drops only the pending runs of this Runnable. A message 0 already in
            // the queue is still delivered, so one more position update can arrive.
            removeCallbacks(this);
        }

        public void start() {
            // Calling stop first means repeated start calls never leave two polling loops running.
            stop();
            postDelayed(this, 500);
        }

        @Override
        public void run() {
            sendEmptyMessage(0);
            postDelayed(this, 500);
        }
    }
}
