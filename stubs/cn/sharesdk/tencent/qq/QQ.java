/*
 * Stand-in for ShareSDK: the QQ platform; the app uses only its name.
 */
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
