/*
 * Shows an avatar image and lets the user replace it through the camera or the gallery, then a
 * crop screen, then an upload, or save the shown remote image. The starting path comes from the
 * "img" extra, and a CheckUserIconView menu sends clicks to openCamera, openPhoto or initSave.
 * From API 23 each action first asks for a runtime permission, and onRequestPermissionsResult
 * resumes the same action. onActivityResult chains a picked or captured image into
 * Act_CropUserLogo, and the crop result updates mImgpath and mMap and triggers request. mFile
 * carries the capture target from openCamera to the later callbacks.
 */
package org.ellenex.shengxi.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.ImgSaveTools;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.ui.toolUI.Act_CropUserLogo;
import org.ellenex.shengxi.wedgit.CheckUserIconView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class CropUserIconActivity extends BaseActivity {

    /**
     * ButterKnife fills these view fields in initView, so none of them may be used before that
     * call.
     */
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.iv_Other)
    ImageView mIvOther;
    @BindView(R.id.touchImg)
    ImageView mTouchImageView;
    @BindView(R.id.cropView)
    View mCropView;
    @BindView(R.id.checkIcon)
    CheckUserIconView mCheckUserIconView;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    /**
     * Path or URL of the shown image: first the "img" extra, then each crop result; it is also
     * what the save action downloads.
     */
    private String mImgpath;
    /**
     * Capture target for the camera, set in openCamera before any permission request so that the
     * permission callback and the REQUEST_CAMERA result use the same file.
     */
    private File mFile;

    /**
     * The REQUEST_* codes go to startActivityForResult and the PERMISSION_* codes to
     * requestPermissions; all six values differ.
     */
    private static final int REQUEST_PHOTO = 0;
    private static final int REQUEST_CAMERA = 1;
    /**
     * Form fields posted by request; the map is reused, so each new crop overwrites the "avatar"
     * entry.
     */
    private Map<String, String> mMap = new HashMap<>();
    private static final int REQUEST_CROP = 4;
    private static final int PERMISSION_EXTERNAL = 2;
    private static final int PERMISSION_CAMERA = 3;
    private static final int PERMISSION_SAVE = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_user_icon;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setSupportActionBar(mTintToobar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mTouchImageView.setEnabled(false);

    }

    @Override
    protected void initData() {
        mMap.put("_token", App.s_Token);
        mImgpath = getIntent().getStringExtra("img");
        boolean isSelf = getIntent().getBooleanExtra("isSelf", false);
        // The camera and album items are hidden unless the "isSelf" extra is true.
        if (!isSelf) {
            mCheckUserIconView.hideCameraAndAlbum();
        }
        // The image loads only after the first layout pass, when the view has its size; removing
        // the listener makes this run once.
        mTouchImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTouchImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ImageLoader.getInstance().displayImage(mImgpath, mTouchImageView, AppTools.options);
            }
        });

    }

    @Override
    protected void initEvent() {
        // show() both opens the menu and, while it is shown, closes it, as onKeyDown also relies
        // on.
        mIvOther.setOnClickListener(v -> mCheckUserIconView.show());
        mCheckUserIconView.setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.tv_Camera:
                    openCamera();
                    break;
                case R.id.tv_Photos:
                    openPhoto();
                    break;
                case R.id.tv_Save:
                    // only remote http(s) addresses can be downloaded and saved
                    if (mImgpath.matches("((http|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?")){
                        initSave();
                    }else{
                        showToast("路径不合法");
                    }

                    break;
                default:
                    break;
            }
            // Runs after every click, including unknown ids, so the menu closes whatever item was
            // picked.
            mCheckUserIconView.show();
        });
    }

    private void initSave() {
        // Runtime permissions apply only above LOLLIPOP_MR1 (API 22); older versions grant them at
        // install, so they go straight to the action.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The answer comes back in onRequestPermissionsResult under PERMISSION_SAVE, which
                // either saves or shows the failure toast.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_SAVE);
            } else
                save();
        } else save();
    }

    private void save() {
        ImgSaveTools.save(this, mTransLayout, mImgpath);
    }

    private void openPhoto() {

        // If READ_EXTERNAL_STORAGE is denied, the callback does nothing and the gallery does not
        // open.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_EXTERNAL);
            } else
                AppTools.openGallery(this, REQUEST_PHOTO);

        } else AppTools.openGallery(this, REQUEST_PHOTO);
    }

    private void openCamera() {

        // Captures go under the external storage root in shengxi/cache/imgCache, and missing
        // folders are created first.
        File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/imgCache");
        if (!file.exists())
            file.mkdirs();

        // The name comes from the current millisecond time, so each capture gets a new file rather
        // than reusing the last one.
        mFile = new File(file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                // Both permissions are requested, but the callback checks only grantResults[0],
                // which is the CAMERA result.
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_CAMERA);
            } else
                try {
                    // Any exception from opening the camera is only printed, so the user just sees
                    // the menu close.
                    AppTools.openCamera(CropUserIconActivity.this, REQUEST_CAMERA, mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else {
            try {
                AppTools.openCamera(CropUserIconActivity.this, REQUEST_CAMERA, mFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void request(int flag) {
        mTransLayout.showProgress();
        // The flag is ignored. The request posts mMap, which holds "_token" and, after a crop,
        // "avatar". Every outcome hides the progress view; a failure says the avatar was not saved.
        mHelper.NetObject(Request.Method.POST, "https://api.service.example/update_user?device=android", mMap, BaseRespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                // Tells subscribers such as UserFragment that the user record changed, so they can
                // reload it.
                EventBus.getDefault().post(new UserFragment.UserUpdateEvent());

                mTransLayout.showContent();
            }

            @Override
            public void onFailed(Exception e) {
                mTransLayout.showContent();
                showToast("图片保存失败");
            }

            @Override
            public void onStateError(BaseRespData resp) {
                mTransLayout.showContent();
                // Shows the server's own error message rather than the fixed failure text.
                showToast(resp.getMsg());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CAMERA) {
            // An empty grantResults array, which comes back when the request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                try {
                    AppTools.openCamera(CropUserIconActivity.this, REQUEST_CAMERA, mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PERMISSION_EXTERNAL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppTools.openGallery(CropUserIconActivity.this, REQUEST_PHOTO);
            }
        } else if (requestCode == PERMISSION_SAVE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                save();
            } else showToast("图片保存失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results of any request code are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PHOTO) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        // AppTools.getPath turns the gallery Uri into a file path; the crop screen
                        // receives it as "path" and replies under REQUEST_CROP.
                        String path = AppTools.getPath(selectedImage, this);
                        startActivityForResult(new Intent(this, Act_CropUserLogo.class).putExtra("path", path), REQUEST_CROP);
                    }
                }
            } else if (requestCode == REQUEST_CAMERA) {
                // The camera intent returns no data here; the photo was written to mFile, which is
                // only set in openCamera.
                if (mFile != null) {
                    startActivityForResult(new Intent(this, Act_CropUserLogo.class)
                            .putExtra("path", mFile.getAbsolutePath()), REQUEST_CROP);
                }
            } else if (requestCode == REQUEST_CROP) {
                if (data != null) {
                    // The crop screen returns the cropped image path in the "result" extra.
                    mImgpath = data.getStringExtra("result");
                    ImageLoader.getInstance().displayImage(mImgpath, mTouchImageView, AppTools.options);
                    mMap.put("avatar", mImgpath);
                    // The upload starts right after the crop, with "avatar" now in mMap; the
                    // argument value is not used.
                    request(1);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = false;

        // Back closes an open menu and consumes the event instead of leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCheckUserIconView.isShow()) {
            back = true;
            mCheckUserIconView.show();
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }
}
