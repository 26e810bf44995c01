package org.ellenex.shengxi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.dialog.DialogCancelDeployDynamic;
import org.ellenex.shengxi.dialog.DialogDelete;
import org.ellenex.shengxi.dialog.DialogFullGuide;
import org.ellenex.shengxi.dialog.DialogGiveUpRecord;
import org.ellenex.shengxi.dialog.DialogOperate;
import org.ellenex.shengxi.dialog.DialogRecommend;
import org.ellenex.shengxi.dialog.DialogShareDinal;
import org.ellenex.shengxi.dialog.DialogUnRecommend;
import org.ellenex.shengxi.dialog.Dialog_MoreInvalidate;
import org.ellenex.shengxi.tools.SPUtils;
import org.ellenex.shengxi.ui.ActionActivity;
import org.ellenex.shengxi.ui.CollectActivity;
import org.ellenex.shengxi.ui.DynamicDetailsActivity;
import org.ellenex.shengxi.ui.EchoesActivity;
import org.ellenex.shengxi.ui.MainActivity;
import org.ellenex.shengxi.ui.RecordVoiceActivity;
import org.ellenex.shengxi.ui.ReportActivity;
import org.ellenex.shengxi.ui.SearchActivity;
import org.ellenex.shengxi.ui.SendDyncmicActivity;
import org.ellenex.shengxi.ui.ShowPicActivity;
import org.ellenex.shengxi.ui.SplashActivity;
import org.ellenex.shengxi.ui.TalkListActivity;
import org.ellenex.shengxi.ui.UserDetailActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice feed and recording jobs (issue 4): the four tabs, playing, recording, publishing, echoes,
 * details, collections, recommending and activities, against the backend replacement.
 */
public class VoiceJobsTest extends AppTestBase {
    private static final File CACHE = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache");
    private Intent lastStarted;

    @Before
    public void hostParts() {
        // the host's part: the microphone and storage are allowed, the speaker plays any source for 3 s
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        SPUtils.setBoolean(RuntimeEnvironment.getApplication(), "home", true);
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity main() {
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
    }

    private static Fragment tab(MainActivity main, int position) {
        main.findViewById(new int[]{R.id.tab_Voice, R.id.tab_Sounds, R.id.tab_Recommend, R.id.tab_User}[position]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("tab" + position);
    }

    /** Publishes a post as the signed-in user; returns its id. */
    private int post(String voice, String... kv) {
        String[] all = new String[kv.length + 4];
        System.arraycopy(kv, 0, all, 4, kv.length);
        all[0] = "voice"; all[1] = voice; all[2] = "voice_length"; all[3] = "3";
        return raw("send", all).getJSONObject("data").getIntValue("id");
    }

    /** One request with the app's session cookie, answered as JSON (for the other side's actions). */
    private JSONObject raw(String path, String... kv) {
        try {
            okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
            for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
            Request.Builder b = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/" + path)
                    .addHeader("cookie", SPUtils.getString(RuntimeEnvironment.getApplication(), "Cookie", ""));
            if (kv.length > 0) b.post(form.build());
            return JSON.parseObject(new OkHttpClient().newCall(b.build()).execute().body().string());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Puts a sound file on the upload host, as a recording uploaded earlier; returns its URL. */
    private String upload(String key) {
        JSONObject t = raw("qiniu_voice");
        try {
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", t.getString("token"))
                    .addFormDataPart("key", key).addFormDataPart("file", key, RequestBody.create(MediaType.parse("audio/amr"), "#!AMR\n".getBytes())).build();
            new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.port() + "/").post(body).build()).execute().close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return t.getString("url") + key;
    }

    private void until(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (System.currentTimeMillis() > deadline) fail("timed out");
        }
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        layout(rv);
        return rv;
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1800);
    }

    /** The bound view at an adapter position. */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <D extends Dialog> D dialog(Class<D> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(type, d.getClass());
        assertTrue(d.isShowing());
        return type.cast(d);
    }

    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    private Activity started(Activity from, Class<? extends Activity> expected) {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), i[0].getComponent().getClassName());
        lastStarted = i[0];
        return Robolectric.buildActivity(expected, i[0]).setup().get();
    }

    /** Records a clip in the RecordVoiceActivity that from opened, sends it and hands the result back. */
    private RecordVoiceActivity speak(Activity from) {
        RecordVoiceActivity rec = (RecordVoiceActivity) started(from, RecordVoiceActivity.class);
        Intent request = lastStarted;
        rec.findViewById(R.id.iv_Record).performClick();
        microphone();
        rec.findViewById(R.id.iv_Record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        rec.findViewById(R.id.tv_Send).performClick();
        until(rec::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rec).getResultCode());
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(rec).getResultIntent());
        return rec;
    }

    /** The microphone's part: the recording's bytes in the file the recorder writes. */
    private static void microphone() {
        File newest = null;
        for (File f : CACHE.listFiles()) {
            if (f.getName().endsWith(".amr") && (newest == null || f.lastModified() >= newest.lastModified())) newest = f;
        }
        try (FileOutputStream out = new FileOutputStream(newest)) {
            out.write("#!AMR\n recorded".getBytes());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void homeFeedPagesRefreshesAndOpensWhatItsRowsShow() {
        SPUtils.setBoolean(RuntimeEnvironment.getApplication(), "home", false);
        signUp("13900000001", "作者", "http://127.0.0.1/file/a.amr");
        int activity = server.addActivity("夏夜", "");
        for (int i = 0; i < 15; i++) post("http://127.0.0.1/file/p" + i + ".amr");
        post("http://127.0.0.1/file/pic.amr", "img", "[{\"url\":\"http://127.0.0.1/file/x.jpg\",\"time\":\"1\"}]", "activity_id", activity + "");
        MainActivity main = main();
        // the home guide shows by itself; tapping it stores its flag
        tap(dialog(DialogFullGuide.class), R.id.iv_Guide);
        assertTrue(SPUtils.getBoolean(main, "home", false));
        Fragment feed = tab(main, 0);
        RecyclerView rv = list(feed.getView(), R.id.recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == 16); // 15 rows + the load-more row
        View first = row(rv, 0);
        assertEquals("参加了活动：夏夜", text(first, R.id.tv_Action));
        first.findViewById(R.id.roundImg).performClick();
        next(main, UserDetailActivity.class);
        first.findViewById(R.id.tv_Action).performClick();
        next(main, ActionActivity.class);
        ((android.view.ViewGroup) first.findViewById(R.id.image)).getChildAt(0).performClick();
        next(main, ShowPicActivity.class);
        feed.getView().findViewById(R.id.tv_Find).performClick();
        next(main, SearchActivity.class);
        first.findViewById(R.id.iv_Operate).performClick();
        dialog(DialogOperate.class).dismiss();
        feed.getView().findViewById(R.id.iv_More).performClick();
        dialog(Dialog_MoreInvalidate.class).dismiss();
        // load more: page 2 has the 16th post, page 3 is empty and ends the list
        row(rv, 15);
        waitFor(() -> rv.getAdapter().getItemCount() == 17);
        row(rv, 16);
        waitFor(() -> "没有更多了".equals(((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) row(rv, 16)).getChildAt(0)).getChildAt(1)).getText().toString()));
        // RefreshEvent reloads from page 1
        post("http://127.0.0.1/file/new.amr");
        EventBus.getDefault().post(new org.ellenex.shengxi.ui.VoiceFragment.RefreshEvent());
        waitFor(() -> rv.getAdapter().getItemCount() == 16);
    }
}
