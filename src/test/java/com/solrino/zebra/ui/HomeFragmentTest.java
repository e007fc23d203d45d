/*
 * Drives the home screen hosted in MainActivity through Robolectric: progress text, update banner,
 * video strip, entry taps and event-driven reloads. Each test seeds app state through the shared
 * MMKV store or the test server's JSON state before launching, then reads views and the intents
 * the activity starts. The test waits for the progress label before asserting, because the label
 * is filled asynchronously. The VIP flag is flipped mid-test so the same entry ids can be
 * re-tapped and checked against their VIP destinations.
 */
package com.solrino.zebra.ui;

import static android.view.View.*;
import static android.view.View.MeasureSpec.*;
import static com.solrino.zebra.model.EnumPracticeType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ang.util.JsonUtil;
import com.solrino.zebra.*;
import com.solrino.zebra.api.ApiUrls;
import com.solrino.zebra.app.AppUserHelper;
import com.solrino.zebra.model.vo.SkillVideoVo;
import com.solrino.zebra.room.AppDB;
import com.solrino.zebra.room.bean.QuestionRecordVo;
import com.solrino.zebra.ui.activity.*;
import com.solrino.zebra.ui.fragment.HomeFragment;
import com.solrino.zebra.ui.signs.SignsListAvtivity;
import com.solrino.zebra.util.KvStore;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends TestSupport {

    /**
     * Same key-value store the app reads at runtime, so keys written here steer what the screen
     * shows on the next load or event.
     */
    private final MMKV kv = KvStore.getMmkv();
    private MainActivity a;

    /**
     * Builds the activity through setup() and blocks until the progress label reaches the expected
     * text; later assertions rely on the question bank having loaded by then.
     */
    private void launch(String progress) {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(R.id.tv_progress).equals(progress));
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next intent the activity started after the click, or null when the click started
     * nothing, which the empty-bank case relies on.
     */
    private Intent tap(int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void post(String event) {
        EventBus.getDefault().post(event);
    }

    @Test
    public void showsBankProgressVideosAndEntries() {
        // The stored bank version number is what the update banner below must render as a
        // formatted date.
        kv.encode("key_user_now_db", 240301);
        launch("0/5");
        assertEquals("已更新至2024-03-01官方最新题库", text(R.id.tv_update));
        waitFor(() -> a.findViewById(R.id.rl_video_title).getVisibility() == VISIBLE);
        RecyclerView rv = a.findViewById(R.id.rv_video);
        // An exact 1080x1920 measure and layout makes the RecyclerView bind its rows, so the child
        // count and view holders can be read.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals(4, rv.getChildCount());
        // Clicking the second item must pass its own index and the whole serialized list, so the
        // player can page through the other videos.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item_video).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ShortVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));
        assertEquals("扣分题一口诀", JsonUtil.toList(open.getStringExtra("videos"), SkillVideoVo.class).get(1).getTitle());

        // Each row holds a view id, the expected activity class and optionally an extra key and
        // its expected value; the null row marks the switch to a VIP user, after which some ids
        // are tapped again and must lead elsewhere.
        Object[][] rows = {
                {R.id.tv_retrench, ExamBeforeActivity.class},
                {R.id.tv_err_col, ErrColActivity.class},
                {R.id.rl_banner, VideoPlayActivity.class, "videoUrl", ApiUrls.sampleVideoUrl},
                {R.id.sl_chapter, SpecialActivity.class},
                {R.id.sl_practice, SkillBeforeActivity.class},
                {R.id.sl_signs, SignsListAvtivity.class},
                {R.id.iv_true_exam, ExamTrueActivity.class},
                {R.id.rl_video_title, SkillListActivity.class},
                {R.id.tv_true_exam, FastLearnActivity.class},
                {R.id.sl_before_exam, OpenVipActivity.class, "source", "考前密卷页面"},
                {R.id.sl_diff, OpenVipActivity.class, "source", "难题攻克页面"},
                {R.id.sl_exam, LiveVideoActivity.class},
                null, // the rest for VIP users
                {R.id.tv_true_exam, PracticeActivity.class, "type", TYPE_RETRENCH},
                {R.id.sl_before_exam, PracticeActivity.class, "type", TYPE_CUSTOM},
                {R.id.sl_diff, PracticeActivity.class, "type", TYPE_DIFF},
                {R.id.sl_exam, VideoListActivity.class},
        };
        for (Object[] row : rows) {
            if (row == null) {
                // Written before the following taps so every remaining row sees the VIP flag;
                // nothing is tapped for this row.
                kv.encode("key_mmkv_is_vip", true);
                continue;
            }
            open = tap((Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), open.getComponent().getClassName());
            // Extras are compared as plain objects, so enum types and strings both work, as long
            // as a row of length three or more has its key at index 2 and value at index 3.
            if (row.length > 2) assertEquals(row[3], open.getExtras().get((String) row[2]));
        }
        // Tapped last, as a VIP user, and expected to open a tag practice with question ids and a
        // tag id.
        Intent practice = tap(R.id.sl_new_banks);
        assertEquals(TYPE_TAGS, practice.getSerializableExtra("type"));
        assertArrayEquals(new String[]{"1", "3"}, practice.getStringArrayExtra("questions"));
        assertEquals("101", practice.getStringExtra("tagId"));
    }

    @Test
    public void eventsReloadAndEmptyContentHides() {
        // A newer bank version on the server is set before launch for this test.
        server.state().getAsJsonObject("version").addProperty("db_version", 240124);
        launch("0/5");
        // One answered record under the normal practice id should raise the progress from 0/5 to
        // 1/5 once the refresh event is handled.
        AppDB.getInstance().getAppDao().insertQuestionRecords(new QuestionRecordVo(1L, AppUserHelper.getPracticeId(TYPE_NORMAL, ""), 0, true, "B"));
        post("app_questions_refresh");
        waitFor(() -> text(R.id.tv_progress).equals("1/5"));
        View header = a.findViewById(R.id.rl_video_title);
        waitFor(() -> header.getVisibility() == VISIBLE);

        // With the vehicle type switched, a refresh must yield an empty bank (0/0), and tapping
        // the new-rules entry must start nothing and toast instead.
        kv.encode("key_mmkv_car_type", "truck");
        post("app_questions_refresh");
        waitFor(() -> text(R.id.tv_progress).equals("0/0"));
        assertNull(tap(R.id.sl_new_banks));
        // Runs the pending main-thread work so the toast exists before it is read.
        idle();
        assertEquals("暂无题目", ShadowToast.getTextOfLatestToast());
        post("app_change_car_type");
        waitFor(() -> header.getVisibility() == GONE);
        kv.encode("key_mmkv_car_type", "car");
        post("app_change_car_type");
        waitFor(() -> header.getVisibility() == VISIBLE);
        // With the server stopped, the car-type reload cannot fetch videos, and the header must
        // hide again.
        server.stop();
        post("app_change_car_type");
        waitFor(() -> header.getVisibility() == GONE);
    }

    @Test
    public void subjectFourKeepsItsExamImageWhenRecreated() throws Exception {
        var host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // HomeFragment is hosted alone in a plain FragmentActivity, so only its own arguments
        // decide the layout for subject 4.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeFragment.newInstance(4)).commitNow();
        // recreate() destroys and rebuilds the fragment from saved state; the subject-four exam
        // image must survive that.
        ImageView image = host.recreate().get().findViewById(R.id.iv_true_exam);
        assertEquals(R.mipmap.bg_true_exam_k4, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Lets remaining queued work finish before the test ends.
        settle();
    }
}
