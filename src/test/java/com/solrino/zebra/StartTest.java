package com.solrino.zebra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solrino.zebra.ui.MainActivity;
import com.solrino.zebra.ui.SplashActivity;
import com.solrino.zebra.ui.fragment.HomeFragment;
import com.solrino.zebra.util.KvStore;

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
        assertTrue(KvStore.getMmkv().decodeBool("key_mmkv_agree_xy"));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertEquals(R.id.navigation_home, ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).getSelectedItemId());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mContent) instanceof HomeFragment);
        TextView progress = main.findViewById(R.id.tv_progress);
        waitFor(() -> progress.getText().toString().matches("\\d+/\\d+"));
    }
}
