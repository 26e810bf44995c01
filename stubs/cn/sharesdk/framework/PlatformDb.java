/*
 * Stand-in for ShareSDK: the sign-in a platform holds (token, user id, name, avatar); all null
 * until the platform's stand-in account signs in. The stand-in has no avatar.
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

    void signIn(String userId, String token, String userName) {
        this.userId = userId;
        this.token = token;
        this.userName = userName;
    }
}
