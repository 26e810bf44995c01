/*
 * Shows a full-screen guide image with a start button and hands off to SplashActivity. initView
 * binds the views and has Glide load the guide drawable, center-cropped, into the background.
 * initData asks for READ_PHONE_STATE on Android 6.0 and later when it is not yet granted, and
 * leaves at once for SplashActivity if the "isGuide" preference is already true. Tapping start
 * stores that flag as true before moving on, so later launches skip this page.
 */
package org.ellenex.shengxi.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.SPUtils;
import org.ellenex.shengxi.ui.baseUI.BaseNormalUi;

/**
 * 欢迎页
 */

public class GuideActivity extends BaseNormalUi {

    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.iv_start)
    ImageView mIvStart;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        Glide.with(this).load(R.drawable.draw_guide).centerCrop().into(mIvBg);

    }

    @Override
    protected void initData() {
        //请求READ_PHONE_STATE权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 is not checked anywhere in this class, so the user's answer is
                // not acted on here.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            }
        }
        // This check does not wait for the permission request above, and the activity can finish
        // while that request is still open.
        if (SPUtils.getBoolean(this, "isGuide", false)) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    @Override
    protected void initEvent() {
        mIvStart.setOnClickListener(v -> {
            SPUtils.setBoolean(this, "isGuide", true);
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        });
    }

    @Override
    protected void request(int flag) {

    }

    /**
     * This only forwards to the superclass, so a grant or denial changes nothing on this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
