/*
 * Holds static values that every screen can read and reassign: frame drawables, the chosen frame
 * index, text colours and fonts, image Uris and share targets. No field is final, so a write from
 * one screen is seen by all the others.
 */
package app.clipart;

import android.net.Uri;

import com.pelvador.cakephotoframe.R;

import java.util.Arrays;
import java.util.List;

/**
 * Values shared by the frame grid, the editor and the final screen. The frame grid writes
 * selectedFrame and the cropped photo's Uri, and the editor reads them.
 */
public class Constants {
    public static int[] frameResIds = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3};
    /**
     * Index into frameResIds; it stays 0, selecting frame1, until something writes it.
     */
    public static int selectedFrame = 0;
    /**
     * Position 0 is the entry that opens the colour picker.
     */
    public static String[] colorValues = {"#FFFFFF", "#000000", "#FFFFFF", "#E53935", "#FB8C00", "#FDD835", "#43A047", "#1E88E5", "#8E24AA"};
    public static String[] fontFiles = {"fonts/sans.ttf", "fonts/serif.ttf"};
    /**
     * In Typeface style order: NORMAL, BOLD, ITALIC, BOLD_ITALIC.
     */
    public static String[] fontStyles = {"Normal", "Bold", "Italic", "Bold Italic"};
    public static Uri originalImage;
    public static Uri defaultImageUri;
    public static List<String> shareAppNames = Arrays.asList("WhatsApp", "Facebook", "Instagram", "Messenger");
    /**
     * Matched to shareAppNames by index, so both lists must keep the same length and order.
     */
    public static List<String> shareAppColors = Arrays.asList("#25D366", "#1877F2", "#C13584", "#0084FF");
}
