/*
 * Tests the settings screens under Robolectric against the test server that AppTestBase provides.
 * Each test signs a new user up, reaches the settings hub through openSettings, then clicks rows
 * and checks what each screen shows, stores in preferences or sends to the server. The pattern
 * throughout is to click a view and take the screen it started with next, while waitFor polls
 * until answers from the server reach the views. Robolectric does not hand a finished screen's
 * result back to its caller, so setCode replays the code screen's result into the privacy screen
 * by hand before a test reads the privacy labels.
 */
package org.ellenex.shengxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;

import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.tools.SPUtils;
import org.ellenex.shengxi.ui.ChatActivity;
import org.ellenex.shengxi.ui.ChatListActivity;
import org.ellenex.shengxi.ui.CollectActivity;
import org.ellenex.shengxi.ui.MainActivity;
import org.ellenex.shengxi.ui.SplashActivity;
import org.ellenex.shengxi.ui.baseUI.WebViewActivity;
import org.ellenex.shengxi.ui.set.AccountSafeActivity;
import org.ellenex.shengxi.ui.set.BlackListActivity;
import org.ellenex.shengxi.ui.set.CodePrivacyActivity;
import org.ellenex.shengxi.ui.set.HelpActivity;
import org.ellenex.shengxi.ui.set.LaungugeActivity;
import org.ellenex.shengxi.ui.set.NewMsgNotifyActivity;
import org.ellenex.shengxi.ui.set.PrivacyActivity;
import org.ellenex.shengxi.ui.set.SettingActivity;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.ViewMoreGroupView;
import org.ellenex.yuxin.UserPreferences;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings jobs: the hub, language, new-message notifications, privacy (follow code, blacklist) and help.
 */
public class SettingsJobsTest extends AppTestBase {

    /**
     * The order here is the order of every array that toggles returns, so {false, false, false,
     * false, true} means only toggle_Update_Home is selected.
     */
    private static final int[] PRIVACY_TOGGLES = {R.id.toggleComment, R.id.toggle_chat, R.id.toggle_Glance_Voice,
            R.id.toggle_Glance_Photo, R.id.toggle_Update_Home};

    /**
     * Set each time openSettings runs, to the main screen that the splash screen led to.
     */
    private MainActivity main;

    /** Signs a new user up, starts the app and goes from the user tab to the settings hub. */
    private SettingActivity openSettings(String mobile) {
        signUp(mobile, "设置者", "http://127.0.0.1/file/v.amr");
        main = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        main.findViewById(R.id.tab_User).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.tv_Setting).performClick();
        return next(main, SettingActivity.class);
    }

    /**
     * Clicks the row on the from screen and returns the screen of the given class that the click
     * started. The from screen stays open, so one hub can open several screens one after another.
     */
    private <A extends Activity> A open(Activity from, int row, Class<A> screen) {
        from.findViewById(row).performClick();
        return next(from, screen);
    }

    /**
     * Waits until the list has laid out more than position children, then returns the child at
     * that index. The child index matches the adapter position only while the list sits unscrolled
     * at the top, which holds for the short lists used here.
     */
    private View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getChildCount() > position);
        return rv.getChildAt(position);
    }

    /**
     * Reads each privacy toggle's selected state into a fresh array, in PRIVACY_TOGGLES order, so
     * two screens can be compared as plain arrays.
     */
    private boolean[] toggles(Activity a) {
        boolean[] on = new boolean[PRIVACY_TOGGLES.length];
        for (int i = 0; i < on.length; i++) on[i] = a.findViewById(PRIVACY_TOGGLES[i]).isSelected();
        return on;
    }

    /**
     * The private-code row's text changes once the settings have loaded and again after a code
     * result is applied, so tests wait on it before reading the toggles.
     */
    private String codeLabel(Activity privacy) {
        return ((ViewMoreGroupView) privacy.findViewById(R.id.privateCode)).getText();
    }

    /** Opens the code screen from privacy, does what the user does there and hands its result back. */
    private void setCode(PrivacyActivity privacy, String code) {
        setCode(privacy, open(privacy, R.id.privateCode, CodePrivacyActivity.class), code);
    }

    /**
     * An empty code means the user picks the no-code option rather than submitting an empty field.
     * For example, "4321" is typed and submitted, and the method then waits for the label
     * "当前暗号:4321"; "" taps tv_NoCode and waits for "当前选择为：不设置".
     */
    private void setCode(PrivacyActivity privacy, CodePrivacyActivity screen, String code) {
        if (code.isEmpty()) {
            screen.findViewById(R.id.tv_NoCode).performClick();
        } else {
            ((EditText) screen.findViewById(R.id.et_Code)).setText(code);
            screen.findViewById(R.id.tv_Sub).performClick();
        }
        // Only a finishing screen has a result to replay, so the replay below would otherwise hand
        // back nothing meaningful.
        assertTrue(screen.isFinishing());
        // Taking the request that privacy started for a result lets its onActivityResult see its
        // own request code together with the code screen's result code and data.
        shadowOf(privacy).receiveResult(shadowOf(privacy).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        String label = code.isEmpty() ? "当前选择为：不设置" : "当前暗号:" + code;
        waitFor(() -> codeLabel(privacy).equals(label));
    }

    /**
     * Each hub row must start exactly the screen class given; the test checks only where each row
     * leads, not what the screens show.
     */
    @Test
    public void hubOpensEverySettingsScreen() {
        SettingActivity hub = openSettings("13800000701");
        open(hub, R.id.tv_AccountSafe, AccountSafeActivity.class);
        open(hub, R.id.tv_Language, LaungugeActivity.class);
        open(hub, R.id.tv_MsgNotify, NewMsgNotifyActivity.class);
        open(hub, R.id.tv_Privacy, PrivacyActivity.class);
        open(hub, R.id.tv_Help, HelpActivity.class);
        open(hub, R.id.tv_Collect, CollectActivity.class);
        open(hub, R.id.tv_ChatList, ChatListActivity.class);
    }

    @Test
    public void savedLanguageSwitchesToAbroadPlatforms() {
        SettingActivity hub = openSettings("13800000702");
        LaungugeActivity lang = open(hub, R.id.tv_Language, LaungugeActivity.class);
        // The second row is the choice that is stored as "tw" once saved.
        row(lang, 1).performClick();
        assertEquals(View.VISIBLE, row(lang, 1).findViewById(R.id.iv_Selected).getVisibility());
        lang.findViewById(R.id.tv_Sub).performClick();
        assertEquals("tw", SPUtils.getString(lang, "language", ""));
        assertEquals(lang.getString(R.string.set_language_success), ShadowToast.getTextOfLatestToast());
        // Saving the language goes on to the main screen, yet the earlier hub is still used below
        // to reach the other screens.
        next(lang, MainActivity.class);
        // tw is abroad: account safety shows Facebook instead of the China platforms
        AccountSafeActivity safe = open(hub, R.id.tv_AccountSafe, AccountSafeActivity.class);
        assertEquals(View.VISIBLE, safe.findViewById(R.id.toggleFb).getVisibility());
        assertEquals(View.GONE, safe.findViewById(R.id.linearChina).getVisibility());
        // the stored choice is marked when the screen opens again
        LaungugeActivity again = open(hub, R.id.tv_Language, LaungugeActivity.class);
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.iv_Selected).getVisibility());
        assertEquals(View.VISIBLE, row(again, 1).findViewById(R.id.iv_Selected).getVisibility());
    }

    @Test
    public void ringTapIsAppliedAfterTheSpinner() {
        // The ring toggle starts selected, and a tap leaves it unchanged until the delayed step
        // runs. Advancing the main looper's clock by two seconds runs that step, which then clears
        // the toggle, the stored "msgRing" flag and the ring flag of NIMClient's notification
        // config.
        NewMsgNotifyActivity notify = open(openSettings("13800000703"), R.id.tv_MsgNotify, NewMsgNotifyActivity.class);
        View ring = notify.findViewById(R.id.toggle_hint);
        assertTrue(ring.isSelected());
        ring.performClick();
        assertTrue(ring.isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ring.isSelected());
        // The default passed is true, so the assertion fails if the key was never written.
        assertFalse(SPUtils.getBoolean(notify, "msgRing", true));
        assertFalse(NIMClient.getStatusBarNotificationConfig().ring);
    }

    @Test
    public void chatNotificationsOffTurnRingAndVibrateOff() {
        SettingActivity hub = openSettings("13800000704");
        // Storing ring as off before the screen opens makes ring and vibrate differ, so the last
        // checks can tell that each one is restored from its own stored value.
        SPUtils.setBoolean(hub, "msgRing", false);
        NewMsgNotifyActivity notify = open(hub, R.id.tv_MsgNotify, NewMsgNotifyActivity.class);
        View ring = notify.findViewById(R.id.toggle_hint), vibrate = notify.findViewById(R.id.toggle_vibrate);
        notify.findViewById(R.id.toggle_Chat).performClick();
        assertFalse(NIMClient.isNotificationEnabled());
        assertFalse(UserPreferences.getNotificationToggle());
        // All four must be false: turning chat notifications off clears both toggles and disables
        // them.
        assertFalse(ring.isSelected() || vibrate.isSelected() || ring.isEnabled() || vibrate.isEnabled());
        // still off, and locked, when the screen opens again
        NewMsgNotifyActivity again = open(hub, R.id.tv_MsgNotify, NewMsgNotifyActivity.class);
        assertFalse(again.findViewById(R.id.toggle_Chat).isSelected());
        assertFalse(again.findViewById(R.id.toggle_vibrate).isSelected() || again.findViewById(R.id.toggle_vibrate).isEnabled());
        // on again: ring and vibrate come back as they were stored
        again.findViewById(R.id.toggle_Chat).performClick();
        assertTrue(NIMClient.isNotificationEnabled());
        assertFalse(again.findViewById(R.id.toggle_hint).isSelected());
        assertTrue(again.findViewById(R.id.toggle_vibrate).isSelected() && again.findViewById(R.id.toggle_vibrate).isEnabled());
    }

    @Test
    public void privacyTogglesFollowCodeAndBlacklist() {
        SettingActivity hub = openSettings("13800000705");
        PrivacyActivity privacy = open(hub, R.id.tv_Privacy, PrivacyActivity.class);
        // The default label shows that the privacy settings have arrived from the server.
        waitFor(() -> codeLabel(privacy).equals("当前选择为：不设置"));
        assertTrue(java.util.Arrays.equals(new boolean[]{false, false, false, false, true}, toggles(privacy)));
        privacy.findViewById(R.id.toggle_Glance_Voice).performClick();
        // The toggle is selected only once the change has gone through, so the wait covers the
        // round trip.
        waitFor(() -> privacy.findViewById(R.id.toggle_Glance_Voice).isSelected());
        setCode(privacy, "4321");
        open(privacy, R.id.viewBlackList, BlackListActivity.class);
        // The signed-in user's uid comes from the user data stored under "userInfo".
        int me = PreferenceTools.getObj(privacy, "userInfo", UserData.class).getData().getUid();
        // someone else following me now needs the code
        signUp("13800000706", "来客", "http://127.0.0.1/file/v.amr");
        // Following without follow_key is answered with "state 408", while the same call with the
        // code set above is answered "ok".
        assertEquals("state 408", call("sub", form("uid", me + "")));
        assertEquals("ok", call("sub", form("uid", me + "", "follow_key", "4321")));
        // settings that can't be loaded (no network) are not offered to be flipped
        server.stop();
        PrivacyActivity offline = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TransLayout trans = offline.findViewById(R.id.transLayout);
        waitFor(() -> trans.getOfflineLayout().isShown());
        assertFalse(offline.findViewById(R.id.toggleComment).isShown());
    }

    @Test
    public void toggleTapFlipsOnlyItsKeyAndClearedCodeFreesFollowing() {
        SettingActivity hub = openSettings("13800000707");
        PrivacyActivity privacy = open(hub, R.id.tv_Privacy, PrivacyActivity.class);
        waitFor(() -> codeLabel(privacy).equals("当前选择为：不设置"));
        setCode(privacy, "1234");
        // a toggle after the code was set flips its own key only (the code goes along in the form)
        privacy.findViewById(R.id.toggle_Update_Home).performClick();
        waitFor(() -> !privacy.findViewById(R.id.toggle_Update_Home).isSelected());
        // A new screen reads everything back from the server: the code is still 1234 and all five
        // toggles are off, so the tap changed only its own key and did not drop the code.
        PrivacyActivity reloaded = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        waitFor(() -> codeLabel(reloaded).equals("当前暗号:1234"));
        assertTrue(java.util.Arrays.equals(new boolean[5], toggles(reloaded)));
        // the code screen shows the current code; one that is not four digits is refused
        CodePrivacyActivity screen = open(reloaded, R.id.privateCode, CodePrivacyActivity.class);
        EditText et = screen.findViewById(R.id.et_Code);
        assertEquals("1234", et.getText().toString());
        // Two digits are refused with a toast and the screen stays open; the check in setCode
        // relies on a valid entry finishing it.
        et.setText("12");
        screen.findViewById(R.id.tv_Sub).performClick();
        assertEquals(screen.getString(R.string.screen_code_four), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The overload that takes an already open screen is used because the code screen was
        // opened above to check its prefilled code.
        setCode(reloaded, screen, "");
        int me = PreferenceTools.getObj(reloaded, "userInfo", UserData.class).getData().getUid();
        signUp("13800000708", "来客", "http://127.0.0.1/file/v.amr");
        // With the code cleared, a plain follow from a second user is accepted.
        assertEquals("ok", call("sub", form("uid", me + "")));
    }

    @Test
    public void helpListsQuestionsAndOpensPagesAndServiceChat() {
        HelpActivity help = open(openSettings("13800000709"), R.id.tv_Help, HelpActivity.class);
        // The first question opens a web page whose URL lies under /help/ on the local test
        // server, and that same URL is what the page's WebView last loaded.
        row(help, 0).performClick();
        WebViewActivity page = next(help, WebViewActivity.class);
        String url = page.getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/help/"));
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // the page's title reads light on the dark toolbar
        page.setTitle("帮助");
        // mTitleTextView is a private field of the toolbar, so it is read by reflection to check
        // the title colour after setTitle.
        TextView title = ReflectionHelpers.getField(page.findViewById(R.id.tintToolbar), "mTitleTextView");
        assertEquals(android.graphics.Color.WHITE, title.getCurrentTextColor());
        // The help screen's own tv_Help button opens a chat whose account extra is "1".
        help.findViewById(R.id.tv_Help).performClick();
        ChatActivity chat = next(help, ChatActivity.class);
        assertEquals("1", chat.getIntent().getStringExtra("account"));
    }
}
