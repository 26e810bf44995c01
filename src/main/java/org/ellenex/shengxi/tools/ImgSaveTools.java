/*
 * Saves a remote picture into shengxi/download on external storage. save derives the file name
 * from the path's last segment and skips the download when that file already exists; download
 * shows progress on the TransLayout, fetches the full-size file through Glide on a background
 * thread, then, on the main thread, copies it, asks the media scanner to index it, toasts and
 * restores the content view.
 */
package org.ellenex.shengxi.tools;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.concurrent.ExecutionException;

import org.ellenex.shengxi.ui.baseUI.BaseNormalUi;
import org.ellenex.shengxi.wedgit.TransLayout;

/**
 * Saves a picture under shengxi/download: the avatar (CropUserIconActivity) and the picture shown
 * in ShowPicActivity share this one save.
 */
public class ImgSaveTools {

    public static void save(final BaseNormalUi activity, final TransLayout mTransLayout, String path) {

        String end = "";
        if (!path.contains(".jpg") && !path.contains(".png") && !path.contains(".gif") && !path.contains(".Jpeg")) {
            end = ".png";
        }
        final String fileName = path.substring(path.lastIndexOf("/") + 1) + end;
        File file = new File(Environment.getExternalStorageDirectory(), "shengxi/download/" + fileName);
        // Checked before any network work, so a second save of the same path only toasts.
        if (file.exists()) {
            activity.showToast("图片已存在");
            return;
        }
        download(activity, mTransLayout, path, fileName);
    }

    /**
     * Downloads path in the background and copies it to shengxi/download/fileName, where the gallery
     * finds it; QrcodeActivity saves its card through this too.
     */
    public static void download(final BaseNormalUi activity, final TransLayout mTransLayout, final String path, final String fileName) {
        mTransLayout.showProgress();

        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                try {
                    // get() blocks this background thread until Glide has the whole file;
                    // SIZE_ORIGINAL keeps it unscaled.
                    return Glide.with(activity).load(path).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                // Null tells onPostExecute that the download failed.
                return null;
            }

            @Override
            protected void onPostExecute(File s) {
                if (s == null) {
                    activity.showToast("图片保存失败");
                } else {
                    // The folder is made only here, just before the first copy into it.
                    File bootfile = new File(Environment.getExternalStorageDirectory(), "shengxi/download");
                    if (!bootfile.exists()) {
                        bootfile.mkdirs();
                    }

                    File file = new File(bootfile.getAbsolutePath() + "/" + fileName);
                    FileUtils.copyFile(s, file);
                    // Without this broadcast the gallery would not list the new file until a later
                    // media scan.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    activity.sendBroadcast(mediaScanIntent);
                    activity.showToast("保存成功");
                }

                // Runs on both outcomes, so the progress view never stays up.
                mTransLayout.showContent();
            }
        }.execute();

    }
}
