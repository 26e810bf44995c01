/*
 * Records a voice clip of up to two minutes, plays it back, and then either returns the file path
 * to the caller or uploads the file and returns the resulting URL. recordState moves IDEL →
 * RECORDING → RECORDED ⇄ PLAYING, and taps on the record button act on it; re-record sends it back
 * to IDEL. VioceDown drives the elapsed-time display while recording and ends the recording, and
 * UpdateProgress polls the playback position every 500 ms while playing. Elapsed milliseconds are
 * posted on EventBus as SendDyncmicActivity.OnRecordEvent, with -128 posted on re-record. The
 * MediaPlayer is the shared App.sPlayer, and the proximity sensor switches the audio mode between
 * speaker and earpiece.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.core.http.UpQiNiuManager;
import org.ellenex.shengxi.dialog.DialogGiveUpRecord;
import org.ellenex.shengxi.domain.voice.EaseVoiceRecorder;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.toolBean.QINiuRespData;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.ui.baseUI.BaseNormalUi;
import org.ellenex.shengxi.wedgit.RecordTextHintView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.WaveView;

/***
 * 录音界面
 *
 */

public class RecordVoiceActivity extends BaseNormalUi implements SensorEventListener {
    /**
     * These views are filled in by ButterKnife.bind in initView and are null before that call.
     */
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.relative_boot)
    RelativeLayout mRelativeBoot;
    @BindView(R.id.tv_RePlay)
    TextView mTvRePlay;
    @BindView(R.id.tv_ReRecord)
    TextView mTvRecord;
    @BindView(R.id.tv_Send)
    TextView mTvSend;
    @BindView(R.id.relative_Operate)
    RelativeLayout mRelativeOperate;
    @BindView(R.id.tv_Chronometer)
    RecordTextHintView mTvChrono;
    @BindView(R.id.iv_Record)
    ImageView mIvRecord;
    @BindView(R.id.linearOperate)
    LinearLayout mLinearOperate;
    @BindView(R.id.relativeRecord)
    RelativeLayout mRelativeRecord;
    @BindView(R.id.iv_Close)
    ImageView mIvClose;
    @BindView(R.id.viewColse)
    View mViewClose;
    @BindView(R.id.waveView)
    WaveView mWaveView;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private AudioManager mAudioManager;
    /**
     * Polls the playback position. It is started in play and stopped on pause, re-record,
     * completion and destroy.
     */
    private UpdateProgress mProgressHelper;
    /*
     *录音的状态
     */
    private static final int RECORDED = 2;
    private static final int IDEL = 0;
    private static final int RECORDING = 1;
    private static final int PLAYING = 3;
    private int recordState = IDEL;
    /**
     * A two-minute countdown whose onFinish ends the recording, whether the timer expires or the
     * record button calls onFinish directly.
     */
    private VioceDown mTime;
    /**
     * 录音工具类
     */
    private EaseVoiceRecorder mRecorder;
    /**
     * Holds the value returned by stopRecoding; both result paths clamp it to at least 1.
     */
    private int mLength;
    /**
     * Holds the path returned by startRecording and is reset to null on re-record. An empty path
     * together with IDEL is what lets the close view and the back key leave the screen.
     */
    private String mVoicePath;
    /**
     * Comes from the "isCancel" extra and defaults to true; when false, the close icon is never
     * shown and the discard dialog never opens.
     */
    private boolean mIsCancel;
    /**
     * Comes from the "isSend" extra and defaults to false; it decides whether Send returns the
     * local file or uploads it first.
     */
    private boolean mIsSend;
    /**
     * The player is shared through App, so every use first stops and resets it to clear any
     * earlier data source.
     */
    private MediaPlayer mPlayer;
    /**
     * Request codes are matched in onRequestPermissionsResult to tell the microphone grant apart
     * from the storage grant.
     */
    private static final int REQUEST_CODE_ASK_LOCAL = 1;
    private static final int REQUEST_CODE_STORAGE = 2;
    /**
     * Wall-clock start of the recording; displayed times are measured from here, not from the
     * countdown's remaining time.
     */
    private long startRecordTime;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_voice;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mWaveView.setColor(Color.parseColor("#64B4DD"));
        // Selected marks the record button as usable. A denied permission clears it, and after
        // that a tap only shows a toast.
        mIvRecord.setSelected(true);
    }

    @Override
    protected void initData() {
        mIsCancel = getIntent().getBooleanExtra("isCancel", true);
        mIsSend = getIntent().getBooleanExtra("isSend", false);
        mPlayer = App.sPlayer;

        // 1000 * 60 * 2 = 120000 ms in total, with onTick roughly every 1000 ms.
        mTime = new VioceDown(1000 * 60 * 2, 1000);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mProgressHelper = new UpdateProgress();

        // Runtime permissions apply only above API 22; on older versions the folder is created
        // straight away.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_STORAGE);
            } else {
                mkdris();
            }
        } else {
            mkdris();
        }
    }

    private void mkdris() {
        // Creates the cache folder and any missing parents under external storage; an existing
        // folder is left alone.
        File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Recording starts either here, when the microphone is already granted, or later from
     * onRequestPermissionsResult after a grant.
     */
    private void initPermission() {
        //判断系统版本
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        REQUEST_CODE_ASK_LOCAL);

            } else {
                initRecord();
            }
        } else {
            initRecord();
        }
    }

    private void initRecord() {
        // Stops any playback of the shared player so it cannot overlap the new recording.
        mPlayer.stop();
        mPlayer.reset();
        mRecorder = new EaseVoiceRecorder(mHandler, System.currentTimeMillis() + "");
        mVoicePath = mRecorder.startRecording(this);
        // The wave rings grow from a 45 dp radius up to 80 dp around the button.
        mWaveView.setInitialRadius(AppTools.dp2px(this, 45));
        mWaveView.setMaxRadiusRate(1.0f);
        mWaveView.setMaxRadius(AppTools.dp2px(this,80));
        // The timer and startRecordTime start together, so the first tick shows close to zero
        // elapsed time.
        mTime.start();
        startRecordTime=System.currentTimeMillis();
        mTvChrono.changeImgState(1);
        mWaveView.start();
        mIvRecord.setImageResource(R.mipmap.btn_rec_stop);
        mIvClose.setVisibility(View.GONE);
        recordState = RECORDING;
    }

    /**
     * Passed to the recorder; any messages it sends are ignored because handleMessage is empty.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void initEvent() {
        // The dim area closes the screen only before anything is recorded.
        mViewClose.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mVoicePath) && recordState == IDEL) {
                finish();
            }
        });
        // Global layout can fire many times, so the listener removes itself first; the panel then
        // slides once from 270 dp below into place over 320 ms.
        mRelativeOperate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mRelativeOperate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mRelativeOperate.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                ObjectAnimator.ofFloat(mRelativeOperate, "translationY", AppTools.dp2px(RecordVoiceActivity.this, 270), 0)
                        .setDuration(320)
                        .start();
            }
        });


        mIvRecord.setOnClickListener(v -> {
            if (!mIvRecord.isSelected()) {
                showToast("without permission to access storage");
                return;
            }
            if (recordState == IDEL) { //准备录音
                initPermission();

            } else if (recordState == RECORDING) {

                // Calling onFinish directly stops the recording and switches the UI. cancel then
                // stops the timer so it does not call onFinish again at the two-minute mark.
                mTime.onFinish();
                mTime.cancel();
            } else if (recordState == RECORDED) {
                play();
            } else if (recordState == PLAYING) {
                // Stopping by hand skips the completion listener, so the state and icon are
                // restored here.
                mPlayer.stop();
                mPlayer.reset();
                mProgressHelper.stop();
                mWaveView.stopImmediately();
                mIvRecord.setImageResource(R.mipmap.btn_rec_play);
                recordState = RECORDED;
            }
        });
        mTvSend.setOnClickListener(v -> {// 返回录音文件或上传

            // Alpha stays below 1 while the options are fading in, and it is 0 after re-record, so
            // taps during those times are ignored.
            if (mLinearOperate.getAlpha() < 1) return;

            if (!mIsSend) {
                // Length is sent as a string and clamped: an mLength of 0 is sent as "1", and 7 is
                // sent as "7".
                setResult(RESULT_OK, new Intent()
                        .putExtra("fileName", mVoicePath)
                        .putExtra("length", mLength >= 1 ? mLength + "" : 1 + ""));
                finish();
            } else {
                // Uploads the file; the result is set only after the upload succeeds.
                request(1);
            }


        });
        // Re-record returns to IDEL, slides and fades the options back out, and tells listeners
        // with -128 that the clip is gone.
        mTvRecord.setOnClickListener(v -> {
            if (mLinearOperate.getAlpha() < 1) return;
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.reset();
            }
            mVoicePath = null;
            mProgressHelper.stop();
            mIvRecord.setImageResource(R.mipmap.btn_rec_default);
            ObjectAnimator.ofFloat(mRelativeRecord, "translationX", 0).setDuration(520).start();
            ObjectAnimator.ofFloat(mTvSend, "alpha", 0).setDuration(320).start();
            ObjectAnimator.ofFloat(mLinearOperate, "alpha", 0).setDuration(320).start();
            ObjectAnimator.ofFloat(mLinearOperate, "translationX", 0).setDuration(320).start();
            recordState = IDEL;
            mTvChrono.changeImgState(0);
            mWaveView.stop();
            EventBus.getDefault().post(new SendDyncmicActivity.OnRecordEvent(-128));
        });
        mTvRePlay.setOnClickListener(v -> {
            if (mTvRePlay.getAlpha() < 1) return;
            if (mPlayer.isPlaying()) return;
            play();
        });
        mIvClose.setOnClickListener(v -> {
            // The discard dialog opens only when a clip exists, the state is not IDEL, and the
            // caller allowed cancelling.
            if (TextUtils.isEmpty(mVoicePath) || recordState == IDEL || !mIsCancel) return;
            DialogGiveUpRecord dialog = new DialogGiveUpRecord(this);
            dialog.setOnClickListener(view -> {
                finish();
            });
            dialog.show();
        });

    }

    /**
     * recordState becomes PLAYING before preparation ends, so a tap during preparation takes the
     * stop branch.
     */
    private void play() {
        mPlayer.stop();
        mPlayer.reset();
        mProgressHelper.start();
        recordState = PLAYING;
        try {
            mPlayer.setDataSource(mVoicePath);

            // Preparation finishes asynchronously; the prepared listener is what starts playback,
            // the wave and the icon change.
            mPlayer.prepareAsync();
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
                // getDuration is in milliseconds, the same unit the chronometer receives while
                // recording.
                int duration = mPlayer.getDuration();
                mTvChrono.setText(duration, getString(R.string.record_Length));
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void request(int flag) {
        // Shows a spinner, fetches an upload token and a base URL, then uploads mVoicePath. On
        // success the result carries "voicePath" and an int "voice_length", unlike the string
        // "fileName" and "length" extras used without upload.
        mTransLayout.showProgress();
        mHelper.NetObject(Request.Method.GET, "https://api.voiceapp.example/qiniu_voice?device=android", null, QINiuRespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                final QINiuRespData qiniuData = (QINiuRespData) o;
                UpQiNiuManager manager = new UpQiNiuManager(qiniuData.getToken(), new UpQiNiuManager.LoadStateListener() {
                    private String pathName;

                    @Override
                    public void success() {
                        setResult(RESULT_OK, new Intent().putExtra("voicePath", pathName).putExtra("voice_length", mLength >= 1 ? mLength : 1));
                        finish();
                    }

                    @Override
                    public void fail() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // runOnUiThread puts the spinner's end and the toast on the main
                                // thread, whatever thread fail() is called on.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTransLayout.showContent();
                                        showToast("录音上传失败");
                                    }
                                });

                            }
                        }).start();
                    }

                    @Override
                    public void oneFinish(String endTag, int position) {
                        // Builds the returned path from the server's base URL plus the tag for the
                        // uploaded piece; success() reads it afterwards.
                        pathName = qiniuData.getUrl() + endTag;

                    }
                }, mVoicePath);
                manager.next();
            }

            @Override
            public void onFailed(Exception e) {
                // Request failures only remove the spinner and show no message.
                mTransLayout.showContent();
            }

            @Override
            public void onStateError(BaseRespData resp) {
                mTransLayout.showContent();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_LOCAL:
                // After a grant, recording starts at once, without a second tap.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initRecord();
                    mIvRecord.setSelected(true);
                } else {
                    // A denial disables the button through its selected flag, so later taps only
                    // show the toast.
                    mIvRecord.setSelected(false);
                }
                break;
            case REQUEST_CODE_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The storage grant creates the cache folder that denial would leave missing.
                    mkdris();
                    mIvRecord.setSelected(true);
                } else {
                    mIvRecord.setSelected(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Slides the panel 270 dp down over 320 ms and finishes the activity for real only when
        // the slide ends. overridePendingTransition(0, 0) removes the window animation so the
        // slide is the only one seen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRelativeOperate, "translationY",
                AppTools.dp2px(RecordVoiceActivity.this, 270))
                .setDuration(320);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                RecordVoiceActivity.super.finish();
                overridePendingTransition(0, 0);
            }
        });
        animator.start();

    }


    /**
     * Acts as both the Runnable and the Handler: run posts a message and reschedules itself every
     * 500 ms, and handleMessage shows the player position, for example 1500 ms after three
     * updates.
     */
    private class UpdateProgress extends Handler implements Runnable {
        public void start() {
            // Clearing any pending run first keeps repeated starts from creating two polling
            // loops.
            stop();
            postDelayed(this, 500);
        }


        @Override
        public void handleMessage(Message msg) {
            int position = mPlayer.getCurrentPosition();
            Log.d("Mozator", "  " + position);
            mTvChrono.setText(position, getString(R.string.rerord_playing));

        }

        public void stop() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            sendEmptyMessage(0);
            // Rescheduling from inside run keeps the loop going until stop removes the pending
            // callback.
            postDelayed(this, 500);
        }
    }

    /**
     * 录音倒计时的类
     */
    private class VioceDown extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时总时长，单位毫秒
         * @param countDownInterval 调用 onTick 的间隔，单位毫秒
         */
        public VioceDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {//倒计时过程中调用

            // Elapsed time comes from the wall clock, so after about five seconds this is close to
            // 5000 ms no matter how the ticks drift.
            int elapsed= (int) (System.currentTimeMillis()-startRecordTime);
            mTvChrono.setText(elapsed, getString(R.string.string_recording));
            EventBus.getDefault().post(new SendDyncmicActivity.OnRecordEvent(elapsed));


        }

        @Override
        public void onFinish() {//倒计时结束或手动停止录音时调用
            // Ends the recorder and keeps its returned length for both result paths.
            mLength = mRecorder.stopRecoding();
            mIvRecord.setImageResource(R.mipmap.btn_rec_play);
            mWaveView.stopImmediately();
            mTvChrono.changeImgState(2);
            // Moves the record group 71 dp and the options 50 dp left and fades in Send and the
            // options. The alpha reaching 1 is what the Send and Re-record handlers wait for.
            ObjectAnimator.ofFloat(mRelativeRecord, "translationX", -AppTools.dp2px(RecordVoiceActivity.this, 71))
                    .setDuration(520).start();
            ObjectAnimator.ofFloat(mTvSend, "alpha", 0, 1)
                    .setDuration(320).start();
            ObjectAnimator.ofFloat(mLinearOperate, "alpha", 0, 1)
                    .setDuration(320).start();
            ObjectAnimator.ofFloat(mLinearOperate, "translationX", -AppTools.dp2px(RecordVoiceActivity.this, 50))
                    .setDuration(520).start();
            recordState = RECORDED;

            // The final elapsed time is shown as the clip length and posted once more for
            // listeners.
            int elapsed= (int) (System.currentTimeMillis()-startRecordTime);
            mTvChrono.setText(elapsed, getString(R.string.record_Length));
            EventBus.getDefault().post(new SendDyncmicActivity.OnRecordEvent(elapsed));
            if (mIsCancel){
                mIvClose.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float range = event.values[0];
        // A reading equal to the maximum range means nothing is near; otherwise the ear is assumed
        // close and audio goes to the earpiece with the speakerphone off.
        if (range == mSensor.getMaximumRange()) {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once recording has started or a clip exists, the back key is consumed by returning true,
        // so only Send, discard or re-record can leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 这是录音的过程中 禁止返回键
            if (TextUtils.isEmpty(mVoicePath) && recordState == IDEL) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The sensor listener is registered only while the activity is resumed and is unregistered
        // in onPause.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    @Override
    protected void onPause() {
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording still running at destroy is discarded instead of being stopped and kept.
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.discardRecording();
        }
        // Cancelling the timer stops further ticks and the automatic onFinish from touching views
        // after destroy.
        mTime.cancel();
        mTime = null;
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            mHandler = null;
        }
        // The shared player is stopped only if it is playing, which leaves it ready for its next
        // user.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
            mPlayer.reset();
        }
        // The progress updates stop with the player, so none reaches the views after destroy.
        mProgressHelper.stop();


    }


}
