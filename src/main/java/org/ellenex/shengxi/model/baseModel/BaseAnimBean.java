package org.ellenex.shengxi.model.baseModel;

/**
 * What the animated voice progress view plays: a length in whole seconds and whether it is
 * playing now.
 */
public class BaseAnimBean {
    private String voice_length;//录音时长（秒）
    private boolean isPlaying;

    public BaseAnimBean() {
    }

    public BaseAnimBean(String voice_length) {
        this.voice_length = voice_length;
    }

    public String getVoice_length() {
        return voice_length;
    }

    public void setVoice_length(String voice_length) {
        this.voice_length = voice_length;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
