/*
 * Stand-in for the NetEase IM UI kit: its static entry point. Holds the signed-in IM account
 * (handed to the local message service), the contact and user-info observables, and the
 * earpiece-mode switch.
 */
package com.netease.nim.uikit.api;

import com.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nimlib.sdk.msg.LocalMsgService;

public class NimUIKit {

    private static final ContactChangedObservable contactChangedObservable = new ContactChangedObservable();
    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();
    private static boolean earPhoneModeEnable;

    /**
     * The signed-in user's IM account; messages sent from this device come from it.
     */
    public static void setAccount(String account) {
        LocalMsgService.getInstance().setAccount(account);
    }

    public static String getAccount() {
        return LocalMsgService.getInstance().getAccount();
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    /**
     * true plays audio through the earpiece instead of the speaker.
     */
    public static void setEarPhoneModeEnable(boolean enable) {
        earPhoneModeEnable = enable;
    }

    public static boolean isEarPhoneModeEnable() {
        return earPhoneModeEnable;
    }
}
