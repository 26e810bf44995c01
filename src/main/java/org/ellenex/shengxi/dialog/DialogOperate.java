/*
 * A full-width action sheet anchored to the bottom of the screen that offers collect, report or
 * delete, and share choices for one item, and sends every tap except cancel to a single registered
 * listener, which tells the taps apart by the clicked view. The collect and report labels are
 * fixed by the constructor flags. Which share rows appear depends on the stored language setting.
 * The hide-all flag can be set before or after onCreate: before, onCreate applies it; after,
 * setHideAllShare hides the views at once. No handler dismisses the dialog, so the listener must
 * do so if needed.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.SPUtils;

public class DialogOperate extends Dialog {
    private Context mContext;
    /**
     * isSelef picks the delete label over report, and isCol picks cancel-collect over collect;
     * both are read only when onCreate builds the labels.
     */
    private boolean isSelef, isCol;
    private OnDialogItemClickListener mClickListener;
    private View mViewShareType;
    private TextView mShareFB;
    /**
     * Only setHideAllShare sets this, and nothing here resets it to false.
     */
    private boolean hideAll=false;//是否隐藏所有分享功能


    public DialogOperate(@NonNull Context context, boolean isSelef, boolean isCol) {
        super(context, R.style.FullDialogTheme);
        mContext = context;
        this.isCol = isCol;
        this.isSelef = isSelef;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_operate_layout);
        // Falls back first to the "def_Language" preference and then to "cn" when no "language"
        // preference is stored.
        String language=SPUtils.getString(mContext, "language", SPUtils.getString(mContext, "def_Language", "cn"));
        mViewShareType = findViewById(R.id.linear_ShareType);

        View shareWx = findViewById(R.id.share_WX);
        View shareWB = findViewById(R.id.share_WB);
        View shareQQ = findViewById(R.id.share_QQ);
        mShareFB = ((TextView) findViewById(R.id.share_fb));
        if(AppTools.isChina(language)){//中国显示国内分享平台
            mViewShareType.setVisibility(View.VISIBLE);
            mShareFB.setVisibility(View.GONE);
        }else {//其他国家不显示国内分享平台
            mViewShareType.setVisibility(View.GONE);
            mShareFB.setVisibility(View.VISIBLE);
        }

        TextView tvCollect = ((TextView) findViewById(R.id.tv_Collect));
        TextView tv_MorePlat = ((TextView) findViewById(R.id.tv_MorePlat));
        TextView tv_Report = ((TextView) findViewById(R.id.tv_Report));
        TextView tv_Cancel = ((TextView) findViewById(R.id.tv_Cancel));
        // Cancel only dismisses; the listener is not told about it.
        tv_Cancel.setOnClickListener(v -> DialogOperate.this.dismiss());

        tvCollect.setText(isCol ?mContext.getString(R.string.string_cancel_collect) : mContext.getString(R.string.string_collect));
        tv_Report.setText(isSelef ? mContext.getString(R.string.string_delete) : mContext.getString(R.string.string_report));
        // string_share_to is a format string that takes the platform name, here the more-platforms
        // label and below the literal "FaceBook".
        tv_MorePlat.setText(String.format(mContext.getString(R.string.string_share_to), mContext.getString(R.string.string_morePlat)));
        mShareFB.setText(String.format(mContext.getString(R.string.string_share_to),"FaceBook"));

        // Runs after the language branch so it overrides it, hiding both share areas even where
        // the China branch showed them.
        if(hideAll){//如果设置隐藏全部分享
            mViewShareType.setVisibility(View.GONE);
            mShareFB.setVisibility(View.GONE);
        }


        // Every handler reads mClickListener on each tap, so a listener set after showing still
        // works; with none set, a tap does nothing and the dialog stays open.
        tv_MorePlat.setOnClickListener(v -> {
            if (mClickListener != null)
                mClickListener.onItemClick(v);
        });
        tvCollect.setOnClickListener(v -> {
            if (mClickListener != null)
                mClickListener.onItemClick(v);
        });
        tv_Report.setOnClickListener(v -> {
            if (mClickListener != null)
                mClickListener.onItemClick(v);
        });
        shareWx.setOnClickListener(v -> {
            if (mClickListener != null)
                mClickListener.onItemClick(v);
        });
        shareWB.setOnClickListener(v -> {
            if (mClickListener != null)
                mClickListener.onItemClick(v);
        });
        shareQQ.setOnClickListener(v -> {
            if (mClickListener != null)
                mClickListener.onItemClick(v);
        });
        mShareFB.setOnClickListener(v -> {
            if (mClickListener != null)
                mClickListener.onItemClick(v);
        });

        // Window attributes are changed after the content is set; width comes from
        // AppTools.getWindowsWidth and gravity keeps the sheet at the bottom.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = AppTools.getWindowsWidth(mContext);
        getWindow().setAttributes(p);
    }

    /**
     * 设置是否隐藏所有分享功能
     */
    public void setHideAllShare() {
        hideAll=true;
        // Before onCreate the views are still null, so only the flag is stored and onCreate hides
        // them later.
        try {
            if(mViewShareType!=null){
                mViewShareType.setVisibility(View.GONE);
                mShareFB.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnDialogItemClickListener {
        void onItemClick(View view);
    }


    /**
     * Replaces any earlier listener; one listener serves all seven clickable views.
     */
    public void setlistener(OnDialogItemClickListener listener) {
        this.mClickListener = listener;
    }
}
