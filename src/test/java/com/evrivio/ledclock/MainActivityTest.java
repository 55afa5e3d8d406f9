package com.evrivio.ledclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartShowsMainScreen() throws Exception {
        ApiServer server = StandIn.server();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.evrivio.ledclock");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ViewPager carousel = (ViewPager) activity.findViewById(R.id.carousel_viewpager);
        StandIn.waitFor(() -> carousel.getAdapter() != null);

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        System.out.println("Title: " + toolbar.getTitle());
        for (int id : new int[]{R.id.set_active_theme_btn, R.id.rate_us_btn, R.id.more_themes_btn, R.id.wallpapers_btn}) {
            System.out.println("Button: " + ((Button) activity.findViewById(id)).getText());
        }
        for (int i = 0; i < carousel.getAdapter().getCount(); i++) {
            System.out.println("Carousel page " + i + ": " + activity.getServerResponse().promoted.get(i).preview_image);
        }
        assertEquals("LED Clock Theme", toolbar.getTitle());
        assertEquals("Free stickers", ((Button) activity.findViewById(R.id.rate_us_btn)).getText().toString());
        assertEquals(4, carousel.getAdapter().getCount());
        assertTrue(server.getCalls().stream().anyMatch(call -> call.startsWith("/settings") && call.contains("\"theme_id\":5782")));
    }
}
