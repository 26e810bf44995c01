package org.ellenex.shengxi.model;

/**
 * Envelope shared by every API response: state 200 means success, msg is the text to show.
 * The payload lives in the subclasses as data.
 */
public class BaseRespData {
    private int state;
    private String msg;

    public BaseRespData() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
