/*
 * Stand-in for ShareSDK: one sign-in/share platform (QQ, WeChat, Weibo, Facebook...). The
 * platforms' services are not reachable, so sign-in is played by a stand-in account: the client
 * counts as installed and showUser signs in as "standin-<platform>" with a fresh token and reports
 * onComplete to the listener. Sharing reports onComplete.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Random;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;

    /** Action codes passed to the listener. */
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    /** Whether the platform's client app is installed: the stand-in counts as one. */
    public boolean isClientValid() {
        return true;
    }

    /** Whether a sign-in token is held. */
    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    /**
     * disable true signs in through the web page instead of the client; neither is available.
     */
    public void SSOSetting(boolean disable) {
    }

    /** Forgets the sign-in. */
    public void removeAccount(boolean removeCookie) {
        db.signIn(null, null, null);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in as the platform's stand-in account and reports its profile. */
    public void showUser(String account) {
        db.signIn("standin-" + name.toLowerCase(), Long.toHexString(new Random().nextLong()), name + " 用户");
        listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>());
    }

    /** Shares: the stand-in service takes the share and reports it done. */
    public void share(ShareParams params) {
        listener.onComplete(this, ACTION_SHARE, new HashMap<>());
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * What is shared: type, text, title, image, links and music. The stand-in service takes any
     * share, so nothing here is kept.
     */
    public static class ShareParams {

        public void setShareType(int shareType) {
        }

        public void setText(String text) {
        }

        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setUrl(String url) {
        }

        public void setMusicUrl(String musicUrl) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }
    }
}
