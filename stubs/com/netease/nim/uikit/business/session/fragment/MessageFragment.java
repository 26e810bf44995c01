/*
 * Stand-in for the NetEase IM UI kit: the message screen of one session over the local message
 * service. The subclass's layout (getLayoutId) must hold a RecyclerView R.id.imMessageList, an
 * EditText R.id.imInput and a send view R.id.imSend (ids in res/values/ids_im.xml). The list shows
 * the session's text, picture and tip messages as rows built in code and takes new ones as they
 * are stored; a picture tap goes to NimUIKitImpl's IClickCallBack, an avatar tap to its
 * SessionEventListener. While shown, the session is the chatting one, so its messages are read.
 * Arguments: "account" (the other party) and "type" (SessionTypeEnum).
 */
package com.netease.nim.uikit.business.session.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.shengxiDiy.IClickCallBack;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.LocalMsgService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import org.ellenex.shengxi.R;

/**
 * Abstract here, so each subclass must supply the layout through getLayoutId; in the UI kit,
 * MessageFragment is a concrete fragment with its own layout, message list panel and input panel.
 */
public abstract class MessageFragment extends Fragment {

    protected String sessionId;
    protected SessionTypeEnum sessionType;

    private View rootView;
    private RecyclerView mListView;
    private EditText mInput;
    private final List<IMMessage> mMessages = new ArrayList<>();
    private final MessageAdapter mAdapter = new MessageAdapter();

    private final Observer<IMMessage> messageObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (message.getSessionId().equals(sessionId)) {
                mMessages.add(message);
                mAdapter.notifyItemInserted(mMessages.size() - 1);
                mListView.scrollToPosition(mMessages.size() - 1);
            }
        }
    };

    private final MessageListPanelHelper.LocalMessageObserver clearObserver = new MessageListPanelHelper.LocalMessageObserver() {
        @Override
        public void onClearMessages(String account) {
            if (account.equals(sessionId)) {
                mMessages.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getArguments().getString("account");
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);

        mListView = findView(R.id.imMessageList);
        mListView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mListView.setAdapter(mAdapter);
        mMessages.clear();
        mMessages.addAll(LocalMsgService.getInstance().queryMessages(sessionId));
        mAdapter.notifyDataSetChanged();
        if (!mMessages.isEmpty()) {
            mListView.scrollToPosition(mMessages.size() - 1);
        }

        mInput = findView(R.id.imInput);
        findView(R.id.imSend).setOnClickListener(v -> {
            String text = mInput.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text));
            mInput.setText("");
        });

        LocalMsgService.getInstance().observeMessages(messageObserver, true);
        MessageListPanelHelper.getInstance().registerObserver(clearObserver, true);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalMsgService.getInstance().setChattingAccount(sessionId);
    }

    @Override
    public void onPause() {
        LocalMsgService.getInstance().setChattingAccount(null);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        LocalMsgService.getInstance().observeMessages(messageObserver, false);
        MessageListPanelHelper.getInstance().registerObserver(clearObserver, false);
        super.onDestroyView();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) rootView.findViewById(resId);
    }

    /**
     * Stores the message in this session; the list shows it once stored.
     */
    public boolean sendMessage(IMMessage message) {
        LocalMsgService.getInstance().sendMessage(message);
        return true;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * A picture scaled down by whole steps to about the size it is shown at.
     */
    private Bitmap decodeThumb(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / dp(160));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Each row is rebuilt on bind: a tip is a centred grey line; other messages are
     * [avatar][content] when received and [content][avatar] when sent.
     */
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final IMMessage message = mMessages.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            Context context = row.getContext();
            row.removeAllViews();
            row.setPadding(dp(10), dp(6), dp(10), dp(6));

            if (message.getMsgType() == MsgTypeEnum.tip) {
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                TextView tip = new TextView(context);
                tip.setText(message.getContent());
                tip.setTextColor(Color.GRAY);
                tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                row.addView(tip);
                return;
            }

            boolean received = message.getDirect() == MsgDirectionEnum.In;
            row.setGravity(received ? Gravity.START : Gravity.END);

            TextView avatar = new TextView(context);
            String from = message.getFromAccount();
            avatar.setText(from == null || from.isEmpty() ? "?" : from.substring(0, 1));
            avatar.setGravity(Gravity.CENTER);
            avatar.setTextColor(Color.WHITE);
            avatar.setBackgroundColor(received ? 0xFF7E8CC4 : 0xFF4DB6AC);
            avatar.setOnClickListener(v -> {
                SessionEventListener listener = NimUIKitImpl.getSessionListener();
                if (listener != null) {
                    listener.onAvatarClicked(getActivity(), message);
                }
            });
            avatar.setOnLongClickListener(v -> {
                SessionEventListener listener = NimUIKitImpl.getSessionListener();
                if (listener != null) {
                    listener.onAvatarLongClicked(getActivity(), message);
                }
                return true;
            });

            View content;
            if (message.getMsgType() == MsgTypeEnum.image) {
                ImageView image = new ImageView(context);
                image.setAdjustViewBounds(true);
                image.setMaxWidth(dp(160));
                image.setMaxHeight(dp(160));
                image.setMinimumWidth(dp(60));
                image.setMinimumHeight(dp(60));
                image.setBackgroundColor(0xFFE0E0E0);
                image.setImageBitmap(decodeThumb(((ImageAttachment) message.getAttachment()).getPath()));
                image.setOnClickListener(v -> {
                    IClickCallBack callBack = NimUIKitImpl.getIClickCallBack();
                    if (callBack != null) {
                        callBack.imgClick(message);
                    }
                });
                content = image;
            } else {
                TextView text = new TextView(context);
                text.setText(message.getContent());
                text.setTextColor(Color.BLACK);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                text.setPadding(dp(10), dp(8), dp(10), dp(8));
                text.setBackgroundColor(received ? Color.WHITE : 0xFFB2EBF2);
                text.setMaxWidth(dp(240));
                content = text;
            }

            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(40), dp(40));
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (received) {
                contentParams.leftMargin = dp(8);
                row.addView(avatar, avatarParams);
                row.addView(content, contentParams);
            } else {
                contentParams.rightMargin = dp(8);
                row.addView(content, contentParams);
                row.addView(avatar, avatarParams);
            }
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }
    }
}
