/*
 * Shows a bottom-anchored, full-width share sheet with a friend entry and a circle entry, whose
 * icons and circle label depend on whether the share name given to the constructor equals "qq".
 * Clicking either entry passes that same "qq" test to the optional listener and then dismisses,
 * while cancel only dismisses. Icons and labels are chosen once in onCreate, and each click reads
 * the listener field at the moment it happens.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.AppTools;

public class DialogShareDetails extends Dialog {

    /**
     * Kept for the screen-width lookup in onCreate.
     */
    private Context mContext;
    /**
     * Compared by calling equals on the "qq" literal, so a null value takes the non-"qq" branch
     * without throwing.
     */
    private String shareName;
    /**
     * Optional; both entry clicks skip it when it is null.
     */
    private OnShareOnClickListener mClickListener;

    public DialogShareDetails(@NonNull Context context, String shareApp) {
        super(context, R.style.FullDialogTheme);
        mContext = context;
        shareName = shareApp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_details);
        findViewById(R.id.tv_Cancel).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.linearShareFriend).setOnClickListener(v -> {
            // The listener gets true only for exactly "qq" (case-sensitive), and false for any
            // other name, including null. Dismiss runs after the callback whether or not a
            // listener is set.
            if (mClickListener != null) mClickListener.onFriendClick("qq".equals(shareName));
            dismiss();
        });
        findViewById(R.id.linear_ShareCircle).setOnClickListener(v -> {
            if (mClickListener != null) mClickListener.onCircleClicle("qq".equals(shareName));
            dismiss();
        });
        ImageView ivFriendIcon = (ImageView) findViewById(R.id.iv_FriendIcon);
        ImageView ivCircleIcon = (ImageView) findViewById(R.id.iv_CircleIcon);
        TextView tvFriendName = (TextView) findViewById(R.id.tv_FriendName);
        TextView tvCircleName = (TextView) findViewById(R.id.tv_CircleName);
        // Uses the same test as the click handlers, so the icons shown match the flag the listener
        // receives. The friend name view is looked up but not set here, so it keeps the layout's
        // text.
        if ("qq".equals(shareName)) {
            ivFriendIcon.setImageResource(R.mipmap.login_qq);
            ivCircleIcon.setImageResource(R.mipmap.icon_qq_zone);
            tvCircleName.setText("空间");
        } else {
            ivFriendIcon.setImageResource(R.mipmap.login_weixin);
            ivCircleIcon.setImageResource(R.mipmap.icon_fircle_of_friends);
            tvCircleName.setText("朋友圈");
        }
        // The attributes object is edited and then written back with setAttributes so that the
        // bottom gravity and the AppTools width take effect.
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.BOTTOM;
        p.width = AppTools.getWindowsWidth(mContext);
        getWindow().setAttributes(p);
    }

    /**
     * Can be called before or after show, because clicks read the field when they happen.
     */
    public void setOnShareClick(OnShareOnClickListener click) {
        mClickListener = click;
    }

    /**
     * Callback for the two share entries; the boolean tells whether the dialog was built for "qq".
     */
    public interface OnShareOnClickListener {
        void onFriendClick(boolean isQq);

        void onCircleClicle(boolean isQq);
    }
}
