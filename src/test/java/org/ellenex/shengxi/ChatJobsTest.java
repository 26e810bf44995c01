package org.ellenex.shengxi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.LocalMsgService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.ellenex.shengxi.ui.ChatActivity;
import org.ellenex.shengxi.ui.ChatListActivity;
import org.ellenex.shengxi.ui.MainActivity;
import org.ellenex.shengxi.ui.RecordAcousticActivity;
import org.ellenex.shengxi.ui.SearchActivity;
import org.ellenex.shengxi.ui.ShowPicActivity;
import org.ellenex.shengxi.ui.SplashActivity;
import org.ellenex.shengxi.ui.UserDetailActivity;
import org.ellenex.shengxi.ui.chat.ContactsListActivity;
import org.ellenex.shengxi.ui.set.HelpActivity;
import org.ellenex.shengxi.ui.set.SettingActivity;
import org.ellenex.shengxi.ui.toolUI.Act_SelectPicList;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat jobs: recent contacts, the chat list, starting a chat, the one-to-one chat and customer
 * service, over the local IM service.
 */
public class ChatJobsTest extends AppTestBase {

    private static final String VOICE = "http://127.0.0.1/file/v.amr";

    @Before
    public void grantChatPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Signs the user up and runs the start chain (SplashActivity) to MainActivity. */
    private ActivityController<MainActivity> signedIn(String mobile, String name) {
        signUp(mobile, name, VOICE);
        ActivityController<MainActivity> main = open(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        tabs(main.get());
        return main;
    }

    /** Like next(...), but gives the controller, so the test can pause and resume the screen. */
    private <A extends Activity> ActivityController<A> open(Activity from, Class<A> expected) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup();
    }

    private static RecyclerView list(Activity chat) {
        return chat.findViewById(R.id.imMessageList);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View child(View row, Class<?> type) {
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) return group.getChildAt(i);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String title(Activity chat) {
        return ((TextView) chat.findViewById(R.id.tv_Title)).getText().toString();
    }

    private void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.imInput)).setText(text);
        chat.findViewById(R.id.imSend).performClick();
        waitFor(() -> true);
    }

    /** Opens the profile of uid and taps its chat button. */
    private ActivityController<ChatActivity> chatFromProfile(String uid, String name) {
        Activity detail = Robolectric.buildActivity(UserDetailActivity.class, new Intent().putExtra("Uid", uid)).setup().get();
        waitFor(() -> name.equals(((TextView) detail.findViewById(R.id.tv_User)).getText().toString()));
        detail.findViewById(R.id.tv_Chat).performClick();
        return open(detail, ChatActivity.class);
    }

    private Dialog menu(Activity chat) {
        chat.findViewById(R.id.iv_Other).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void chatButtonOpensTheChatWhereTextAndPicturesAreSentAndShown() throws Exception {
        signUp("13800000061", "小北", VOICE);                      // uid 1001
        signedIn("13800000062", "阿南");                           // uid 1002, signed in
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);

        ChatActivity chat = chatFromProfile("1001", "小北").get();
        // the title is the partner's name once the IM profile arrives
        waitFor(() -> title(chat).equals("小北"));

        send(chat, "你好");
        assertEquals(1, list(chat).getAdapter().getItemCount());
        // a sent row is [text][avatar]
        assertEquals("你好", ((TextView) ((ViewGroup) row(list(chat), 0)).getChildAt(0)).getText().toString());

        chat.findViewById(R.id.ivPic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Act_SelectPicList.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.intent.getIntExtra("count", 0));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("result", picked));
        waitFor(() -> list(chat).getAdapter().getItemCount() == 2);

        // the picture opens the viewer, my avatar my profile
        View pictureRow = row(list(chat), 1);
        child(pictureRow, ImageView.class).performClick();
        ShowPicActivity show = next(chat, ShowPicActivity.class);
        assertEquals("file://" + picture.getPath(), show.getIntent().getStringExtra("path"));
        ((ViewGroup) pictureRow).getChildAt(1).performClick();
        assertEquals("1002", next(chat, UserDetailActivity.class).getIntent().getStringExtra("Uid"));

        // close to the ear: the earpiece plays; away: the speaker
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build(), proximity);
        assertTrue(NimUIKit.isEarPhoneModeEnable());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{5f}).build(), proximity);
        assertFalse(NimUIKit.isEarPhoneModeEnable());
    }

    /** The recent-contacts list hosted by ContactsListActivity. */
    private static RecyclerView contacts(Activity screen) {
        return (RecyclerView) ((ViewGroup) screen.findViewById(R.id.frameContent)).getChildAt(0);
    }

    private ContactsListActivity contactsFromSoundsTab(MainActivity main) {
        main.findViewById(R.id.tab_Sounds).performClick();
        waitFor(() -> true);
        main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.iv_More).performClick();
        return open(main, ContactsListActivity.class).get();
    }

    @Test
    public void recentContactsShowTheChatsAndATapReopensOne() {
        signUp("13800000063", "小北", VOICE);
        MainActivity main = signedIn("13800000064", "阿南").get();
        ContactsListActivity empty = contactsFromSoundsTab(main);
        assertFalse(empty.findViewById(R.id.frameContent).isShown());
        empty.findViewById(R.id.linear_Edit).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
        View invite = empty.findViewById(R.id.relative_FB).getVisibility() == View.VISIBLE
                ? empty.findViewById(R.id.relative_FB) : empty.findViewById(R.id.relative_Wechat);
        invite.performClick();
        assertEquals(RecordAcousticActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        send(chatFromProfile("1001", "小北").pause().get(), "在吗");
        ContactsListActivity recent = contactsFromSoundsTab(main);
        assertTrue(recent.findViewById(R.id.frameContent).isShown());
        assertEquals(1, contacts(recent).getAdapter().getItemCount());
        row(contacts(recent), 0).performClick();
        ChatActivity chat = open(recent, ChatActivity.class).get();
        assertEquals("1001", chat.getIntent().getStringExtra("account"));
        assertEquals(1, list(chat).getAdapter().getItemCount());
    }

    @Test
    public void chatListFromSettingsListsTheChatsOnceAndOpensOne() {
        signUp("13800000065", "小北", VOICE);
        signUp("13800000066", "小西", VOICE);
        MainActivity main = signedIn("13800000067", "阿南").get();
        assertEquals("ok", call("chat_add", form("uid", "1001")));
        main.findViewById(R.id.tab_User).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.tv_Setting).performClick();
        SettingActivity setting = open(main, SettingActivity.class).get();
        setting.findViewById(R.id.tv_ChatList).performClick();
        ActivityController<ChatListActivity> controller = open(setting, ChatListActivity.class);
        RecyclerView rows = controller.get().findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("小北", ((TextView) row(rows, 0).findViewById(R.id.tv_UserName)).getText().toString());
        row(rows, 0).performClick();
        assertEquals("1001", open(controller.get(), ChatActivity.class).get().getIntent().getStringExtra("account"));

        // back from the chat the list is loaded again, newest chat first, each once
        assertEquals("ok", call("chat_add", form("uid", "1002")));
        controller.pause().stop().restart().start().resume();
        waitFor(() -> rows.getAdapter().getItemCount() >= 2);
        waitFor(() -> true);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("小西", ((TextView) row(rows, 0).findViewById(R.id.tv_UserName)).getText().toString());
    }

    @Test
    public void helpTextOpensTheCustomerServiceChatWithoutTheBlacklistItem() {
        MainActivity main = signedIn("13800000068", "阿南").get();
        main.findViewById(R.id.tab_User).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.tv_Setting).performClick();
        SettingActivity setting = open(main, SettingActivity.class).get();
        setting.findViewById(R.id.tv_Help).performClick();
        HelpActivity help = open(setting, HelpActivity.class).get();
        help.findViewById(R.id.tv_Help).performClick();
        ChatActivity chat = open(help, ChatActivity.class).get();
        assertEquals("1", chat.getIntent().getStringExtra("account"));
        waitFor(() -> title(chat).equals("声兮客服"));
        Dialog menu = menu(chat);
        assertEquals(View.GONE, menu.findViewById(R.id.addBlack).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.clearChatHistory).getVisibility());
    }

    @Test
    public void aRefusedChatShowsTheServersMessage() {
        signUp("13800000069", "小北", VOICE);
        assertEquals("ok", call("user_set", form("key", "follow_msg")));   // only followers may write
        signedIn("13800000070", "阿南");
        Activity detail = Robolectric.buildActivity(UserDetailActivity.class, new Intent().putExtra("Uid", "1001")).setup().get();
        waitFor(() -> "小北".equals(((TextView) detail.findViewById(R.id.tv_User)).getText().toString()));
        detail.findViewById(R.id.tv_Chat).performClick();
        waitFor(() -> "对方仅允许关注者私信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theMenuClearsTheHistoryAndBlacklistsThePartner() {
        signUp("13800000071", "小北", VOICE);
        signedIn("13800000072", "阿南");
        ChatActivity chat = chatFromProfile("1001", "小北").get();
        send(chat, "一");
        send(chat, "二");
        assertEquals(2, list(chat).getAdapter().getItemCount());

        menu(chat).findViewById(R.id.clearChatHistory).performClick();
        assertEquals(0, list(chat).getAdapter().getItemCount());
        assertTrue(LocalMsgService.getInstance().queryMessages("1001").isEmpty());

        Dialog menu = menu(chat);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.addBlack).getVisibility());
        menu.findViewById(R.id.addBlack).performClick();
        // blocked: 小北 may no longer start a chat with 阿南
        assertEquals("ok", call("verify_mobile", form("mobile", "13800000071", "national", "86")));
        assertEquals("ok", call("login", form("mobile", "13800000071", "national", "86", "verifyCode", server.lastCode("13800000071"))));
        waitFor(() -> "state 403".equals(call("chat_add", form("uid", "1002"))));
    }

    @Test
    public void theUnreadDotCountsArrivedMessagesUntilTheChatIsRead() {
        signUp("13800000073", "小北", VOICE);
        ActivityController<MainActivity> main = signedIn("13800000074", "阿南");
        main.get().findViewById(R.id.tab_Sounds).performClick();
        waitFor(() -> true);
        View dot = main.get().getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.viewMsg);
        assertEquals(View.GONE, dot.getVisibility());

        main.pause().stop();
        LocalMsgService.getInstance().receiveMessage(MessageBuilder.createTextMessage("1001", SessionTypeEnum.P2P, "在吗"));
        LocalMsgService.getInstance().receiveMessage(MessageBuilder.createTextMessage("1001", SessionTypeEnum.P2P, "回我"));
        main.restart().start().resume();
        assertEquals(View.VISIBLE, dot.getVisibility());

        ContactsListActivity recent = contactsFromSoundsTab(main.get());
        View contact = row(contacts(recent), 0);
        assertTrue(((TextView) ((ViewGroup) contact).getChildAt(2)).getText().toString().equals("2"));
        contact.performClick();
        ActivityController<ChatActivity> chat = open(recent, ChatActivity.class);
        assertEquals(2, list(chat.get()).getAdapter().getItemCount());
        assertEquals(0, LocalMsgService.getInstance().getTotalUnreadCount());
        chat.pause().stop();
        main.pause().stop().restart().start().resume();
        assertEquals(View.GONE, dot.getVisibility());
    }
}
