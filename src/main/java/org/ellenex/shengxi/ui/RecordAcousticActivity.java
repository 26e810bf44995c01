/*
 * Records a voice clip of up to two minutes, lets the user replay or discard it, and then uploads
 * the file and sends it to the server. A single state field (IDEL, RECORDING, RECORDED, PLAYING)
 * drives the one record button: its click handler branches on that state. The VioceDown timer's
 * onFinish ends every recording, whether the time runs out or the user taps. Tapping finish starts
 * a chain: request(0) fetches an upload token and UpQiNiuManager uploads the file. On success,
 * either request(1) posts the form or, when the screen was opened for invalidation, the handler
 * field posts it directly with OkHttp. mMap collects the form fields across these steps.
 */
package org.ellenex.shengxi.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.http.ApiHost;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.core.http.UpQiNiuManager;
import org.ellenex.shengxi.dialog.DialogCancelInvalidate;
import org.ellenex.shengxi.domain.voice.EaseVoiceRecorder;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.RespData;
import org.ellenex.shengxi.model.toolBean.QINiuRespData;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.SPUtils;
import org.ellenex.shengxi.ui.baseUI.BaseNormalUi;
import org.ellenex.shengxi.wedgit.RecordTextHintView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.WaveView;
import org.ellenex.shengxi.wedgit.imgView.CustomRoundImageView;

/**
 * Implements SensorEventListener so it can receive the proximity readings registered in onResume
 * and dropped in onPause.
 */
public class RecordAcousticActivity extends BaseNormalUi implements SensorEventListener {

    @BindView(R.id.tv_ReRecord)
    TextView mTvRecord;/*即普通录音界面的重新录制*/
    @BindView(R.id.relativeRecord)
    RelativeLayout mRelativeRecord;
    @BindView(R.id.relative_Operate)
    RelativeLayout mRelativeOperate;
    @BindView(R.id.linearOperate)
    LinearLayout mLinearOperate;
    @BindView(R.id.tv_Cancel)
    TextView mTvCancel;/*取消*/
    @BindView(R.id.tv_Finish)
    TextView mTvFinish;/*完成*/
    @BindView(R.id.tv_RePlay)
    TextView mTvRePlay;/*重新播放*/
    @BindView(R.id.waveView)
    WaveView mWaveView;/*波状动画*/
    /**
     * Shows a time in milliseconds with a format string; changeImgState gets 0 on reset, 1 while
     * recording or playing, and 2 once a recording stops.
     */
    @BindView(R.id.tv_Chronometer)
    RecordTextHintView mTvChrono;
    /**
     * Its selected flag acts as the permission gate: the click handler does nothing but show a
     * toast unless it is set, and the permission paths set or clear it.
     */
    @BindView(R.id.iv_Record)
    CustomRoundImageView mIvRecord;
    @BindView(R.id.tv_RecordTitle)
    TextView mTvRecoedTitle;
    @BindView(R.id.tv_RecordContent)
    TextView mTvRecordContent;
    @BindView(R.id.tv_Hint)
    TextView mTvHint;
    private Sensor mSensor;
    private SensorManager mSensorManager;
    private AudioManager mAudioManager;
    /**
     * Created fresh for each take in initRecord, so it is null until the first recording starts,
     * which onDestroy checks.
     */
    private EaseVoiceRecorder mRecorder;

    /**
     * Values of recordState; the record button's click handler picks its action from the current
     * one.
     */
    private static final int IDEL = 0;
    private static final int RECORDING = 1;
    private static final int RECORDED = 2;
    private static final int PLAYING = 3;
    /**
     * Path returned by startRecording for the current take; read by playback, the upload and the
     * re-record delete.
     */
    private String mVoicePath;

    /**
     * Wall-clock start of the current take; both the ticking label and the final length label
     * subtract it from the current time.
     */
    private long startRecordTime;
    /**
     * Taken from App.sPlayer and so shared with the rest of the app, which is why every use stops
     * and resets it first.
     */
    private MediaPlayer mPlayer;
    private VioceDown mTime;
    private static final int REQUEST_CODE_ASK_LOCAL = 1;
    private static final int REQUEST_CODE_STORAGE = 2;//读写sd卡
    /**
     * Starts at IDEL, so the first tap on the record button asks for the microphone permission.
     */
    private int recordState = IDEL;
    /**
     * Polls the player position while a clip plays; started by play() and stopped on completion,
     * pause, re-record and destroy.
     */
    private UpdateProgress mProgressHelper;
    /**
     * Read from the "isInvalidate" intent extra; it changes the labels, adds a confirmation before
     * leaving, and picks the direct OkHttp send after upload.
     */
    private boolean mIsInvalidate;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    /**
     * Form fields built up over the flow: _token in initData, voice_length on the finish tap,
     * voice (and state in invalidate mode) after the upload.
     */
    private Map<String, String> mMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_acoustic;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mWaveView.setColor(Color.parseColor("#64B4DD"));
        // Finish stays disabled until VioceDown.onFinish enables it, so an upload can't start
        // before a take exists.
        mTvFinish.setEnabled(false);

    }

    @Override
    protected void initData() {
        mPlayer = App.sPlayer;
        mIsInvalidate = getIntent().getBooleanExtra("isInvalidate", false);
        if (mIsInvalidate) {
            mTvFinish.setText(getString(R.string.string_success_Record));
            mTvRecoedTitle.setText(getString(R.string.string_recordInvalidating));
            mTvRecordContent.setText(getString(R.string.String_invalidate_text));
        }
        // 2 * 60 * 1000 gives a 120000 ms cap with a tick every 1000 ms, so the label refreshes
        // once a second and recording stops by itself after two minutes.
        mTime = new VioceDown(2 * 60 * 1000, 1000);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The proximity sensor feeds onSensorChanged, which switches the audio mode when something
        // is close to the screen.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mProgressHelper = new UpdateProgress();
        // Above API 22, storage is a runtime permission, so the record button is only selected
        // once onRequestPermissionsResult reports a grant; earlier versions create the folder and
        // enable the button at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
            } else {
                mkdris();
                mIvRecord.setSelected(true);
            }
        } else {
            mkdris();
            mIvRecord.setSelected(true);
        }
        // The session token goes in first so that every later post of mMap carries it.
        mMap.put("_token", App.s_Token);
    }

    /**
     * 创建文件夹
     */
    private void mkdris() {
        // Creates the voice cache folder under the external storage root, including missing
        // parents; an existing folder is left as it is.
        File f = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache");
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * Asks for microphone access on the first tap; if it is already granted, recording starts at
     * once, otherwise it starts from onRequestPermissionsResult. Clearing the selected flag while
     * waiting makes further taps show the toast until an answer arrives.
     */
    private void initPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_ASK_LOCAL);
                mIvRecord.setSelected(false);
            } else {
                initRecord();
                mIvRecord.setSelected(true);
            }
        } else {
            initRecord();
            mIvRecord.setSelected(true);
        }
    }

    private void initRecord() {
        // The current time in milliseconds, as a string, is passed to the recorder along with the
        // handler that receives its messages.
        mRecorder = new EaseVoiceRecorder(mHandler, System.currentTimeMillis() + "");
        mVoicePath = mRecorder.startRecording(this);
        // Taken right before the timer starts, so the first tick shows close to 1000 ms.
        startRecordTime = System.currentTimeMillis();
        mTime.start();
        mTvHint.setVisibility(View.GONE);
        // The wave grows from a 45 dp to an 80 dp radius, converted to pixels for this screen.
        mWaveView.setInitialRadius(AppTools.dp2px(RecordAcousticActivity.this, 45));
        mWaveView.setMaxRadiusRate(1.0f);
        mWaveView.setMaxRadius(AppTools.dp2px(RecordAcousticActivity.this, 80));
        mTvChrono.changeImgState(1);
        mWaveView.start();
        mIvRecord.setImageResource(R.mipmap.btn_rec_stop);
        // Set last; from now on a tap on the record button stops the take.
        recordState = RECORDING;
    }

    @Override
    protected void initEvent() {
        mTvCancel.setOnClickListener(v -> {
            // In invalidate mode, leaving needs a confirmation whose click finishes the screen;
            // otherwise cancel finishes at once.
            if (mIsInvalidate) {
                DialogCancelInvalidate dialog = new DialogCancelInvalidate(this);
                dialog.show();
                dialog.setClickListener(view -> finish());
            } else {
                finish();
            }

        });
        mTvFinish.setOnClickListener(v -> {
            // Uploads only when the recorded file is on disk.
            File f = new File(mVoicePath);
            if (f.exists()) {
                // A length below 1 is sent as 1; for example, mLength 0 gives "1", while 7 gives
                // "7".
                mMap.put("voice_length", (mLength >= 1 ? mLength : 1) + "");
                request(0);
            }

        });
        mIvRecord.setOnClickListener(v -> {
            if (!mIvRecord.isSelected()) {
                showToast("without permission to access storage");
            } else if (recordState == IDEL) {
                initPermission();
            } else if (recordState == RECORDING) {
                // Calling onFinish directly stops the take at once, and cancel keeps the timer
                // from calling onFinish again at the two-minute mark.
                mTime.onFinish();
                mTime.cancel();
            } else if (recordState == RECORDED) {
                play();
            } else if (recordState == PLAYING) { //暂停播放
                mPlayer.stop();
                mPlayer.reset();
                mProgressHelper.stop();
                mWaveView.stopImmediately();
                mIvRecord.setImageResource(R.mipmap.btn_rec_play);
                recordState = RECORDED;
            }

        });
        mTvRecord.setOnClickListener(v -> {
            // The operate row reaches alpha 1 only after the fade-in in VioceDown.onFinish, so
            // taps during that 320 ms fade or after a reset are dropped.
            if (mLinearOperate.getAlpha() < 1) {/*结束状态不响应事件*/
                return;
            }
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.reset();
            }
            // The old take is deleted so the next recording starts fresh.
            File f = new File(mVoicePath);
            if (f.exists()) {
                f.delete();
            }
            mTvFinish.setEnabled(false);
            mTvFinish.setAlpha(0.3f);
            mProgressHelper.stop();
            mIvRecord.setImageResource(R.mipmap.btn_rec_default);
            // Moves the record area and the operate row back to translation 0, undoing the 71 dp
            // and 50 dp shifts made in onFinish, and fades the row out.
            ObjectAnimator.ofFloat(mRelativeRecord, "translationX", 0).setDuration(520).start();
            ObjectAnimator.ofFloat(mLinearOperate, "alpha", 0).setDuration(320).start();
            ObjectAnimator.ofFloat(mLinearOperate, "translationX", 0).setDuration(320).start();
            // Back to IDEL, so the next tap on the record button goes through the permission check
            // and records again.
            recordState = IDEL;
            mTvHint.setVisibility(View.VISIBLE);
            mTvChrono.changeImgState(0);
            mWaveView.stop();
        });
        mTvRePlay.setOnClickListener(v -> {
            if (mLinearOperate.getAlpha() < 1) {/*结束状态不响应事件*/
                return;
            }

            // A replay tap while audio is already playing is ignored.
            if (mPlayer.isPlaying()) {
                return;
            }
            play();
        });
    }

    private void play() {
        // The shared player may be in any state, so it is stopped and reset before a new data
        // source is set.
        mPlayer.stop();
        mPlayer.reset();
        // Polling starts before preparation; the first position update comes 500 ms later.
        mProgressHelper.start();
        // Set before preparation so that a tap during preparation already takes the stop branch.
        recordState = PLAYING;
        try {
            mPlayer.setDataSource(mVoicePath);
            mPlayer.prepareAsync();
            // Preparation is asynchronous, so the pause icon, playback and wave only start when it
            // completes.
            mPlayer.setOnPreparedListener(mp -> {
                mIvRecord.setImageResource(R.mipmap.btn_rec_pause);
                mPlayer.start();
                mWaveView.start();
                mTvChrono.changeImgState(1);
            });
            mPlayer.setOnCompletionListener(mp -> {
                mWaveView.stopImmediately();
                mIvRecord.setImageResource(R.mipmap.btn_rec_play);
                recordState = RECORDED;
                mProgressHelper.stop();
                // The full clip length in milliseconds replaces the running position in the label.
                int duration = mPlayer.getDuration();
                mTvChrono.setText(duration, getString(R.string.record_Length));
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * flag selects the call: 0 fetches the upload token and uploads, 1 posts the form and
     * finishes, 2 posts the form and returns the response data. Each shows the progress view first
     * and goes back to the content on failure.
     */
    @Override
    protected void request(int flag) {
        mTransLayout.showProgress();
        if (flag == 1) {
            mHelper.NetObject(Method.POST, "https://api.voiceapp.example/update_user?device=android", mMap, BaseRespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    finish();
                }

                @Override
                public void onFailed(Exception e) {
                    mTransLayout.showContent();
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    mTransLayout.showContent();
                }
            });
        } else if (flag == 0) {
            // The token request sends no parameters; its response supplies both the upload token
            // and the URL prefix used for the stored path.
            mHelper.NetObject(Method.GET, "https://api.voiceapp.example/qiniu_voice?device=android", null, QINiuRespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    QINiuRespData qiniuData = (QINiuRespData) o;
                    UpQiNiuManager manager = new UpQiNiuManager(qiniuData.getToken(), new UpQiNiuManager.LoadStateListener() {
                        // Filled in by oneFinish and read by success, so voice takes whatever path
                        // oneFinish last stored.
                        private String pathName;

                        @Override
                        public void success() {
                            mMap.put("voice", pathName);
                            if (mIsInvalidate) {
                                // state is put into mMap as well, though the handler's form adds
                                // the same value on its own.
                                mMap.put("state", "3");
                                // Invalidate mode sends through the handler field with OkHttp
                                // instead of mHelper.
                                handler.sendEmptyMessage(0);
                            } else {
                                request(1);
                            }
                        }

                        @Override
                        public void fail() {
                            // Hops to the UI thread so the progress view can be hidden and the
                            // toast shown whichever thread calls fail().
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTransLayout.showContent();
                                            showToast("fail");
                                        }
                                    });
                                }
                            }).start();
                        }

                        @Override
                        public void oneFinish(String endTag, int position) {
                            // Appends endTag to the URL from the token response.
                            pathName = qiniuData.getUrl() + endTag;
                        }
                    }, mVoicePath);
                    // next() starts the upload of the file at mVoicePath.
                    manager.next();
                }

                @Override
                public void onFailed(Exception e) {
                    mTransLayout.showContent();
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    mTransLayout.showContent();
                }
            });
        } else if (flag == 2) {
            mHelper.NetObject(Method.POST, "https://api.voiceapp.example/send?device=android", mMap, RespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    RespData resp = (RespData) o;
                    // The server's data goes back to the caller as the "data" extra before the
                    // screen closes; on a state error, the server message is shown.
                    setResult(RESULT_OK, new Intent().putExtra("data", resp.getData()));
                    finish();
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_LOCAL:/*语音权限*/
                // An empty grantResults, as when the request is cancelled, counts as a denial. A
                // grant starts recording at once, so the user doesn't tap again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initRecord();
                    mIvRecord.setSelected(true);
                } else {
                    mIvRecord.setSelected(false);
                }
                break;
            case REQUEST_CODE_STORAGE:/*SD权限*/
                // A storage grant creates the cache folder and enables the record button.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mkdris();
                    mIvRecord.setSelected(true);
                } else {
                    mIvRecord.setSelected(false);
                }
        }
    }

    /**
     * Length returned by stopRecoding for the last take; sent as voice_length after the clamp to
     * at least 1.
     */
    private int mLength;

    /**
     * Countdown that shows elapsed time on each tick; its onFinish performs every stop of a
     * recording.
     */
    private class VioceDown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public VioceDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed time comes from the wall clock, not from millisUntilFinished; for example,
            // 30 seconds in, the label gets about 30000.
            mTvChrono.setText(System.currentTimeMillis() - startRecordTime, getString(R.string.string_recording));
        }

        @Override
        public void onFinish() {
            mLength = mRecorder.stopRecoding();
            mIvRecord.setImageResource(R.mipmap.btn_rec_play);
            mWaveView.stopImmediately();
            mTvChrono.changeImgState(2);
            // Slides the record area 71 dp left and the operate row 50 dp left while fading the
            // row from 0 to 1; reaching alpha 1 is what lets re-record and replay respond.
            ObjectAnimator.ofFloat(mRelativeRecord, "translationX", -AppTools.dp2px(RecordAcousticActivity.this, 71))
                    .setDuration(520).start();
            ObjectAnimator.ofFloat(mLinearOperate, "alpha", 0f, 1f).setDuration(320).start();
            ObjectAnimator.ofFloat(mLinearOperate, "translationX", -AppTools.dp2px(RecordAcousticActivity.this, 50))
                    .setDuration(520).start();
            recordState = RECORDED;
            // Final length from the wall clock; a stop 12.4 s after the start shows 12400.
            mTvChrono.setText(System.currentTimeMillis() - startRecordTime, getString(R.string.record_Length));
            mTvFinish.setEnabled(true);
            mTvFinish.setAlpha(1);

        }
    }

    /**
     * Passed to each recorder; it does nothing with the messages it receives.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Runnable that reposts itself every 500 ms and sends message 0 to itself each time;
     * handleMessage then shows the player position. start calls stop first, so a second start
     * doesn't leave two loops running.
     */
    private class UpdateProgress extends Handler implements Runnable {
        public void start() {
            stop();
            postDelayed(this, 500);
        }

        @Override
        public void handleMessage(Message msg) {
            int currentPosition = mPlayer.getCurrentPosition();
            mTvChrono.setText(currentPosition, getString(R.string.rerord_playing));
        }

        public void stop() {
            // Removes only the pending runnable; a message already sent by run may still arrive
            // once.
            removeCallbacks(this);
        }

        @Override
        public void run() {
            sendEmptyMessage(0);
            postDelayed(this, 500L);
        }
    }

    /**
     * 推送
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A new OkHttpClient posts the form for each message; voice and voice_length come from
            // mMap.
            OkHttpClient client = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("_token", App.s_Token)
                    .add("voice", mMap.get("voice"))
                    .add("state", "3")
                    .add("voice_length", mMap.get("voice_length"))
                    .build();
            // The cookie comes from the saved "Cookie" preference, and the language falls back
            // from "language" to "def_Language" to "cn"; the URL goes through ApiHost.map.
            Request request = new Request.Builder()
                    .addHeader("cookie", SPUtils.getString(RecordAcousticActivity.this, "Cookie", ""))
                    .post(formBody)
                    .url(ApiHost.map("https://api.voiceapp.example/send?device=android&language=" + SPUtils.getString(RecordAcousticActivity.this, "language", SPUtils.getString(RecordAcousticActivity.this, "def_Language", "cn"))))
                    .build();
            Call call = client.newCall(request);
            // enqueue runs the call off the main thread and reports to the callback.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp calls back on its own thread; the view is changed on the UI thread.
                    runOnUiThread(() -> mTransLayout.showContent());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is parsed with fastjson into RespData, and its data goes back to
                    // the caller as the "data" extra before finishing.
                    String body = new String(response.body().bytes());
                    RespData resp = JSON.parseObject(body, RespData.class);
                    setResult(RESULT_OK, new Intent().putExtra("data", resp.getData()));
                    finish();
                }
            });
        }
    };

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading equal to the sensor's maximum range means nothing is near, so the mode is
        // normal. Any closer reading selects communication mode with the speakerphone off; for
        // example, a range of 5 and a reading of 0 takes the second branch.
        float distance = event.values[0];
        if (distance == mSensor.getMaximumRange()) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onResume() {
        // The listener is registered only between onResume and onPause, so the sensor isn't read
        // while the screen is hidden.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    @Override
    protected void onPause() {
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In invalidate mode, back opens the confirmation and is consumed by returning true;
        // otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsInvalidate) {
            DialogCancelInvalidate dialog = new DialogCancelInvalidate(this);
            dialog.show();
            dialog.setClickListener(view -> finish());
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A take still being recorded is discarded rather than kept.
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.discardRecording();
        }
        // Cancelling the timer keeps onFinish from touching the recorder and views after destroy.
        mTime.cancel();
        mTime = null;
        // Playback still running when the screen closes is stopped, with its position polling.
        if (recordState == PLAYING) {
            mPlayer.stop();
            mPlayer.reset();
        }
        // Called even when nothing is playing, so no position polling outlives the screen.
        mProgressHelper.stop();
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            mHandler = null;

        }

    }
}
