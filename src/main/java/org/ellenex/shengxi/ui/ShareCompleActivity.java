/*
 * Shows a share card titled with the saved user's name and frequency id; Save draws the card view
 * into a bitmap and writes it as a PNG off the main thread. After writing, the result is checked
 * on the main thread: if the file exists, a media scan is broadcast and a success toast is shown,
 * otherwise a failure toast is shown. Cancel and every other finish leave with the operate_exit
 * animation.
 */
package org.ellenex.shengxi.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.ui.baseUI.BaseNormalUi;

public class ShareCompleActivity extends BaseNormalUi {

    @BindView(R.id.tv_Cancel)
    View mCancel;
    @BindView(R.id.tv_Save)
    View mSave;
    @BindView(R.id.frameInvalida)
    View mFrameInvalida;
    @BindView(R.id.tv_Title)
    TextView mTvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_complet;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        UserData userData = PreferenceTools.getObj(this, "userInfo", UserData.class);
        // The stored user's name and frequency id fill the two format arguments of the title
        // string resource.
        mTvTitle.setText(String.format(getString(R.string.string_share_complet), userData.getData().getName(), userData.getData().getFrequency_id()));
    }

    @Override
    protected void request(int flag) {

    }

    @Override
    protected void initEvent() {
        mCancel.setOnClickListener(v -> finish());

        mSave.setOnClickListener(v -> {
            // The bitmap takes the view's current laid-out size; a width or height of 0 before
            // layout would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(mFrameInvalida.getWidth(), mFrameInvalida.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            mFrameInvalida.draw(canvas);
            saveBit(bitmap);
        });
    }

    private void saveBit(final Bitmap bitmap) {
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... params) {
                // The millisecond timestamp name keeps successive saves from overwriting each
                // other, under shengxi/download on external storage.
                File f = new File(Environment.getExternalStorageDirectory(), "shengxi/download/" + System.currentTimeMillis() + ".png");
                // Creates the download folders if they do not exist yet.
                f.getParentFile().mkdirs();
                try {
                    FileOutputStream fos = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // f is returned whether or not writing succeeded; onPostExecute decides success by
                // whether the file exists.
                return f;
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                if (file != null && file.exists()) {
                    // Asks the media scanner to index the new file so it shows up in the gallery.
                    Intent intentBrocast = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    Uri uri = Uri.fromFile(file);
                    intentBrocast.setData(uri);
                    sendBroadcast(intentBrocast);
                    showToast("保存成功");
                } else {
                    showToast("图片保存失败");
                }
            }
        }.execute();


    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the activity leaves with no enter animation and operate_exit
        // for itself.
        overridePendingTransition(0, R.anim.operate_exit);
    }
}
