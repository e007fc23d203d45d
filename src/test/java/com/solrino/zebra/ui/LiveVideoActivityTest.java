/*
 * Exercises the live room screen end to end against the test server's WebSocket: which video plays
 * and from where, joining a room's chat, sending and receiving messages, likes, the danmaku
 * toggle, the room picker, the coupon offer timer and back navigation. Intents are always built
 * through LiveVideoActivity.start from a throwaway host, so the activity receives the same extras
 * the app sends. A second socket opened with peer() acts as another viewer, raising and lowering
 * the online count and pushing messages. Time-based behaviour is driven by advancing the main
 * looper clock rather than by real waiting.
 */
package com.solrino.zebra.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ang.util.DateUtil;
import com.ang.util.JsonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.solrino.zebra.R;
import com.solrino.zebra.TestSupport;
import com.solrino.zebra.api.ApiUrls;
import com.solrino.zebra.model.dto.SocketMessageDto;
import com.solrino.zebra.model.vo.SkillVideoVo;
import com.solrino.zebra.ui.activity.LiveVideoActivity;
import com.solrino.zebra.ui.activity.VideoListActivity;
import com.solrino.zebra.ui.adapter.LiveChatAdapter;
import com.solrino.zebra.ui.dialog.CommentInputDialog;
import com.solrino.zebra.ui.dialog.CouponDialog;
import com.solrino.zebra.ui.dialog.LiveRoomDialog;
import com.solrino.zebra.ui.dialog.SubmitDialog;
import com.solrino.zebra.ui.dialog.VipCouponDialog;
import com.solrino.zebra.util.KvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityTest extends TestSupport {

    /**
     * A free room with id 3, zero duration and its own video URL, used wherever a specific room is
     * handed to the screen.
     */
    private static final String ROOM3 = "{\"id\":3,\"vip\":false,\"duration\":0,\"fid\":\"http://v.example/3.mp4\"}";

    /**
     * A null room is passed through as null, which makes the screen pick the default live room.
     */
    private Intent intent(String room, int from) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveVideoActivity.start(host, room == null ? null : JsonUtil.fromJson(room, SkillVideoVo.class), null, from);
        return shadowOf(host).getNextStartedActivity();
    }

    private LiveVideoActivity open(String room, int from) {
        return Robolectric.buildActivity(LiveVideoActivity.class, intent(room, from)).setup().get();
    }

    private static String text(LiveVideoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * An online count of 1 shows that this client's join has reached the room.
     */
    private static LiveVideoActivity joined(LiveVideoActivity a) {
        waitFor(() -> text(a, R.id.tv_online_count).equals("1"));
        return a;
    }

    private static List<SocketMessageDto.PayLoad> chat(LiveVideoActivity a) {
        return ((LiveChatAdapter) ((RecyclerView) a.findViewById(R.id.rv_chat)).getAdapter()).getData();
    }

    /**
     * Values are spliced into the JSON without escaping, so action, type and content must not
     * contain quotes or backslashes.
     */
    private static String frame(String action, int room, String type, String content) {
        return "{\"action\":\"" + action + "\",\"room_id\":" + room + ",\"payLoad\":{\"message\":{\"type\":\"" + type + "\",\"content\":\"" + content + "\"}}}";
    }

    /**
     * Opens an independent client to the socket host and joins the given room, so the activity
     * should count one more viewer; the socket is returned so the caller can send on it or close
     * it.
     */
    private static WebSocket peer(int room) {
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder().url(ApiUrls.wsHost).build(), new WebSocketListener() {});
        ws.send(frame("JOIN", room, "join", ""));
        return ws;
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Idling after the click lets dialog handlers, dismissals and toasts run before the caller
        // asserts.
        idle();
    }

    private static void clickRoom(int position) {
        RecyclerView rooms = ShadowDialog.getLatestDialog().findViewById(R.id.rv_live);
        // The room list is measured at full width with a bounded height and laid out at its
        // measured size so every row gets a view holder; the picker is expected to list exactly
        // three rooms.
        rooms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rooms.layout(0, 0, 1080, rooms.getMeasuredHeight());
        assertEquals(3, rooms.getAdapter().getItemCount());
        rooms.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_live_item).performClick();
        idle();
    }

    private static void passMinutes(long minutes) {
        // Advances the main looper's clock, running every delayed task that falls due within the
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    @Test
    public void withNoRoomTheFirstLivePlaysAtTheLiveOffsetAndItsChatIsJoined() {
        LiveVideoActivity a = open(null, 0);
        StandardGSYVideoPlayer player = a.findViewById(R.id.video_player);
        waitFor(() -> player.isPlaying());
        assertEquals(ApiUrls.liveMediaPath + "live_kemu1_1.mp4", player.getUrl());
        assertTrue(player.isLooping());
        // The expected position is the time since a fixed start modulo the 600000 ms loop;
        // floorMod lets a seek up to 30 s behind pass even across a loop boundary, e.g. live 5000
        // and seek 595000 give floorMod(-590000, 600000) = 10000.
        long live = (System.currentTimeMillis() - DateUtil.parseToMillis("2023-06-17 00:00")) % 600000;
        assertTrue(Math.floorMod(live - player.getSeekOnStart(), 600000) < 30000);
        joined(a);
        // The default live is expected to chat in room 1, so a peer joining that room raises the
        // count to 2.
        peer(1);
        waitFor(() -> text(a, R.id.tv_online_count).equals("2"));
    }

    @Test
    public void withARoomThatRoomPlaysFromItsOwnUrlAndItsChatIsJoined() {
        LiveVideoActivity a = joined(open(ROOM3, 0));
        StandardGSYVideoPlayer player = a.findViewById(R.id.video_player);
        assertEquals("http://v.example/3.mp4", player.getUrl());
        // A handed-in room starts at zero, unlike the default live, which seeks to the live
        // offset.
        assertEquals(0, player.getSeekOnStart());
        peer(3);
        waitFor(() -> text(a, R.id.tv_online_count).equals("2"));
    }

    @Test
    public void sendBoxRefusesBlankTextAndSendsAMessageToTheRoom() {
        // A token and nickname are stored first so the sent message is attributed to this user.
        KvStore.getMmkv().encode("key_mmkv_token", "Bearer t1");
        KvStore.getMmkv().encode("key_mmkv_user_nickname", "小周");
        LiveVideoActivity a = joined(open(null, 0));
        a.findViewById(R.id.tv_send_msg).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input instanceof CommentInputDialog);
        EditText edit = input.findViewById(R.id.edit);
        // Whitespace-only input must be refused with a toast and must leave the dialog open.
        edit.setText("  ");
        click(input, R.id.btn_send);
        assertEquals("请输入再提交", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        edit.setText("你好");
        click(input, R.id.btn_send);
        assertFalse(input.isShowing());
        // The sent message comes back through the room and is appended as the last chat entry,
        // carrying the stored nickname.
        waitFor(() -> "你好".equals(chat(a).get(chat(a).size() - 1).getMessage().getContent()));
        assertEquals("小周", chat(a).get(chat(a).size() - 1).getUser().getNickname());
    }

    @Test
    public void roomMessagesAreListedCountedAndCappedButLeavesAreNot() {
        LiveVideoActivity a = joined(open(null, 0));
        // The starting like count is read first because it is not fixed, so the peer's like is
        // checked as a relative increase of one.
        int likes = Integer.parseInt(text(a, R.id.tv_like_count));
        WebSocket peer = peer(1);
        peer.send(frame("MSG", 1, LiveChatAdapter.TYPE_LIKE, "点了赞"));
        waitFor(() -> text(a, R.id.tv_like_count).equals(likes + 1 + ""));
        assertEquals("2", text(a, R.id.tv_online_count));
        int listed = chat(a).size();
        assertEquals(LiveChatAdapter.TYPE_LIKE, chat(a).get(listed - 1).getMessage().getType());
        // A peer leaving must lower the online count but add no chat entry, unlike joins and
        // likes.
        peer.close(1000, null);
        waitFor(() -> text(a, R.id.tv_online_count).equals("1"));
        assertEquals(listed, chat(a).size());

        // Sixty more messages overflow the list: it must keep only the newest 49, so messages 12
        // through 60 remain (60 - 12 + 1 = 49) and every earlier entry is dropped.
        for (int i = 1; i <= 60; i++) {
            a.appendChatMessage(JsonUtil.fromJson("{\"message\":{\"type\":\"text\",\"content\":\"" + i + "\",\"count\":1}}", SocketMessageDto.PayLoad.class));
        }
        assertEquals(49, chat(a).size());
        assertEquals("12", chat(a).get(0).getMessage().getContent());
        RecyclerView rv = a.findViewById(R.id.rv_chat);
        // After a short delay the list must have scrolled to its last row, index 48.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(48, ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition());
    }

    @Test
    public void likesGoOutAndBackAndTheCountCarriesToTheNextOpening() {
        ActivityController<LiveVideoActivity> c = Robolectric.buildActivity(LiveVideoActivity.class, intent(null, 0)).setup();
        LiveVideoActivity a = joined(c.get());
        int likes = Integer.parseInt(text(a, R.id.tv_like_count));
        // A fresh count is expected in the 10000 to 10198 range.
        assertTrue(likes >= 10000 && likes < 10199);
        a.findViewById(R.id.like_button).performClick();
        waitFor(() -> text(a, R.id.tv_like_count).equals(likes + 1 + ""));
        // A second tap undoes the like, so the count returns to its starting value.
        a.findViewById(R.id.like_button).performClick();
        assertEquals(likes + "", text(a, R.id.tv_like_count));
        // Destroying the activity must store the current count, and the next opening must start
        // from it plus less than 100.
        c.pause().stop().destroy();
        assertEquals(likes, KvStore.getMmkv().decodeInt("key_live_dz_count"));
        int next = Integer.parseInt(text(open(null, 0), R.id.tv_like_count));
        assertTrue(next >= likes && next < likes + 100);
    }

    @Test
    public void danmakuTogglesTheChatAndIsRemembered() {
        LiveVideoActivity a = open(null, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_chat).getVisibility());
        assertEquals("隐藏弹幕", text(a, R.id.tv_dm));
        a.findViewById(R.id.sl_dm).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.rv_chat).getVisibility());
        assertEquals("显示弹幕", text(a, R.id.tv_dm));
        // A second instance must read the hidden state stored by the first, and toggling it back
        // must persist true.
        LiveVideoActivity b = open(null, 0);
        assertEquals(View.GONE, b.findViewById(R.id.rv_chat).getVisibility());
        b.findViewById(R.id.sl_dm).performClick();
        assertEquals(View.VISIBLE, b.findViewById(R.id.rv_chat).getVisibility());
        assertEquals("隐藏弹幕", text(b, R.id.tv_dm));
        assertTrue(KvStore.getMmkv().decodeBool("key_mmkv_is_show_dm", false));
    }

    @Test
    public void moreMenuClearsTheChatOrOpensTheReport() {
        LiveVideoActivity a = joined(open(null, 0));
        assertFalse(chat(a).isEmpty());
        a.findViewById(R.id.iv_more).performClick();
        // The menu dialog's views with ids 0 and 1 are its first and second choices: clearing the
        // chat and opening the report dialog.
        click(ShadowDialog.getLatestDialog(), 0);
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_chat)).getAdapter().getItemCount());
        a.findViewById(R.id.iv_more).performClick();
        click(ShadowDialog.getLatestDialog(), 1);
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report instanceof SubmitDialog);
        // Confirming the report must toast and dismiss that dialog.
        click(report, R.id.btn_rigth);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isShowing());
    }

    @Test
    public void switchWithCourseVideosGoesToTheVideoListAndBackThenJustCloses() {
        KvStore.getMmkv().encode("key_mmkv_subject_id", 4);
        LiveVideoActivity a = open(null, 0);
        // The click is repeated until the activity finishes, because with subject 4 the switch
        // only leaves for the video list once the room data has loaded.
        waitFor(() -> {
            a.findViewById(R.id.ll_live_change).performClick();
            return a.isFinishing();
        });
        assertEquals(VideoListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Back after that switch must start no further screen.
        a.onBackPressed();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void roomPickerOpensFreeRoomsAndVipRoomsOnlyForVipUsers() {
        LiveVideoActivity a = open(null, 0);
        waitFor(() -> ((StandardGSYVideoPlayer) a.findViewById(R.id.video_player)).isPlaying());
        View change = a.findViewById(R.id.ll_live_change);
        change.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LiveRoomDialog);
        // The first room is the one already playing, so picking it only toasts.
        clickRoom(0);
        assertEquals("当前正在直播", ShadowToast.getTextOfLatestToast());
        // The second room needs VIP, so for a plain user it opens the coupon dialog and the live
        // screen stays.
        clickRoom(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CouponDialog);
        assertFalse(a.isFinishing());
        change.performClick();
        // The free third room finishes this screen and restarts it with that room serialized into
        // the skillVideoVo extra.
        clickRoom(2);
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, JsonUtil.fromJson(next.getStringExtra("skillVideoVo"), SkillVideoVo.class).getId());
        KvStore.getMmkv().encode("key_mmkv_is_vip", true);
        change.performClick();
        // Once the VIP flag is set, the same VIP room opens directly as room 2.
        clickRoom(1);
        assertEquals(2, JsonUtil.fromJson(shadowOf(a).getNextStartedActivity().getStringExtra("skillVideoVo"), SkillVideoVo.class).getId());
    }

    @Test
    public void switchBeforeTheListLoadedSaysSoAndLoadsIt() {
        LiveVideoActivity a = open(ROOM3, 0);
        View change = a.findViewById(R.id.ll_live_change);
        change.performClick();
        // Idling makes the toast visible; with the list not yet loaded no picker dialog may
        // appear.
        idle();
        assertEquals("正在加载中，请稍后...", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Clicking is retried until the list has arrived and the picker opens.
        waitFor(() -> {
            change.performClick();
            return ShadowDialog.getLatestDialog() instanceof LiveRoomDialog;
        });
    }

    @Test
    public void nonVipOfferCountsDownAndTheCouponCheckRunsAfterTheStoredWait() {
        // First use three days ago, a stored coupon wait of zero and a shown-today mark are seeded
        // before opening.
        KvStore.getMmkv().encode("key_mmkv_first_time", LocalDate.now().minusDays(3).toString());
        KvStore.getMmkv().encode("key_live_coupon_time", 0);
        KvStore.getMmkv().encode("key_mmkv_coupon_show_today", DateUtil.formatNow(DateUtil.DATE_PATTERN));
        LiveVideoActivity a = open(null, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_open_vip).getVisibility());
        // The countdown must show just under one hour remaining, in mm:ss form with seconds 50 to
        // 59.
        waitFor(() -> text(a, R.id.tv_countdown).matches("优惠剩余00:59:5\\d"));
        a.findViewById(R.id.rl_open_vip).performClick();
        Dialog bar = ShadowDialog.getLatestDialog();
        assertTrue(bar instanceof CouponDialog);
        passMinutes(9);
        // shown today: a check run this early is skipped and never comes back
        KvStore.getMmkv().encode("key_mmkv_coupon_show_today", "");
        passMinutes(1);
        // After ten minutes in total, with the shown-today mark cleared, the VIP coupon offer must
        // appear, titled for day three of use.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipCouponDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("学车第3天专享：永久会员", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
        click(offer, R.id.btn_buy);
        // Buying from the offer opens a new coupon dialog, distinct from the one opened from the
        // bar.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CouponDialog);
        assertNotSame(bar, ShadowDialog.getLatestDialog());
    }

    @Test
    public void storedCouponWaitIsInMinutesAndVipUsersGetNoOffer() {
        KvStore.getMmkv().encode("key_mmkv_first_time", LocalDate.now().toString());
        // A stored wait of 3 must mean three minutes of main-looper time before the offer appears.
        KvStore.getMmkv().encode("key_live_coupon_time", 3);
        open(null, 0);
        passMinutes(3);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipCouponDialog);
        KvStore.getMmkv().encode("key_mmkv_is_vip", true);
        // A VIP user must not see the open-VIP bar at all.
        assertEquals(View.GONE, open(null, 0).findViewById(R.id.rl_open_vip).getVisibility());
    }

    @Test
    public void backGoesToTheVideoListOnlyForOrdinaryNonVipStarts() {
        LiveVideoActivity a = open(ROOM3, 0);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(VideoListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Started with from set to 1, the back button just finishes without opening the video
        // list.
        LiveVideoActivity fromOne = open(ROOM3, 1);
        fromOne.findViewById(R.id.iv_back).performClick();
        assertTrue(fromOne.isFinishing());
        assertNull(shadowOf(fromOne).getNextStartedActivity());
        // A VIP user starting the ordinary way also just finishes on back.
        KvStore.getMmkv().encode("key_mmkv_is_vip", true);
        LiveVideoActivity vip = open(ROOM3, 0);
        vip.onBackPressed();
        assertTrue(vip.isFinishing());
        assertNull(shadowOf(vip).getNextStartedActivity());
    }
}
