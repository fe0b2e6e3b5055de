package android.app.wallpaper;

/**
 * Robolectric's wallpaper shadow names this class, which the SDK 35 android-all jar lacks; an empty
 * one lets WallpaperManager load.
 */
public final class WallpaperDescription {
}
