/*
 * Robolectric tests of the launcher screen, started through Host.launch as a device would: online
 * it shows one native ad over the menu, offline the menu alone, and its buttons open the grid or
 * store pages. assertOpens, shared with the other tests, checks that the next started activity
 * views the given URL.
 */
package me.galtevio.offlinewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Elephantwallpaper.yelowcreative.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Collections;

import me.galtevio.offlinewallpaper.server.HelperKt;
import me.galtevio.offlinewallpaper.server.SnjaAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    static final String STORE = "https://play.google.com/store/apps/details?id=com.Elephantwallpaper.yelowcreative";

    static void assertOpens(String url, Activity from) {
        // Takes the intent off the queue, so repeated calls check later starts in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void showsOneNativeAdThenTheMenu() throws Exception {
        SnjaAds atStart = Host.app().getAds();
        Activity splash = Host.launch();
        // Launching replaced the SnjaAds that SnjaApp.onCreate made.
        assertNotSame(atStart, Host.app().getAds());
        ViewGroup banner = splash.findViewById(R.id.banner);
        assertEquals(1, banner.getChildCount());
        assertEquals("Ad 1", ((TextView) banner.findViewById(R.id.row_title)).getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.menu_list).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void offlineTheMenuStillAppears() throws Exception {
        Host.offline();
        Activity splash = Host.launch();
        // Offline no ad view is added, yet the menu still shows.
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.banner)).getChildCount());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.menu_list).getVisibility());
    }

    @Test
    public void enterOpensTheGridAndFinishes() throws Exception {
        Activity splash = Host.launch();
        splash.findViewById(R.id.enter).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Finishing keeps the splash out of the back stack under the grid.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rateUsAndMoreAppsOpenTheirPages() throws Exception {
        Activity splash = Host.launch();
        splash.findViewById(R.id.rate_us).performClick();
        assertOpens(STORE, splash);
        splash.findViewById(R.id.more_apps).performClick();
        assertOpens(ConfigApp.MORE_APPS, splash);
    }

    @Test
    public void anAdWithoutImagesShowsWithoutOne() throws Exception {
        ViewGroup banner = Host.launch().findViewById(R.id.banner);
        // An ad with no images: the image view must stay empty while the button still gets the
        // ad's "Open" text.
        HelperKt.setNativeView(banner, new UnifiedNativeAd("Ad", Collections.emptyList(), "Open"));
        assertNull(((ImageView) banner.findViewById(R.id.row_img)).getDrawable());
        assertEquals("Open", ((TextView) banner.findViewById(R.id.row_btn)).getText().toString());
    }
}
