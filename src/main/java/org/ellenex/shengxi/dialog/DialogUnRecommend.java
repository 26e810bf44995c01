/*
 * Fills the cancel-deploy layout with a fixed title, a hint built around a count and a confirm
 * button. Confirm forwards to an optional listener and then dismisses; cancel only dismisses. The
 * window is stretched to the AppTools width.
 */
package org.ellenex.shengxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.AppTools;

public class DialogUnRecommend extends Dialog {

    private View.OnClickListener onClick;
    /**
     * Read only once, in onCreate; it is 0 if setCount is never called.
     */
    private int count;
    private Context mContext;

    public DialogUnRecommend(@NonNull Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancle_deploy);
        TextView tvTitle = (TextView) findViewById(R.id.tv_Title);
        tvTitle.setText("要将这条声兮从听听下线？");
        TextView tvHint = (TextView) findViewById(R.id.tv_Hint);
        // The count is joined into the hint when the views are created. For example, setCount(3)
        // before the first show puts 3 into the text, but a later setCount does not update it.
        tvHint.setText("今天仅有" + count + "次共享机会啦");
        TextView btn_Commit = (TextView) findViewById(R.id.tv_Commit);
        btn_Commit.setText("确定");
        // The listener runs before dismiss and receives the commit TextView.
        btn_Commit.setOnClickListener(v -> {
            if (null != onClick) onClick.onClick(v);
            this.dismiss();
        });
        findViewById(R.id.tv_Cancel).setOnClickListener(v -> {

            this.dismiss();
        });
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = AppTools.getWindowsWidth(mContext);
        getWindow().setAttributes(p);
    }

    /**
     * Must be called before the dialog is first shown to affect the hint.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setOnClick(View.OnClickListener click) {
        this.onClick = click;
    }
}
