package org.ellenex.shengxi.ui.baseUI;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import org.ellenex.shengxi.core.http.HttpHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of every activity: sets the layout from getLayoutId(), then runs initView, initData and
 * initEvent in that order. Gives the HTTP helper mHelper and showToast, registers the screen with
 * EventBus when it has @Subscribe methods, and finishes on the toolbar's home (back) button.
 */
public abstract class BaseNormalUi extends AppCompatActivity {

    public HttpHelper mHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new HttpHelper(this);
        setContentView(getLayoutId());
        initView();
        initData();
        initEvent();
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // 没有 @Subscribe 方法的界面不注册
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    protected abstract void request(int flag);
}
