/*
 * Drives the app's media screens end to end under Robolectric: picking photos for a post with the
 * camera and the preview, cropping and uploading an avatar, browsing an album, and viewing,
 * collecting and saving pictures. Gallery is a stub MediaStore that serves the image paths
 * images() writes to external storage, and device() resets it and the FileProvider root cache
 * before each test. The helper cell lays out a list so a row exists, useButton finds the picker's
 * bottom button, and returnResult passes a finished activity's result to its starter. me() and
 * user() read and set up backend users through the app's own HttpHelper.
 */
package org.ellenex.shengxi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.ellenex.shengxi.core.http.HttpHelper;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.model.baseModel.BaseImg;
import org.ellenex.shengxi.ui.CropUserIconActivity;
import org.ellenex.shengxi.ui.MainActivity;
import org.ellenex.shengxi.ui.PhotoActivity;
import org.ellenex.shengxi.ui.SendDyncmicActivity;
import org.ellenex.shengxi.ui.ShowPicActivity;
import org.ellenex.shengxi.ui.SplashActivity;
import org.ellenex.shengxi.ui.toolUI.Act_CropUserLogo;
import org.ellenex.shengxi.ui.toolUI.Act_Img_PreView;
import org.ellenex.shengxi.ui.toolUI.Act_SelectPicList;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Media jobs: picking photos, cropping and uploading, viewing pictures, the photo album.
 */
public class MediaJobsTest extends AppTestBase {

    /** The device's MediaStore: its image rows (DATA), oldest first, as the host puts them there. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the provider instance Robolectric builds and the tests share one list; cleared
         * in device() before each test, and the order of adds is the row order every query
         * returns.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores uri, projection, selection and sort, so any query, including one filtered or
            // sorted by the app, gets one DATA column with every path in insertion order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : paths) cursor.addRow(new Object[]{p});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not kept: insert gives null and delete and update report zero rows, so
            // only query changes what the app sees.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void device() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the app's runtime permission checks for storage and camera pass
        // without a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // A mounted state makes the app treat external storage as usable for reading the gallery
        // and writing files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Gallery.paths.clear();
        // each test has its own storage directory: drop the FileProvider roots an earlier test cached
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Registered under the authority "media", which is MediaStore's authority, so the app's
        // MediaStore image queries are answered by Gallery.
        Robolectric.buildContentProvider(Gallery.class).create("media");
    }

    /** Puts image files on the device's storage and in its MediaStore. */
    private List<String> images(String... names) throws IOException {
        // Each file holds three bytes, not real image data, and is added to the gallery and to the
        // result in the order named, so out.get(i) is the path of names[i].
        List<String> out = new ArrayList<>();
        for (String name : names) {
            File f = new File(Environment.getExternalStorageDirectory(), name);
            f.getParentFile().mkdirs();
            try (FileOutputStream o = new FileOutputStream(f)) {
                o.write(new byte[]{1, 2, 3});
            }
            Gallery.paths.add(f.getAbsolutePath());
            out.add(f.getAbsolutePath());
        }
        return out;
    }

    private View cell(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null until the row is bound, so every poll
        // measures and lays out the list in a 1080x1920 frame; a position that never fits in that
        // frame never gets a holder and the wait never succeeds.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The picker's "use" button (the folder rows have a tv_Count too). */
    private TextView useButton(Activity picker) {
        // Looks tv_Count up inside the parent of tv_Pre, which narrows the search to the bar that
        // holds the preview and use buttons.
        return ((View) picker.findViewById(R.id.tv_Pre).getParent()).findViewById(R.id.tv_Count);
    }

    /** Hands the result the finished activity set back to the one that started it. */
    private void returnResult(Activity from, Activity to) {
        // to.getIntent() is the intent the finished activity was started with, so the starter can
        // match it to its request; code and data are whatever the finished activity set as its
        // result.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    @Test
    public void pickPhotosForAPostWithTheCameraAndThePreview() throws Exception {
        // Three pictures plus the picker's camera cell at position 0 give the four grid cells
        // waited for below.
        List<String> imgs = images("DCIM/Camera/a.jpg", "DCIM/Camera/b.png", "Pictures/c.gif");
        SendDyncmicActivity send = Robolectric.buildActivity(SendDyncmicActivity.class).setup().get();
        RecyclerView sendGrid = send.findViewById(R.id.imgRecycler);
        cell(sendGrid, 0).performClick();
        Act_SelectPicList picker = next(send, Act_SelectPicList.class);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        // the camera cell: the camera writes where the FileProvider uri points, then the scan indexes it
        cell(grid, 0).performClick();
        Intent capture = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("org.ellenex.shengxi.fileprovider", out.getAuthority());
        // The uri path starts with a slash; stripping it gives a name images() writes under
        // external storage, standing for the file the camera would have saved, and adds it to the
        // gallery.
        String photo = images(out.getPath().substring(1)).get(0);
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // The first broadcast the app sent is the media scan for the new photo, and its data is
        // that photo's file uri.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Uri.fromFile(new File(photo)), scan.getData());
        // After the capture the newest picture comes first, so cell 1 is the new photo; selecting
        // it makes the use button read "(1)".
        cell(grid, 1).findViewById(R.id.check_img).performClick();
        assertEquals(picker.getString(R.string.string_use_photo) + "(1)", useButton(picker).getText().toString());
        // the preview opens at the tapped picture (c.gif), pages on to b.png and selects it
        cell(grid, 2).performClick();
        // The index counts pictures only: grid cell 2 is picture 2 of 4 once the camera cell is
        // left out, so "2/4"; page 2 is then b.png, "3/4".
        Act_Img_PreView preview = next(picker, Act_Img_PreView.class);
        ViewPager pager = preview.findViewById(R.id.viewPager);
        TextView index = preview.findViewById(R.id.tv_Index);
        assertEquals("2/4", index.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/4", index.getText().toString());
        preview.findViewById(R.id.cb_Select).performClick();
        preview.findViewById(R.id.tv_Commit).performClick();
        assertTrue(preview.isFinishing());
        // Results travel back one hop at a time: preview to picker, which then finishes, then
        // picker to the post screen.
        returnResult(picker, preview);
        assertTrue(picker.isFinishing());
        returnResult(send, picker);
        // The result lists the pictures in the order they were selected, the new photo first, then
        // b.png.
        assertEquals(Arrays.asList(photo, imgs.get(1)), shadowOf(picker).getResultIntent().getStringArrayListExtra("result"));
        assertEquals(3, sendGrid.getAdapter().getItemCount());
    }

    /** The signed-in user's profile as the backend has it. */
    private UserData.UserBean me() {
        // A one-element array lets the listener store the profile from its callback, and waitFor
        // polls until onSuccess has run; onFailed and onStateError store nothing, so a failed
        // request leaves the wait unmet.
        UserData[] out = new UserData[1];
        new HttpHelper(RuntimeEnvironment.getApplication()).NetObject(0, "https://api.app.example/user_info?device=android", null,
                UserData.class, new OkHttpListener<UserData>() {
                    @Override
                    public void onFailed(Exception e) {
                    }

                    @Override
                    public void onSuccess(UserData obj) {
                        out[0] = obj;
                    }

                    @Override
                    public void onStateError(BaseRespData obj) {
                    }
                });
        waitFor(() -> out[0] != null);
        return out[0].getData();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns -1 at the end of the stream, then closes it, so the whole
        // stream's bytes come back.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    @Test
    public void cropAndUploadANewAvatarTakenWithTheCamera() throws Exception {
        signUp("13800000081", "画者", "http://127.0.0.1/file/v.amr");
        // Opens the avatar screen on the user's current avatar, as the user's own (isSelf), so the
        // camera option is offered.
        Intent open = new Intent().putExtra("img", me().getAvatar()).putExtra("isSelf", true);
        CropUserIconActivity icon = Robolectric.buildActivity(CropUserIconActivity.class, open).setup().get();
        icon.findViewById(R.id.iv_Other).performClick();
        icon.findViewById(R.id.tv_Camera).performClick();
        Intent capture = shadowOf(icon).getNextStartedActivity();
        // As in the post test, the file is written at the capture uri's path so the crop screen
        // finds a photo to load.
        String photo = images(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().substring(1)).get(0);
        shadowOf(icon).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Act_CropUserLogo crop = next(icon, Act_CropUserLogo.class);
        crop.findViewById(R.id.tv_Commit).performClick();
        waitFor(crop::isFinishing);
        String url = shadowOf(crop).getResultIntent().getStringExtra("result");
        // The upload ends with a link into the test backend's file store on its current port.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/file/"));
        // the upload holds the JPEG the crop frame was drawn to in the image cache
        File[] drawn = new File(photo).getParentFile().listFiles(f -> !f.getPath().equals(photo));
        assertEquals(1, drawn.length);
        assertTrue(drawn[0].length() > 0);
        assertArrayEquals(read(new FileInputStream(drawn[0])), read(new URL(url).openStream()));
        returnResult(icon, crop);
        // Polled because the new avatar reaches the profile only after the result is handled and
        // saved on the backend.
        waitFor(() -> url.equals(me().getAvatar()));
        // cancel just closes
        Act_CropUserLogo again = Robolectric.buildActivity(Act_CropUserLogo.class, crop.getIntent()).setup().get();
        again.findViewById(R.id.tv_Cancel).performClick();
        assertTrue(again.isFinishing());
        // a crop that cannot be written, then a token request that fails, give the screen back
        Act_CropUserLogo failing = Robolectric.buildActivity(Act_CropUserLogo.class, crop.getIntent()).setup().get();
        File cache = new File(photo).getParentFile();
        // Replaces the photo's directory with a plain file of the same name, so writing the crop
        // into it fails.
        assertTrue(cache.renameTo(new File(cache.getPath() + ".old")) && cache.createNewFile());
        failing.findViewById(R.id.tv_Commit).performClick();
        waitFor(() -> !busy(failing));
        // With the blocking file gone and the backend stopped, the second commit fails at the
        // token request instead; after both failures the screen is not busy and stays open.
        assertTrue(cache.delete());
        server.stop();
        failing.findViewById(R.id.tv_Commit).performClick();
        waitFor(() -> !busy(failing));
        assertFalse(failing.isFinishing());
    }

    private String nextStarted(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        // Null while nothing has been started yet, so callers can keep polling.
        return started == null ? null : started.getComponent().getClassName();
    }

    /** A new user, signed in through the splash as the app starts, who posts one voice per image list given. */
    private int user(String mobile, String... postImgs) {
        // The nickname takes the digits after the ninth, e.g. "13800000082" gives "摄影82".
        signUp(mobile, "摄影" + mobile.substring(9), "http://127.0.0.1/file/v.amr");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starting MainActivity shows the new user's session is signed in before the
        // posts are sent.
        waitFor(() -> MainActivity.class.getName().equals(nextStarted(splash)));
        for (String img : postImgs) {
            // Each string is a JSON list of pictures sent as the img field of a voice post; the
            // backend answers "ok" for each.
            assertEquals("ok", call("send", form("voice", "http://127.0.0.1/file/v.amr", "voice_length", "3", "img", img)));
        }
        return me().getUid();
    }

    private String qr(int uid) {
        // The link to uid's QR code picture on the test backend, e.g. uid 5 gives "/qrcode/5.png"
        // on the server's current port.
        return "http://127.0.0.1:" + server.port() + "/qrcode/" + uid + ".png";
    }

    @Test
    public void browseMyAlbumAndOpenAPicture() throws Exception {
        // Two posts: first one with a.jpg, then one with b.gif and c.png, so the album holds three
        // pictures under one date.
        int uid = user("13800000082", "[{\"url\":\"http://127.0.0.1/file/a.jpg\",\"time\":\"t\"}]",
                "[{\"url\":\"http://127.0.0.1/file/b.gif\",\"time\":\"t\"},{\"url\":\"http://127.0.0.1/file/c.png\",\"time\":\"t\"}]");
        PhotoActivity album = Robolectric.buildActivity(PhotoActivity.class, new Intent().putExtra("Uid", uid + "")).setup().get();
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        // one date header (spanning the three columns), then the newest post's pictures first
        waitFor(() -> grid.getAdapter().getItemCount() >= 4);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, ((TextView) cell(grid, 0).findViewById(R.id.tv_Title)).getText().toString());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));
        // Newest post first: cell 1 is b.gif, which shows the GIF marker, and cell 3 is a.jpg,
        // which does not.
        assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.iv_Gif).getVisibility());
        assertEquals(View.GONE, cell(grid, 3).findViewById(R.id.iv_Gif).getVisibility());
        // Cell 2 is c.png; the viewer counts pictures without the header, so it is picture 2 of 3.
        cell(grid, 2).performClick();
        ShowPicActivity show = next(album, ShowPicActivity.class);
        assertEquals("2/3", ((TextView) show.findViewById(R.id.tv_Index)).getText().toString());
        assertEquals(View.GONE, show.findViewById(R.id.tv_Collect).getVisibility());
        // back in the album, a second tap hands over the same three pictures
        show.finish();
        // Cell 3 is a.jpg, the last of the three, so the viewer opens at "3/3".
        cell(grid, 3).performClick();
        assertEquals("3/3", ((TextView) next(album, ShowPicActivity.class).findViewById(R.id.tv_Index)).getText().toString());
    }

    @Test
    public void emptyAlbumsOfferUploadOnlyToTheirOwner() throws Exception {
        // The neighbour signs up first; user() then signs in a second account, so the session
        // belongs to mine.
        signUp("13800000083", "邻居", "http://127.0.0.1/file/v.amr");
        int other = me().getUid();
        int mine = user("13800000084");
        PhotoActivity own = Robolectric.buildActivity(PhotoActivity.class, new Intent().putExtra("Uid", mine + "")).setup().get();
        View upload = own.findViewById(R.id.tv_UploadPhoto);
        // An owner's empty album shows the upload button, and tapping it opens the post screen.
        waitFor(() -> upload.isShown());
        upload.performClick();
        next(own, SendDyncmicActivity.class);
        PhotoActivity theirs = Robolectric.buildActivity(PhotoActivity.class, new Intent().putExtra("Uid", other + "")).setup().get();
        TextView empty = theirs.findViewById(R.id.tv_empty_photo);
        // Another user's empty album shows the empty text instead, with no upload button.
        waitFor(() -> empty.isShown());
        assertEquals("相册空空如野", empty.getText().toString());
        assertEquals(View.GONE, theirs.findViewById(R.id.tv_UploadPhoto).getVisibility());
    }

    @Test
    public void viewAPostsPicturesCollectItAndSaveOne() throws Exception {
        signUp("13800000085", "看客", "http://127.0.0.1/file/v.amr");
        int uid = me().getUid();
        // A post with no pictures gives this user a post for the collect request to act on.
        assertEquals("ok", call("send", form("voice", "http://127.0.0.1/file/v.amr", "voice_length", "3")));
        // the extras a feed row gives for its post's pictures
        ArrayList<BaseImg> imgs = new ArrayList<>(Arrays.asList(new BaseImg(qr(uid)), new BaseImg("http://127.0.0.1/file/x.jpg")));
        // index 1 opens on the second of the two pictures, hence "2/2"; colStatus false starts the
        // label as "收藏".
        Intent open = new Intent().putExtra("index", 1).putExtra("data", imgs).putExtra("id", "1").putExtra("colStatus", false);
        ShowPicActivity show = Robolectric.buildActivity(ShowPicActivity.class, open).setup().get();
        TextView index = show.findViewById(R.id.tv_Index);
        TextView collect = show.findViewById(R.id.tv_Collect);
        assertEquals("2/2", index.getText().toString());
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        // The label flips only after the backend answers, so it is polled.
        waitFor(() -> "取消收藏".equals(collect.getText().toString()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        ViewPager pager = show.findViewById(R.id.viewPager);
        pager.setCurrentItem(0);
        assertEquals("1/2", index.getText().toString());
        waitFor(() -> pager.getChildCount() > 0);
        // A long press on a page shows the save bar, whose first child is the save action.
        pager.getChildAt(0).performLongClick();
        ViewGroup hint = show.findViewById(R.id.saveImgView);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.getChildAt(0).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved copy is named by the link's last segment, e.g. "5.png" for uid 5, and must
        // hold the same bytes the backend serves.
        File saved = new File(Environment.getExternalStorageDirectory(), "shengxi/download/" + uid + ".png");
        assertArrayEquals(read(new URL(qr(uid)).openStream()), read(new FileInputStream(saved)));
    }

    @Test
    public void pickerKeepsToItsCountAndWantsAPicture() throws Exception {
        images("DCIM/Camera/a.jpg", "DCIM/Camera/b.png", "Pictures/c.gif");
        // count 1 lets the picker select at most one picture.
        Act_SelectPicList picker = Robolectric.buildActivity(Act_SelectPicList.class, new Intent().putExtra("count", 1)).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        // With nothing selected the use button only shows a toast and the picker stays open.
        useButton(picker).performClick();
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // the folder list from the title: all pictures, then each folder with its count
        picker.findViewById(R.id.tv_Title).performClick();
        RecyclerView folders = picker.findViewById(R.id.recycler);
        // Row 0 is all pictures, so row 1 is the Camera folder, holding a.jpg and b.png: "Camera
        // 2"; choosing it narrows the grid to two cells.
        View camera = cell(folders, 1);
        assertEquals("Camera 2", ((TextView) camera.findViewById(R.id.tv_Title)).getText() + " "
                + ((TextView) camera.findViewById(R.id.tv_Count)).getText());
        camera.performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // with count 1 a second picture is refused, in the grid and in the preview
        cell(grid, 0).findViewById(R.id.check_img).performClick();
        View second = cell(grid, 1).findViewById(R.id.check_img);
        // The first picture already fills the count of 1, so this selection is refused.
        second.performClick();
        assertFalse(second.isSelected());
        assertEquals("使用(1)", useButton(picker).getText().toString());
        cell(grid, 1).performClick();
        Act_Img_PreView preview = next(picker, Act_Img_PreView.class);
        CheckBox box = preview.findViewById(R.id.cb_Select);
        // The preview applies the same limit, with a toast naming it.
        box.performClick();
        assertFalse(box.isChecked());
        assertEquals("最多可选 1 张", ShadowToast.getTextOfLatestToast());
        // unselecting in the preview leaves nothing to use, here and back in the grid
        ((ViewPager) preview.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Page 0 is the picture selected in the grid, so its box shows checked.
        assertTrue(box.isChecked());
        box.performClick();
        preview.findViewById(R.id.tv_Commit).performClick();
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());
        // Leaving the preview by back hands its selection to the picker, where the cleared choice
        // leaves the plain "使用" label and no ticked cell.
        preview.onBackPressed();
        returnResult(picker, preview);
        assertEquals("使用", useButton(picker).getText().toString());
        assertFalse(cell(grid, 0).findViewById(R.id.check_img).isSelected());
    }

    @Test
    public void savingAPictureAgainKeepsTheSavedFile() throws Exception {
        // the chat's picture: a local file, nothing to collect
        String pic = images("shengxi/cache/p.jpg").get(0);
        ShowPicActivity show = Robolectric.buildActivity(ShowPicActivity.class,
                new Intent().putExtra("path", "file://" + pic).putExtra("isCol", false)).setup().get();
        assertEquals("1/1", ((TextView) show.findViewById(R.id.tv_Index)).getText().toString());
        assertEquals(View.GONE, show.findViewById(R.id.tv_Collect).getVisibility());
        File saved = new File(Environment.getExternalStorageDirectory(), "shengxi/download/p.jpg");
        // A file already at the save target, holding one byte, so the save finds it there.
        saved.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(saved)) {
            o.write(new byte[]{9});
        }
        ViewPager pager = show.findViewById(R.id.viewPager);
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performLongClick();
        ((ViewGroup) show.findViewById(R.id.saveImgView)).getChildAt(0).performClick();
        assertEquals("图片已存在", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        // The existing copy keeps its one byte: saving again reports it exists and does not
        // overwrite.
        assertArrayEquals(new byte[]{9}, read(new FileInputStream(saved)));
    }
}
