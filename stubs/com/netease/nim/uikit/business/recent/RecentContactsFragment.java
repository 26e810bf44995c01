/*
 * Stand-in for the NetEase IM UI kit: the recent-contacts list (a RecyclerView built in code) over
 * the local message service. Each row shows the contact's title, a digest of its last message and
 * its unread count; a tap goes to the callback's onItemClick. After each load or change the
 * callback gets the unread total and the contact count. Rows are redrawn when a contact's name
 * arrives.
 */
package com.netease.nim.uikit.business.recent;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.LocalMsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends Fragment {

    private RecentContactsCallback callback;
    private final List<RecentContact> items = new ArrayList<>();
    private final ContactAdapter adapter = new ContactAdapter();

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recents) {
            show(recents);
        }
    };

    private final UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            adapter.notifyDataSetChanged();
        }
    };

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LocalMsgService.getInstance().observeRecentContacts(recentObserver, true);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
        show(LocalMsgService.getInstance().queryRecentContacts());
        callback.onRecentContactsLoaded();
    }

    @Override
    public void onDestroyView() {
        LocalMsgService.getInstance().observeRecentContacts(recentObserver, false);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        super.onDestroyView();
    }

    /**
     * Rows keep the order the message service hands over. The UI kit's own list sorts contacts
     * before showing them, with pinned ones first and the rest by the time of their last message.
     */
    private void show(List<RecentContact> recents) {
        items.clear();
        items.addAll(recents);
        adapter.notifyDataSetChanged();
        int unread = 0;
        for (RecentContact recent : recents) {
            unread += recent.getUnreadCount();
        }
        callback.onUnreadCountChange(unread);
        callback.notifyContaceCount(items.size());
    }

    /**
     * The second line of a row: a picture or tip asks the callback first.
     */
    private String digest(RecentContact recent) {
        // Only picture messages ask the callback for an attachment digest in this stub. The UI kit
        // asks the callback for any message that has an attachment.
        if (recent.getMsgType() == MsgTypeEnum.image) {
            String digest = callback.getDigestOfAttachment(recent, recent.getAttachment());
            return digest != null ? digest : "[图片]";
        }
        if (recent.getMsgType() == MsgTypeEnum.tip) {
            String digest = callback.getDigestOfTipMsg(recent);
            return digest != null ? digest : recent.getContent();
        }
        return recent.getContent();
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Row: [initial] [title / digest] [unread].
     */
    private class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(ContactHolder holder, int position) {
            final RecentContact recent = items.get(position);
            String title = UserInfoHelper.getUserTitleName(recent.getContactId(), SessionTypeEnum.P2P);
            // The avatar is the first character of the title on a fixed-colour block, and the row
            // shows no time for the last message. The UI kit shows the user's picture and that
            // time.
            holder.avatar.setText(title.substring(0, 1));
            holder.title.setText(title);
            holder.digest.setText(digest(recent));
            holder.unread.setText(String.valueOf(recent.getUnreadCount()));
            holder.unread.setVisibility(recent.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> callback.onItemClick(recent));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class ContactHolder extends RecyclerView.ViewHolder {
        final TextView avatar;
        final TextView title;
        final TextView digest;
        final TextView unread;

        ContactHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = dp(context, 12);
            row.setPadding(pad, pad, pad, pad);

            avatar = new TextView(context);
            avatar.setGravity(Gravity.CENTER);
            avatar.setTextColor(Color.WHITE);
            avatar.setBackgroundColor(0xFF7E8CC4);
            row.addView(avatar, new LinearLayout.LayoutParams(dp(context, 44), dp(context, 44)));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            title = new TextView(context);
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            digest = new TextView(context);
            digest.setTextColor(Color.GRAY);
            digest.setSingleLine(true);
            texts.addView(title);
            texts.addView(digest);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            unread = new TextView(context);
            unread.setGravity(Gravity.CENTER);
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(Color.RED);
            unread.setMinWidth(dp(context, 20));
            row.addView(unread, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 20)));
        }
    }
}
