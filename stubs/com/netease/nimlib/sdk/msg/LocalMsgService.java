/*
 * Stand-in for the NetEase IM SDK: the message service of this one device, kept in memory for the
 * run (there is no IM cloud). Sending stores a message in its session and moves the session to the
 * top of the recent contacts; a message from the other side (receiveMessage) also counts as unread
 * unless that session is open; every registered observer is told. It also keeps the display names
 * the IM cloud's profiles gave for accounts. NIMClient.init starts a new, empty one for each app
 * process. All calls are made on the main thread.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class LocalMsgService implements MsgService, MsgServiceObserve {

    private static LocalMsgService instance = new LocalMsgService();

    /** The signed-in user's IM account: the sender of every message sent from here. */
    private String account;
    /** The session shown on screen; its incoming messages are read at once. */
    private String chattingAccount;

    private final Map<String, List<IMMessage>> sessions = new HashMap<>();
    /** Sessions with a recent contact, least recently active first. */
    private final LinkedHashSet<String> recents = new LinkedHashSet<>();
    private final Map<String, Integer> unread = new HashMap<>();
    /** account -> display name; an account mapped to null was asked for and has no name (yet). */
    private final Map<String, String> names = new HashMap<>();

    private final List<Observer<IMMessage>> messageObservers = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();

    public static LocalMsgService getInstance() {
        return instance;
    }

    /**
     * A new app process: nothing stored, nobody signed in.
     */
    public static void init() {
        instance = new LocalMsgService();
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    /**
     * Stores a message this user sends.
     */
    public void sendMessage(IMMessage message) {
        store(message);
    }

    /**
     * Stores a message that the other side of message's session sent to this user.
     */
    public void receiveMessage(IMMessage message) {
        String sessionId = message.getSessionId();
        message.setDirect(MsgDirectionEnum.In);
        message.setFromAccount(sessionId);
        if (!sessionId.equals(chattingAccount)) {
            unread.put(sessionId, getUnreadCount(sessionId) + 1);
        }
        store(message);
    }

    /**
     * Hands a custom notification from the other side to the registered observers.
     */
    public void receiveNotification(CustomNotification notification) {
        for (Observer<CustomNotification> observer : new ArrayList<>(notificationObservers)) {
            observer.onEvent(notification);
        }
    }

    /**
     * The session now on screen (null: none). Opening a session reads its unread messages.
     */
    public void setChattingAccount(String sessionId) {
        chattingAccount = sessionId;
        if (sessionId != null && unread.remove(sessionId) != null) {
            notifyRecents();
        }
    }

    public boolean hasUserInfo(String account) {
        return names.containsKey(account);
    }

    public String getUserName(String account) {
        return names.get(account);
    }

    public void putUserName(String account, String name) {
        names.put(account, name);
    }

    public List<IMMessage> queryMessages(String sessionId) {
        List<IMMessage> messages = sessions.get(sessionId);
        return messages == null ? new ArrayList<>() : new ArrayList<>(messages);
    }

    /**
     * The recent contacts, most recently active first.
     */
    public List<RecentContact> queryRecentContacts() {
        List<RecentContact> result = new ArrayList<>();
        for (String sessionId : recents) {
            List<IMMessage> messages = sessions.get(sessionId);
            IMMessage last = messages == null || messages.isEmpty() ? null : messages.get(messages.size() - 1);
            result.add(0, new RecentContact(sessionId, last, getUnreadCount(sessionId)));
        }
        return result;
    }

    /**
     * Told of every message stored, sent or received.
     */
    public void observeMessages(Observer<IMMessage> observer, boolean register) {
        register(messageObservers, observer, register);
    }

    /**
     * Told the whole recent-contact list after each change (message, read, clear).
     */
    public void observeRecentContacts(Observer<List<RecentContact>> observer, boolean register) {
        register(recentObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        register(notificationObservers, observer, register);
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        sessions.remove(account);
        unread.remove(account);
        notifyRecents();
    }

    @Override
    public int getTotalUnreadCount() {
        int total = 0;
        for (int count : unread.values()) {
            total += count;
        }
        return total;
    }

    private int getUnreadCount(String sessionId) {
        Integer count = unread.get(sessionId);
        return count == null ? 0 : count;
    }

    private void store(IMMessage message) {
        String sessionId = message.getSessionId();
        List<IMMessage> messages = sessions.get(sessionId);
        if (messages == null) {
            messages = new ArrayList<>();
            sessions.put(sessionId, messages);
        }
        messages.add(message);
        // Re-inserting moves the session to the most recent end.
        recents.remove(sessionId);
        recents.add(sessionId);

        for (Observer<IMMessage> observer : new ArrayList<>(messageObservers)) {
            observer.onEvent(message);
        }
        notifyRecents();
    }

    private void notifyRecents() {
        List<RecentContact> contacts = queryRecentContacts();
        for (Observer<List<RecentContact>> observer : new ArrayList<>(recentObservers)) {
            observer.onEvent(contacts);
        }
    }

    private static <T> void register(List<T> observers, T observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }
}
