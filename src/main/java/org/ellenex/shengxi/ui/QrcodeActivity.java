/*
 * Shows the user's name, frequency id, avatar and QR code from a single user-info request. It also
 * lets the QR image be saved to external storage through a CheckUserIconView. Tapping the extra
 * icon calls show() on that view. Tapping the view saves the loaded QR code URL, but only after
 * the request has filled it in. While the view is showing, the back key calls show() again instead
 * of leaving the activity.
 */
package org.ellenex.shengxi.ui;

import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.bumptech.glide.Glide;

import java.io.File;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.tools.ImgSaveTools;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.CheckUserIconView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class QrcodeActivity extends BaseActivity {


    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.iv_UserLogo)
    ImageView mIvUserLogo;
    @BindView(R.id.tv_User)
    TextView mTvName;
    @BindView(R.id.tv_Id)
    TextView mTvId;
    @BindView(R.id.imgQrcode)
    ImageView mIvQrCode;
    @BindView(R.id.iv_Other)
    ImageView mIvOther;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.checkIcon)
    CheckUserIconView mUserIconView;

    private String mUid;
    /**
     * QR code URL from the last successful response; it stays null until then.
     */
    private String mPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setSupportActionBar(mTintToobar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        mUserIconView.hideCameraAndAlbum();
    }

    @Override
    protected void initData() {
        mUid = getIntent().getStringExtra("Uid");
        request(1);
    }

    @Override
    protected void initEvent() {
        mIvOther.setOnClickListener(v-> mUserIconView.show());
        mUserIconView.setOnClickListener(v->{
            // A tap before the user info arrives finds mPath empty and does nothing.
            if (!TextUtils.isEmpty(mPath)) {
                saveToLocal(mPath);
                mUserIconView.show();
            }
        });
    }




    private void saveToLocal(String path) {
        if (TextUtils.isEmpty(path)) {
            showToast("保存图片失败");
        } else {
            // Takes the text after the last '/' as the file name; for "a/b/qr.png" this gives
            // "qr.png". A path with no '/' gives lastIndexOf -1, so the whole string is used.
            String name = path.substring(path.lastIndexOf("/") + 1, path.length());
            // Target location is shengxi/download/<name> under external storage.
            File file = new File(Environment.getExternalStorageDirectory(),
                    "shengxi/download/" + name);

            // An existing file of the same name is not downloaded again; a toast is shown instead.
            if (file.exists()) {
                showToast("二维码已存在");
            } else {
                ImgSaveTools.download(this, mTransLayout, path, name);
            }

        }
    }





    @Override
    protected void request(int flag) {
        // The flag argument is not used; the URL depends only on mUid.
        mHelper.NetObject(Request.Method.GET, "https://api.app.example/user_info/" + mUid + "?device=android", null, UserData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                UserData data = (UserData) o;
                mTvName.setText(data.getData().getName());
                mTvId.setText(getString(R.string.string_voice_Frequency) + data.getData().getFrequency_id());
                Glide.with(QrcodeActivity.this).load(data.getData().getQrcode()).centerCrop().into(mIvQrCode);
                Glide.with(QrcodeActivity.this).load(data.getData().getAvatar()).centerCrop().into(mIvUserLogo);
                // The path is stored only after both image loads have been started, and from then
                // on saves are allowed.
                mPath = data.getData().getQrcode();
            }

            @Override
            public void onFailed(Exception e) {
                // On a network failure the layout switches to its offline state.
                mTransLayout.showOffline();
            }

            @Override
            public void onStateError(BaseRespData resp) {
                showToast(resp.getMsg());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity stays open while the view is
        // showing.
        if (keyCode == KeyEvent.KEYCODE_BACK && mUserIconView.isShow()){
            mUserIconView.show();
            return true;
        }else {
            return super.onKeyDown(keyCode,event);
        }
    }
}
