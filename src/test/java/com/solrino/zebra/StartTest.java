/*
 * Robolectric tests of the first launch: SplashActivity shows the agreement dialog, and the answer
 * decides whether MainActivity starts. The outcome is checked through MMKV flags, started intents
 * and the latest dialog.
 */
package com.solrino.zebra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ang.util.DateUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solrino.zebra.ui.MainActivity;
import com.solrino.zebra.ui.SplashActivity;
import com.solrino.zebra.ui.fragment.HomeFragment;
import com.solrino.zebra.util.KvStore;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

    @Test
    public void agreeingOpensTheMainScreenOnItsHomeTab() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.btn_agree).performClick();
        // Agreeing must both persist the flag and finish the splash before MainActivity is
        // started.
        assertTrue(KvStore.getMmkv().decodeBool("key_mmkv_agree_xy"));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the very intent the splash started, so any extras in it reach
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertEquals(R.id.navigation_home, ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).getSelectedItemId());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mContent) instanceof HomeFragment);
        TextView progress = main.findViewById(R.id.tv_progress);
        waitFor(() -> progress.getText().toString().matches("\\d+/\\d+"));
    }

    @Test
    public void disagreeingClosesAndAsksAgain() {
        MMKV kv = KvStore.getMmkv();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(kv.decodeBool("key_mmkv_agree_xy"));
        assertEquals(DateUtil.formatNow(DateUtil.DATE_PATTERN), kv.decodeString("key_mmkv_first_time"));

        // The flag is still false, so a second launch shows the agreement dialog again.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());

        kv.encode("key_mmkv_agree_xy", true);
        // An earlier first-launch date is preset to show that a later launch leaves it alone.
        kv.encode("key_mmkv_first_time", "2024-01-01");
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Once agreed, launching shows no new dialog: the latest dialog is still the one from the
        // previous launch.
        assertSame(again, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2024-01-01", kv.decodeString("key_mmkv_first_time"));
    }
}
