// Host part: Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which the SDK 35
// runtime lacks; without it WallpaperManager can't load under the test runner.
package android.app.wallpaper;

/**
 * Needs no members; the class only has to load.
 */
public final class WallpaperDescription {
}
