package org.ellenex.shengxi.model.toolBean;

import org.ellenex.shengxi.model.BaseRespData;

/**
 * Qiniu upload token reply (qiniu_voice, qiniu_pic). token and url sit at the top level;
 * url is the public base that the uploaded key is appended to.
 */
public class QINiuRespData extends BaseRespData {
    private String token;
    private String url;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
