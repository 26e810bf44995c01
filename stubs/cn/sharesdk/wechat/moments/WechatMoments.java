/*
 * Stand-in for ShareSDK: the WeChat Moments platform; the app uses only its name.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
