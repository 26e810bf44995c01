/*
 * Tests the social screens under Robolectric against the local test server from AppTestBase. Users
 * are created with signUp and are given uids in sign-up order starting at 1001, and the user
 * signed up last is the one the app shows as "me". call makes further requests to the server as
 * whichever user last signed up or signed in, while main() and meTab start the UI and wait for its
 * first data. Results that Robolectric does not deliver are replayed with receiveResult, and
 * media, camera and share clients are driven through Robolectric shadows and the static
 * ShareSDK.missingClients set, which clientsBack empties after each test.
 */
package org.ellenex.shengxi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;

import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.http.HttpHelper;
import org.ellenex.shengxi.dialog.DialogCancelInvalidate;
import org.ellenex.shengxi.dialog.DialogEnterCode;
import org.ellenex.shengxi.dialog.DialogOperate;
import org.ellenex.shengxi.dialog.DialogShareDetails;
import org.ellenex.shengxi.dialog.DialogSubject;
import org.ellenex.shengxi.dialog.DialogUserInvalid;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.model.baseModel.BaseVoiceBean;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.tools.SPUtils;
import org.ellenex.shengxi.ui.AddRemarkActivity;
import org.ellenex.shengxi.ui.ConcernsActivity;
import org.ellenex.shengxi.ui.FansActivity;
import org.ellenex.shengxi.ui.MainActivity;
import org.ellenex.shengxi.ui.QrcodeActivity;
import org.ellenex.shengxi.ui.RecordAcousticActivity;
import org.ellenex.shengxi.ui.ReportActivity;
import org.ellenex.shengxi.ui.SearchActivity;
import org.ellenex.shengxi.ui.SendDyncmicActivity;
import org.ellenex.shengxi.ui.ShareCompleActivity;
import org.ellenex.shengxi.ui.SplashActivity;
import org.ellenex.shengxi.ui.UserCenterActivity;
import org.ellenex.shengxi.ui.UserDetailActivity;
import org.ellenex.shengxi.ui.UserFragment;
import org.ellenex.shengxi.ui.set.BlackListActivity;
import org.ellenex.shengxi.ui.set.PrivacyActivity;
import org.ellenex.shengxi.ui.set.SettingActivity;
import org.ellenex.shengxi.ui.toolUI.Act_CropUserLogo;
import org.ellenex.shengxi.wedgit.ViewMoreGroupView;
import org.ellenex.zxing.activity.CaptureActivity;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The social jobs: my page, profiles, voice homepage, follow, following and fans, remarks, blacklist, report,
 * search, share, invitations, QR card and scan.
 */
public class SocialJobsTest extends AppTestBase {

    /**
     * missingClients is static and the share test adds the WeChat client to it, so clearing it
     * after each test stops later tests from seeing that client as missing.
     */
    @After
    public void clientsBack() {
        ShareSDK.missingClients.clear();
    }

    /** Splash (signed in, with a voice) opens the main screen, which fetches the _token. */
    private MainActivity main() {
        // App.s_Token is static and filled in after the main screen starts, and tests that call
        // the server through the app wait for it to be set.
        MainActivity main = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        waitFor(() -> App.s_Token != null);
        return main;
    }

    private UserFragment meTab(MainActivity main) {
        main.findViewById(R.id.tab_User).performClick();
        // The fragment is added under the tag "tab3" after the click, and the name text fills in
        // only once the user's data has arrived, so both are waited for before the view is used.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab3") != null);
        UserFragment f = (UserFragment) main.getSupportFragmentManager().findFragmentByTag("tab3");
        waitFor(() -> text(f.getView(), R.id.tv_User).length() > 0);
        return f;
    }

    /** Signs an existing user in again (SMS code login), so the app's session is theirs. */
    private void signIn(String mobile) {
        // First the server is asked to send a code to the number, then that code, read back with
        // server.lastCode, is used to log in. Nothing in the app's UI changes here.
        assertEquals("ok", call("verify_mobile", form("mobile", mobile, "national", "86")));
        assertEquals("ok", call("login", form("mobile", mobile, "national", "86", "verifyCode", server.lastCode(mobile))));
    }

    private static <A extends Activity> A open(Class<A> cls, String uid) {
        // Builds the screen directly with the "Uid" extra as a String, the form the tests read
        // back through getStringExtra.
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("Uid", uid)).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The shown row of a list at an adapter position, once the list has it (with the load-more footer after it). */
    private View row(RecyclerView rv, int position) {
        // Each poll idles the main looper for 20 ms so that layout passes and posted binds run.
        // The item count must exceed position + 1 because of the load-more row at the end; for
        // position 0 the adapter needs at least two items and a bound holder at 0.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return rv.getAdapter().getItemCount() > position + 1 && rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private void toast(String expected) {
        // Toasts that follow a server reply appear later, so the latest toast's text is polled
        // rather than read once.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void myPageShowsMeAndLinksToMyScreens() throws Exception {
        signUp("13900000001", "山风", "http://127.0.0.1/file/b.amr");
        signUp("13900000002", "海盐", "http://127.0.0.1/file/a.amr");
        // The second user (1002) follows the first (1001) before the app starts.
        assertEquals("ok", call("sub", form("uid", "1001")));
        MainActivity main = main();
        View v = meTab(main).getView();
        assertEquals("海盐", text(v, R.id.tv_User));
        assertTrue(text(v, R.id.tv_Id).endsWith("101002"));
        v.findViewById(R.id.viewUserConcerns).performClick();
        assertEquals("1002", next(main, ConcernsActivity.class).getIntent().getStringExtra("Uid"));
        v.findViewById(R.id.viewUserFans).performClick();
        next(main, FansActivity.class);
        v.findViewById(R.id.viewUserHome).performClick();
        next(main, UserCenterActivity.class);
        v.findViewById(R.id.iv_Qrcode).performClick();
        next(main, QrcodeActivity.class);
        v.findViewById(R.id.tv_Setting).performClick();
        next(main, SettingActivity.class);
        // The invalidate dialog's share_WX button starts the recording screen with isInvalidate
        // set.
        v.findViewById(R.id.tv_Invalidate).performClick();
        assertTrue(dialog() instanceof DialogUserInvalid && dialog().isShowing());
        dialog().findViewById(R.id.share_WX).performClick();
        Intent record = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordAcousticActivity.class.getName(), record.getComponent().getClassName());
        assertTrue(record.getBooleanExtra("isInvalidate", false));
        // the page left while my voice plays: the position polling stops
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1500, 0));
        File cached = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache/a.amr");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        UserFragment me = meTab(main);
        me.getView().findViewById(R.id.voiceAnimProgress).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // mHandler is also a Runnable, as the cast shows, so hasCallbacks with itself tells
        // whether it has posted itself again. It must while the voice plays and must not once the
        // fragment is removed.
        android.os.Handler polling = ReflectionHelpers.getField(me, "mHandler");
        assertTrue(polling.hasCallbacks((Runnable) polling));
        main.getSupportFragmentManager().beginTransaction().remove(me).commitNow();
        assertFalse(polling.hasCallbacks((Runnable) polling));
    }

    @Test
    public void ownProfileOffersEditingAndAnothersOffersFollowChatAndMore() {
        signUp("13900000011", "山风", "http://127.0.0.1/file/b.amr");
        signUp("13900000012", "海盐", "http://127.0.0.1/file/a.amr");
        main();
        UserDetailActivity own = open(UserDetailActivity.class, "1002");
        waitFor(() -> text(own.getWindow().getDecorView(), R.id.tv_User).equals("海盐"));
        for (int id : new int[]{R.id.tv_Edit, R.id.tv_Record, R.id.tv_Invalidate, R.id.tv_Setting}) {
            assertEquals(View.VISIBLE, own.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.tv_Chat, R.id.tv_Follows, R.id.iv_Other}) {
            assertEquals(View.GONE, own.findViewById(id).getVisibility());
        }

        UserDetailActivity other = open(UserDetailActivity.class, "1001");
        waitFor(() -> text(other.getWindow().getDecorView(), R.id.tv_User).equals("山风"));
        assertEquals(View.GONE, other.findViewById(R.id.tv_Edit).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.iv_Other).getVisibility());
        TextView follow = other.findViewById(R.id.tv_Follows);
        follow.performClick();
        waitFor(follow::isSelected);
        assertEquals("已听之", follow.getText().toString());
        // The fans row of 山风's profile reads "1" after the follow and "0" after the confirmed
        // unfollow.
        assertEquals("1", ((ViewMoreGroupView) other.findViewById(R.id.viewUserFans)).getText());
        // unfollowing asks first
        follow.performClick();
        assertTrue(dialog() instanceof DialogSubject);
        dialog().findViewById(R.id.btn_Confirm).performClick();
        waitFor(() -> !follow.isSelected());
        assertEquals("0", ((ViewMoreGroupView) other.findViewById(R.id.viewUserFans)).getText());

        // with no own user data stored, the profile area opens nothing and the avatar opens as another's
        PreferenceTools.saveObj(RuntimeEnvironment.getApplication(), "userInfo", null);
        UserDetailActivity unknown = open(UserDetailActivity.class, "1001");
        waitFor(() -> text(unknown.getWindow().getDecorView(), R.id.tv_User).equals("山风"));
        unknown.findViewById(R.id.relativeUserInfo).performClick();
        unknown.findViewById(R.id.reletive_Wave).performClick();
        unknown.findViewById(R.id.iv_UserLogo).performClick();
        assertFalse(shadowOf(unknown).getNextStartedActivity().getBooleanExtra("isSelf", true));
    }

    @Test
    public void followCodeIsAskedForAndSentOnlyWithTheRetry() {
        signUp("13900000021", "山风", "http://127.0.0.1/file/b.amr");
        // 山风 (1001) sets the follow code 2468 before the second user signs up.
        assertEquals("ok", call("user_set", form("key", "follow_key", "follow_key", "2468")));
        signUp("13900000022", "海盐", "http://127.0.0.1/file/a.amr");
        main();
        UserDetailActivity other = open(UserDetailActivity.class, "1001");
        waitFor(() -> text(other.getWindow().getDecorView(), R.id.tv_User).equals("山风"));
        TextView follow = other.findViewById(R.id.tv_Follows);
        follow.performClick();
        waitFor(() -> dialog() instanceof DialogEnterCode && dialog().isShowing());
        toast("对方设置了关注暗号");
        Dialog first = dialog();
        ((EditText) first.findViewById(R.id.etTag)).setText("1111");
        first.findViewById(R.id.tv_Commit).performClick();
        // A wrong code brings up a new dialog instance, not the first one shown again, so the
        // check compares identity and waits for it to be showing.
        waitFor(() -> dialog() != first && dialog().isShowing());
        toast("暗号错误");
        ((EditText) dialog().findViewById(R.id.etTag)).setText("2468");
        dialog().findViewById(R.id.tv_Commit).performClick();
        waitFor(follow::isSelected);
        // the code went with that retry only: after an unfollow, following again asks again
        follow.performClick();
        dialog().findViewById(R.id.btn_Confirm).performClick();
        waitFor(() -> !follow.isSelected());
        // The unfollow confirmation is remembered so that the wait below can tell a new code
        // dialog from it.
        Dialog confirm = dialog();
        follow.performClick();
        waitFor(() -> dialog() != confirm && dialog() instanceof DialogEnterCode);
    }

    @Test
    public void followingListRemarksAndUnfollowsAndFansListFollowsBack() {
        signUp("13900000031", "山风", "http://127.0.0.1/file/b.amr");
        signUp("13900000032", "鲸鱼", "http://127.0.0.1/file/c.amr");
        signUp("13900000033", "海盐", "http://127.0.0.1/file/a.amr");
        MainActivity main = main();
        UserFragment me = meTab(main);
        // my own empty fans list shows the empty view
        me.getView().findViewById(R.id.viewUserFans).performClick();
        FansActivity noFans = next(main, FansActivity.class);
        // With no fans yet, the list's refresh view is hidden.
        waitFor(() -> noFans.findViewById(R.id.refresh).getVisibility() == View.GONE);

        // 1003 follows 1001; then 1002 signs in and follows 1003 and 1001, and 1003 signs in
        // again. The UI below stays on 1003, who then has one followee and one fan.
        assertEquals("ok", call("sub", form("uid", "1001")));
        signIn("13900000032");
        assertEquals("ok", call("sub", form("uid", "1003")));
        assertEquals("ok", call("sub", form("uid", "1001")));
        signIn("13900000033");

        me.getView().findViewById(R.id.viewUserConcerns).performClick();
        ConcernsActivity following = next(main, ConcernsActivity.class);
        View r = row(following.findViewById(R.id.recyclerView), 0);
        // The count text and first row reflect the single followee, 山风 (1001).
        assertEquals("共听之 1 人", text(following.getWindow().getDecorView(), R.id.tv_FansCount));
        assertEquals("山风", text(r, R.id.tv_UserName));
        r.findViewById(R.id.tv_Remark).performClick();
        ((EditText) dialog().findViewById(R.id.etTag)).setText("老同学");
        dialog().findViewById(R.id.tv_Commit).performClick();
        // The remark replaces the shown name on that row once it is saved.
        waitFor(() -> text(r, R.id.tv_UserName).equals("老同学"));
        TextView unfollow = r.findViewById(R.id.tv_Follows);
        assertEquals("取消听之", unfollow.getText().toString());
        unfollow.performClick();
        dialog().findViewById(R.id.btn_Confirm).performClick();
        waitFor(() -> unfollow.getText().toString().equals("听之"));
        r.performClick();
        assertEquals("1001", next(following, UserDetailActivity.class).getIntent().getStringExtra("Uid"));

        me.getView().findViewById(R.id.viewUserFans).performClick();
        FansActivity fans = next(main, FansActivity.class);
        View f = row(fans.findViewById(R.id.recyclerView), 0);
        assertEquals("鲸鱼", text(f, R.id.tv_UserName));
        f.findViewById(R.id.tv_Follows).performClick();
        // Following back from the fans list changes the row's button to "已听之".
        waitFor(() -> text(f, R.id.tv_Follows).equals("已听之"));
        assertEquals("ok", call("user_home/1002", null));

        // another's following list (鲸鱼's: me and 山风) offers no remark on any row
        RecyclerView theirs = open(ConcernsActivity.class, "1002").findViewById(R.id.recyclerView);
        // 1002's following list holds 1003 and 1001, and on another user's list neither row offers
        // a remark.
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, row(theirs, i).findViewById(R.id.tv_Remark).getVisibility());
        }
    }

    @Test
    public void remarkFromTheProfileMenuAndBlacklistAddedAndRemoved() {
        signUp("13900000041", "山风", "http://127.0.0.1/file/b.amr");
        signUp("13900000042", "海盐", "http://127.0.0.1/file/a.amr");
        assertEquals("ok", call("sub", form("uid", "1001")));
        MainActivity main = main();
        UserDetailActivity other = open(UserDetailActivity.class, "1001");
        waitFor(() -> text(other.getWindow().getDecorView(), R.id.tv_User).equals("山风"));
        other.findViewById(R.id.iv_Other).performClick();
        dialog().findViewById(R.id.tv_Remark).performClick();
        AddRemarkActivity remark = next(other, AddRemarkActivity.class);
        ((EditText) remark.findViewById(R.id.etMark)).setText("阿山");
        remark.findViewById(R.id.tv_Sub).performClick();
        waitFor(remark::isFinishing);
        // The remark screen finishes with RESULT_OK after saving.
        assertEquals(Activity.RESULT_OK, shadowOf(remark).getResultCode());
        // the profile, loaded again, shows the remark
        shadowOf(other).receiveResult(remark.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> text(other.getWindow().getDecorView(), R.id.tv_User).equals("阿山"));
        // an empty remark is sent too: it clears the remark
        AddRemarkActivity clear = open(AddRemarkActivity.class, "1001");
        clear.findViewById(R.id.tv_Sub).performClick();
        waitFor(clear::isFinishing);

        other.findViewById(R.id.iv_Other).performClick();
        assertEquals("加入黑名单", text(dialog().getWindow().getDecorView(), R.id.tv_AddBlack));
        dialog().findViewById(R.id.tv_AddBlack).performClick();
        dialog().findViewById(R.id.btn_Confirm).performClick();
        toast("加入黑名单");
        // After blacklisting, 山风's shown fans count is 0, so the follow made at the start no
        // longer counts.
        assertEquals("0", ((ViewMoreGroupView) other.findViewById(R.id.viewUserFans)).getText());

        // the list lives under settings -> privacy
        meTab(main).getView().findViewById(R.id.tv_Setting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.tv_Privacy).performClick();
        PrivacyActivity privacy = next(setting, PrivacyActivity.class);
        privacy.findViewById(R.id.viewBlackList).performClick();
        BlackListActivity black = next(privacy, BlackListActivity.class);
        RecyclerView list = black.findViewById(R.id.recyclerView);
        View r = row(list, 0);
        assertEquals("山风", text(r, R.id.tv_UserName));
        r.findViewById(R.id.tv_Follows).performClick();
        toast("已移出黑名单");
        // Removing the only blacklisted user empties the list, and the list view is then hidden.
        waitFor(() -> list.getVisibility() == View.GONE);
    }

    @Test
    public void voiceHomepageListsPostsReportsOthersAndChangesMyCover() throws Exception {
        signUp("13900000051", "山风", "http://127.0.0.1/file/b.amr");
        assertEquals("ok", call("send", form("voice", "http://127.0.0.1/file/p.amr", "voice_length", "4", "img", "")));
        signUp("13900000052", "海盐", "http://127.0.0.1/file/a.amr");
        main();
        UserCenterActivity home = open(UserCenterActivity.class, "1001");
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.tv_Text).equals("山风"));
        // On another user's homepage the cover button is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.tvChangeBg).getVisibility());
        View r = row(home.findViewById(R.id.recyclerView), 0);
        assertEquals("山风", text(r, R.id.tv_UserName));
        r.findViewById(R.id.iv_Operate).performClick();
        assertTrue(dialog() instanceof DialogOperate);
        dialog().findViewById(R.id.tv_Report).performClick();
        ReportActivity report = next(home, ReportActivity.class);
        View submit = report.findViewById(R.id.tv_Sub);
        // Submit stays disabled until a reason row is picked.
        assertFalse(submit.isEnabled());
        row(report.findViewById(R.id.recyclerView), 0).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(report::isFinishing);

        // my own homepage: change the cover through the gallery and the crop screen
        UserCenterActivity mine = open(UserCenterActivity.class, "1002");
        waitFor(() -> mine.findViewById(R.id.tvChangeBg).getVisibility() == View.VISIBLE);
        // my empty list offers to publish
        RecyclerView empty = mine.findViewById(R.id.recyclerView);
        // On an empty own list the only holder at position 0 is the footer, which shows the
        // publish entry.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder footer = empty.findViewHolderForAdapterPosition(0);
            return footer != null && footer.itemView.findViewById(R.id.tv_UploadPhoto).getVisibility() == View.VISIBLE;
        });
        View upload = empty.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_UploadPhoto);
        upload.performClick();
        next(mine, SendDyncmicActivity.class);
        mine.findViewById(R.id.tvChangeBg).performClick();
        // The cover change starts a gallery pick for a result, which is answered below with a Uri
        // to a small file written to the cache dir.
        Intent pick = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Act_CropUserLogo crop = next(mine, Act_CropUserLogo.class);
        // The crop screen receives the picked file's path as "path".
        assertEquals(photo.getPath(), crop.getIntent().getStringExtra("path"));
        crop.findViewById(R.id.tv_Commit).performClick();
        waitFor(crop::isFinishing);
        shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivityForResult().intent,
                shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The crop screen's result carries the uploaded cover's URL under "result", and the wait
        // below passes once the server reports the same top image for 1002.
        String cover = shadowOf(crop).getResultIntent().getStringExtra("result");
        waitFor(() -> coverOf("1002").equals(cover));

        // my voices: one still downloading does not take over from one tapped after it
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.SILENT));
        File kept = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache/kept.amr");
        kept.getParentFile().mkdirs();
        new FileOutputStream(kept).close();
        // Two posts: one whose voice is the cover URL, which has no cached file and must be
        // downloaded, and one whose voice kept.amr is already cached.
        assertEquals("ok", call("send", form("voice", cover, "voice_length", "3", "img", "")));
        assertEquals("ok", call("send", form("voice", "http://127.0.0.1/file/kept.amr", "voice_length", "3", "img", "")));
        UserCenterActivity voices = open(UserCenterActivity.class, "1002");
        RecyclerView rows = voices.findViewById(R.id.recyclerView);
        row(rows, 1);
        List<BaseVoiceBean> beans = ReflectionHelpers.getField(voices, "mData");
        // k is the row of the kept post. If mData lists the cover post first, k is 1, the
        // downloading row is 0 and the cached row is 1; otherwise the other way round.
        int k = cover.equals(beans.get(0).getVoice()) ? 1 : 0;
        View downloading = row(rows, 1 - k).findViewById(R.id.play), cached = row(rows, k).findViewById(R.id.play);
        downloading.performClick();
        cached.performClick();
        // The download lands in the voice cache under the name from AppTools.getSuffix; the short
        // sleep lets its completion run before the checks.
        waitFor(() -> new File(kept.getParent(), AppTools.getSuffix(cover)).exists());
        Thread.sleep(100);
        waitFor(() -> beans.get(k).isPlaying());
        // The player holds the cached file tapped second, and the post whose download finished
        // later is not marked playing.
        assertEquals(DataSource.toDataSource(kept.getAbsolutePath()), shadowOf(voices.mPlayer).getDataSource());
        assertFalse(beans.get(1 - k).isPlaying());

        // a list page that fails takes the loading row away
        server.stop();
        RecyclerView failed = open(UserCenterActivity.class, "1001").findViewById(R.id.recyclerView);
        // With the server stopped, the failed first page leaves the adapter with no rows, not even
        // a loading row.
        waitFor(() -> failed.getAdapter().getItemCount() == 0);
    }

    private String coverOf(String uid) {
        // A one-element array holds the listener's answer, since the lambda cannot assign a local
        // variable; the method waits until the top image arrives.
        String[] top = new String[1];
        new HttpHelper(RuntimeEnvironment.getApplication()).NetObject(0, "https://api.app.example/user_info/" + uid + "?device=android",
                null, UserData.class, (Response.Listener<Object>) o -> top[0] = ((UserData) o).getData().getTop_image());
        waitFor(() -> top[0] != null);
        return top[0];
    }

    @Test
    public void searchNeedsAKeywordPagesOnAndOpensProfilesAndTheScanner() {
        for (int i = 0; i < 16; i++) {
            // Sixteen users named 旅人0 to 旅人15, with numbers ending in 'a' to 'p', all match the
            // keyword used below.
            signUp("1390000006" + (char) ('a' + i), "旅人" + i, "http://127.0.0.1/file/t.amr");
        }
        MainActivity main = main();
        main.findViewById(R.id.tab_Voice).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab0") != null);
        main.getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.tv_Find).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        EditText keyword = search.findViewById(R.id.etContent);
        // Searching with an empty field shows a toast instead of searching.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        toast("请输入搜索内容");
        keyword.setText("旅人");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        row(list, 0);
        // Scrolling to the last item loads the next page; 17 items means all 16 users plus the
        // footer row.
        list.scrollToPosition(15);
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getAdapter().getItemCount() == 17;
        });
        list.scrollToPosition(0);
        row(list, 0).performClick();
        assertNotNull(next(search, UserDetailActivity.class).getIntent().getStringExtra("Uid"));
        // "cancel" drops the results and brings back the scan entries
        search.findViewById(R.id.tv_Cancel).performClick();
        search.findViewById(R.id.tv_Scan).performClick();
        next(search, CaptureActivity.class);
        // a search that fails takes the loading row away
        server.stop();
        // The same search with the server stopped ends with no rows, the loading row included.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void sharingAPostGoesToThePlatformsOfTheLanguageAndAMissingClientSaysSo() {
        signUp("13900000071", "山风", "http://127.0.0.1/file/b.amr");
        assertEquals("ok", call("send", form("voice", "http://127.0.0.1/file/p.amr", "voice_length", "4", "img", "")));
        main();
        // "cn" selects the share targets whose dialog shows the share-type row and hides the fb
        // option.
        SPUtils.setString(RuntimeEnvironment.getApplication(), "language", "cn");
        UserCenterActivity home = open(UserCenterActivity.class, "1001");
        View r = row(home.findViewById(R.id.recyclerView), 0);
        // China: WeChat, QQ and Weibo; WeChat asks friend or moments
        r.findViewById(R.id.iv_Operate).performClick();
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.linear_ShareType).getVisibility());
        assertEquals(View.GONE, dialog().findViewById(R.id.share_fb).getVisibility());
        dialog().findViewById(R.id.share_WX).performClick();
        assertTrue(dialog() instanceof DialogShareDetails);
        dialog().findViewById(R.id.linear_ShareCircle).performClick();
        toast("分享成功");
        // the row's WeChat button, with no WeChat on the device
        ShareSDK.missingClients.add(Wechat.NAME);
        r.findViewById(R.id.tv_ShareWechat).performClick();
        toast("未安装微信客户端");
        // "more" hands the link to the system chooser
        r.findViewById(R.id.iv_Operate).performClick();
        dialog().findViewById(R.id.tv_MorePlat).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text passed to the system chooser is the post's link ending in /#/share/voice/1.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/#/share/voice/1"));
        // abroad: Facebook only
        SPUtils.setString(home, "language", "en");
        r.findViewById(R.id.iv_Operate).performClick();
        assertEquals(View.GONE, dialog().findViewById(R.id.linear_ShareType).getVisibility());
        dialog().findViewById(R.id.share_fb).performClick();
        toast("分享成功");
    }

    @Test
    public void inviteRecordsAVoiceSharesItAndSavesTheCard() throws Exception {
        signUp("13900000081", "海盐", "http://127.0.0.1/file/a.amr");
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main();
        SPUtils.setString(RuntimeEnvironment.getApplication(), "language", "en");
        FansActivity fans = open(FansActivity.class, "1001");
        // The invite entry on the fans screen starts the recording screen for a result, and that
        // same intent is used to build it by hand.
        fans.findViewById(R.id.relative_FB).performClick();
        Intent intent = shadowOf(fans).getNextStartedActivityForResult().intent;
        RecordAcousticActivity record = Robolectric.buildActivity(RecordAcousticActivity.class, intent).setup().get();
        // cancelling asks first
        record.findViewById(R.id.tv_Cancel).performClick();
        assertTrue(dialog() instanceof DialogCancelInvalidate);
        dialog().dismiss();
        record.findViewById(R.id.iv_Record).performClick();
        // the microphone's part: the recording's bytes
        try (FileOutputStream out = new FileOutputStream((String) ReflectionHelpers.getField(record, "mVoicePath"))) {
            out.write("#!AMR\n".getBytes());
        }
        record.findViewById(R.id.iv_Record).performClick();
        record.findViewById(R.id.tv_Finish).performClick();
        waitFor(record::isFinishing);
        // Replaying the recording's result makes the fans screen open the card screen, whose title
        // contains the user's name.
        shadowOf(fans).receiveResult(intent, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        ShareCompleActivity card = next(fans, ShareCompleActivity.class);
        assertTrue(text(card.getWindow().getDecorView(), R.id.tv_Title).contains("海盐"));
        card.findViewById(R.id.tv_Save).performClick();
        toast("保存成功");
        File[] saved = new File(Environment.getExternalStorageDirectory(), "shengxi/download").listFiles();
        // Saving the card writes exactly one file to the download folder.
        assertEquals(1, saved.length);
        // the network goes once the invitation's voice is uploaded: the screen is usable again
        RecordAcousticActivity again = Robolectric.buildActivity(RecordAcousticActivity.class, intent).setup().get();
        again.findViewById(R.id.iv_Record).performClick();
        try (FileOutputStream out = new FileOutputStream((String) ReflectionHelpers.getField(again, "mVoicePath"))) {
            out.write("#!AMR\n".getBytes());
        }
        again.findViewById(R.id.iv_Record).performClick();
        again.findViewById(R.id.tv_Finish).performClick();
        java.util.Map<String, String> form = ReflectionHelpers.getField(again, "mMap");
        // one task at a time, so the network is gone before the post to send runs
        for (long end = System.currentTimeMillis() + 10000; !form.containsKey("voice") && System.currentTimeMillis() < end; ) {
            if (shadowOf(getMainLooper()).isIdle()) Thread.sleep(5); else shadowOf(getMainLooper()).runOneTask();
        }
        server.stop();
        // After the failed send the screen must no longer report busy.
        waitFor(() -> !busy(again));
    }

    @Test
    public void qrCardSavesOnceAndItsCodeScannedOpensTheProfile() throws Exception {
        signUp("13900000091", "海盐", "http://127.0.0.1/file/a.amr");
        grant(Manifest.permission.CAMERA);
        main();
        QrcodeActivity qr = open(QrcodeActivity.class, "1001");
        waitFor(() -> text(qr.getWindow().getDecorView(), R.id.tv_User).equals("海盐"));
        // The menu button opens the sheet inside checkIcon whose save writes the card as 1001.png;
        // a second save finds the file and only shows a toast.
        qr.findViewById(R.id.iv_Other).performClick();
        qr.findViewById(R.id.checkIcon).findViewById(R.id.tv_Save).performClick();
        toast("保存成功");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "shengxi/download/1001.png").exists());
        qr.findViewById(R.id.iv_Other).performClick();
        qr.findViewById(R.id.checkIcon).findViewById(R.id.tv_Save).performClick();
        toast("二维码已存在");

        // the camera's part: a preview frame showing the card's code
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceHolder holder = ((SurfaceView) capture.findViewById(R.id.surfaceView)).getHolder();
        // surfaceCreated is called by hand so that the capture screen opens its camera, which is
        // then read from mCamera.
        capture.surfaceCreated(holder);
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BufferedImage code;
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/qrcode/1001.png").openStream()) {
            code = ImageIO.read(in);
        }
        // A preview frame holds a full-size luma plane followed by a half-size chroma part, so
        // width × height × 3 / 2 bytes; a 640 × 480 preview would need 460,800. The luma plane is
        // filled white, then the code image's low byte per pixel (its blue channel) is copied in
        // at the top-left, clipped to the preview size, and the chroma part stays zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        for (int y = 0; y < code.getHeight() && y < size.height; y++) {
            for (int x = 0; x < code.getWidth() && x < size.width; x++) {
                frame[y * size.width + x] = (byte) (code.getRGB(x, y) & 0xFF);
            }
        }
        // Handing the frame to the preview callback makes the scanner decode it and open the
        // profile of uid 1001.
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals("1001", next(capture, UserDetailActivity.class).getIntent().getStringExtra("Uid"));
    }
}
