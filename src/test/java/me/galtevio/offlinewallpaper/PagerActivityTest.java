/*
 * Robolectric tests of the pager screen, mostly reached from the grid by calling onWallClicked
 * with a slot, after which the current page is that slot of listwallpaper. They cover swiping and
 * the like box, the favorites store's rules, setting, saving and offering a wallpaper, and
 * starting the pager with no splash. current() reads the shown wallpaper back through the
 * ViewPager's current item.
 */
package me.galtevio.offlinewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Elephantwallpaper.yelowcreative.R;
import com.google.android.gms.ads.AdView;

import java.io.File;

import me.galtevio.offlinewallpaper.adapter.WallObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PagerActivityTest {
    private MainActivity main;

    /** Opens the pager from the grid on the wallpaper in the given slot. */
    private PagerActivity open(int slot) throws Exception {
        main = Host.grid(MainActivityTest.CELLS);
        // Calls the click handler directly, bypassing the grid's cells and their ads.
        main.onWallClicked(slot);
        return Host.next(main);
    }

    private static WallObject current(PagerActivity pager) {
        return Host.app().getListwallpaper().get(((ViewPager) pager.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void pagesShowTheFullImagesAndSwipe() throws Exception {
        PagerActivity pager = open(1);
        WallObject next = Host.app().getListwallpaper().get(2);
        // The next page's wallpaper is made a favorite first, so the like box must turn on once
        // that page is current.
        new WallFavorite(pager).add(next.getThumb() + "|" + next.getImage());
        ViewPager vp = pager.findViewById(R.id.vp);
        // Four pages: the pager holds the wallpapers only, no ads.
        assertEquals(4, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());
        Host.waitFor(() -> ((ImageView) vp.getChildAt(0)).getDrawable() != null);
        CompoundButton like = pager.findViewById(R.id.button_like);
        assertFalse(like.isChecked());
        // A fake drag left by half a width settles on the next page.
        vp.beginFakeDrag();
        vp.fakeDragBy(-vp.getWidth() / 2f);
        vp.endFakeDrag();
        Host.waitFor(() -> {
            vp.computeScroll(); // what each drawn frame does on a device
            return like.isChecked();
        });
        assertEquals(next, current(pager));
    }

    @Test
    public void likeBoxKeepsTheFavoriteAndTheGridShowsIt() throws Exception {
        PagerActivity pager = open(2);
        CompoundButton like = pager.findViewById(R.id.button_like);
        assertFalse(like.isChecked());
        // Checking the box stores the current wallpaper's thumb|image key.
        like.performClick();
        WallObject wall = current(pager);
        String key = wall.getThumb() + "|" + wall.getImage();
        assertTrue(new WallFavorite(Host.app()).isFavorite(key));
        // A fresh pager from the same intent shows the box checked, as it reads the stored
        // favorites.
        assertTrue(((CompoundButton) Host.start(pager.getIntent()).findViewById(R.id.button_like)).isChecked());
        like.performClick();
        assertFalse(new WallFavorite(Host.app()).isFavorite(key));
        like.performClick();
        // Liked again, the key splits back into the same image and thumb in the favorites grid.
        main.createGrid(new WallFavorite(main).list());
        assertEquals(1, main.getList().size());
        WallObject favorite = (WallObject) main.getList().get(0);
        assertEquals(wall.getImage(), favorite.getImage());
        assertEquals(wall.getThumb(), favorite.getThumb());
    }

    @Test
    public void favoritesKeepOneEntryEach() {
        WallFavorite favorites = new WallFavorite(Host.app());
        favorites.add("t|i");
        // A repeated add keeps one line.
        favorites.add("t|i");
        favorites.add("t2|i2");
        // An absent key leaves the list as it was.
        favorites.remove("absent");
        assertEquals("t|i\nt2|i2\n", favorites.list());
        // The remaining lines keep their order and trailing newlines.
        favorites.remove("t|i");
        assertEquals("t2|i2\n", favorites.list());
    }

    @Test
    public void setsTheWallpaperThenOffersTheHomeScreen() throws Exception {
        PagerActivity pager = open(0);
        pager.findViewById(R.id.button2).performClick();
        // the progress dialog first, then the answer
        Host.waitFor(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && message.length() > 0;
        });
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Wallpaper was successfully set", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        // The neutral button leads to the home screen through a CATEGORY_HOME intent.
        done.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle();
        assertTrue(shadowOf(pager).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void savesToTheAppFolderAndOffersItToOtherApps() throws Exception {
        PagerActivity pager = open(3);
        String image = current(pager).getImage();
        // DCIM/Offline Wallpaper, then the package name, a dot and the asset's file name, e.g.
        // "<package>.red.png" for an asset ending in /red.png.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Offline Wallpaper/" + pager.getPackageName() + "." + image.substring(image.lastIndexOf('/') + 1));
        pager.findViewById(R.id.button3).performClick();
        Host.waitFor(file::exists);
        // Deleted so that its return proves button4 saves again before offering it.
        assertTrue(file.delete());
        pager.findViewById(R.id.button4).performClick();
        Host.waitFor(() -> shadowOf(pager).peekNextStartedActivity() != null);
        // button4 starts a chooser whose EXTRA_INTENT is the ACTION_ATTACH_DATA offer with a
        // content URI.
        Intent offer = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, offer.getAction());
        assertEquals("content", offer.getData().getScheme());
        assertTrue(file.exists());
    }

    @Test
    public void startsWithoutTheSplashAndGetsABanner() throws Exception {
        // No splash and no grid: providers are made by hand and listwallpaper gets one wallpaper,
        // as when Android restores the pager alone.
        Host.providers();
        String image = "file:///android_asset/wallpaper/red.png";
        Host.app().getListwallpaper().add(new WallObject(image, image));
        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class).setup().get();
        Host.idle();
        // The banner fills even though no splash ran.
        assertTrue(((ViewGroup) pager.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
    }
}
