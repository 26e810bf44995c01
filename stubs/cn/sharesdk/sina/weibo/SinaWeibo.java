/*
 * Stand-in for ShareSDK: the Sina Weibo platform; the app uses only its name.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
