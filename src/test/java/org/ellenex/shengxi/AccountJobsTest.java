/*
 * Drives the account screens under Robolectric against a local BackendServer. Each test builds
 * activities, clicks and types into their views, and follows the activities they start. It then
 * checks results on screen, in toasts, or on the server through me(), lastCode and siteAccount.
 * Before each test a server is started on a free port and its URL is put in the shengxi.api system
 * property. The needed permissions are granted, and the media player reports a 1500 ms length.
 * Helpers play the outside world: speak writes recording bytes where a screen records, hold and
 * take press its record controls, and wechatAnswers sends a WeChat login answer.
 */
package org.ellenex.shengxi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.ellenex.shengxi.core.http.HttpHelper;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.dialog.DialogUnBindLastAccount;
import org.ellenex.shengxi.dialog.DialogUnbind;
import org.ellenex.shengxi.tools.WXHelper;
import org.ellenex.shengxi.ui.AddRemarkActivity;
import org.ellenex.shengxi.ui.CropUserIconActivity;
import org.ellenex.shengxi.ui.RecordAcousticActivity;
import org.ellenex.shengxi.ui.UserSelfInfoActivity;
import org.ellenex.shengxi.ui.set.AccountSafeActivity;
import org.ellenex.shengxi.ui.set.PhoneBindActivity;
import org.ellenex.shengxi.ui.toolUI.Act_CropUserLogo;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.wedgit.BorderEditText;
import org.ellenex.shengxi.wedgit.ViewMoreGroupView;
import org.ellenex.shengxi.wxapi.WXEntryActivity;
import org.ellenex.shengxi.ui.CountryActivity;
import org.ellenex.shengxi.ui.InputVerifyActivity;
import org.ellenex.shengxi.ui.LoginActivity;
import org.ellenex.shengxi.ui.MainActivity;
import org.ellenex.shengxi.ui.SignActivity;
import org.ellenex.shengxi.ui.SignNameActivity;
import org.ellenex.shengxi.ui.SignRecordActivity;
import org.ellenex.shengxi.ui.SplashActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account jobs (A1-A13): sign-in, sign-up, voice signature, third-party sign-in, account safety and profile.
 */
public class AccountJobsTest extends AppTestBase {

    /** The avatar's "save" takes only http URLs whose port has at most four digits. */
    @Before
    @Override
    public void startServer() {
        // Starts at a random port from 2000 to 8999 and walks upward until one binds. For example,
        // a draw of 6999 tries 8999, then 9000, which keeps the port at four digits unless about a
        // thousand ports in a row are taken.
        for (int port = 2000 + new Random().nextInt(7000); server == null; port++) {
            try {
                server = BackendServer.start(port);
            } catch (RuntimeException busy) {
                // the port is taken: try the next one
            }
        }
        // The server's base URL is published in this property; the voice card test later points it
        // at port 1 to make the host unreachable.
        System.setProperty("shengxi.api", "http://127.0.0.1:" + server.port());
    }

    @Before
    public void grant() {
        // Granted before each test; tests that check a permission request deny
        // WRITE_EXTERNAL_STORAGE themselves first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Every media source reports 1500 ms, so a replayed take has ended once the voice card
        // test lets 512 ms and then 2000 more pass.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
    }

    // ------------------------------------------------------------------ helpers

    private LoginActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The screen fetches a token as it opens; callers get the screen only once App.s_Token is
        // set.
        waitFor(() -> org.ellenex.shengxi.core.App.s_Token != null);
        return login;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void toast(String expected) {
        // Passes once the newest toast has exactly this text, so an earlier toast with the same
        // text also satisfies it if no other came after.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets ms of the fake clock pass in animation-frame steps. */
    private static void settle(int ms) {
        // Steps of 16 ms round the time up to a multiple of 16: settle(1000) runs 63 steps, or
        // 1008 ms, and settle(500) runs 32 steps, or 512 ms.
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The signed-in user as the backend has it now. */
    private UserData.UserBean me() {
        // A one-element array lets the anonymous listener hand back its result.
        UserData[] out = new UserData[1];
        new HttpHelper(RuntimeEnvironment.getApplication()).NetObject(0, "https://api.app.example/user_info?device=android", null,
                UserData.class, new OkHttpListener<UserData>() {
                    public void onFailed(Exception e) {
                    }

                    // Only onSuccess fills out[0]; after a failure or a state error the wait below
                    // never passes.
                    public void onSuccess(UserData obj) {
                        out[0] = obj;
                    }

                    public void onStateError(BaseRespData obj) {
                    }
                });
        waitFor(() -> out[0] != null);
        return out[0].getData();
    }

    private static byte[] download(String url) throws IOException {
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Any status other than 200 fails before the body is read; try-with-resources closes
            // the response.
            assertEquals(200, r.code());
            return r.body().bytes();
        }
    }

    /** Holds the hold-to-talk button for ms while the "microphone" writes the recording. */
    private byte[] hold(Activity a, long ms) throws IOException {
        View button = a.findViewById(R.id.touchRecordView);
        long t = SystemClock.uptimeMillis();
        // Down and up share t as their down time, and the up event is stamped t + ms, so the press
        // also lasts ms on the event clock.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Written after ACTION_DOWN, so mVoicePath is read once the press has begun.
        byte[] voice = speak(a);
        long until = System.currentTimeMillis() + ms;
        // The press is held for ms of real time by System.currentTimeMillis; the sign-up test
        // shows 300 ms refused and 1300 ms accepted.
        waitFor(() -> System.currentTimeMillis() >= until);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 10, 10, 0));
        return voice;
    }

    /** Records a take of over a second on the voice card screen. */
    private byte[] take(Activity a) throws IOException {
        a.findViewById(R.id.iv_Record).performClick();
        byte[] voice = speak(a);
        long until = System.currentTimeMillis() + 1200;
        waitFor(() -> System.currentTimeMillis() >= until);
        a.findViewById(R.id.iv_Record).performClick();
        // Lets 1008 ms of looper time run after the stop.
        settle(1000);
        return voice;
    }

    /** Plays the microphone: writes the recording into the file the screen records to. */
    private static byte[] speak(Activity a) throws IOException {
        String path;
        try {
            // getDeclaredField looks only at the activity's own class; a screen without mVoicePath
            // fails with an AssertionError.
            Field f = a.getClass().getDeclaredField("mVoicePath");
            f.setAccessible(true);
            path = (String) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The AMR header followed by the file's own path, so each recording's bytes differ and a
        // download can be matched to the file it came from.
        byte[] voice = ("#!AMR\n" + path).getBytes();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(voice);
        }
        return voice;
    }

    // ------------------------------------------------------------------ A3, A4, A5, A6

    @Test
    public void phoneLogInWithCodeOpensMain() {
        // an earlier user of this phone, whose user the app stored
        signUp("13900000009", "先前", "http://127.0.0.1/file/v.amr");
        // The splash screen must reach Main for the stored earlier user before the second user is
        // signed up.
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        signUp("13900000001", "老用户", "http://127.0.0.1/file/v.amr");
        LoginActivity login = login();
        // an empty number sends nothing
        login.findViewById(R.id.getCode).performClick();
        // No number is typed, so the check that follows expects no activity to have started.
        waitFor(() -> true);
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, R.id.number, "13900000001");
        login.findViewById(R.id.getCode).performClick();
        InputVerifyActivity verify = next(login, InputVerifyActivity.class);
        // a wrong code is refused and the screen stays
        type(verify, R.id.et_Code, "000000".equals(server.lastCode("13900000001")) ? "111111" : "000000");
        toast("验证码错误");
        assertFalse(verify.isFinishing());
        // Typing the right code is enough to move on; no button is clicked.
        type(verify, R.id.et_Code, server.lastCode("13900000001"));
        MainActivity main = next(verify, MainActivity.class);
        assertTrue(verify.isFinishing());
        assertTrue(login.isFinishing());
        // the signed-in user the screens read is fetched afresh before the tabs show
        assertEquals("13900000001", org.ellenex.shengxi.tools.PreferenceTools.getObj(main, "userInfo", UserData.class).getData().getMobile());
        // the code boxes measure to the box width and gap a layout gives them
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.border_width, "30")
                .addAttribute(R.attr.border_margin, "10").build();
        BorderEditText boxes = new BorderEditText(main, attrs);
        boxes.measure(0, 0);
        // Six boxes of 30 plus five gaps of 10 plus 4: 180 + 50 + 4 = 234 dp, converted to pixels.
        assertEquals(AppTools.dp2px(main, 6 * 30 + 5 * 10 + 4), boxes.getMeasuredWidth());
        // no network as the screen opens: the token request fails and the screen is usable
        server.stop();
        LoginActivity offline = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> !busy(offline));
    }

    @Test
    public void countryPickedOnCountryScreenShowsOnCaller() {
        LoginActivity login = login();
        login.findViewById(R.id.nationalNum).performClick();
        // The country screen was started for a result; its intent is replayed into a fresh
        // CountryActivity.
        ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        CountryActivity country = Robolectric.buildActivity(CountryActivity.class, pick.intent).setup().get();
        RecyclerView list = country.findViewById(R.id.recyclerView);
        // The list must have loaded more than two entries before position 1 is clicked.
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        // Measuring and laying out the list gives it child views, so
        // findViewHolderForAdapterPosition returns a holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(country.isFinishing());
        // The result code and intent that the country screen set are delivered back to the login
        // screen by hand.
        shadowOf(login).receiveResult(pick.intent, shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());
        assertEquals("+852", text(login, R.id.nationalNum));
    }

    @Test
    public void signUpWithNameAndVoiceOpensMain() throws Exception {
        LoginActivity login = login();
        type(login, R.id.number, "13900000002");
        // an unregistered number (201) goes to sign-up with the number
        login.findViewById(R.id.getCode).performClick();
        SignActivity sign = next(login, SignActivity.class);
        assertEquals("13900000002", text(sign, R.id.et_Number));
        sign.findViewById(R.id.btn_Code).performClick();
        InputVerifyActivity verify = next(sign, InputVerifyActivity.class);
        type(verify, R.id.et_Code, server.lastCode("13900000002"));
        SignNameActivity name = next(verify, SignNameActivity.class);
        // Next stays disabled until a name is present; the random-name button fills one in.
        assertFalse(name.findViewById(R.id.tvNext).isEnabled());
        name.findViewById(R.id.tvRandomName).performClick();
        waitFor(() -> name.findViewById(R.id.tvNext).isEnabled());
        String chosen = text(name, R.id.etName);
        name.findViewById(R.id.tvNext).performClick();
        SignRecordActivity record = next(name, SignRecordActivity.class);
        // a press of one second or less is refused
        hold(record, 300);
        toast(record.getString(R.string.sign_long_click_talk));
        byte[] voice = hold(record, 1300);
        next(record, MainActivity.class);
        assertTrue(login.isFinishing());
        UserData.UserBean me = me();
        assertEquals(chosen, me.getName());
        assertEquals("13900000002", me.getMobile());
        // The downloaded voice must match, byte for byte, what speak wrote.
        assertArrayEquals(voice, download(me.getVoice()));
        // no network for the upload token: the screen says so and is usable again
        server.stop();
        // A fresh record screen with the server stopped: its upload token request fails.
        SignRecordActivity offline = Robolectric.buildActivity(SignRecordActivity.class).setup().get();
        hold(offline, 1300);
        toast(offline.getString(R.string.string_voice_load_fail));
        assertFalse(busy(offline));
    }

    // ------------------------------------------------------------------ A2, A7

    @Test
    public void sessionWithoutVoiceRecordsItOnLaunchThenOpensMain() throws Exception {
        // third_login creates a qq session with no voice, so the splash screen opens the record
        // screen.
        assertEquals("ok", call("third_login", form("site", "qq", "open_id", "qq-1", "access_token", "t")));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SignRecordActivity record = next(splash, SignRecordActivity.class);
        byte[] voice = hold(record, 1300);
        next(record, MainActivity.class);
        assertArrayEquals(voice, download(me().getVoice()));
        // with a voice now, the launch opens Main and hands on the launch data
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("shengxi://voice/7"))).setup().get();
        Intent[] main = new Intent[1];
        // The assignment inside the condition keeps the started intent for the asserts below.
        waitFor(() -> (main[0] = shadowOf(again).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        assertEquals("shengxi://voice/7", main[0].getStringExtra("extrlInfo"));
        // without storage access the screen asks for write access, which its voice folder needs
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignRecordActivity asks = Robolectric.buildActivity(SignRecordActivity.class).setup().get();
        // Only the first requested permission is checked.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(asks).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void thirdPartySignInReachesTheRecordScreen() {
        LoginActivity login = login();
        login.findViewById(R.id.iv_QQ).performClick();
        next(login, SignRecordActivity.class);
        assertTrue(login.isFinishing());
        // The server records the qq account the click bound under the new user's uid.
        assertEquals("standin-qq", server.siteAccount(me().getUid(), "qq"));
        // WeChat: no WeChat client on this device
        LoginActivity second = login();
        second.findViewById(R.id.iv_Wechat).performClick();
        // The device has no WeChat client, so the click only shows a toast.
        toast("未安装微信客户端");
        // WeChat's answer reaches the receiver, whose code is turned into a token
        wechatAnswers("code-1");
        next(second, SignRecordActivity.class);
        assertEquals("standin-wechat", server.siteAccount(me().getUid(), "weixin"));
    }

    /** Plays WeChat: sends its answer to the login request to the app's receiver. */
    private void wechatAnswers(String code) {
        // Builds the answer the way the WeChat SDK sends it: a SendAuth response carrying the code
        // and the state shengxi_login, packed into a bundle with the SDK's token key.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "shengxi_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addressed to this app's package, with the app id in the content URI.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + WXHelper.APP_ID;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // MMessageActV2.send starts an activity; that intent is taken and used to build
        // WXEntryActivity, which handles the answer.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    // ------------------------------------------------------------------ A8, A9

    @Test
    public void accountSafetyBindsAndUnbindsQq() {
        signUp("13900000003", "绑定者", "http://127.0.0.1/file/v.amr");
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        ViewMoreGroupView phone = safe.findViewById(R.id.viewPhone);
        waitFor(() -> "13900000003".equals(phone.getText()));
        View qq = safe.findViewById(R.id.toggleQQ);
        qq.performClick();
        // Waits for both the binding on the server and the toggle's selected state.
        waitFor(() -> "standin-qq".equals(server.siteAccount(me().getUid(), "qq")) && qq.isSelected());
        qq.performClick();
        // Turning a bound toggle off first shows DialogUnbind; only its confirm button unbinds.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogUnbind);
        dialog.findViewById(R.id.btn_Confirm).performClick();
        waitFor(() -> !qq.isSelected() && server.siteAccount(me().getUid(), "qq") == null);
        // the phone row opens the phone binding
        phone.performClick();
        assertEquals(PhoneBindActivity.class.getName(), shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unbindingTheLastAccountWithoutPhoneIsWarned() {
        // A weibo-only account has no phone, so unbinding shows the last-account dialog instead.
        assertEquals("ok", call("third_login", form("site", "weibo", "uid", "wb-1", "access_token", "t")));
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        View weibo = safe.findViewById(R.id.toggleWeibo);
        waitFor(weibo::isSelected);
        weibo.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogUnBindLastAccount);
        dialog.findViewById(R.id.btn_Confirm).performClick();
        toast("这是唯一的登录方式，请先绑定手机号");
        // The refusal leaves wb-1 bound on the server.
        assertEquals("wb-1", server.siteAccount(me().getUid(), "weibo"));
    }

    @Test
    public void phoneBindSendsCodeAndBindsNumber() {
        assertEquals("ok", call("third_login", form("site", "qq", "open_id", "qq-2", "access_token", "t")));
        PhoneBindActivity bind = Robolectric.buildActivity(PhoneBindActivity.class).setup().get();
        // With no number typed, tv_OperateBind answers with the put-phone toast.
        bind.findViewById(R.id.tv_Binding).performClick();
        bind.findViewById(R.id.tv_OperateBind).performClick();
        toast(bind.getString(R.string.sign_put_phone));
        type(bind, R.id.number, "13900000004");
        bind.findViewById(R.id.tv_OperateBind).performClick();
        // The verify row shows once the code has been sent.
        waitFor(() -> bind.findViewById(R.id.relativeVerify).getVisibility() == View.VISIBLE);
        bind.findViewById(R.id.tv_VerifyCode).performClick();
        // Verifying with no code typed asks for one.
        toast(bind.getString(R.string.sign_put_code));
        type(bind, R.id.et_Code, server.lastCode("13900000004"));
        bind.findViewById(R.id.tv_VerifyCode).performClick();
        // The hint ends with the bound number once the server accepts the code.
        waitFor(() -> text(bind, R.id.tv_BindHint).endsWith("13900000004"));
        assertEquals("13900000004", me().getMobile());
    }

    // ------------------------------------------------------------------ A10, A11, A12, A13

    @Test
    public void profileShowsUserAndRenamesThroughItsRow() throws Exception {
        signUp("13900000005", "旧名字", "http://127.0.0.1/file/v.amr");
        UserSelfInfoActivity self = Robolectric.buildActivity(UserSelfInfoActivity.class).setup().get();
        ViewMoreGroupView name = self.findViewById(R.id.viewName);
        waitFor(() -> "旧名字".equals(name.getText()));
        assertEquals(me().getFrequency_id(), ((ViewMoreGroupView) self.findViewById(R.id.viewfrequen)).getText());
        self.findViewById(R.id.viewQrcode).performClick();
        // The QR row passes the uid as a string extra, hence the concatenation with an empty
        // string.
        assertEquals("" + me().getUid(), shadowOf(self).getNextStartedActivity().getStringExtra("Uid"));
        self.findViewById(R.id.relativeUserInfo).performClick();
        assertTrue(shadowOf(self).getNextStartedActivity().getBooleanExtra("isSelf", false));
        name.performClick();
        AddRemarkActivity rename = next(self, AddRemarkActivity.class);
        assertEquals("旧名字", text(rename, R.id.etMark));
        // A name made of a single space is refused like an empty one.
        type(rename, R.id.etMark, " ");
        rename.findViewById(R.id.tv_Sub).performClick();
        toast("请输入昵称");
        type(rename, R.id.etMark, "新名字");
        rename.findViewById(R.id.tv_Sub).performClick();
        waitFor(rename::isFinishing);
        assertEquals("新名字", me().getName());
        // leaving the profile while its voice plays stops the position polling
        File cached = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache/v.amr");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        ActivityController<UserSelfInfoActivity> left = Robolectric.buildActivity(UserSelfInfoActivity.class).setup();
        waitFor(() -> "新名字".equals(((ViewMoreGroupView) left.get().findViewById(R.id.viewName)).getText()));
        left.get().findViewById(R.id.voiceAnimProgress).performClick();
        settle(600);
        // mHandler is the profile's polling handler; it must have its callback queued while the
        // voice plays and none after destroy.
        android.os.Handler polling = ReflectionHelpers.getField(left.get(), "mHandler");
        assertTrue(polling.hasCallbacks((Runnable) polling));
        left.pause().stop().destroy();
        assertFalse(polling.hasCallbacks((Runnable) polling));
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndSaved() throws Exception {
        signUp("13900000006", "头像", "http://127.0.0.1/file/v.amr");
        CropUserIconActivity crop = Robolectric.buildActivity(CropUserIconActivity.class,
                new Intent().putExtra("img", "not a url").putExtra("isSelf", true)).setup().get();
        crop.findViewById(R.id.tv_Save).performClick();
        toast("路径不合法");
        crop.findViewById(R.id.tv_Photos).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 40 PNG is the photo the gallery returns.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(crop).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Receiving the gallery photo starts the crop screen for a result.
        ShadowActivity.IntentForResult cropping = shadowOf(crop).getNextStartedActivityForResult();
        Act_CropUserLogo logo = Robolectric.buildActivity(Act_CropUserLogo.class, cropping.intent).setup().get();
        logo.findViewById(R.id.tv_Commit).performClick();
        waitFor(logo::isFinishing);
        shadowOf(crop).receiveResult(cropping.intent, shadowOf(logo).getResultCode(), shadowOf(logo).getResultIntent());
        waitFor(() -> !me().getAvatar().isEmpty());
        String avatar = me().getAvatar();
        // The avatar on the server must equal the URL the crop screen returned in its result
        // extra.
        assertEquals(shadowOf(logo).getResultIntent().getStringExtra("result"), avatar);
        assertTrue(download(avatar).length > 0);
        // without write access "save" asks for it; a request cut short saves nothing
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        crop.findViewById(R.id.tv_Save).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(crop).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ask.requestedPermissions);
        // Empty permission and result arrays model a request cut short, which the screen treats as
        // refused.
        crop.onRequestPermissionsResult(ask.requestCode, new String[0], new int[0]);
        toast("图片保存失败");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // "save" stores the avatar under shengxi/download, once
        crop.findViewById(R.id.tv_Save).performClick();
        toast("保存成功");
        // The saved file is named by the avatar URL's last path segment.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "shengxi/download/" + Uri.parse(avatar).getLastPathSegment()).exists());
        // A second save finds the file and reports that it already exists.
        crop.findViewById(R.id.tv_Save).performClick();
        toast("图片已存在");
        // a new avatar that can't be stored (no network) is said not to be saved
        server.stop();
        // A new avatar result arrives while the server is down, so it cannot be stored.
        shadowOf(crop).receiveResult(cropping.intent, Activity.RESULT_OK, new Intent().putExtra("result", avatar));
        toast("图片保存失败");
    }

    @Test
    public void voiceCardIsRecordedReplayedReRecordedAndSaved() throws Exception {
        signUp("13900000007", "声卡", "http://127.0.0.1/file/v.amr");
        // without storage access the screen asks for write access, which its voice folder needs
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecordAcousticActivity asks = Robolectric.buildActivity(RecordAcousticActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(asks).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecordAcousticActivity rec = Robolectric.buildActivity(RecordAcousticActivity.class).setup().get();
        View finish = rec.findViewById(R.id.tv_Finish);
        assertFalse(finish.isEnabled());
        // Two takes: the first is replayed and then dropped by re-recording, and the second is
        // finished and uploaded.
        for (int take = 0; take < 2; take++) {
            byte[] voice = take(rec);
            assertTrue(finish.isEnabled());
            if (take == 0) {
                rec.findViewById(R.id.tv_RePlay).performClick();
                settle(500);
                // After 512 ms of looper time the take plays; after 2000 ms more, past its 1500 ms
                // length, it has stopped.
                assertTrue(App.sPlayer.isPlaying());
                settle(2000);
                assertFalse(App.sPlayer.isPlaying());
                rec.findViewById(R.id.tv_ReRecord).performClick();
                // Re-recording disables Finish until a new take exists.
                assertFalse(finish.isEnabled());
            } else {
                finish.performClick();
                waitFor(rec::isFinishing);
                assertArrayEquals(voice, download(me().getVoice()));
                // The take, held 1200 ms, is stored with a voice length of "1".
                assertEquals("1", me().getVoice_length());
            }
        }
        // leaving the screen while a take plays stops the playback and its polling
        ActivityController<RecordAcousticActivity> left = Robolectric.buildActivity(RecordAcousticActivity.class).setup();
        take(left.get());
        left.get().findViewById(R.id.tv_RePlay).performClick();
        settle(500);
        assertTrue(App.sPlayer.isPlaying());
        // Destroying the screen mid-playback must stop the shared App.sPlayer.
        left.pause().stop().destroy();
        assertFalse(App.sPlayer.isPlaying());
        // mProgressHelper is the screen's position polling handler; none of its callbacks may
        // remain after destroy.
        android.os.Handler polling = ReflectionHelpers.getField(left.get(), "mProgressHelper");
        assertFalse(polling.hasCallbacks((Runnable) polling));
        // the upload host can't be reached: the screen says so and is usable again
        RecordAcousticActivity again = Robolectric.buildActivity(RecordAcousticActivity.class).setup().get();
        take(again);
        again.findViewById(R.id.tv_Finish).performClick();
        System.setProperty("shengxi.api", "http://127.0.0.1:1");
        toast("fail");
        assertFalse(busy(again));
    }
}
