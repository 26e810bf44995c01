/*
 * Adds image sending to the chat message screen and handles avatar and image taps in the chat UI
 * kit. When the activity is created, the picture button opens a picker activity for one image. The
 * same step installs a session listener and an image-click callback on NimUIKitImpl, and onDestroy
 * removes them again. The picker's result comes back through onActivityResult, which builds an
 * image message for the current session from the first returned path and sends it.
 */
package org.ellenex.shengxi.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.shengxiDiy.IClickCallBack;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.ui.ShowPicActivity;
import org.ellenex.shengxi.ui.UserDetailActivity;
import org.ellenex.shengxi.ui.toolUI.Act_SelectPicList;

public class ChatMsgFragment extends MessageFragment{
    /**
     * Request code that pairs the picker launch with its result in onActivityResult.
     */
    private static final int REQUESTPHOTO = 0x11;
    /**
     * Both listeners are kept so that onDestroy can check by identity that the kit still holds
     * these exact instances before it clears them.
     */
    private SessionEventListener mSessionListener;
    private IClickCallBack mClickCallBack;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_chat;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The picker is asked for a count of 1, and onActivityResult uses only the first entry of
        // the list it returns.
        findView(R.id.ivPic).setOnClickListener((View v) -> {
            startActivityForResult(new Intent(getActivity(),Act_SelectPicList.class).putExtra("count",1),REQUESTPHOTO);
        });
        // Registered through a static setter on NimUIKitImpl, and the callbacks capture this
        // fragment's activity, so onDestroy takes them off again.
        NimUIKitImpl.setSessionListener(mSessionListener = new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                //跳转到个人信息页面
                Log.d("Mozator","onAvatarClicked  "+message.getSessionId()+"   "+message.getFromAccount());
                if (message.getDirect() == MsgDirectionEnum.In) {
                     startActivity(new Intent(getActivity(),UserDetailActivity.class).putExtra("Uid",message.getFromAccount()));
                }else {
                    startActivity(new Intent(getActivity(),UserDetailActivity.class).putExtra("Uid", message.getFromAccount()));
                }
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {

            }
        });
        NimUIKitImpl.setIClickCallBack(mClickCallBack = new IClickCallBack() {
            @Override
            public void imgClick(IMMessage msg) {
                Log.d("Mozator","imgClick   "+((ImageAttachment)msg.getAttachment()).getUrl());
                String path = ((ImageAttachment) msg.getAttachment()).getPath();
                String thumbPath = ((ImageAttachment) msg.getAttachment()).getThumbPath();
                startActivity(new Intent(getActivity(), ShowPicActivity.class).putExtra("path","file://"+(!TextUtils.isEmpty(path)?path:thumbPath)).putExtra("isCol",false));
                // Passing zero for both animations makes the viewer open with no transition.
                getActivity().overridePendingTransition(0,0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A chat opened later has put its own listeners in place; those stay.
        if (NimUIKitImpl.getSessionListener() == mSessionListener) {
            NimUIKitImpl.setSessionListener(null);
        }
        if (NimUIKitImpl.getIClickCallBack() == mClickCallBack) {
            NimUIKitImpl.setIClickCallBack(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or another request code falls through here, so nothing is sent.
        if(resultCode == Activity.RESULT_OK && requestCode==REQUESTPHOTO){
            ArrayList<String> mResult = (ArrayList<String>) data.getSerializableExtra("result");
            // sessionId and sessionType come from MessageFragment, so the image goes to the open
            // conversation; the display name is the file's last path segment, for example
            // photo.jpg for /sdcard/DCIM/photo.jpg.
            IMMessage msg = MessageBuilder.createImageMessage(sessionId, sessionType, new File(mResult.get(0)),new File(mResult.get(0)).getName());
            sendMessage(msg);
        }
    }

}
