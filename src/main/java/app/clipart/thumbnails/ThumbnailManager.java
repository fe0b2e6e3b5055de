/*
 * Two static lists shared across the app; clearThumbnails empties both together, so neither keeps
 * entries from an earlier run.
 */
package app.clipart.thumbnails;

import java.util.ArrayList;
import java.util.List;

/**
 * The effect thumbnails before and after their filters ran.
 */
public class ThumbnailManager {
    public static List<ThumbnailItem> thumbnails = new ArrayList<>();
    public static List<ThumbnailItem> processedThumbnails = new ArrayList<>();

    public static void clearThumbnails() {
        thumbnails.clear();
        processedThumbnails.clear();
    }
}
