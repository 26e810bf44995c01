/*
 * Stand-in for ShareSDK: the Facebook platform; the app uses only its name.
 */
package cn.sharesdk.facebook;

public class Facebook {

    public static final String NAME = "Facebook";
}
