/*
 * Checks that standalone screens render their title and show what their start helpers hand them:
 * plans, practice questions, played videos and web pages. Each start helper is called with an
 * AccountActivity host, and open() rebuilds the screen from the intent that host recorded, so
 * every open() must follow exactly one start call. Titles, content and players are found by
 * position inside shared container views.
 */
package com.solrino.zebra.ui;

import static org.junit.Assert.*;
import static com.solrino.zebra.model.EnumPracticeType.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.solrino.zebra.*;
import com.solrino.zebra.api.ApiUrls;
import com.solrino.zebra.ui.activity.*;
import com.solrino.zebra.ui.signs.SignsListAvtivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends TestSupport {

    /**
     * Created per test instance, so each test starts with an empty queue of started intents.
     */
    private final Activity host = Robolectric.buildActivity(AccountActivity.class).setup().get();

    private <T extends Activity> T open(Class<T> screen) {
        // Consumes the host's next started intent; if no start preceded it, the intent is null.
        return Robolectric.buildActivity(screen, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static View child(Activity a, int id, int index) {
        return ((ViewGroup) a.findViewById(id)).getChildAt(index);
    }

    private static String title(Activity a) {
        // The title text is taken to be the second child of the title bar.
        return ((TextView) child(a, R.id.title_bar, 1)).getText().toString();
    }

    private static String content(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_content)).getText().toString();
    }

    private static String played(Activity a) {
        // The first child of the content frame is taken to be the video player, and it must
        // already be playing.
        StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) child(a, R.id.fl_content, 0);
        assertTrue(player.isPlaying());
        return player.getUrl();
    }

    @Test
    public void titleOnlyScreens() {
        // Screens and titles are parallel arrays matched by index, so both must keep the same
        // order and length.
        Class<?>[] screens = {ErrColActivity.class, ExamBeforeActivity.class, ExamTrueActivity.class, FastLearnActivity.class, SkillBeforeActivity.class,
                SkillListActivity.class, SpecialActivity.class, VideoListActivity.class, AccountActivity.class, SignsListAvtivity.class};
        String[] titles = {"错题收藏", "模拟考试", "真实考场", "精简500题", "技巧学习", "技巧视频", "专项练习", "视频课程", "账号管理", "交通标志"};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(titles[i], title(Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get()));
        }
    }

    @Test
    public void openVipListsPlans() {
        OpenVipActivity.start(host, "首页");
        Activity a = open(OpenVipActivity.class);
        assertEquals("开通会员", title(a));
        // The plan text loads asynchronously, so the test waits for the full listing.
        waitFor(() -> content(a).equals("月度会员  ¥28.0\n年度会员  ¥68.0\n永久会员  ¥98.0\n升级永久会员  ¥58.0\n"));
    }

    @Test
    public void practiceListsHandedQuestions() {
        PracticeActivity.startWithQuestions(host, TYPE_TAGS, true, null, new String[]{"3", "1"}, "101");
        Activity a = open(PracticeActivity.class);
        assertEquals("新规题", title(a));
        // The content must list two numbered questions, each followed by its answer line.
        assertTrue(content(a).matches("1\\. 驾驶机动车[^\\n]+\\n答案：2\\n2\\. 机动车驾驶人[^\\n]+\\n答案：3\\n"));
    }

    @Test
    public void videoScreensPlayHandedVideo() {
        // Index 1 of the two handed videos must play, its fid expanded to a file under the skill
        // media path.
        ShortVideoActivity.start(host, 1, "[{\"fid\":\"a\"},{\"fid\":\"b\"}]", 1);
        Activity a = open(ShortVideoActivity.class);
        assertEquals(ApiUrls.skillMediaPath + "b.mp4", played(a));
        // A full URL in fid must be played unchanged.
        SimplePlayer.start(host, "{\"fid\":\"http://v.example/k2.mp4\"}");
        assertEquals("http://v.example/k2.mp4", played(open(SimplePlayer.class)));
        // VideoPlayActivity has no start helper here, so its intent is built directly with the
        // videoUrl extra.
        Intent play = new Intent(host, VideoPlayActivity.class).putExtra("videoUrl", ApiUrls.sampleVideoUrl);
        assertEquals(ApiUrls.sampleVideoUrl, played(Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get()));
    }

    @Test
    public void webViewLoadsHandedUrl() {
        WebViewBeforeActivity.start(host, "https://agreement.example/user.html", "用户服务协议");
        Activity a = open(WebViewBeforeActivity.class);
        assertEquals("用户服务协议", title(a));
        // The web view is expected as the first child of the content frame and must have loaded
        // exactly the handed URL.
        assertEquals("https://agreement.example/user.html", shadowOf((WebView) child(a, R.id.fl_content, 0)).getLastLoadedUrl());
    }
}
