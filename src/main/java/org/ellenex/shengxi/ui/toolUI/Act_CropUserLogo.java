/*
 * Runs a crop screen: the picture named by the "path" extra is shown in the touch image, and
 * committing renders the crop view into a bitmap saved under the external storage cache folder. It
 * then fetches an upload token over HTTP GET, uploads that file, and finishes with RESULT_OK and
 * the uploaded address as the "result" extra. The field path carries the saved file's location
 * from the background save into request. The TransLayout shows progress while the save and upload
 * run and switches back to content on any failure.
 */
package org.ellenex.shengxi.ui.toolUI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.http.UpQiNiuManager;
import org.ellenex.shengxi.model.toolBean.QINiuRespData;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.TransLayout;

public class Act_CropUserLogo extends BaseActivity {
    @BindView(R.id.cropView)
    View mCropView;
    @BindView(R.id.touchImg)
    ImageView mTouchView;
    @BindView(R.id.tv_Cancel)
    View mViewCancel;
    @BindView(R.id.tv_Commit)
    View mViewCommit;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    /**
     * Location of the saved crop file, set in onPostExecute just before request reads it; it is
     * only null on the failed-save branch, which returns before uploading.
     */
    private String path;

    @Override
    protected int getLayoutId() {
        return R.layout.act_crop_user_logo;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
        // This local shadows the field and holds the source image, not the saved crop.
        final String path = getIntent().getStringExtra("path");
        //加载图片
        mTouchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the image load only once, after the view has
                // been laid out and has its size.
                mTouchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ImageLoader.getInstance().displayImage("file://" + path, mTouchView, AppTools.options);
            }
        });
    }

    @Override
    protected void initEvent() {
        //取消
        mViewCancel.setOnClickListener(v -> finish());
        mViewCommit.setOnClickListener(v -> save2Cache());
        mViewCancel.setOnClickListener(v -> finish());
    }

    /**
     * 保存图片
     */
    private void save2Cache() {
        mTransLayout.showProgress();
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                // The bitmap matches the crop view's current size, so a 600x600 view yields a
                // 600x600 image of exactly what the view draws.
                Bitmap b = Bitmap.createBitmap(mCropView.getWidth(), mCropView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);
                mCropView.draw(canvas);
                //先创建文件夹、再写入
                File booFile = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/imgCache");
                if (!booFile.exists()) {
                    booFile.mkdirs();
                }
                // The file name is the current time in milliseconds, so each save writes a new
                // file instead of overwriting the last one.
                File file = new File(booFile.getAbsolutePath() + "/" + (System.currentTimeMillis()) + ".png");
                try {
                    if (b != null) {
                        FileOutputStream out = new FileOutputStream(file);
                        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                    }
                    b.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (b != null) {
                        b.recycle();
                    }
                    // A null result tells onPostExecute the save failed.
                    return null;
                }
                return file.getAbsolutePath();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                path = s;
                // A failed save hides the progress, as a failed upload does, so the user can try
                // again.
                if (s == null) {
                    mTransLayout.showContent();
                    showToast(getString(R.string.string_Path_Error));
                    return;
                }
                // The argument is not read by request, which always fetches a token and uploads
                // path.
                request(1);
            }
        }.execute();
    }

    @Override
    protected void request(int type) {
        String url = "https://api.app-backend.example/qiniu_pic?device=android";
        // On success the response is parsed into QINiuRespData, giving the upload token and the
        // base address that uploaded names are appended to.
        mHelper.NetObject(Request.Method.GET, url, null, QINiuRespData.class, o -> {
            mTransLayout.showProgress();
            QINiuRespData data = (QINiuRespData) o;
            final UpQiNiuManager manager = new UpQiNiuManager(data.getToken(), new UpQiNiuManager.LoadStateListener() {
                // Filled by oneFinish and read by success, so the returned extra is the last name
                // reported before success.
                String result;

                @Override
                public void success() {
                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void fail() {
                    // The UI change is posted with runOnUiThread so it happens on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTransLayout.showContent();
                                }
                            });
                        }
                    }).start();
                }

                @Override
                public void oneFinish(String endTag, int position) {
                    // For a base "base/" and an endTag "x1.png", result becomes "base/x1.png".
                    result = data.getUrl() + endTag;
                }
            }, path);
            // The upload does not start until next() is called.
            manager.next();
        }, volleyError -> {
            // A failed token request restores the content and shows the same path error as a
            // failed save.
            mTransLayout.showContent();
            showToast(getString(R.string.string_Path_Error));
        });
    }
}
