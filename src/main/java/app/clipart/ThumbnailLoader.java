/*
 * Builds the effect previews for EditingActivity. It makes a 100×100 thumbnail from the given
 * bitmap, or from an asset when none is given, and adds one unfiltered item plus one item for each
 * of sixteen preset c.g.a.c.a_2 objects. Each item in ThumbnailManager.thumbnails is scaled to
 * R.dimen.thumbnail_size, passed through its filter's a method, and copied into a new ARGB_8888
 * bitmap. The copies are collected in ThumbnailManager.processedThumbnails and appended to
 * activity.effectList. The adapter refresh is posted with runOnUiThread, so the work itself can
 * run on any thread. ThumbnailManager's lists are reached statically, so every run shares them.
 */
package app.clipart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

import app.clipart.thumbnails.ThumbnailItem;
import app.clipart.thumbnails.ThumbnailManager;

import com.pelvador.cakephotoframe.EditingActivity;
import com.pelvador.cakephotoframe.R;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailLoader implements Runnable {
    public final EditingActivity activity;
    /**
     * May be null; the asset placeholder is then used instead.
     */
    public final Bitmap bitmap;

    public ThumbnailLoader(final EditingActivity activity, final Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // With no bitmap, the asset effects_thumbnail.png is decoded at 100×100. Otherwise the
        // bitmap is scaled to exactly 100×100 without filtering, which ignores its aspect ratio: a
        // 400×300 source also becomes 100×100.
        Bitmap thumbnail = bitmap == null ? EditingActivity.decodeAssetBitmap(activity, "effects_thumbnail.png", 100, 100) : Bitmap.createScaledBitmap(bitmap, 100, 100, false);
        // A null thumbnail skips everything, so the old previews, effectList and the adapter are
        // all left as they were.
        if (thumbnail != null) {
            // Clearing before adding keeps a repeated run from appending a second set of previews
            // behind the first.
            ThumbnailManager.clearThumbnails();
            activity.effectList.clear();
            // The unfiltered thumbnail comes first
            ThumbnailItem thumbnailItem = new ThumbnailItem();
            // No filter is assigned to this item, unlike the sixteen built below.
            thumbnailItem.image = thumbnail;
            ThumbnailManager.thumbnails.add(thumbnailItem);

            // Preset filters, one thumbnail each
            ArrayList<c.g.a.c.a_2> filters = new ArrayList<>();
            {
                // Each preset is built in its own block so that its arrays and locals do not carry
                // into the next one. Every key array in this method starts with the pair (0, 0)
                // and ends with (255, 255); only the inner pairs differ between presets.
                c.g.a.b.a_2[] rgbKeys = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(80, 43),
                        new c.g.a.b.a_2(149, 102),
                        new c.g.a.b.a_2(201, 173),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.b.a_2[] rgbKeysR = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(125, 147),
                        new c.g.a.b.a_2(177, 199),
                        new c.g.a.b.a_2(213, 228),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.b.a_2[] rgbKeysG = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(57, 76),
                        new c.g.a.b.a_2(103, 130),
                        new c.g.a.b.a_2(167, 192),
                        new c.g.a.b.a_2(211, 229),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.b.a_2[] rgbKeysB = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(38, 62),
                        new c.g.a.b.a_2(75, 112),
                        new c.g.a.b.a_2(116, 158),
                        new c.g.a.b.a_2(171, 204),
                        new c.g.a.b.a_2(212, 233),
                        new c.g.a.b.a_2(255, 255)
                };
                // Steps go into effect.a in the order written; this preset holds a single e_2.
                c.g.a.c.a_2 effect = new c.g.a.c.a_2();
                // The four e_2 arguments are matched by position. Here all four are filled, while
                // later presets pass null in some positions.
                c.g.a.c.c.e_2 colorCurve = new c.g.a.c.c.e_2(
                        rgbKeys,
                        rgbKeysR,
                        rgbKeysG,
                        rgbKeysB
                );
                effect.a.add(colorCurve);
                filters.add(effect);
            }
            {
                c.g.a.b.a_2[] rgbKeysR = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(56, 68),
                        new c.g.a.b.a_2(196, 206),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.b.a_2[] rgbKeysG = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(46, 77),
                        new c.g.a.b.a_2(160, 200),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.b.a_2[] rgbKeysB = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(33, 86),
                        new c.g.a.b.a_2(126, 220),
                        new c.g.a.b.a_2(255, 255)
                };
                // This preset holds three steps, c_2 (1.5), a_2 (-10) and then e_2, with the first
                // e_2 position left null.
                c.g.a.c.a_2 effect = new c.g.a.c.a_2();
                c.g.a.c.c.c_2 brightness = new c.g.a.c.c.c_2(1.5f);
                effect.a.add(brightness);
                c.g.a.c.c.a_2 hue = new c.g.a.c.c.a_2(-10);
                effect.a.add(hue);
                c.g.a.c.c.e_2 colorCurve = new c.g.a.c.c.e_2(
                        null,
                        rgbKeysR,
                        rgbKeysG,
                        rgbKeysB
                );
                effect.a.add(colorCurve);
                filters.add(effect);
            }
            {
                // This is the only preset with five steps and the only one that uses b_2. It also
                // has the first f, built from the activity and an int; that int is 100 here and
                // 200, 150 and 200 in later presets.
                c.g.a.c.a_2 effect = new c.g.a.c.a_2();
                c.g.a.c.c.a_2 hue = new c.g.a.c.c.a_2(30);
                effect.a.add(hue);
                c.g.a.c.c.d_2 contrast = new c.g.a.c.c.d_2(0.8f);
                effect.a.add(contrast);
                c.g.a.c.c.c_2 brightness = new c.g.a.c.c.c_2(1.3f);
                effect.a.add(brightness);
                c.g.a.c.c.f backLit = new c.g.a.c.c.f(activity, 100);
                effect.a.add(backLit);
                c.g.a.c.c.b_2 vignette = new c.g.a.c.c.b_2(100, 0.2f, 0.2f, 0.1f);
                effect.a.add(vignette);
                filters.add(effect);
            }
            {
                c.g.a.c.a_2 effect = new c.g.a.c.a_2();
                c.g.a.c.c.c_2 brightness = new c.g.a.c.c.c_2(1.5f);
                effect.a.add(brightness);
                c.g.a.c.c.a_2 hue = new c.g.a.c.c.a_2(10);
                effect.a.add(hue);
                filters.add(effect);
            }
            {
                // rgbKeysB is declared before rgbKeysR, but the constructor takes them by
                // position, so rgbKeysR fills the second slot and rgbKeysB the fourth.
                c.g.a.b.a_2[] rgbKeysB = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(39, 70),
                        new c.g.a.b.a_2(150, 200),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.b.a_2[] rgbKeysR = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(45, 64),
                        new c.g.a.b.a_2(170, 190),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.c.a_2 effect = new c.g.a.c.a_2();
                c.g.a.c.c.c_2 brightness = new c.g.a.c.c.c_2(1.9f);
                effect.a.add(brightness);
                c.g.a.c.c.a_2 hue = new c.g.a.c.c.a_2(60);
                effect.a.add(hue);
                c.g.a.c.c.f backlit = new c.g.a.c.c.f(activity, 200);
                effect.a.add(backlit);
                c.g.a.c.c.e_2 colorCurve = new c.g.a.c.c.e_2(
                        null,
                        rgbKeysR,
                        null,
                        rgbKeysB
                );
                effect.a.add(colorCurve);
                filters.add(effect);
            }
            {
                // This preset uses the same arrays and step order as the one above. Only three
                // numbers change: c_2 is 1.5 instead of 1.9, a_2 is 5 instead of 60, and f is 150
                // instead of 200.
                c.g.a.b.a_2[] rgbKeysB = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(39, 70),
                        new c.g.a.b.a_2(150, 200),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.b.a_2[] rgbKeysR = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(45, 64),
                        new c.g.a.b.a_2(170, 190),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.c.a_2 effect = new c.g.a.c.a_2();
                c.g.a.c.c.c_2 brightness = new c.g.a.c.c.c_2(1.5f);
                effect.a.add(brightness);
                c.g.a.c.c.a_2 hue = new c.g.a.c.c.a_2(5);
                effect.a.add(hue);
                c.g.a.c.c.f backlit = new c.g.a.c.c.f(activity, 150);
                effect.a.add(backlit);
                c.g.a.c.c.e_2 colorCurve = new c.g.a.c.c.e_2(
                        null,
                        rgbKeysR,
                        null,
                        rgbKeysB
                );
                effect.a.add(colorCurve);
                filters.add(effect);
            }
            {
                // After a c_2 of 1.2, only the fourth e_2 position is set, with six pairs.
                c.g.a.b.a_2[] rgbKeys = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(11, 40),
                        new c.g.a.b.a_2(36, 99),
                        new c.g.a.b.a_2(86, 151),
                        new c.g.a.b.a_2(167, 209),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.c.a_2 effect = new c.g.a.c.a_2();
                c.g.a.c.c.c_2 brightness = new c.g.a.c.c.c_2(1.2f);
                effect.a.add(brightness);
                c.g.a.c.c.e_2 colorCurve = new c.g.a.c.c.e_2(
                        null,
                        null,
                        null,
                        rgbKeys
                );
                effect.a.add(colorCurve);
                filters.add(effect);
            }
            {
                // Only the first e_2 position is set, with eight pairs, and there are no other
                // steps.
                c.g.a.b.a_2[] rgbKeys = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(34, 6),
                        new c.g.a.b.a_2(69, 23),
                        new c.g.a.b.a_2(100, 58),
                        new c.g.a.b.a_2(150, 154),
                        new c.g.a.b.a_2(176, 196),
                        new c.g.a.b.a_2(207, 233),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.c.a_2 effect = new c.g.a.c.a_2();
                c.g.a.c.c.e_2 colorCurve = new c.g.a.c.c.e_2(
                        rgbKeys,
                        null,
                        null,
                        null
                );
                effect.a.add(colorCurve);
                filters.add(effect);
            }
            {
                // All four positions are filled again, this time with arrays of three or four
                // pairs.
                c.g.a.b.a_2[] rgbKeys = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(174, 109),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.b.a_2[] rgbKeysR = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(70, 114),
                        new c.g.a.b.a_2(157, 145),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.b.a_2[] rgbKeysG = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(109, 138),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.b.a_2[] rgbKeysB = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(113, 152),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.c.a_2 effect = new c.g.a.c.a_2();
                c.g.a.c.c.e_2 colorCurve = new c.g.a.c.c.e_2(
                        rgbKeys,
                        rgbKeysR,
                        rgbKeysG,
                        rgbKeysB
                );
                effect.a.add(colorCurve);
                filters.add(effect);
            }
            {
                // A single three-pair array goes into the fourth position, with no other steps.
                c.g.a.b.a_2[] rgba = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(165, 114),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.c.a_2 effect = new c.g.a.c.a_2();
                c.g.a.c.c.e_2 colorCurve = new c.g.a.c.c.e_2(
                        null,
                        null,
                        null,
                        rgba
                );
                effect.a.add(colorCurve);
                filters.add(effect);
            }
            {
                // Despite its name, rgbKeysB goes into the third position, which the first preset
                // fills with rgbKeysG.
                c.g.a.b.a_2[] rgbKeysB = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(113, 142),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.c.a_2 effect = new c.g.a.c.a_2();
                c.g.a.c.c.c_2 brightness = new c.g.a.c.c.c_2(1.3f);
                effect.a.add(brightness);
                c.g.a.c.c.a_2 hue = new c.g.a.c.c.a_2(60);
                effect.a.add(hue);
                c.g.a.c.c.f backlit = new c.g.a.c.c.f(activity, 200);
                effect.a.add(backlit);
                c.g.a.c.c.e_2 colorCurve = new c.g.a.c.c.e_2(
                        null,
                        null,
                        rgbKeysB,
                        null
                );
                effect.a.add(colorCurve);
                filters.add(effect);
            }
            {
                c.g.a.b.a_2[] rgba = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(86, 34),
                        new c.g.a.b.a_2(117, 41),
                        new c.g.a.b.a_2(146, 80),
                        new c.g.a.b.a_2(170, 151),
                        new c.g.a.b.a_2(200, 214),
                        new c.g.a.b.a_2(225, 242),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.c.a_2 effect = new c.g.a.c.a_2();
                // Here e_2 is added first and a_2 (30) and c_2 (1.0) follow, so the curve sits at
                // the front of effect.a rather than at the end.
                c.g.a.c.c.e_2 colorCurve = new c.g.a.c.c.e_2(
                        null,
                        rgba,
                        null,
                        null
                );
                effect.a.add(colorCurve);
                c.g.a.c.c.a_2 hue = new c.g.a.c.c.a_2(30);
                effect.a.add(hue);
                c.g.a.c.c.c_2 brightness = new c.g.a.c.c.c_2(1.0f);
                effect.a.add(brightness);
                filters.add(effect);
            }
            {
                // The last four presets name their object a, so the step container is reached as
                // a.a. This one holds only a d_2 of -100.
                c.g.a.c.a_2 a = new c.g.a.c.a_2();
                c.g.a.c.c.d_2 contrast = new c.g.a.c.c.d_2(-100f);
                a.a.add(contrast);
                filters.add(a);
            }
            {
                // This preset starts with the same d_2 of -100 as the one above and then adds c_2
                // (1.3) and a_2 (20).
                c.g.a.c.a_2 a = new c.g.a.c.a_2();
                c.g.a.c.c.d_2 contrast = new c.g.a.c.c.d_2(-100f);
                a.a.add(contrast);
                c.g.a.c.c.c_2 brightness = new c.g.a.c.c.c_2(1.3f);
                a.a.add(brightness);
                c.g.a.c.c.a_2 hue = new c.g.a.c.c.a_2(20);
                a.a.add(hue);
                filters.add(a);
            }
            {
                // Here d_2 is -1 rather than -100, followed by c_2 (1.7) and a_2 (70).
                c.g.a.c.a_2 a = new c.g.a.c.a_2();
                c.g.a.c.c.d_2 contrast = new c.g.a.c.c.d_2(-1f);
                a.a.add(contrast);
                c.g.a.c.c.c_2 brightness = new c.g.a.c.c.c_2(1.7f);
                a.a.add(brightness);
                c.g.a.c.c.a_2 hue = new c.g.a.c.c.a_2(70);
                a.a.add(hue);
                filters.add(a);
            }
            {
                c.g.a.c.a_2 a = new c.g.a.c.a_2();
                // These steps repeat the preset two blocks above (d_2 -100, c_2 1.3, a_2 20) and
                // then append an e_2 with one three-pair array in the second position.
                c.g.a.b.a_2[] rgbKeys = new c.g.a.b.a_2[] {
                        new c.g.a.b.a_2(0, 0),
                        new c.g.a.b.a_2(124, 138),
                        new c.g.a.b.a_2(255, 255)
                };
                c.g.a.c.c.d_2 contrast = new c.g.a.c.c.d_2(-100f);
                a.a.add(contrast);
                c.g.a.c.c.c_2 brightness = new c.g.a.c.c.c_2(1.3f);
                a.a.add(brightness);
                c.g.a.c.c.a_2 hue = new c.g.a.c.c.a_2(20);
                a.a.add(hue);
                c.g.a.c.c.e_2 colorCurve = new c.g.a.c.c.e_2(
                        null,
                        rgbKeys,
                        null,
                        null
                );
                a.a.add(colorCurve);
                filters.add(a);
            }

            // Every preset gets its own item, but all items start with the same thumbnail bitmap.
            // The loop adds sixteen items after the unfiltered one.
            for (c.g.a.c.a_2 effects : filters) {
                ThumbnailItem item = new ThumbnailItem();
                item.image = thumbnail;
                item.filter = effects;
                ThumbnailManager.thumbnails.add(item);
            }

            // This is the activity's own list, not a copy, so the addAll below changes effectList
            // directly.
            final List<ThumbnailItem> thumbnailItems = activity.effectList;
            for (ThumbnailItem item : ThumbnailManager.thumbnails) {
                // getDimension gives pixels as a float, and the casts drop the fraction, so 80.5
                // gives an 80×80 image. The value is the same on every pass.
                float side = activity.getResources().getDimension(R.dimen.thumbnail_size);
                // Scaling comes before the filter, so each preset works on a bitmap of thumbnail
                // size rather than on the full picture.
                item.image = Bitmap.createScaledBitmap(item.image, (int) side, (int) side, false);
                item.image = item.filter.a(item.image);

                // The size is read after the filter, so the copy matches whatever a returned.
                int w = item.image.getWidth(), h = item.image.getHeight();
                final Bitmap outputImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                Path path = new Path();
                // The clip rectangle spans the whole w×h area, so drawing at (0, 0) copies every
                // pixel. The real effect is a fresh ARGB_8888 bitmap for each item.
                path.addRect(0.f, 0.f, w, h, Path.Direction.CW);
                Canvas canvas = new Canvas(outputImage);
                canvas.clipPath(path);
                canvas.drawBitmap(item.image, 0, 0, null);
                item.image = outputImage;

                // Items are added in the same order as in thumbnails, so the unfiltered preview
                // stays first in effectList.
                ThumbnailManager.processedThumbnails.add(item);
            }

            thumbnailItems.addAll(ThumbnailManager.processedThumbnails);

            // Only the adapter refresh is posted to the UI thread; effectList has already been
            // filled by this point.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.effectsAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
