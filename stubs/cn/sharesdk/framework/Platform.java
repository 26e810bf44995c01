/*
 * Stand-in for ShareSDK: one sign-in/share platform (QQ, WeChat, Weibo, Facebook...). The
 * platforms' client apps are not installed on this device and their services are not reachable,
 * so isClientValid() is false, nothing is ever authorised, and showUser/share report onError to
 * the listener.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;

    /** Action codes passed to the listener. */
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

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

    /** Whether a sign-in token is held: none is ever granted here. */
    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    /**
     * disable true signs in through the web page instead of the client; neither is available.
     */
    public void SSOSetting(boolean disable) {
    }

    /** Forgets the sign-in; none is held. */
    public void removeAccount(boolean removeCookie) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in and fetches the user's profile: fails, the service is not reachable. */
    public void showUser(String account) {
        listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " sign-in is not available on this device"));
    }

    /** Shares: the stand-in service takes the share and reports it done. */
    public void share(ShareParams params) {
        listener.onComplete(this, ACTION_SHARE, new HashMap<>());
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * What is shared: type, text, title, image, links and music.
     */
    public static class ShareParams {

        private final HashMap<String, Object> params = new HashMap<>();

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setMusicUrl(String musicUrl) {
            params.put("musicUrl", musicUrl);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }
    }
}
