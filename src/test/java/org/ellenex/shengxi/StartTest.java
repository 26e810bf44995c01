package org.ellenex.shengxi;

import android.support.v4.app.Fragment;

import org.ellenex.shengxi.ui.GuideActivity;
import org.ellenex.shengxi.ui.LoginActivity;
import org.ellenex.shengxi.ui.MainActivity;
import org.ellenex.shengxi.ui.RecomentFragment;
import org.ellenex.shengxi.ui.SoundsFragment;
import org.ellenex.shengxi.ui.SplashActivity;
import org.ellenex.shengxi.ui.UserFragment;
import org.ellenex.shengxi.ui.VoiceFragment;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start chain and the HTTP branches every job rests on.
 */
public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchGoesFromGuideThroughSplashToLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.iv_start).performClick();
        SplashActivity splash = next(guide, SplashActivity.class);
        next(splash, LoginActivity.class);
        // a later launch skips the guide
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        next(again, SplashActivity.class);
        assertTrue(again.isFinishing());
        // no network on a first launch: the splash says so, and its retry goes on once it is back
        int port = server.port();
        server.stop();
        ReflectionHelpers.setStaticField(SplashActivity.class, "firstEnter", true);
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TransLayout trans = offline.findViewById(R.id.transLayout);
        waitFor(() -> trans.getOfflineLayout().isShown());
        server = BackendServer.start(port);
        trans.getOfflineLayout().findViewById(R.id.text_retry).performClick();
        next(offline, LoginActivity.class);
    }

    @Test
    public void signedInUserWithVoiceOpensMainWithFourTabs() {
        // a tab tapped before the signed-in user has come, and so before the tabs exist, does nothing
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tab_User).performClick();
        signUp("13800000001", "听众", "http://127.0.0.1/file/v.amr");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = next(splash, MainActivity.class);
        for (int id : new int[]{R.id.tab_Sounds, R.id.tab_Recommend, R.id.tab_User}) {
            main.findViewById(id).performClick();
        }
        waitFor(() -> true);
        Class<?>[] tabs = {VoiceFragment.class, SoundsFragment.class, RecomentFragment.class, UserFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("tab" + i);
            assertEquals(tabs[i], f.getClass());
        }
    }

    @Test
    public void sessionCookieIsKeptAndStatesAndFailuresReachTheirCallbacks() {
        assertEquals("state 401", call("user_info", null));
        signUp("13800000002", "歌者", "http://127.0.0.1/file/v.amr");
        // the cookie the sign-up got back is sent again: the next request is signed in
        assertEquals("ok", call("user_info", null));
        server.stop();
        assertEquals("failed", call("user_info", null));
    }
}
