package org.ellenex.shengxi.core;

import android.app.Application;
import android.media.MediaPlayer;

import com.netease.nimlib.sdk.NIMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.ellenex.shengxi.tools.SPUtils;
import org.ellenex.yuxin.DemoCache;

import java.util.Locale;

/**
 * The Application: holds the session's _token and the one MediaPlayer all screens share, and
 * sets up the image loader, the IM cache context and the device's default language.
 */
public class App extends Application {
    /**
     * The _token from post_token, added to every POST. Memory only.
     */
    public static String s_Token;
    /**
     * The shared player; screens stop/reset it before playing something else.
     */
    public static MediaPlayer sPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        DemoCache.setContext(this);
        NIMClient.init();
        sPlayer = new MediaPlayer();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The device's country (cn, tw, hk, ...) is the language used until the user picks one.
        SPUtils.setString(this, "def_Language", Locale.getDefault().getCountry().toLowerCase(Locale.US));
    }
}
