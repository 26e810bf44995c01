/*
 * Records a voice clip while the user holds a touch view, uploads it, then submits it with the
 * user's profile data and moves to the main screen. If the user releases within one second of the
 * start, or the recorder reports a length below 1, the screen only resets the timer and shows a
 * hint. Otherwise request(0) fetches an upload token and UpQiNiuManager sends the file; its
 * success callback stores the resulting address in mMap and calls request(1) to post the map. mMap
 * is shared state filled across initData, the token fetch and the upload, and url picks which
 * endpoint request(1) posts to. A session token is fetched first when none is cached in
 * App.s_Token.
 */
package org.ellenex.shengxi.ui;

import android.Manifest;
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
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.core.http.UpQiNiuManager;
import org.ellenex.shengxi.domain.voice.EaseVoiceRecorder;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.TokenData;
import org.ellenex.shengxi.model.toolBean.QINiuRespData;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.ui.baseUI.BaseNormalUi;
import org.ellenex.shengxi.wedgit.TouchRecordView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class SignRecordActivity extends BaseNormalUi {
    /**
     * Request codes that tell the two permission prompts apart in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 0;
    private static final int REQUEST_RECORD = 1;

    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.touchRecordView)
    TouchRecordView mRecordView;
    @BindView(R.id.tv_Time) TextView mTvTime;
    /**
     * Collects _token, voice, voice_length and, on the completion path, name for the final POST.
     */
    private Map<String, String> mMap = new HashMap<>();
    /**
     * Endpoint path appended to the base address in request(1); initData switches it to
     * update_user unless a non-empty name came with isSign.
     */
    private String url = "completion";
    /**
     * File path returned by startRecording, read later as the upload source.
     */
    private String mVoicePath;
    EaseVoiceRecorder mRecorder;
    /**
     * The recorder is handed this handler; each message it delivers refreshes the timer with the
     * time since recording began, formatted by AppTools.parseTime2Str.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mTvTime.setText(AppTools.parseTime2Str(System.currentTimeMillis() - time));
        }
    };

    /**
     * Value returned by stopRecoding and sent as voice_length; below 1, the clip is rejected.
     */
    private int mLength;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_record;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setSupportActionBar(mTintToobar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // With no cached token, flag 2 fetches one. Its callback also writes the token into mMap,
        // so the key ends up current whether that reply lands before or after initData stores
        // _token.
        if (TextUtils.isEmpty(App.s_Token)) {
            request(2);
        }
    }

    @Override
    protected void initData() {
        String name = getIntent().getStringExtra("name");
        boolean isSign = getIntent().getBooleanExtra("isSign", false);

        // Runtime permissions apply above API 22; older versions grant them at install, so the
        // folder is made directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Only write access is checked, but both write and audio access are asked for; audio
            // is checked again when recording starts.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION);
            } else {
                mkdris();
            }
        } else {
            mkdris();
        }


        // A sign-up with a name posts to completion with that name; anything else posts to
        // update_user without a name field.
        if (isSign && !TextUtils.isEmpty(name)) {
            mMap.put("name", name);
        } else {
            url = "update_user";
        }
        mMap.put("_token", App.s_Token);
    }

    private void mkdris() {
        // Creates the shengxi/cache/voiceCache folder under the external storage root, with any
        // missing parents, when it is not there yet.
        File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void startRecord() {
        // Same API 23 gate as initData; a missing audio grant defers initRecord until the
        // REQUEST_RECORD result arrives.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD);
            } else {
                initRecord();
            }
        } else {
            initRecord();
        }
    }

    /**
     * Start time of the current recording in milliseconds, 0 before the first one; both the timer
     * and the one-second check measure from it.
     */
    private long time = 0;

    private void initRecord() {
        // Creates a new recorder for each take, given this handler for timer updates and the
        // current millisecond count as a string.
        mRecorder = new EaseVoiceRecorder(mHandler, System.currentTimeMillis() + "");
        mVoicePath = mRecorder.startRecording(this);
        // time is stamped after startRecording returns, so setup delay is not counted toward the
        // one-second minimum.
        time = System.currentTimeMillis();
        mRecordView.start();
    }

    @Override
    protected void initEvent() {
        mRecordView.setOnStartListener(new TouchRecordView.OnStartRecord() {
            @Override
            public void start() {
                startRecord();
            }

            @Override
            public void stop() {
                // Example: a press at 10,000 ms and a release at 10,800 ms give 800, which is at
                // most 1000, so the take is stopped and dropped without uploading.
                if (System.currentTimeMillis() - time <= 1000) {
                    // The recorder is stopped only if it is still recording; any exception from
                    // stopping is printed and ignored.
                    if(mRecorder.isRecording()){
                        try {
                            mRecorder.stopRecoding();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    mTvTime.setText("00:00");
                    showToast(getString(R.string.sign_long_click_talk));
                } else {
                    // A longer hold keeps the take only if the recorder reports a length of at
                    // least 1.
                    mLength = mRecorder.stopRecoding();

                    if (mLength < 1) {
                        mTvTime.setText("00:00");
                        showToast(getString(R.string.sign_long_click_talk));
                    } else {
                        request(0);
                    }
                }
            }

            @Override
            public void permissDenial() {
                showToast("without permission to access storage or audio");
            }
        });
    }

    // flag 0: upload the recording, 1: submit the profile, 2: fetch a session token
    @Override
    protected void request(int flag) {
        // Progress shows for every flag. Each failure path hides it again, while a request(1)
        // success leaves this screen instead.
        mTransLayout.showProgress();
        if (flag == 0) {
            mHelper.NetObject(Request.Method.GET, "https://api.voiceapp.example/qiniu_voice?device=android", null, QINiuRespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    QINiuRespData qiniuData = (QINiuRespData) o;
                    // The manager is built with the fetched token, this listener and the recording
                    // path, then driven by next().
                    UpQiNiuManager manager = new UpQiNiuManager(qiniuData.getToken(), new UpQiNiuManager.LoadStateListener() {
                        // Set by oneFinish to the address base plus the returned end tag and read
                        // by success, so oneFinish must run first for voice to hold a value.
                        private String pathName;
                        @Override
                        public void success() {
                            mMap.put("voice", pathName);
                            request(1);
                        }

                        @Override
                        public void fail() {
                            // The UI changes are posted through runOnUiThread, so they run on the
                            // main thread whatever thread fail is called on.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTransLayout.showContent();
                                            showToast(getString(R.string.string_voice_load_fail));
                                        }
                                    });
                                }
                            }).start();
                        }

                        @Override
                        public void oneFinish(String endTag, int position) {
                            pathName = qiniuData.getUrl() + endTag;
                        }

                    }, mVoicePath);
                    manager.next();
                }

                @Override
                public void onFailed(Exception e) {
                    mTransLayout.showContent();
                    showToast(getString(R.string.string_voice_load_fail));
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    showToast(resp.getMsg());
                    mTransLayout.showContent();
                }
            });

        } else if (flag == 1) {
            // Example: an mLength of 5 is sent as "5"; with url set to completion, the POST goes
            // to the completion endpoint with device=android.
            mMap.put("voice_length", "" + mLength);
            mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/" + url + "?device=android", mMap, BaseRespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    // On success, the main screen opens with extrlInfo passed through, the login
                    // screen is finished if its static reference is set, and this screen closes.
                    startActivity(new Intent(SignRecordActivity.this, MainActivity.class)
                    .putExtra("extrlInfo",getIntent().getStringExtra("extrlInfo")));
                    if (LoginActivity.sLoginActivity != null) {
                        LoginActivity.sLoginActivity.finish();
                    }
                    finish();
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
        } else if (flag == 2) {
            // The response arrives as a raw string and is parsed with Gson into TokenData. A
            // failure only hides the progress view.
            mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/post_token?device=android", null, String.class, o -> {
                mTransLayout.showContent();
                Gson gson = new Gson();
                TokenData data = gson.fromJson((String) o, TokenData.class);
                // Caching the token in App.s_Token lets later opens of this screen skip the fetch
                // in initView.
                App.s_Token = data.get_token();
                mMap.put("_token", App.s_Token);
            }, error -> mTransLayout.showContent());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Only the first result, write access, is checked. A grant creates the cache folder;
                // a denial or an interrupted request (no results) stops the record view from
                // reacting to touch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mkdris();
                } else {
                    mRecordView.setOnTouchable(false);
                }
                break;
            // A grant goes straight to initRecord, completing the start that startRecord held
            // back; a denial disables touch as above.
            case REQUEST_RECORD:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initRecord();
                } else {
                    mRecordView.setOnTouchable(false);
                }
                break;
            default:
                break;
        }
    }

}
