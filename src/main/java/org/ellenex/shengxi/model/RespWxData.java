/*
 * Three strings with getters and setters. It does not extend BaseRespData, so unlike the other
 * replies it has no state or msg to check.
 */
package org.ellenex.shengxi.model;

/**
 * WeChat OAuth result (access_token reply) carried by the login and binding events.
 */
public class RespWxData {
    private String access_token;
    private String openid;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
