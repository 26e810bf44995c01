/*
 * Stand-in for ShareSDK: the QQ Zone platform; the app uses only its name.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {

    public static final String NAME = "QZone";
}
