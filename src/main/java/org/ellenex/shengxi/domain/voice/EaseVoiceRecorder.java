package org.ellenex.shengxi.domain.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

/**
 * Records one AMR voice clip from the microphone into shengxi/cache/voiceCache/<fileName>.amr.
 * While recording, the handler gets a message every 100 ms whose what is the current volume
 * level (0-13).
 */
public class EaseVoiceRecorder {

    private MediaRecorder recorder;
    private boolean isRecording = false;
    private long startTime;
    private File file;
    private Handler handler;
    private String fileName;

    private Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            if (isRecording) {
                handler.sendMessage(handler.obtainMessage(recorder.getMaxAmplitude() * 13 / 0x7FFF));
                handler.postDelayed(this, 100);
            }
        }
    };

    public EaseVoiceRecorder(Handler handler, String fileName) {
        this.handler = handler;
        this.fileName = fileName;
    }

    /**
     * Starts recording and returns the path of the file being written.
     */
    public String startRecording(Context appContext) {
        File dir = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache");
        dir.mkdirs();
        file = new File(dir, fileName + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(8000);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
            isRecording = true;
            startTime = System.currentTimeMillis();
            handler.post(volumeTask);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Stops recording and returns its length in seconds. MediaRecorder.stop() throws when almost
     * nothing was recorded; callers that stop very early catch that.
     */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        isRecording = false;
        handler.removeCallbacks(volumeTask);
        try {
            recorder.stop();
        } finally {
            recorder.release();
            recorder = null;
        }
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    /**
     * Stops recording and deletes the file.
     */
    public void discardRecording() {
        if (recorder != null) {
            isRecording = false;
            handler.removeCallbacks(volumeTask);
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing usable was recorded; the file is deleted anyway
            }
            recorder.release();
            recorder = null;
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    public boolean isRecording() {
        return isRecording;
    }
}
