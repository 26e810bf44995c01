/*
 * Envelope plus a VD_DataBean. code is a second status beside the envelope's state: state tells
 * whether the call worked, and code tells what it found, as with 201.
 */
package org.ellenex.shengxi.model;

/**
 * verify_mobile reply: code 201 means the number is not registered; message is shown otherwise.
 */
public class VerifyData extends BaseRespData {
    private VD_DataBean data;

    public VD_DataBean getData() {
        return data;
    }

    public void setData(VD_DataBean data) {
        this.data = data;
    }

    public static class VD_DataBean {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
