/*
 * Stand-in for the NetEase IM UI kit: display names. The local message service keeps no user
 * profiles, so a user's title is its account.
 */
package com.netease.nim.uikit.business.uinfo;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class UserInfoHelper {

    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        return account;
    }
}
