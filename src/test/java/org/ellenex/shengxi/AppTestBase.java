package org.ellenex.shengxi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.ellenex.shengxi.core.http.HttpHelper;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.robolectric.RuntimeEnvironment;

import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.domain.FragFactory;
import org.ellenex.shengxi.tools.DataHelper;
import org.ellenex.shengxi.ui.LoginActivity;
import org.ellenex.shengxi.ui.MainActivity;
import org.ellenex.shengxi.ui.SplashActivity;
import org.ellenex.yuxin.DemoCache;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend replacement on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // the device's user grants what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = BackendServer.start(0);
        System.setProperty("shengxi.api", "http://127.0.0.1:" + server.port());
    }

    /**
     * A new app process: the statics of the app and of its libraries as a fresh class loader has them (Robolectric
     * keeps one class loader for the run and makes only the Application anew).
     */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(SplashActivity.class, "firstEnter", true);
        App.s_Token = null;
        LoginActivity.sLoginActivity = null;
        FragFactory.clearCache();
        ReflectionHelpers.setStaticField(DemoCache.class, "notificationConfig", null);
        ReflectionHelpers.setStaticField(DataHelper.class, "sInstance", null);
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        // the upload SDK's usage log goes to its maker's server, which this machine does not reach
        com.qiniu.android.collect.Config.isUpload = false;
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("shengxi.api");
    }

    /** Runs the main looper until cond holds (the HTTP callbacks arrive from OkHttp's threads). */
    protected void waitFor(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Whether the screen's progress view is up, holding every touch. */
    protected static boolean busy(Activity a) {
        return !ReflectionHelpers.<Boolean>getField(a.findViewById(R.id.transLayout), "mTouchEnable");
    }

    /** Waits for the activity to start another one, then creates and shows that one. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A next(Activity from, Class<A> expected) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].toString(), started[0].getComponent());
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            fail("expected " + expected.getName() + " but " + started[0].getComponent().getClassName() + " was started");
        }
        A a = Robolectric.buildActivity(expected, started[0]).setup().get();
        if (a instanceof MainActivity) tabs((MainActivity) a);
        return a;
    }

    /** Waits for the main screen's tabs, which it makes once the signed-in user has come. */
    protected void tabs(MainActivity main) {
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab0") != null);
    }

    /** The outcome of one request through the app's HTTP helper: "ok", "state <n>" or "failed". */
    protected String call(String path, Map<String, String> form) {
        String[] result = new String[1];
        new HttpHelper(RuntimeEnvironment.getApplication()).NetObject(form == null ? 0 : 1,
                "https://api.app.example/" + path + "?device=android", form, BaseRespData.class, new OkHttpListener<BaseRespData>() {
                    @Override
                    public void onFailed(Exception e) {
                        result[0] = "failed";
                    }

                    @Override
                    public void onSuccess(BaseRespData obj) {
                        result[0] = "ok";
                    }

                    @Override
                    public void onStateError(BaseRespData obj) {
                        result[0] = "state " + obj.getState();
                    }
                });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    protected static Map<String, String> form(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    /** Signs a new user up through the app's HTTP helper (its session cookie is kept as the app keeps it). */
    protected void signUp(String mobile, String name, String voice) {
        assertEquals("ok", call("send_code", form("mobile", mobile, "national", "86")));
        assertEquals("ok", call("register_verify", form("mobile", mobile, "national", "86", "verifyCode", server.lastCode(mobile))));
        assertEquals("ok", call("completion", form("name", name, "voice", voice, "voice_length", "3")));
    }
}
