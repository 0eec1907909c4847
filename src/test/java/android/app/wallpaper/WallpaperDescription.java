package android.app.wallpaper;

/**
 * Robolectric 4.18's ShadowWallpaperManager names this API 36 class in its method signatures;
 * android-all 15 (SDK 35) lacks it, so WallpaperManager could not even be created in tests.
 * This empty class only lets the shadow load. Not used by the program.
 */
public final class WallpaperDescription {
}
