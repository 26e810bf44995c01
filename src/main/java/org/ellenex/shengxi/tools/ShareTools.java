/*
 * Shares one voice item to a social platform chosen by its platform name, or hands plain text to
 * the system share chooser. share() first fills a default ShareParams with a web link built from
 * the item id, a cover image, an audio URL and a title made from the user name. The Weibo, QQ,
 * QZone and Facebook branches send those defaults, adjusting the text or share type where needed.
 * The two WeChat branches instead build fresh params with fixed text. Every branch that reaches a
 * platform attaches the same listener, which decides what the user sees after the share.
 */
package org.ellenex.shengxi.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.ui.ShareCompleActivity;

public class ShareTools {

    /**
     * Picks the platform by comparing shareName with each SDK NAME constant; a name matching none
     * of them does nothing. The optional isInvalide flag only affects the listener. Passing it as
     * true requires context to be an Activity, because the completion path casts it to one.
     */
    public static void share(Context context, String shareName, Object id, String path, String user, String voicePath, boolean... isInvalide) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Shared by every platform branch, so completion and cancel handling reads shareName and
        // isInvalide from this call.
        PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                // Omitting the varargs gives an empty array, so share(ctx, name, id, path, user,
                // voice) shows the success toast. share(..., true) opens ShareCompleActivity with
                // no transition animation, and share(..., false) shows nothing.
                if (isInvalide != null && isInvalide.length > 0) {
                    if (isInvalide[0]) {
                        context.startActivity(new Intent(context, ShareCompleActivity.class));
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                } else {
                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Failures are only logged, and the user gets no message.
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // a cancel of a share from QQ or QZone is handled like a completed share
                if (i == Platform.ACTION_SHARE && (shareName.equals(QQ.NAME) || shareName.equals(QZone.NAME))) {
                    // Unlike onComplete, a cancel with no flag shows no toast; it only opens
                    // ShareCompleActivity when the flag is true.
                    if (isInvalide != null && isInvalide.length > 0) {
                        if (isInvalide[0]) {
                            context.startActivity(new Intent(context, ShareCompleActivity.class));
                            ((Activity) context).overridePendingTransition(0, 0);
                        }
                    }
                }
            }
        };

        // These defaults are what the Weibo, QQ, QZone and Facebook branches send; the WeChat
        // branches ignore sp entirely.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setText(context.getString(R.string.string_Voice_Wait));
        sp.setTitle(String.format(context.getString(R.string.string_share_hint), user));
        sp.setImageUrl(path);
        // id must be non-null because toString() is called on it. The same link is used for the
        // URL, the title link and the site link.
        sp.setUrl("http://h5.voiceshare.example/#/share/voice/" + id.toString());
        sp.setMusicUrl(voicePath);
        sp.setTitleUrl("http://h5.voiceshare.example/#/share/voice/" + id.toString());
        sp.setSite(context.getString(R.string.app_name));
        sp.setSiteUrl("http://h5.voiceshare.example/#/share/voice/" + id.toString());

        if (SinaWeibo.NAME.equals(shareName)) {
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            // Weibo overrides the default text by appending a fixed suffix to the same string
            // resource.
            sp.setText(context.getString(R.string.string_Voice_Wait) + "@声兮App");

            // If the Weibo client is not installed, only a toast is shown and nothing is shared or
            // reported to the listener.
            if (!weibo.isClientValid()) {
                Toast.makeText(context, "未安装微博客戶端", Toast.LENGTH_SHORT).show();
            } else {
                weibo.setPlatformActionListener(listener);
                weibo.share(sp);
            }
        } else if (QQ.NAME.equals(shareName)) {
            // QQ is the one branch using sp that switches it from webpage to music type, so
            // voicePath is sent as the music link.
            sp.setShareType(Platform.SHARE_MUSIC);
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            if (!qq.isClientValid()) {
                Toast.makeText(context, "未安装QQ客戶端", Toast.LENGTH_SHORT).show();
            } else {
                qq.setPlatformActionListener(listener);
                qq.share(sp);
            }
        } else if (QZone.NAME.equals(shareName)) {

            Platform qzone = ShareSDK.getPlatform(QZone.NAME);
            if (!qzone.isClientValid()) {
                Toast.makeText(context, "未安装QQ空间", Toast.LENGTH_SHORT).show();
            } else {
                qzone.setPlatformActionListener(listener);
                qzone.share(sp);
            }
        } else if (Wechat.NAME.equals(shareName)) {
            Platform platform = ShareSDK.getPlatform(Wechat.NAME);
            if (!platform.isClientValid()) {
                Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
            } else {
                // Fresh params, so the text and title here do not come from string resources. Only
                // path, voicePath, user and id carry over from the arguments, and the share type
                // stays webpage.
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setText("我在声兮等你");
                shareParams.setTitle(user + "的声音");
                shareParams.setImageUrl(path);
                shareParams.setUrl("http://h5.voiceshare.example/#/share/voice/" + id.toString());
                shareParams.setMusicUrl(voicePath);
                shareParams.setSite("声兮");
                shareParams.setSiteUrl("http://h5.voiceshare.example/#/share/voice/" + id.toString());
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                platform.setPlatformActionListener(listener); // 设置分享事件回调
                platform.share(shareParams);
            }
        } else if (WechatMoments.NAME.equals(shareName)) {
            Platform platform = ShareSDK.getPlatform(shareName);
            if (!platform.isClientValid()) {
                Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
            } else {
                // Same fields as the WeChat branch, but with music as the share type, so Moments
                // posts the audio link.
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle(user + "的声音");
                shareParams.setText("我在声兮等你");
                shareParams.setImageUrl(path);
                shareParams.setMusicUrl(voicePath);
                shareParams.setUrl("http://h5.voiceshare.example/#/share/voice/" + id.toString());
                shareParams.setSite("声兮");
                shareParams.setSiteUrl("http://h5.voiceshare.example/#/share/voice/" + id.toString());
                // 设置分享的类型为音乐
                shareParams.setShareType(Platform.SHARE_MUSIC);

                platform.setPlatformActionListener(listener); // 设置分享事件回调
                platform.share(shareParams);
            }
        } else if (Facebook.NAME.equals(shareName)) {
            Platform fb = ShareSDK.getPlatform(Facebook.NAME);
            // Unlike the other branches, Facebook has no installed-client check before sharing.
            sp.setShareType(Platform.SHARE_WEBPAGE);
            fb.setPlatformActionListener(listener);
            fb.share(sp);
        }
    }

    /**
     * Sends path as plain text through the system chooser, so the user can pick any app that
     * accepts text/plain.
     */
    public static void shareMorePlat(Context context, String path) {
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, path);
        context.startActivity(Intent.createChooser(textIntent, "声兮"));

    }

}
