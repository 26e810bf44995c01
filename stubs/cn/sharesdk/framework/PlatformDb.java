/*
 * Stand-in for ShareSDK: the sign-in a platform holds (token, user id, name, avatar). Nothing is
 * authorised on this device, so all are null.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String token;
    private String userId;
    private String userName;
    private String userIcon;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
