package org.ellenex.shengxi.ui.baseUI;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Base of the screens that play voices. Each one gets its own MediaPlayer mPlayer (App.sPlayer is
 * the app-wide one that a few screens take instead), stopped when the screen is destroyed. While
 * in the foreground the proximity sensor switches playback between the speaker (normalPlay) and
 * the earpiece (privaryPlay).
 */
public abstract class BaseActivity extends BaseNormalUi {

    public MediaPlayer mPlayer;
    public boolean isPlaying;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private AudioManager mAudioManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate, because initView/initData already use it.
        mPlayer = new MediaPlayer();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(mSensorListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        mSensorManager.unregisterListener(mSensorListener);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped, not released: subclasses still call mPlayer.isPlaying() after super.onDestroy().
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        isPlaying = false;
    }

    private SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // The maximum range means nothing is near the phone.
            if (event.values[0] == mSensor.getMaximumRange()) {
                normalPlay();
            } else {
                privaryPlay();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * 扬声器播放
     */
    protected void normalPlay() {
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * 听筒播放
     */
    protected void privaryPlay() {
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        mAudioManager.setSpeakerphoneOn(false);
    }
}
