/*
 * Stand-in for the NetEase IM UI kit: keeps the UserInfoObservers and tells them whose display
 * information changed.
 */
package com.netease.nim.uikit.api.model.user;

import java.util.ArrayList;
import java.util.List;

public class UserInfoObservable {

    private final List<UserInfoObserver> observers = new ArrayList<>();

    /**
     * register true adds the observer (once), false removes it.
     */
    public void registerObserver(UserInfoObserver observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void notifyUserInfoChanged(List<String> accounts) {
        for (UserInfoObserver observer : new ArrayList<>(observers)) {
            observer.onUserInfoChanged(accounts);
        }
    }
}
