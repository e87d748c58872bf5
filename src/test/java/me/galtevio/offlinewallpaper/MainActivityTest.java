/*
 * Robolectric tests of the grid screen, each reaching it from the splash through Host.grid. The
 * grid list mixes asset wallpapers with native ads, while SnjaApp.listwallpaper holds only the
 * wallpapers, each carrying its slot as index, and taps must use that index. Also covered are the
 * offline grid, the interstitial interval, favorites mode, back handling, the permission request
 * and the consent form.
 */
package me.galtevio.offlinewallpaper;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static me.galtevio.offlinewallpaper.SplashActivityTest.STORE;
import static me.galtevio.offlinewallpaper.SplashActivityTest.assertOpens;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Toast;

import com.Elephantwallpaper.yelowcreative.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.galtevio.offlinewallpaper.adapter.WallAdapter;
import me.galtevio.offlinewallpaper.adapter.WallObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The four bundled wallpapers and ConfigApp.NATIVE_SIZE ads. */
    static final int CELLS = 9;

    @Test
    public void gridShowsEveryAssetWithTheAdsSpreadAndABanner() throws Exception {
        // Host.grid returns once the grid holds CELLS items, so the asset listing and the ads have
        // both arrived.
        MainActivity main = Host.grid(CELLS);
        Set<String> images = new HashSet<>();
        for (String file : main.getAssets().list("wallpaper")) {
            images.add("file:///android_asset/wallpaper/" + file);
        }
        List<WallObject> walls = Host.app().getListwallpaper();
        assertEquals(images.size(), walls.size());
        // Removing each image proves it is an asset and that no two wallpapers share one, while
        // the index must equal the slot.
        for (int i = 0; i < walls.size(); i++) {
            assertEquals(i, walls.get(i).getIndex());
            assertTrue(images.remove(walls.get(i).getImage()));
        }
        // Integer division: 9 cells and 5 ads give step 1, so the ads are expected at cells 0 to
        // 4, ahead of the four wallpapers.
        int step = CELLS / ConfigApp.NATIVE_SIZE;
        for (int k = 0; k < ConfigApp.NATIVE_SIZE; k++) {
            assertTrue(main.getList().get(k * step) instanceof UnifiedNativeAd);
        }
        RecyclerView rec = main.findViewById(R.id.rec);
        assertEquals(2, ((GridLayoutManager) rec.getLayoutManager()).getSpanCount());
        assertTrue(((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void offlineTheGridStaysWholeAndTheBannerGoes() throws Exception {
        Host.offline();
        MainActivity main = Host.grid(4);
        // ArrayList equality is ordered, so offline the grid holds exactly the four wallpapers in
        // listwallpaper order, with no ads between them.
        assertEquals(new ArrayList<Object>(Host.app().getListwallpaper()), main.getList());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void interstitialShowsAtMostOnceInTheInterval() throws Exception {
        MainActivity main = Host.grid(CELLS);
        // The test reads a shown interstitial as a toast saying "Ad"; the time of showing goes
        // into the "adstimer" preferences under "ads".
        main.getApp().getAds().show();
        assertEquals("Ad", ShadowToast.getTextOfLatestToast());
        long shown = main.getSharedPreferences("adstimer", 0).getLong("ads", 0);
        assertTrue(System.currentTimeMillis() - shown < 5000);
        ShadowToast.reset();
        // A second show straight away falls within the interval, so nothing is shown.
        main.getApp().getAds().show();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void drawerSwitchesBetweenFavoritesAndAllAndOpensLinks() throws Exception {
        MainActivity main = Host.grid(CELLS);
        WallFavorite favorites = new WallFavorite(main);
        // Written straight to the preferences the activity reads.
        favorites.add("thumb1|image1");
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Item 0 switches to favorites, so the grid holds only the one stored entry.
        main.onNavigationItemSelected(menu.getItem(0));
        assertEquals("Favorite", main.getTitle());
        assertEquals(1, main.getList().size());
        favorites.add("thumb2|image2");
        // Pausing and resuming reloads the favorites, so the entry added meanwhile appears.
        getInstrumentation().callActivityOnPause(main);
        getInstrumentation().callActivityOnResume(main);
        assertEquals(2, main.getList().size());
        // Item 1 returns to all wallpapers, which load again in the background, hence the wait.
        main.onNavigationItemSelected(menu.getItem(1));
        assertEquals("Offline Wallpaper", main.getTitle());
        Host.waitFor(() -> main.getList().size() == CELLS);
        // Items 2 and 3 open the store page and the privacy policy through ACTION_VIEW intents.
        main.onNavigationItemSelected(menu.getItem(2));
        assertOpens(STORE, main);
        main.onNavigationItemSelected(menu.getItem(3));
        assertOpens(ConfigApp.PRIVACY_POLICY, main);
    }

    @Test
    public void favoritesGridReadsEachEntryForm() throws Exception {
        MainActivity main = Host.grid(CELLS);
        // A bare "a" serves as both image and thumb, "thumb|image" splits in two, with three
        // fields the last two count, and the trailing newline adds no cell.
        main.createGrid("a\nthumb|image\nx|thumb2|image2\n");
        List<WallObject> walls = Host.app().getListwallpaper();
        String[][] expected = {{"a", "a"}, {"image", "thumb"}, {"image2", "thumb2"}};
        assertEquals(expected.length, main.getList().size());
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals(expected[i], new String[] {walls.get(i).getImage(), walls.get(i).getThumb()});
            assertEquals(i, walls.get(i).getIndex());
        }
    }

    @Test
    public void tapOpensThePagerOnThatWallpaperPastTheAds() throws Exception {
        MainActivity main = Host.grid(CELLS);
        int first = ConfigApp.NATIVE_SIZE; // the first wallpaper, past the ads
        WallObject wall = (WallObject) main.getList().get(first);
        WallAdapter adapter = main.getAdapter();
        // Creates and binds a holder by hand, as RecyclerView would, so the click goes through the
        // adapter's own listener.
        WallAdapter.Holder holder = adapter.createViewHolder(main.findViewById(R.id.rec), adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        holder.itemView.performClick();
        PagerActivity pager = Host.next(main);
        // The pager must open on the wallpaper's index in listwallpaper, not on its grid position
        // 5 past the ads.
        assertEquals(wall.getIndex(), ((ViewPager) pager.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void backClosesTheDrawerThenAsksRateCancelOrExit() throws Exception {
        MainActivity main = Host.grid(CELLS);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // the drawer slides shut, and no dialog comes
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        drawer.closeDrawer(GravityCompat.START, false);
        // With the drawer shut, back brings the exit dialog instead.
        main.onBackPressed();
        Host.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((ViewGroup) dialog.findViewById(R.id.banner)).getChildAt(0).findViewById(R.id.row_native) != null);
        assertEquals("CANCEL", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button opens the store and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertOpens(STORE, main);
        assertFalse(main.isFinishing());
        // Back again brings the dialog once more; its neutral button finishes the activity.
        main.onBackPressed();
        Host.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void asksForStorageAndWallpaperTogether() throws Exception {
        // Host.grid only cleared the started activity this request left, so the request itself is
        // still on record.
        MainActivity main = Host.grid(CELLS);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER},
                request.requestedPermissions);
    }

    @Test
    public void asksNothingOnceStorageIsGranted() throws Exception {
        // Storage alone suffices to skip the request, though SET_WALLPAPER stays ungranted.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(Host.grid(CELLS)).getLastRequestedPermission());
    }

    @Test
    public void showsTheConsentFormWithItsThreeOptions() throws Exception {
        Host.grid(CELLS);
        // Entering the grid also opens the consent form as a list dialog with three items.
        assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }
}
