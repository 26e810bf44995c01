/*
 * Scans QR codes from the camera preview. Once the surface exists and the camera permission is
 * held, it opens the camera, shows a portrait preview and asks for a single frame. Each frame's
 * luminance goes to zxing's QR reader. A miss asks for the next frame, so frames are tried one at
 * a time. A hit is routed by onResult, and then the screen closes. Camera ownership lives in
 * mCamera: surfaceCreated fills it, surfaceDestroyed releases and clears it, and onPreviewFrame
 * checks it before asking for another frame.
 */
package org.ellenex.zxing.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.ui.MainActivity;
import org.ellenex.shengxi.ui.UserDetailActivity;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/**
 * 扫一扫：用相机预览帧识别二维码（zxing core）。A share link opens the user's profile
 * (or the voice), as does the QR card (shengxi://user/<uid>); any other text is shown as a toast.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Request code for the camera permission; onRequestPermissionsResult acts only on this value.
     */
    private static final int REQUEST_CAMERA = 2;
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.surfaceView)
    SurfaceView mSurfaceView;
    private Camera mCamera;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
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
    }

    @Override
    protected void initData() {
        // Without the permission the surface callback is not added here;
        // onRequestPermissionsResult adds it once the user grants access.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            mSurfaceView.getHolder().addCallback(this);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty grantResults, as when the request is cut short, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mSurfaceView.getHolder().addCallback(this);
                // If the surface already exists, adding the callback late will not trigger
                // surfaceCreated, so it is called directly to start the camera.
                if (mSurfaceView.getHolder().getSurface().isValid()) {
                    surfaceCreated(mSurfaceView.getHolder());
                }
            } else {
                showToast(getString(R.string.screen_camera_denied));
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            // Rotates only the shown preview by 90 degrees for a portrait screen; the bytes handed
            // to onPreviewFrame keep the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            // A one-shot callback delivers a single frame, and onPreviewFrame asks again after
            // each miss, so at most one frame is decoded at a time.
            mCamera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here, such as the camera being held elsewhere, is reported with the same
            // denied message.
            showToast(getString(R.string.screen_camera_denied));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // The callback is cleared before release so no frame arrives for a released camera;
            // nulling mCamera below stops onPreviewFrame from re-arming.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * One frame at a time: a frame without a code asks for the next one.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Reads the frame as a YUV plane covering the whole preview (left 0, top 0, full width and
        // height), unmirrored; only the luminance bytes at its start are used.
        String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
        if (text != null) {
            onResult(text);
        } else if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * The text of the QR code in source, or null when there is none.
     */
    private String decode(LuminanceSource source) {
        try {
            // HybridBinarizer turns luminance into black and white by local thresholds; any
            // ReaderException, whether no code, a bad checksum or a bad format, gives null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void onResult(String text) {
        if (text.startsWith("shengxi://user/")) {
            // 用户二维码名片
            startActivity(new Intent(this, UserDetailActivity.class).putExtra("Uid", text.substring("shengxi://user/".length())));
        } else if (!MainActivity.openShareLink(this, text)) {
            showToast(text);
        }
        // The screen closes after any result, so one scan handles one code.
        finish();
    }

    @Override
    protected void request(int flag) {

    }
}
