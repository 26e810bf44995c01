/*
 * An Android screen that lets the user pick up to a set number of images from device storage, or
 * take a new photo, and sends the chosen file paths back to its caller. A background MediaStore
 * query fills two lists: the image grid (mData), and a folder list (pathList) that sits hidden
 * above the screen and slides down when the title is tapped. When index 0 of the grid is the "相机"
 * entry, it is drawn as a camera tile rather than a photo. Choosing a folder either reruns the
 * query or lists that directory's files. Check taps collect paths in selected, which is returned
 * under the "result" extra on confirm, or after the preview screen returns OK.
 */
package org.ellenex.shengxi.ui.toolUI;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.adapter.BaseAdapterHelper;
import org.ellenex.shengxi.core.adapter.BaseQuickAdapter;
import org.ellenex.shengxi.core.adapter.QuickAdapter;
import org.ellenex.shengxi.model.toolBean.FilePath;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.CustomCheckImageView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/**
 * 功能描述：相册选取
 */
public class Act_SelectPicList extends BaseActivity {
    /**
     * Request code for the image capture activity, matched in onActivityResult to add the new
     * photo to the grid.
     */
    private static final int CAMARECODE = 0x02;
    /**
     * Request code for the CAMERA permission request; a grant in onRequestPermissionsResult opens
     * the camera.
     */
    private static final int CAMERA_REQUEST_CODE = 0x03;
    /**
     * Request code sent with the READ_EXTERNAL_STORAGE permission request; a grant in
     * onRequestPermissionsResult starts the MediaStore load.
     */
    private static final int WRITE_COARSE_LOCATION_REQUEST_CODE = 0x01;

    /**
     * Folder list, shown or hidden by animating translationY between 0 and minus the window
     * height; code elsewhere treats getY() == 0 as "shown".
     */
    @BindView(R.id.recycler)
    RecyclerView mRecyclerFile;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    /**
     * Grid adapter over mData; its convert method reads selected to draw each row's check state.
     */
    private QuickAdapter mAdapter;


    /**
     * Folder adapter over pathList, whose row 0 is the all-photos entry built in request's
     * onPostExecute.
     */
    private QuickAdapter mAdapterFile;


    @BindView(R.id.tv_Title)
    TextView mTvTitle;


    @BindView(R.id.tv_Commit)
    TextView mTvCommit;

    /**
     * Grid contents as absolute file paths, plus the "相机" entry at index 0 whenever the all-photos
     * view is shown.
     */
    private ArrayList<String> mData;

    /**
     * Most paths the user may select, read from the "count" extra with a default of 3.
     */
    int alowSeleted = 0;

    @BindView(R.id.transLayout)
    TransLayout mTransLayout;

    /**
     * Target file of the latest camera capture; onActivityResult reads it, so it is only valid
     * after camera() has run.
     */
    private File mFile;
    private List<FilePath> pathList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activtity_select_pic;
    }

    @Override
    protected void initView() {

        ButterKnife.bind(this);

        // Moves the folder list up by the window height at once (duration 0), so the screen opens
        // with the grid visible and the list hidden.
        ObjectAnimator.ofFloat(mRecyclerFile, "translationY", -AppTools.getWindowsHeight(this)).setDuration(0).start();

        setSupportActionBar(mTintToobar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
    }

    @OnClick(R.id.tv_Cancel)
    void cancel() {
        finish();
    }

    /**
     * Chosen paths in the order they were tapped; replaced by the list the preview screen returns.
     */
    ArrayList<String> selected;

    @OnClick(R.id.tv_Count)
    void creatTopic() {
        // With nothing selected a toast is shown and the screen stays open; otherwise the list is
        // returned under "result".
        if (selected.size() == 0) {
            showToast(getString(R.string.string_selectPhoto));

        } else {
            Intent intent = new Intent();
            intent.putExtra("result", selected);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @BindView(R.id.tv_Pre)
    TextView mtvPre;
    @BindView(R.id.tv_Count)
    TextView mTvCount;
    @BindView(R.id.tv_Cancel)
    TextView mTvCancel;

    @Override
    protected void initData() {
        alowSeleted = getIntent().getIntExtra("count", 3);
        mtvPre.setText(String.format(getString(R.string.string_max_photo_count), alowSeleted + ""));
        mData = new ArrayList<>();
        // Camera entry; convert and the grid click handler both detect it by this exact string.
        mData.add("相机");

        selected = new ArrayList<>();

        mAdapter = new QuickAdapter(this, R.layout.item_ablum_layout, mData) {
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                String path = (String) item;

                // The camera entry gets the capture icon and no check box, so it can never be
                // selected.
                if ("相机".equals(path)) {
                    helper.getImageView(R.id.img).setImageResource(R.mipmap.btn_take_photo);
                    helper.getView(R.id.check_img).setVisibility(View.GONE);
                } else {
                    // Only a ".gif" suffix shows the GIF badge; the check is case-sensitive.
                    if (path.endsWith(".gif")) {
                        helper.getView(R.id.iv_Gif).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.iv_Gif).setVisibility(View.GONE);
                    }
                    // Loads a 180x180 center-cropped thumbnail from a file URI without using the
                    // memory cache; a load failure shows the default image.
                    Glide.with(helper.getImageView(R.id.img).getContext()).
                            load(Uri.parse("file://" + path)).
                            asBitmap().
                            skipMemoryCache(true).
                            error(R.mipmap.img_avatar_default).
                            centerCrop().override(180, 180)
                            .into(helper.getImageView(R.id.img));


                    helper.getView(R.id.check_img).setVisibility(View.VISIBLE);

                    final CustomCheckImageView check = (CustomCheckImageView) helper.getView(R.id.check_img);

                    // Tapping an unselected photo adds it only while below the limit. At the limit
                    // the max-count hint is set again and the method returns before the check
                    // state changes; for example, with alowSeleted 3 and three paths chosen, a
                    // fourth tap does nothing. Tapping a selected photo removes it.
                    check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!selected.contains(path)) {
                                if (selected.size() >= alowSeleted) {
                                    mtvPre.setText(String.format(getString(R.string.string_max_photo_count), alowSeleted + ""));
                                    return;
                                } else {
                                    selected.add(path);
                                }

                            } else {
                                if (selected.contains(path)) {
                                    selected.remove(path);
                                }
                            }

                            // Flips the visual check state to match the add or remove above; the
                            // early return at the limit keeps the two in step.
                            check.setSelected(check.isSelected() ? false : true);
                            // The button label shows the count in brackets, e.g. "(2)", and no
                            // count when nothing is selected.
                            if (selected.size() == 0) {
                                mTvCount.setText(getString(R.string.string_use_photo));
                            } else {
                                mTvCount.setText(getString(R.string.string_use_photo) + "(" + selected.size() + ")");
                            }

                        }
                    });

                    // Rows are recycled, so the check state is reset from selected on every bind;
                    // otherwise a reused row would keep the previous photo's check.
                    if (selected.contains(path)) {
                        check.setSelected(true);
                    } else {
                        check.setSelected(false);
                    }
                }


            }


        };

        // Four photos per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mAdapter);


        mAdapterFile = new QuickAdapter(this, R.layout.item_photo_file_list, pathList) {
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                FilePath bean = (FilePath) item;


                // A folder row shows its firstPath image as the cover, its last path segment as
                // the title and its image count.
                Glide.with(helper.getImageView(R.id.iv_img).getContext()).
                        load(Uri.parse("file://" + bean.getFirstPath())).
                        asBitmap().
                        centerCrop().override(180, 180)
                        .into(helper.getImageView(R.id.iv_img));

                helper.getTextView(R.id.tv_Title).setText(bean.getName());
                helper.getTextView(R.id.tv_Count).setText(bean.getCount() + "");
            }
        };


        mRecyclerFile.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerFile.setAdapter(mAdapterFile);


        // Runtime permission is only checked above API 22. When it is missing, loading waits for
        // the grant callback, which calls request(0).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, WRITE_COARSE_LOCATION_REQUEST_CODE);
            } else {
                request(0);
            }
        } else {
            request(0);
        }


    }

    /**
     * Index in pathList of the folder shown in the grid; 0 means the all-photos view, the only
     * view with the camera entry at grid index 0.
     */
    private int mCurrent = 0;

    @Override
    protected void initEvent() {

        mAdapterFile.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The grid is emptied before reloading. Row 0 restores the camera entry and reruns
                // the MediaStore query, which appends after it. Any other row lists that folder's
                // files with no camera entry. Both then hide the folder list.
                mData.clear();
                if (position == 0) {
                    mData.add("相机");
                    request(1);
                } else {
                    getPhoto(pathList.get(position).getPath());
                }

                mCurrent = position;
                ObjectAnimator.ofFloat(mRecyclerFile, "translationY", -AppTools.getWindowsHeight(Act_SelectPicList.this)).setDuration(320).start();

            }
        });


        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any y other than 0, including a list that is still moving, makes the tap slide
                // the list fully down.
                if (mRecyclerFile.getY() == 0) {
                    ObjectAnimator.ofFloat(mRecyclerFile, "translationY", -AppTools.getWindowsHeight(Act_SelectPicList.this)).setDuration(320).start();
                } else {
                    ObjectAnimator.ofFloat(mRecyclerFile, "translationY", 0f).setDuration(320).start();
                }
            }
        });


        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The string check is needed because in a folder view position 0 is an ordinary
                // photo.
                if (position == 0 && mData.get(position).equals("相机")) {
                    openCarame();
                } else {
                    try {
                        // In the all-photos view the camera entry takes grid index 0, so the
                        // preview index is shifted down by one; for example, grid position 5 opens
                        // preview index 4. The current selection and the limit are passed along so
                        // the preview can change them, and the result comes back under
                        // REQUEST_DETAILS.
                        startActivityForResult(new Intent(Act_SelectPicList.this, Act_Img_PreView.class)
                                .putExtra("imgList", pathList.get(mCurrent).getPath()).putExtra("current", mCurrent == 0 ? (position - 1) : position)
                                .putExtra("all", selected.size())
                                .putExtra("selected", selected)
                                .putExtra("allow", alowSeleted)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK), REQUEST_DETAILS);
                    } catch (Exception e) {
                        // A failed launch is only logged; the grid stays as it was.
                        e.printStackTrace();
                    }
                }
            }
        });


    }


    /**
     * Above API 22 the camera opens at once only when CAMERA is already granted; otherwise it
     * opens from onRequestPermissionsResult after a grant.
     */
    private void openCarame() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(Act_SelectPicList.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Act_SelectPicList.this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
            } else {
                camera();
            }
        } else {
            camera();
        }


    }

    /**
     * Starts the system capture activity, writing into shengxi/cache under external storage with
     * the current time in milliseconds as the file name. Nothing happens when AppTools.hasSdcard()
     * is false. Any exception shows the camera failure toast.
     */
    private void camera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断存储卡是否可以用，可用进行存储
            if (AppTools.hasSdcard()) {
                File f_dir = new File(Environment.getExternalStorageDirectory(), "shengxi/cache");
                if (!f_dir.exists()) {
                    f_dir.mkdirs();
                }
                mFile = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/" + System.currentTimeMillis() + ".png");

                Uri uri;
                // From API 24 the output goes through this app's FileProvider as a content URI
                // with a read grant; older versions pass a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(Act_SelectPicList.this, getPackageName() + ".fileprovider", mFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(mFile);
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, CAMARECODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.carame_refrue));
        }
    }

    /**
     * Lists one directory on a background thread and appends each matching file to mData as path +
     * "/" + name. A progress view shows until done. The caller has already cleared mData, so the
     * grid holds only this folder.
     */
    private void getPhoto(final String path) {
        mTransLayout.showProgress();
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... voids) {
                File file = new File(path);
                String[] list = null;
                if (file.isDirectory()) {
                    FilenameFilter filter = new FilenameFilter() {
                        @Override
                        public boolean accept(File file, String s) {
                            // Matches on the name suffix only, case-sensitively, so "photo.JPG" is
                            // left out.
                            return s.endsWith("png") || s.endsWith("jpg") || s.endsWith("jpeg") || s.endsWith("gif");
                        }
                    };

                    list = file.list(filter);

                }
                // Stays null when the path is not a directory, which onPostExecute treats as no
                // files.
                return list;
            }

            @Override
            protected void onPostExecute(String[] strings) {
                super.onPostExecute(strings);
                if (strings != null) {
                    for (String str : strings) {
                        mData.add(path + "/" + str);
                    }
                }
                mAdapter.notifyDataSetChanged();
                mTransLayout.showContent();
                // An empty grid here means the folder had no matching files, so the empty view
                // replaces the content view.
                if (mData.size() == 0)
                    mTransLayout.showEmpty();
            }
        }.execute();
    }

    /**
     * Queries MediaStore for JPEG, PNG and GIF images in ascending DATE_MODIFIED order. Each path
     * is inserted at index 0, so the result is newest first; rows A, B, C modified at t1 < t2 < t3
     * give [C, B, A]. The first time a parent directory is seen, it becomes a folder entry, and
     * its cover is the first of its images the cursor reaches.
     */
    @Override
    protected void request(int flag) {
        new AsyncTask<Void, Void, List<String>>() {
            /**
             * The folders found in the background. They replace the folder list's rows only on the
             * UI thread, where its adapter reads them.
             */
            private final List<FilePath> folders = new ArrayList<>();

            @Override
            protected List<String> doInBackground(Void... params) {
                List<String> data = new ArrayList<>();
                List<String> parentList = new ArrayList<>();

                Uri imageUrl = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver resolver = getContentResolver();
                Cursor cursor = resolver.query(imageUrl, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png", "image/gif"}, MediaStore.Images.Media.DATE_MODIFIED);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // Every cursor row goes into the all-photos list, even when its folder is
                        // later skipped.
                        data.add(0, path);
                        String parentPath;

                        final String firstPath = path;
                        File file = new File(path);

                        File parentFile = file.getParentFile();
                        if (parentFile != null) {
                            parentPath = parentFile.getAbsolutePath();
                            // Folders are deduplicated by absolute path, so each directory yields
                            // one entry however many images it holds.
                            if (!parentList.contains(parentPath)) {
                                parentList.add(parentPath);
                                final FilePath backResult = new FilePath();
                                // The name is the last path segment;
                                // "/storage/emulated/0/DCIM/Camera" becomes "Camera".
                                int index = parentPath.lastIndexOf("/");
                                backResult.setName(parentPath.substring(index + 1));
                                backResult.setPath(parentPath);
                                backResult.setFirstPath(firstPath);
                                FilenameFilter filter = new FilenameFilter() {
                                    @Override
                                    public boolean accept(File dir, String filename) {

                                        return filename.endsWith(".png") ||
                                                filename.endsWith(".jpg") ||
                                                filename.endsWith(".jpeg") || filename.endsWith(".gif");
                                    }
                                };
                                if (filter != null) {

                                    int picSize;
                                    try {
                                        // The count comes from listing the directory itself, not
                                        // from the cursor. If the listing throws, for example
                                        // because list returns null, that folder is left out of
                                        // the folder list.
                                        picSize = parentFile.list(filter).length;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        continue;
                                    }
                                    backResult.setCount(picSize);
                                    folders.add(backResult);
                                }
                            }
                        }


                    }
                }
                // The cursor is closed whether or not it had rows.
                if (cursor != null) {
                    cursor.close();
                }
                return data;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override

            protected void onPostExecute(List<String> strings) {
                super.onPostExecute(strings);
                // Builds the all-photos entry: its cover is the newest image and its count is the
                // total number of query rows. On an empty result get(0) throws and is caught, so
                // the entry has no cover and a count of 0.
                mTransLayout.showContent();
                FilePath filePath = new FilePath();
                try {
                    filePath.setFirstPath(strings.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                filePath.setCount(strings.size());
                filePath.setName(getString(R.string.string_Local_Photo_All));
                pathList.clear();
                pathList.addAll(folders);
                // The all-photos entry must stay at index 0, because the folder click handler and
                // mCurrent both treat index 0 as that view.
                pathList.add(0, filePath);
                mAdapterFile.notifyDataSetChanged();
                // Appends after any entries already in mData, so the camera entry the caller added
                // stays first.
                mData.addAll(strings);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Handles three cases. A successful capture adds the photo to the grid. OK from the preview
     * returns its selection to this screen's caller. Cancel from the preview adopts the selection
     * it hands back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (requestCode == CAMARECODE) {
                // Index 1 puts the new photo directly after the camera entry. The media scan
                // broadcast asks the system to index the file, so later queries include it.
                mData.add(1, mFile.getAbsolutePath());
                mAdapter.notifyDataSetChanged();
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);


                Uri contentUri = Uri.fromFile(mFile);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            } else if (requestCode == REQUEST_DETAILS) {
                if (data != null) {
                    // The preview returns its list under "select"; this screen then finishes with
                    // that list as its own result.
                    selected = (ArrayList<String>) data.getSerializableExtra("select");
                    Intent intent = new Intent();
                    intent.putExtra("result", selected);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }

        }
        else if (resultCode == RESULT_CANCELED) {
            if (data != null && REQUEST_DETAILS == requestCode) {
                selected = (ArrayList<String>) data.getSerializableExtra("select");
                // Rebinding the grid reruns convert, which syncs every check box with the new
                // selected list.
                mAdapter.notifyDataSetChanged();
                if (selected.size() == 0) {
                    mTvCount.setText(getString(R.string.string_use_photo));
                } else {
                    mTvCount.setText(getString(R.string.string_use_photo) + "(" + selected.size() + ")");
                }
            }

        }


    }

    /**
     * Request code for the preview screen, matched in onActivityResult.
     */
    private static final int REQUEST_DETAILS = 4;//详情;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_COARSE_LOCATION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    request(0);
                }
                break;
            }

            case CAMERA_REQUEST_CODE: {
                try {
                    // A cancelled request gives an empty array, so reading index 0 throws; the
                    // catch logs it and the camera stays closed.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        camera();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the folder list is fully shown hides the list instead of closing the screen;
        // in every other case the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mRecyclerFile.getY() == 0) {
            ObjectAnimator.ofFloat(mRecyclerFile, "translationY", -AppTools.getWindowsHeight(Act_SelectPicList.this)).setDuration(320).start();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the grid's path list as the screen is destroyed, then requests a garbage
        // collection.
        mData.clear();
        System.gc();
    }
}
