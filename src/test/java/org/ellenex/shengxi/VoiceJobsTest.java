/*
 * Drives the app's voice screens under Robolectric against the local backend `server` inherited
 * from AppTestBase, with one test per user job. The jobs are feed paging, publishing, recording,
 * echoes, playback, details, sharing, collecting, activity pages and tab guides. Most tests first
 * create users, posts and echoes directly over HTTP through `raw`, `post` and `upload`, which
 * carry the app's stored session cookie. They then reach MainActivity through the splash with
 * `main()` and work the UI by taps, waiting on the main looper. `until` moves the fake looper
 * clock forward in small steps while sleeping real time, so OkHttp worker threads can answer.
 * `speak` runs a RecordVoiceActivity to the end and hands its result back to the screen that
 * opened it, using the intent that `started` kept in `lastStarted`.
 */
package org.ellenex.shengxi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.http.HttpHelper;
import org.ellenex.shengxi.dialog.DialogCancelDeployDynamic;
import org.ellenex.shengxi.dialog.DialogDelete;
import org.ellenex.shengxi.dialog.DialogFullGuide;
import org.ellenex.shengxi.dialog.DialogGiveUpRecord;
import org.ellenex.shengxi.dialog.DialogOperate;
import org.ellenex.shengxi.dialog.DialogRecommend;
import org.ellenex.shengxi.dialog.DialogShareDinal;
import org.ellenex.shengxi.dialog.DialogUnRecommend;
import org.ellenex.shengxi.dialog.Dialog_MoreInvalidate;
import org.ellenex.shengxi.observer.ProgressHelper;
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
import org.ellenex.shengxi.wedgit.talkView.TalkReceivedView;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
    /**
     * The intent of the latest launch that `started` found. `speak` and several tests pass it to
     * `receiveResult`, so the launching screen gets the result under the request it actually made.
     */
    private Intent lastStarted;

    /**
     * Runs before each test. It grants the microphone and storage, and every data source reports a
     * 3000 ms duration with no preparation delay. Clips therefore finish once about 3 s of looper
     * time has passed.
     */
    @Before
    public void hostParts() {
        // the host's part: the microphone and storage are allowed, the speaker plays any source for 3 s
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The media info provider applies to any data source, including URLs and cache paths.
        // Tests that need longer or different clips replace it themselves.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // as on a device, reset() drops the error a call in the wrong state had queued
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.SILENT));
        // The create listener only reaches players made after it is set. The shared static player
        // already exists at this point, so it gets the silent invalid-state behaviour directly.
        shadowOf(App.sPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.SILENT);
        // Most tests start with the home guide flag already true. The home feed test sets it back
        // to false so it can watch the guide open on its own.
        SPUtils.setBoolean(RuntimeEnvironment.getApplication(), "home", true);
    }

    // ------------------------------------------------------------------ helpers

    private static File cache() {
        // Voice cache folder under external storage. `played` builds data sources from paths in
        // this folder, and tests pre-fill, delete or check files here by the same name as the
        // upload key.
        return new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache");
    }

    /**
     * Runs the splash and returns the MainActivity it leads to. Each caller signs up or logs in
     * first, so the splash has a signed-in user to send on to the main screen.
     */
    private MainActivity main() {
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
    }

    /**
     * Positions 0 to 3 map to the Voice, Sounds, Recommend and User tabs. For example, `tab(main,
     * 2)` clicks `tab_Recommend` and returns the fragment tagged "tab2". Any other position throws
     * from the array index.
     */
    private static Fragment tab(MainActivity main, int position) {
        main.findViewById(new int[]{R.id.tab_Voice, R.id.tab_Sounds, R.id.tab_Recommend, R.id.tab_User}[position]).performClick();
        // Idling the looper lets the fragment transaction queued by the click commit. Otherwise
        // `findFragmentByTag` could return null.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("tab" + position);
    }

    /** Publishes a post as the signed-in user; returns its id. */
    private int post(String voice, String... kv) {
        // The voice URL and a fixed length of "3" go in the first four slots, and the caller's
        // pairs follow. For example, `post(u, "activity_id", "7")` sends voice=u, voice_length=3,
        // activity_id=7. Because the array is never empty, `raw` always sends this as a POST.
        String[] all = new String[kv.length + 4];
        System.arraycopy(kv, 0, all, 4, kv.length);
        all[0] = "voice"; all[1] = voice; all[2] = "voice_length"; all[3] = "3";
        // Reads `data.id` from the server's JSON reply. A refused publish with no data object
        // fails here with a NullPointerException.
        return raw("send", all).getJSONObject("data").getIntValue("id");
    }

    /** One request with the app's session cookie, answered as JSON (for the other side's actions). */
    private JSONObject raw(String path, String... kv) {
        // The pairs are read two at a time, so an odd number of arguments throws on the missing
        // value. With no pairs the request stays a GET, and with any pairs it becomes a form POST.
        try {
            okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
            for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
            // The cookie comes from the same preference the app stores its session in. The request
            // therefore acts as whichever user signed up or logged in last, and an emptied cookie
            // makes it anonymous.
            Request.Builder b = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/" + path)
                    .addHeader("cookie", SPUtils.getString(RuntimeEnvironment.getApplication(), "Cookie", ""));
            if (kv.length > 0) b.post(form.build());
            // A fresh OkHttpClient runs the call synchronously on the test thread, separate from
            // the app's own client. `body().string()` reads and closes the body before fastjson
            // parses it.
            return JSON.parseObject(new OkHttpClient().newCall(b.build()).execute().body().string());
        } catch (IOException e) {
            // Wrapping the IOException lets helpers and lambdas call this without declaring
            // checked exceptions.
            throw new RuntimeException(e);
        }
    }

    /** Puts a sound file on the upload host, as a recording uploaded earlier; returns its URL. */
    private String upload(String key) {
        // First asks the server for an upload token and a URL prefix. Then it posts a multipart
        // form with the token, the key and a small audio/amr file part to the server root.
        JSONObject t = raw("qiniu_voice");
        try {
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", t.getString("token"))
                    .addFormDataPart("key", key).addFormDataPart("file", key, RequestBody.create(MediaType.parse("audio/amr"), "#!AMR\n".getBytes())).build();
            // The response is closed straight away, because only the stored file matters. Later
            // downloads fetch it by the returned URL.
            new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.port() + "/").post(body).build()).execute().close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The URL is the prefix the token call returned with the key appended. For example, key
        // "good5.amr" yields that prefix followed by "good5.amr", and tests then look for the
        // cached copy under "good5.amr".
        return t.getString("url") + key;
    }

    /**
     * The condition is checked before any idling, so a condition that is already true returns at
     * once. Each failed check advances the main looper's fake clock by 50 ms.
     */
    private void until(BooleanSupplier cond) {
        // The 10 s limit is real time. Each round sleeps at least 5 ms, so the loop runs at most
        // about 2000 rounds, which is roughly 100 s of looper time before it fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (System.currentTimeMillis() > deadline) fail("timed out");
            try {
                Thread.sleep(5); // lets the HTTP threads run and keeps the fake clock from racing ahead of them
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * A RecyclerView only creates and binds rows once it is measured and laid out. This helper
     * finds the list and gives it a layout pass before returning it.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        layout(rv);
        return rv;
    }

    private static void layout(RecyclerView rv) {
        // An exact 1080 by 1800 px box fixes how many rows fit. Scrolling by a given number of
        // pixels later then moves the list predictably.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1800);
    }

    /** The bound view at an adapter position. */
    private static View row(RecyclerView rv, int position) {
        // Scrolling alone does not bind the row; the layout pass after it does. Without that pass
        // `findViewHolderForAdapterPosition` returns null and `.itemView` throws. Reaching the
        // last row this way is also how tests trigger a list's load-more.
        rv.scrollToPosition(position);
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for a dialog of the type to show (some open once a reply arrives). */
    private <D extends Dialog> D dialog(Class<D> type) {
        // The match is on the exact class and requires the dialog to be showing. A subclass does
        // not count, and an earlier dismissed dialog of the same type does not satisfy the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().getClass() == type && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    private Activity started(Activity from, Class<? extends Activity> expected) {
        // A one-element array lets the lambda store the intent it found. `getNextStartedActivity`
        // removes the intent from the queue, so each launch is seen by one call only.
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails if the screen launched something other than the expected class.
        assertEquals(expected.getName(), i[0].getComponent().getClassName());
        lastStarted = i[0];
        // Builds the target activity from the very intent that was launched, so its extras arrive.
        // `setup` runs it through create, start and resume.
        return Robolectric.buildActivity(expected, i[0]).setup().get();
    }

    /** Records a clip in the RecordVoiceActivity that from opened, sends it and hands the result back. */
    private RecordVoiceActivity speak(Activity from) {
        // `started` overwrites `lastStarted`, so the request intent is copied right away for the
        // result handed back at the end.
        RecordVoiceActivity rec = (RecordVoiceActivity) started(from, RecordVoiceActivity.class);
        Intent request = lastStarted;
        // The first tap starts recording and the second stops it. The file is filled in between
        // because the recorder has only been given its path.
        rec.findViewById(R.id.iv_Record).performClick();
        microphone(rec);
        rec.findViewById(R.id.iv_Record).performClick();
        // Lets 600 ms of work posted after the stop run on the looper before Send is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        rec.findViewById(R.id.tv_Send).performClick();
        // Sending uploads the clip over HTTP, so `until` keeps the looper and worker threads
        // moving until the recorder finishes itself.
        until(rec::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rec).getResultCode());
        // Delivers the recorder's result intent to the opener under the original request. The
        // opener's result handling then receives the uploaded clip as if the user had come back
        // from the recorder.
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(rec).getResultIntent());
        return rec;
    }

    /** The microphone's part: the recording's bytes in the file the recorder was given. */
    private static void microphone(RecordVoiceActivity rec) {
        // Reads the private `mVoicePath` by reflection and writes a few bytes there. It needs the
        // record tap to have run first; a null path makes the FileOutputStream constructor throw.
        try (FileOutputStream out = new FileOutputStream(ReflectionHelpers.<String>getField(rec, "mVoicePath"))) {
            out.write("#!AMR\n recorded".getBytes());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Whether the shared player took the cached file and started it. */
    private static boolean played(String name) {
        // Checks the shared app player. Screens with their own player use the two-argument form
        // instead.
        return played(App.sPlayer, name);
    }

    private static boolean played(android.media.MediaPlayer player, String name) {
        ShadowMediaPlayer.State st = shadowOf(player).getState();
        // Compares data sources built from the cache file's absolute path. PLAYBACK_COMPLETED
        // counts as played because a 3 s clip can finish while a wait idles the looper.
        return org.robolectric.shadows.util.DataSource.toDataSource(new File(cache(), name).getAbsolutePath()).equals(shadowOf(player).getDataSource())
                && (st == ShadowMediaPlayer.State.STARTED || st == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void homeFeedPagesRefreshesAndOpensWhatItsRowsShow() {
        // Clears the home guide flag that `hostParts` set, so the guide opens on its own here.
        SPUtils.setBoolean(RuntimeEnvironment.getApplication(), "home", false);
        signUp("13900000001", "作者", "http://127.0.0.1/file/a.amr");
        // The returned activity id links the last post to the activity, which gives its row the
        // activity caption.
        int activity = server.addActivity("夏夜", "");
        // Fifteen plain posts go in before the one with a photo and the activity. That last post
        // is therefore the one in row 0, as the caption check shows.
        for (int i = 0; i < 15; i++) post("http://127.0.0.1/file/p" + i + ".amr");
        post("http://127.0.0.1/file/pic.amr", "img", "[{\"url\":\"http://127.0.0.1/file/x.jpg\",\"time\":\"1\"}]", "activity_id", activity + "");
        MainActivity main = main();
        // the home guide shows by itself; tapping it stores its flag
        tap(dialog(DialogFullGuide.class), R.id.iv_Guide);
        assertTrue(SPUtils.getBoolean(main, "home", false));
        Fragment feed = tab(main, 0);
        RecyclerView rv = list(feed.getView(), R.id.recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == 16); // 15 rows + the load-more row
        // Row 0 is the post with the photo and the activity, so its avatar, caption and image can
        // each open their screen.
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
        // Binding row 16 again asks for page 3, which is empty. The second child inside the
        // load-more row then shows the end-of-list text.
        waitFor(() -> "没有更多了".equals(((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) row(rv, 16)).getChildAt(0)).getChildAt(1)).getText().toString()));
        // RefreshEvent reloads from page 1
        post("http://127.0.0.1/file/new.amr");
        // A refresh starts over at page 1. With 17 posts on the server, that is again 15 rows plus
        // the load-more row, 16 items.
        EventBus.getDefault().post(new org.ellenex.shengxi.ui.VoiceFragment.RefreshEvent());
        waitFor(() -> rv.getAdapter().getItemCount() == 16);
        // with the backend gone, a refresh still ends its spinner
        server.stop();
        EventBus.getDefault().post(new org.ellenex.shengxi.ui.VoiceFragment.RefreshEvent());
        SwipeRefreshLayout refresh = feed.getView().findViewById(R.id.refresh);
        // The spinner is already on right after the event is posted. The wait that follows shows
        // the failed request turning it off.
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void publishingSendsTheClipAndPhotoAndTheFeedShowsThePost() throws IOException {
        // A fresh user has no posts, so the feed is empty and shows its publish button.
        signUp("13900000002", "新人", "http://127.0.0.1/file/a.amr");
        MainActivity main = main();
        View home = tab(main, 0).getView();
        waitFor(() -> home.findViewById(R.id.tv_SendDynamic).isShown()); // an empty feed offers publishing
        home.findViewById(R.id.tv_SendDynamic).performClick();
        SendDyncmicActivity send = (SendDyncmicActivity) started(main, SendDyncmicActivity.class);
        // Send stays disabled until a clip has been recorded.
        assertFalse(send.findViewById(R.id.tv_Send).isEnabled());
        send.findViewById(R.id.tv_Record).performClick();
        // The result intent is kept so the second send screen can reuse the same clip without
        // recording again.
        Intent clip = shadowOf(speak(send)).getResultIntent();
        assertTrue(send.findViewById(R.id.tv_Send).isEnabled());
        // a tap plays the clip, a second tap stops it and its progress ticker
        send.findViewById(R.id.voiceAnimProgress).performClick();
        // Tapping twice means play and then stop. The ticker check confirms the stop also removed
        // its queued progress runnable.
        until(send.mPlayer::isPlaying);
        send.findViewById(R.id.voiceAnimProgress).performClick();
        ProgressHelper ticker = ReflectionHelpers.getField(send, "proHelper");
        // The ProgressHelper is posted as its own Runnable, so `hasCallbacks(ticker)` asks whether
        // a tick is still queued.
        assertFalse(ticker.hasCallbacks(ticker));
        // back with a recording asks first
        send.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Dismissing the confirm dialog without choosing keeps the screen open.
        dialog(DialogCancelDeployDynamic.class).dismiss();
        assertFalse(send.isFinishing());
        // one photo from the gallery (the host's part: the picked file)
        row(list(send.getWindow().getDecorView(), R.id.imgRecycler), 0).performClick();
        Intent pick = shadowOf(send).getNextStartedActivity();
        File jpg = new File(cache(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(jpg.getAbsolutePath());
        // The picked path goes back under the "result" extra as a one-item string list.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        // a publish the server refuses (the session has lapsed) is reported and the screen stays;
        // signed in again, a second tap sends the same photo
        SPUtils.setString(send, "Cookie", "");
        send.findViewById(R.id.tv_Send).performClick();
        until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open and its busy spinner is gone, so Send can be tapped again.
        assertFalse(send.isFinishing() || busy(send));
        // Logging in stores a new cookie; the photo chosen earlier is still selected.
        login("13900000002");
        send.findViewById(R.id.tv_Send).performClick();
        until(send::isFinishing);
        RecyclerView rv = list(home, R.id.recycler);
        // One published post plus the load-more row makes 2 items.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        JSONObject sent = raw("details/1").getJSONObject("data");
        // The voice URL the app sent points at this server's /file/ path, so the clip was uploaded
        // rather than passed through as a local path.
        assertTrue(sent.getString("voice").startsWith("http://127.0.0.1:" + server.port() + "/file/"));
        assertEquals(1, sent.getJSONArray("img").size());
        // The length sent is the recording's own, not the 3 that `post` uses.
        assertEquals("1", sent.getString("voice_length"));
        // a picked photo gone from the phone fails its upload, and with the server gone the
        // voice's fails: each is reported and the spinner goes, so send can be tapped again
        SendDyncmicActivity again = Robolectric.buildActivity(SendDyncmicActivity.class).setup().get();
        again.findViewById(R.id.tv_Record).performClick();
        // The saved clip intent answers the recorder launch, so this screen has a clip without
        // another recording.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, clip);
        row(list(again.getWindow().getDecorView(), R.id.imgRecycler), 0).performClick();
        // Points the picked photo at a file that does not exist, so its upload fails while the
        // voice upload still works.
        picked.set(0, new File(cache(), "gone.jpg").getAbsolutePath());
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        again.findViewById(R.id.tv_Send).performClick();
        until(() -> "声兮发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(busy(again));
        // With the server stopped, the voice upload fails before any photo is tried, which gives a
        // different failure text.
        server.stop();
        again.findViewById(R.id.tv_Send).performClick();
        until(() -> "录音上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(busy(again));
    }

    @Test
    public void recorderStopsByItselfAtTwoMinutesHoldsBackAndAsksBeforeGivingUp() {
        signUp("13900000003", "录音", "http://127.0.0.1/file/a.amr");
        // on a first run storage is asked for to be written, as the recordings are
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<RecordVoiceActivity> screen = Robolectric.buildActivity(RecordVoiceActivity.class).setup();
        RecordVoiceActivity rec = screen.get();
        assertTrue(Arrays.asList(shadowOf(rec).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Granted again before recording, so the recorder can write its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rec.findViewById(R.id.iv_Record).performClick();
        microphone(rec);
        // Back during a recording is consumed (returns true) and hides the close button.
        assertTrue(rec.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, rec.findViewById(R.id.iv_Close).getVisibility());
        // 121 s passes the two-minute limit, so the recorder stops on its own and the close button
        // returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(View.VISIBLE, rec.findViewById(R.id.iv_Close).getVisibility());
        // replay plays the recording
        rec.findViewById(R.id.iv_Record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.sPlayer.isPlaying());
        assertFalse(rec.isFinishing());
        rec.findViewById(R.id.iv_Close).performClick();
        tap(dialog(DialogGiveUpRecord.class), R.id.btn_Confirm);
        until(rec::isFinishing);
        // Giving up ends the screen with RESULT_CANCELED, so no clip is returned.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rec).getResultCode());
        // the screen gone while the replay plays: its progress ticker goes with it
        screen.pause().stop().destroy();
        // The progress helper is a Handler that also posts itself as a Runnable; nothing may stay
        // queued after destroy.
        Handler ticker = ReflectionHelpers.getField(rec, "mProgressHelper");
        assertFalse(ticker.hasCallbacks((Runnable) ticker));
    }

    @Test
    public void firstEchoIsRecordedFromTheRowAndLaterOnesOpenTheEchoes() {
        signUp("13900000004", "回声", "http://127.0.0.1/file/a.amr");
        // The voice is uploaded so the row has a real file behind it.
        post(upload("src4.amr"));
        MainActivity main = main();
        RecyclerView rv = list(tab(main, 0).getView(), R.id.recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // With no echoes the label shows only the word, without a count.
        assertEquals("回声", text(row(rv, 0), R.id.tv_Echo));
        row(rv, 0).findViewById(R.id.tv_Echo).performClick();
        speak(main);
        // After one echo the count is appended to the label.
        waitFor(() -> "回声 1".equals(text(row(rv, 0), R.id.tv_Echo)));
        assertEquals("回声已发送", ShadowToast.getTextOfLatestToast());
        assertEquals(1, raw("comment_list/1").getJSONObject("data").getJSONArray("data").size());
        // Once a post has echoes, the same label opens the echoes page instead of the recorder.
        row(rv, 0).findViewById(R.id.tv_Echo).performClick();
        next(main, EchoesActivity.class);
        // the server gone once the upload token has come: the failed upload is reported and the
        // spinner goes
        RecordVoiceActivity rec = Robolectric.buildActivity(RecordVoiceActivity.class, new Intent().putExtra("isSend", true)).setup().get();
        rec.findViewById(R.id.iv_Record).performClick();
        microphone(rec);
        rec.findViewById(R.id.iv_Record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        rec.findViewById(R.id.tv_Send).performClick();
        // The app's shared OkHttpClient, read by reflection, shows when the token request has
        // finished.
        OkHttpClient http = ReflectionHelpers.getStaticField(HttpHelper.class, "sClient");
        while (http.dispatcher().runningCallsCount() > 0) Thread.yield(); // the token's answer waits on the main thread
        // Stopping the server only after the token answered makes the upload fail rather than the
        // token call.
        server.stop();
        until(() -> "录音上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(busy(rec));
    }

    @Test
    public void playControlDownloadsPlaysStopsAndReportsBadSources() {
        signUp("13900000005", "听众", "http://127.0.0.1/file/a.amr");
        // Only the first clip exists on the server; the second URL was never uploaded. Newest
        // comes first, so row 0 is the missing clip and row 1 the good one.
        String url = upload("good5.amr");
        post(url);
        post("http://127.0.0.1/file/missing5.amr");
        // A 60 s duration keeps the good clip playing through the checks instead of completing.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // a long voice
        MainActivity main = main();
        Fragment feed = tab(main, 0);
        // The fragment's own player sits on BaseFragment, and the cast reaches it.
        org.ellenex.shengxi.ui.baseUI.BaseFragment base = (org.ellenex.shengxi.ui.baseUI.BaseFragment) feed;
        RecyclerView rv = list(feed.getView(), R.id.recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        row(rv, 1).findViewById(R.id.play).performClick();
        waitFor(() -> played(base.mPlayer, "good5.amr")); // downloaded into the voice cache, then played
        row(rv, 1).findViewById(R.id.play).performClick(); // the playing row's tap stops it
        assertFalse(base.mPlayer.isPlaying());
        row(rv, 0).findViewById(R.id.play).performClick();
        waitFor(() -> "播放失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // a download that arrives after another row's tap is dropped: the row tapped last has the player
        assertTrue(new File(cache(), "good5.amr").delete());
        ShadowToast.reset();
        // Row 1's download is still running when row 0 is tapped, and row 0 fails.
        row(rv, 1).findViewById(R.id.play).performClick();
        row(rv, 0).findViewById(R.id.play).performClick();
        waitFor(() -> new File(cache(), "good5.amr").exists() && "播放失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // Waits 300 ms of real time past that point; the late download must not have started the
        // player.
        long settled = System.currentTimeMillis() + 300;
        until(() -> System.currentTimeMillis() > settled);
        assertFalse(base.mPlayer.isPlaying());
    }

    @Test
    public void echoesPageRecordPlayOnThroughTheListDeleteAndReport() {
        signUp("13900000006", "主人", "http://127.0.0.1/file/a.amr");
        // One post carrying 16 echoes: two real clips added first, then 14 pointing at a file that
        // was never uploaded.
        int id = post(upload("src6.amr"));
        String first = upload("e1.amr"), second = upload("e2.amr");
        raw("comment_add", "voice_id", id + "", "content", first, "content_length", "3");
        raw("comment_add", "voice_id", id + "", "content", second, "content_length", "3");
        for (int i = 0; i < 14; i++) raw("comment_add", "voice_id", id + "", "content", "http://127.0.0.1/file/x.amr", "content_length", "3");
        MainActivity main = main();
        RecyclerView feed = list(tab(main, 0).getView(), R.id.recycler);
        waitFor(() -> feed.getAdapter().getItemCount() == 2);
        row(feed, 0).findViewById(R.id.tv_Echo).performClick();
        EchoesActivity echoes = next(main, EchoesActivity.class);
        RecyclerView rv = list(echoes.getWindow().getDecorView(), R.id.recyclerView);
        // The first page shows 15 echoes plus one more row.
        waitFor(() -> rv.getAdapter().getItemCount() >= 16);
        // Binding row 15 loads page 2 with the 16th echo, making 17 items.
        row(rv, 15);
        waitFor(() -> rv.getAdapter().getItemCount() == 17); // page 2
        // playing goes on through the list
        row(rv, 0).findViewById(R.id.voiceAnimProgress).performClick();
        until(() -> App.sPlayer.isPlaying() && org.robolectric.shadows.util.DataSource.toDataSource(new File(cache(), "e2.amr").getAbsolutePath())
                .equals(shadowOf(App.sPlayer).getDataSource()));
        // another echo's tap takes the playing over, and the one before plays again on its own tap
        row(rv, 0).findViewById(R.id.voiceAnimProgress).performClick();
        waitFor(() -> played("e1.amr"));
        row(rv, 1).findViewById(R.id.voiceAnimProgress).performClick();
        waitFor(() -> played("e2.amr"));
        // a new echo from the bottom bar
        echoes.findViewById(R.id.linearEchoes).performClick();
        speak(echoes);
        // The new echo adds one item, from 17 to 18.
        waitFor(() -> rv.getAdapter().getItemCount() == 18);
        // the owner deletes one, or reports it
        row(rv, 0).performClick();
        tap(dialog(org.ellenex.shengxi.dialog.DialogDeleteCommnet.class), R.id.tv_delete);
        waitFor(() -> rv.getAdapter().getItemCount() == 17);
        // The server's total drops from 17 echoes to 16 after the delete.
        assertEquals(16, raw("comment_list/" + id + "?page=1").getJSONObject("data").getIntValue("total"));
        row(rv, 0).performClick();
        tap(dialog(org.ellenex.shengxi.dialog.DialogDeleteCommnet.class), R.id.tv_Report);
        next(echoes, ReportActivity.class);
        // leaving while a tapped echo is still being prepared stops it there
        ActivityController<EchoesActivity> left = Robolectric.buildActivity(EchoesActivity.class, new Intent().putExtra("id", id)).setup();
        RecyclerView lv = list(left.get().getWindow().getDecorView(), R.id.recyclerView);
        waitFor(() -> lv.getAdapter().getItemCount() > 1);
        row(lv, 0).findViewById(R.id.voiceAnimProgress).performClick();
        left.pause().stop().destroy();
        // Runs whatever was posted before destroy, so a late prepare cannot start the player.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(App.sPlayer.isPlaying());
        // an echo the server refuses says so
        raw("del", "id", id + "");
        echoes.findViewById(R.id.linearEchoes).performClick();
        speak(echoes);
        waitFor(() -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs in again as an existing user through the app's HTTP helper. */
    private void login(String mobile) {
        // Asks for a code, then logs in with the code the server recorded for that number. On
        // success the app's new cookie replaces the old one.
        assertEquals("ok", call("verify_mobile", form("mobile", mobile, "national", "86")));
        assertEquals("ok", call("login", form("mobile", mobile, "national", "86", "verifyCode", server.lastCode(mobile))));
    }

    @Test
    public void receivedEchoIsPlayedAnsweredAndItsConversationAndPostOpen() throws IOException {
        signUp("13900000007", "作者", "http://127.0.0.1/file/a.amr");
        int id = post(upload("src7.amr"));
        // The second sign-up leaves its cookie in place, so the echo that follows is sent by this
        // visitor. `login` then returns to the author.
        signUp("13900000008", "来客", "http://127.0.0.1/file/b.amr");
        raw("comment_add", "voice_id", id + "", "content", upload("their7.amr"), "content_length", "2");
        login("13900000007");
        MainActivity main = main();
        Fragment sounds = tab(main, 1);
        RecyclerView rv = list(sounds.getView(), R.id.recycler);
        // One received echo plus one more row.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("来客", text(row(rv, 0), R.id.tv_UserName));
        row(rv, 0).findViewById(R.id.voiceAnimProgress).performClick();
        waitFor(() -> played("their7.amr"));
        // The row plays both the visitor's echo and the author's own post.
        row(rv, 0).findViewById(R.id.animSelfProgress).performClick();
        waitFor(() -> played("src7.amr"));
        // echo back
        row(rv, 0).findViewById(R.id.tv_Echo).performClick();
        speak(main);
        waitFor(() -> "回声已发送".equals(ShadowToast.getTextOfLatestToast()));
        // the conversation: header, bubbles, a reply
        row(rv, 0).findViewById(R.id.tv_Recommend).performClick();
        TalkListActivity talk = next(main, TalkListActivity.class);
        waitFor(() -> text(talk.getWindow().getDecorView(), R.id.tv_ResouseData).contains("作者"));
        RecyclerView bubbles = list(talk.getWindow().getDecorView(), R.id.talkRecycler);
        // 3 items: the header and two bubbles, the visitor's echo and the author's echo back.
        waitFor(() -> bubbles.getAdapter().getItemCount() == 3);
        talk.findViewById(R.id.linearEchoes).performClick();
        speak(talk);
        waitFor(() -> bubbles.getAdapter().getItemCount() == 4);
        // After the reply, the server counts 3 messages and the list holds 4 items including the
        // header.
        assertEquals(3, raw("comment_talk/1").getJSONObject("data").getIntValue("total"));
        talk.findViewById(R.id.tv_ResouseData).performClick();
        next(talk, DynamicDetailsActivity.class);
        // no voice cache can be made (a file stands where its folder goes): a received bubble says it can't play
        File folder = cache().getParentFile();
        // Moves the cache's parent folder aside and puts a plain file in its place, so the voice
        // cache folder cannot be created.
        assertTrue(folder.renameTo(new File(folder.getParentFile(), "cache.old")) && folder.createNewFile());
        View received = ((ViewGroup) row(bubbles, 0).findViewById(R.id.frame_Container)).getChildAt(0);
        assertTrue(received instanceof TalkReceivedView);
        received.findViewById(R.id.voiceProgress).performClick();
        // The failure is reported at once on the tap, with no network round trip.
        assertEquals("播放失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        // with the backend gone: a reply that can't be sent says so, and a refresh ends its spinner
        talk.findViewById(R.id.linearEchoes).performClick();
        // Consumes the recorder launch so `lastStarted` holds its intent. The recorder itself is
        // not used.
        started(talk, RecordVoiceActivity.class);
        server.stop();
        // The result carries a URL that is then sent to the stopped server, which fails.
        shadowOf(talk).receiveResult(lastStarted, Activity.RESULT_OK, new Intent().putExtra("voicePath", "http://127.0.0.1/file/r.amr").putExtra("voice_length", 2));
        waitFor(() -> "声音上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        SwipeRefreshLayout refresh = talk.findViewById(R.id.refresh);
        refresh.setRefreshing(true);
        // No swipe gesture is simulated, so the listener is read by reflection and called directly
        // after turning the spinner on.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void detailsCollectAndDeleteOwnPostAndShowEmptyAndOfflineViews() {
        signUp("13900000009", "细节", "http://127.0.0.1/file/a.amr");
        int id = post(upload("d9.amr"));
        raw("comment_add", "voice_id", id + "", "content", upload("c9.amr"), "content_length", "2");
        // Runs the start chain as the other tests do, before the details screen is opened
        // directly.
        main();
        DynamicDetailsActivity d = Robolectric.buildActivity(DynamicDetailsActivity.class, new Intent().putExtra("id", id + "")).setup().get();
        RecyclerView rv = list(d.getWindow().getDecorView(), R.id.recyclerView);
        // The head, one echo and a share footer make at least 3 items.
        waitFor(() -> rv.getAdapter().getItemCount() >= 3); // post head, one echo, share foot
        assertEquals("细节", text(row(rv, 1), R.id.tv_UserName));
        waitFor(() -> "细节".equals(text(row(rv, 0), R.id.tv_UserName))); // the post's own details have come too
        d.findViewById(R.id.iv_Other).performClick();
        DialogOperate own = dialog(DialogOperate.class);
        // On the user's own post the report entry reads as delete.
        assertEquals("删除", text(own.getWindow().getDecorView(), R.id.tv_Report));
        tap(own, R.id.tv_Collect);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        d.findViewById(R.id.iv_Other).performClick();
        // Here that entry deletes the post and closes the screen; the server then answers 404 for
        // its echoes.
        tap(dialog(DialogOperate.class), R.id.tv_Report);
        waitFor(d::isFinishing);
        assertEquals(404, raw("comment_list/" + id).getIntValue("state"));
        // no id: the empty view; no network: the offline view
        DynamicDetailsActivity none = Robolectric.buildActivity(DynamicDetailsActivity.class).setup().get();
        assertEquals(View.GONE, none.findViewById(R.id.recyclerView).getVisibility());
        // Clearing the active network on the shared connectivity service affects the screen built
        // next, which shows its offline layout.
        shadowOf((android.net.ConnectivityManager) none.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DynamicDetailsActivity off = Robolectric.buildActivity(DynamicDetailsActivity.class, new Intent().putExtra("id", "1")).setup().get();
        assertTrue(((org.ellenex.shengxi.wedgit.TransLayout) off.findViewById(R.id.transLayout)).getOfflineLayout().isShown());
    }

    @Test
    public void detailsReplayThePostAndReportAnotherUsersPost() {
        signUp("13900000016", "他人", "http://127.0.0.1/file/b.amr");
        int theirs = post(upload("r16.amr"));
        signUp("13900000017", "听众", "http://127.0.0.1/file/a.amr");
        raw("comment_add", "voice_id", theirs + "", "content", upload("e16a.amr"), "content_length", "3");
        raw("comment_add", "voice_id", theirs + "", "content", upload("e16b.amr"), "content_length", "3");
        main();
        // From here new players use the default behaviour, so any call in the wrong state throws
        // and fails the test.
        ShadowMediaPlayer.setCreateListener(null); // the player's own behaviour: a call in the wrong state throws
        ActivityController<DynamicDetailsActivity> dc = Robolectric.buildActivity(DynamicDetailsActivity.class, new Intent().putExtra("id", theirs + "")).setup();
        DynamicDetailsActivity d = dc.get();
        RecyclerView rv = list(d.getWindow().getDecorView(), R.id.recyclerView);
        waitFor(() -> "他人".equals(text(row(rv, 0), R.id.tv_UserName)));
        // Each round plays the post and idles 4 s, past the 3 s clip, to reach PLAYBACK_COMPLETED.
        // The second round checks that a completed clip plays again.
        for (int i = 0; i < 2; i++) { // played to its end, then again
            row(rv, 0).findViewById(R.id.play).performClick();
            until(() -> shadowOf(d.mPlayer).getState() == ShadowMediaPlayer.State.STARTED);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(d.mPlayer).getState());
        }
        // another echo's tap takes the playing over, and the one before plays again on its own tap
        waitFor(() -> rv.getAdapter().getItemCount() >= 4);
        // The two echoes' order is not fixed here, so row 1's bound comment decides which file is
        // "first".
        String first = ((org.ellenex.shengxi.model.baseModel.BaseCommentBean) ((org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress)
                row(rv, 1).findViewById(R.id.voiceAnimProgress)).getData()).getContent().endsWith("e16a.amr") ? "e16a.amr" : "e16b.amr";
        String second = first.equals("e16a.amr") ? "e16b.amr" : "e16a.amr";
        row(rv, 1).findViewById(R.id.voiceAnimProgress).performClick();
        waitFor(() -> played(d.mPlayer, first));
        row(rv, 2).findViewById(R.id.voiceAnimProgress).performClick();
        waitFor(() -> played(d.mPlayer, second));
        row(rv, 1).findViewById(R.id.voiceAnimProgress).performClick();
        waitFor(() -> played(d.mPlayer, first));
        // the post's voice stopped by its own tap stops its progress ticks too
        Handler ticks = ReflectionHelpers.getField(d, "mHandler");
        row(rv, 0).findViewById(R.id.play).performClick();
        waitFor(() -> shadowOf(d.mPlayer).getState() == ShadowMediaPlayer.State.STARTED);
        row(rv, 0).findViewById(R.id.play).performClick();
        assertFalse(ticks.hasCallbacks((Runnable) ticks));
        d.findViewById(R.id.iv_Other).performClick();
        tap(dialog(DialogOperate.class), R.id.tv_Report);
        ReportActivity report = next(d, ReportActivity.class);
        row(list(report.getWindow().getDecorView(), R.id.recyclerView), 0).performClick();
        report.findViewById(R.id.tv_Sub).performClick();
        // Submitting with the first reason selected closes the report screen.
        waitFor(report::isFinishing); // the post, not an echo, is reported
        // leaving while the post's voice plays stops the ticks
        row(rv, 0).findViewById(R.id.play).performClick();
        waitFor(() -> shadowOf(d.mPlayer).getState() == ShadowMediaPlayer.State.STARTED);
        dc.pause().stop().destroy();
        assertFalse(ticks.hasCallbacks((Runnable) ticks));
    }

    @Test
    public void sharingToTheListenFeedAllowsThreeADayAndCanBeUndone() {
        signUp("13900000010", "他人", "http://127.0.0.1/file/b.amr");
        int theirs = post(upload("t10.amr"));
        // The other user's post is put on the listen feed before the viewer signs up.
        raw("user_recommend/" + theirs, "id", theirs + "");
        signUp("13900000011", "分享", "http://127.0.0.1/file/a.amr");
        for (int i = 0; i < 4; i++) post("http://127.0.0.1/file/s" + i + ".amr");
        server.addActivity("春天", "");
        MainActivity main = main();
        RecyclerView rv = list(tab(main, 0).getView(), R.id.recycler);
        // Four own posts plus the load-more row.
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        for (int i = 0; i < 3; i++) {
            final int n = i;
            row(rv, i).findViewById(R.id.tv_Recommend).performClick();
            DialogRecommend left = dialog(DialogRecommend.class);
            // The hint counts the shares left: 3, then 2, then 1.
            assertEquals("咦,今天还有" + (3 - i) + "次共享机会", text(left.getWindow().getDecorView(), R.id.tv_Hint));
            tap(left, R.id.tv_Commit);
            waitFor(() -> "已共享到听听".equals(text(row(rv, n), R.id.tv_Recommend)));
        }
        // A fourth share on the same day opens the limit dialog instead.
        row(rv, 3).findViewById(R.id.tv_Recommend).performClick();
        dialog(DialogShareDinal.class).dismiss();
        row(rv, 0).findViewById(R.id.tv_Recommend).performClick();
        tap(dialog(DialogUnRecommend.class), R.id.tv_Commit);
        waitFor(() -> "共享到听听".equals(text(row(rv, 0), R.id.tv_Recommend)));
        // the listen tab: the activity banner and the shared posts, the other's with a follow button
        Fragment listen = tab(main, 2);
        RecyclerView rec = list(listen.getView(), R.id.recyclerContent);
        // The banner, three shared posts (the other's and the two still shared) and the load-more
        // row make 5 items.
        waitFor(() -> rec.getAdapter().getItemCount() == 5); // banner, 3 posts, load more
        View their = row(rec, 3);
        assertEquals("他人", text(their, R.id.tv_UserName));
        their.findViewById(R.id.tv_Sub).performClick();
        // The follow button's effect is checked on the server's record for that user.
        waitFor(() -> raw("user_home/1001").getJSONObject("data").getIntValue("is_sub") == 1);
        // The banner's activity loads separately, and its field is polled by reflection before the
        // banner is tapped.
        waitFor(() -> ReflectionHelpers.getField(listen, "activeData") != null); // the banner's activity has come too
        row(rec, 0).performClick();
        next(main, ActionActivity.class);
        // an echo from the listen tab that can't be sent says so
        row(rec, 3).findViewById(R.id.tv_Echo).performClick();
        started(main, RecordVoiceActivity.class);
        // The server goes down between the recorder launch and its result, so sending the echo
        // fails.
        server.stop();
        shadowOf(main).receiveResult(lastStarted, Activity.RESULT_OK, new Intent().putExtra("voicePath", "http://127.0.0.1/file/e.amr").putExtra("voice_length", 2));
        waitFor(() -> "声音上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void collectingListsPostsWhereUncollectingAndDeletingRemoveRows() {
        signUp("13900000012", "他人", "http://127.0.0.1/file/b.amr");
        post(upload("o12.amr"));
        signUp("13900000013", "收藏", "http://127.0.0.1/file/a.amr");
        raw("sub", "uid", "1001");
        post(upload("m12.amr"));
        MainActivity main = main();
        RecyclerView rv = list(tab(main, 0).getView(), R.id.recycler);
        // Own post first and the other user's second, plus the load-more row.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 2; i++) {
            row(rv, i).findViewById(R.id.iv_Operate).performClick();
            DialogOperate op = dialog(DialogOperate.class);
            // Row 0, the user's own post, offers delete; the other's offers report.
            assertEquals(i == 0 ? "删除" : "举报", text(op.getWindow().getDecorView(), R.id.tv_Report));
            tap(op, R.id.tv_Collect);
            waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        row(rv, 1).findViewById(R.id.iv_Operate).performClick();
        tap(dialog(DialogOperate.class), R.id.tv_Report);
        next(main, ReportActivity.class);
        // a voice tapped while an earlier tap's download runs keeps playing when that download lands;
        // leaving the screen stops the progress ticks
        ActivityController<CollectActivity> first = Robolectric.buildActivity(CollectActivity.class).setup();
        RecyclerView fl = list(first.get().getWindow().getDecorView(), R.id.recyclerView);
        waitFor(() -> fl.getAdapter().getItemCount() == 3);
        // A cached copy of the user's own clip is put in place, so it plays without a download.
        cache().mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache(), "m12.amr"))) {
            out.write("#!AMR\n".getBytes());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The first tap needs a download; the second plays from cache straight away.
        row(fl, 0).findViewById(R.id.play).performClick(); // the other's, not cached yet
        row(fl, 1).findViewById(R.id.play).performClick(); // mine, cached
        waitFor(new File(cache(), "o12.amr")::exists);
        long landed = System.currentTimeMillis();
        // The first download has landed, and 300 ms later the second clip must still be the one
        // playing.
        waitFor(() -> System.currentTimeMillis() > landed + 300);
        assertTrue(played(first.get().mPlayer, "m12.amr"));
        Handler ticks = ReflectionHelpers.getField(first.get(), "mHandle");
        first.pause().stop().destroy();
        assertFalse(ticks.hasCallbacks((Runnable) ticks));
        CollectActivity col = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView cl = list(col.getWindow().getDecorView(), R.id.recyclerView);
        waitFor(() -> cl.getAdapter().getItemCount() == 3);
        // a post with no echoes ("0") shows the bare label, and a tap records the first one
        assertEquals("回声", text(row(cl, 0), R.id.circleCountView));
        row(cl, 0).findViewById(R.id.circleCountView).performClick();
        next(col, RecordVoiceActivity.class);
        row(cl, 0).findViewById(R.id.iv_Operate).performClick(); // the other's, collected last
        tap(dialog(DialogOperate.class), R.id.tv_Collect);
        // Uncollecting the other's post removes its row, 3 items down to 2.
        waitFor(() -> cl.getAdapter().getItemCount() == 2);
        row(cl, 0).findViewById(R.id.iv_Operate).performClick(); // my own: delete, confirmed
        tap(dialog(DialogOperate.class), R.id.tv_Report);
        tap(dialog(DialogDelete.class), R.id.btn_Confirm);
        // Deleting the own post after confirming removes the last post row, leaving 1 item.
        waitFor(() -> cl.getAdapter().getItemCount() == 1);
        // Nothing is left in the collection: one post uncollected and one deleted.
        assertEquals(0, raw("collection").getJSONObject("data").getIntValue("total"));
        // The deleted post's details come back with no data object.
        assertEquals(404, raw("details/2").getJSONObject("data") == null ? 404 : 200);
    }

    @Test
    public void activityListsItsPostsAndRecordingIntoItPublishesThere() {
        signUp("13900000014", "活动", "http://127.0.0.1/file/a.amr");
        int act = server.addActivity("夏夜", "");
        post(upload("a14.amr"), "activity_id", act + "");
        main();
        ActionActivity a = Robolectric.buildActivity(ActionActivity.class, new Intent().putExtra("id", act)).setup().get();
        RecyclerView rv = list(a.getWindow().getDecorView(), R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() >= 2);
        // The last row is the footer, so `before - 2` is the row just above it: the activity's
        // post.
        int before = rv.getAdapter().getItemCount();
        row(rv, before - 2).findViewById(R.id.tv_Recommend).performClick();
        tap(dialog(DialogRecommend.class), R.id.tv_Commit);
        waitFor(() -> "已共享到听听".equals(text(row(rv, before - 2), R.id.tv_Recommend)));
        row(rv, before - 2).findViewById(R.id.tv_Recommend).performClick(); // a shared post offers to undo it
        dialog(DialogUnRecommend.class).dismiss();
        // Recording into the activity opens the send screen, and what is published there joins
        // this activity.
        a.findViewById(R.id.relative_Record).performClick();
        SendDyncmicActivity send = (SendDyncmicActivity) started(a, SendDyncmicActivity.class);
        send.findViewById(R.id.tv_Record).performClick();
        speak(send);
        send.findViewById(R.id.tv_Send).performClick();
        until(send::isFinishing);
        // The activity list reloads and gains one row.
        waitFor(() -> rv.getAdapter().getItemCount() == before + 1); // RefreshActionEvent reloads
        assertEquals(2, raw("activity_voice/" + act).getJSONObject("data").getIntValue("total"));
        // a long list scrolled before a refresh's answer comes
        int big = server.addActivity("长夜", "");
        // 14 posts in a second activity fill its list to 15 items.
        for (int i = 0; i < 14; i++) post("http://127.0.0.1/file/l" + i + ".amr", "activity_id", big + "");
        ActionActivity many = Robolectric.buildActivity(ActionActivity.class, new Intent().putExtra("id", big)).setup().get();
        RecyclerView ml = list(many.getWindow().getDecorView(), R.id.recyclerView);
        waitFor(() -> ml.getAdapter().getItemCount() == 15);
        layout(ml);
        EventBus.getDefault().post(new ActionActivity.RefreshActionEvent());
        // Scrolling 1500 px while the refresh is in flight must not change the count; the list
        // still has 15 items after the answer.
        ml.scrollBy(0, 1500);
        waitFor(() -> ml.getAdapter().getItemCount() == 15);
    }

    @Test
    public void eachTabsGuideOpensOnItsButtonAndStoresItsFlag() {
        signUp("13900000015", "指南", "http://127.0.0.1/file/a.amr");
        MainActivity main = main();
        // Keys follow tab positions. The loop starts at 1 because the home flag is already true
        // from `hostParts`.
        String[] keys = {"home", "sound", "recommend", "user"};
        for (int i = 1; i < 4; i++) {
            View tab = tab(main, i).getView();
            // Opening these tabs shows no dialog by itself; each guide opens only from its button.
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            tab.findViewById(R.id.tv_Guide).performClick();
            tap(dialog(DialogFullGuide.class), R.id.iv_Guide);
            assertTrue(SPUtils.getBoolean(main, keys[i], false));
        }
    }
}
