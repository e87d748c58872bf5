package me.galtevio.offlinewallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.Elephantwallpaper.yelowcreative.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The part of a device that Robolectric leaves out: the manifest's content providers, the launch
 * of the launcher activity and the starting of what the app asks to start. Also waits for the
 * app's background threads.
 */
final class Host {
    private Host() {
    }

    static SnjaApp app() {
        return (SnjaApp) RuntimeEnvironment.getApplication();
    }

    static void offline() {
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
    }

    /** Creates the content providers that the manifest declares, as a device does at start. */
    @SuppressWarnings("unchecked")
    static void providers() throws Exception {
        // On a device DCIM lies in the external storage, which Robolectric puts elsewhere, and a new
        // process has no FileProvider paths cached from an earlier test.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        PackageManager pm = app().getPackageManager();
        for (ProviderInfo p : pm.getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(p.name)).create(p);
        }
    }

    /** Starts the launcher activity as a device does. */
    static Activity launch() throws Exception {
        providers();
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Enters the grid from the splash, and waits until it holds that many cells. */
    static MainActivity grid(int cells) throws Exception {
        Activity splash = launch();
        splash.findViewById(R.id.enter).performClick();
        MainActivity main = next(splash);
        waitFor(() -> main.getList().size() == cells);
        shadowOf(main).clearNextStartedActivities(); // the permission request
        return main;
    }

    /** Starts the activity that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the next activity that the given one asked for. */
    static <T extends Activity> T next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and its clock until the app's background work has made done true. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // Picasso batches its results
        }
        assertTrue(done.getAsBoolean());
    }
}
