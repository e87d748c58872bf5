package android.app.wallpaper;

/**
 * A type of Android 16 that Robolectric's WallpaperManager shadow names in its methods; the Android
 * 15 that the tests run on lacks it, and the shadow fails to load without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
