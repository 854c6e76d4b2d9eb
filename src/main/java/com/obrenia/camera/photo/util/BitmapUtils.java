/*
 * Does all bitmap work on the calling thread. Saving goes through writeBitmap, layering through
 * drawLayer, blurring through blur and boxBlur, and file conversion through resize and compress,
 * which decode, scale and write. Every bitmap that is read or drawn first passes through
 * softwareBitmap. The results are new bitmaps, and no input is ever recycled.
 */
package com.obrenia.camera.photo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap work shared by the editors: saving, merging layers, blurring, capturing views and the
 * format conversion's scaling.
 */
public final class BitmapUtils {

    /**
     * The background picture is blurred at this longest side, the image view scales it back up.
     */
    private static final int BACKGROUND_SIZE = 200;
    /**
     * A radius of 8 on a side of at most 200 pixels is about 4% of that side, a far stronger blur
     * than the same radius on the full picture.
     */
    private static final int BACKGROUND_RADIUS = 8;

    private BitmapUtils() {
    }

    /**
     * A new file name with the extension of the files saveBitmap writes.
     */
    public static String createFileName() {
        // The extension is always .jpg because saveBitmap always writes JPEG.
        return FileNameHelper.generateName() + ".jpg";
    }

    /**
     * Writes the bitmap as a JPEG under a new name in dir (made when missing) and returns its
     * path, or "" when it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        // A null bitmap or folder fails at once, without touching the disk.
        if (bitmap == null || dir == null) return "";
        File folder = new File(dir);
        // mkdirs also returns false when the folder appeared in the meantime; both that case and a
        // real failure are treated as failure here.
        if (!folder.exists() && !folder.mkdirs()) return "";
        File file = new File(folder, createFileName());
        // Quality 100 is the highest JPEG setting, so saved edits lose as little as JPEG allows.
        return writeBitmap(bitmap, Bitmap.CompressFormat.JPEG, 100, file.getAbsolutePath())
            ? file.getAbsolutePath() : "";
    }

    /**
     * Turns the bitmap by degrees (negative turns counter-clockwise) into a new bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        // createBitmap sizes the result to the turned bounds, so turning a 400 x 300 bitmap by 90
        // gives 300 x 400. Filtering is on to smooth angles that are not right angles.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Draws the layer over the picture, stretched to the picture's size. The layer is usually a
     * view of the shown size (stickers, graffiti), the result keeps the picture's full size.
     */
    public static Bitmap mergeBitmap(Bitmap picture, Bitmap layer) {
        // With no transfer mode the layer is drawn source-over, so its transparent parts let the
        // picture show through.
        return drawLayer(picture, layer, null);
    }

    /**
     * The light effect as the effect view shows it: its drawing, with its strength (alpha) and
     * placement, at the view's size.
     */
    public static Bitmap getEffectValues(View effectView) {
        // The capture is at the view's own size, and applyEffect later stretches it to the
        // picture.
        return viewToBitmap(effectView);
    }

    /**
     * Lays the effect over the picture in screen mode, so its light brightens the picture the way
     * a light leak does; dark parts of the effect leave the picture as it is.
     */
    public static Bitmap applyEffect(Bitmap picture, Bitmap effect) {
        // Screen computes 1 - (1 - a)(1 - b) per channel. A picture value of 100 under an effect
        // value of 128 becomes 255 - 155 × 127 / 255, about 178.
        return drawLayer(picture, effect, new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
    }

    private static Bitmap drawLayer(Bitmap picture, Bitmap layer, PorterDuffXfermode mode) {
        // A software canvas cannot draw a hardware bitmap, so both the picture and the layer are
        // copied first when needed.
        picture = softwareBitmap(picture);
        // The result is always ARGB_8888, whatever the picture's own config, so full colour and
        // alpha are kept.
        Bitmap result = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(picture, 0, 0, null);
        if (layer != null) {
            layer = softwareBitmap(layer);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setXfermode(mode);
            // A null source rect takes the whole layer, and the destination stretches it to the
            // picture. A 1080 x 1440 view over a 3000 x 4000 picture is scaled by about 2.78 each
            // way, with filtering to smooth it.
            canvas.drawBitmap(layer, null, new Rect(0, 0, picture.getWidth(), picture.getHeight()), paint);
        }
        return result;
    }

    /**
     * Draws the view as it is laid out into a new bitmap of its size (at least 1 x 1).
     */
    public static Bitmap viewToBitmap(View view) {
        // A view not yet laid out is 0 wide or high, and createBitmap throws on 0, so each side is
        // raised to at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
            Bitmap.Config.ARGB_8888);
        // draw paints the view and its children at the view's own top-left corner, whatever its
        // place in the parent.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A soft background made from a picture: a small, strongly blurred copy.
     */
    public static Bitmap createBackground(Context context, Bitmap picture) {
        picture = softwareBitmap(picture);
        // A 4000 x 3000 picture gets scale 200 / 4000 = 0.05 and a 200 x 150 copy. A 150 x 100
        // picture keeps scale 1 and is not enlarged.
        float scale = Math.min(1f, (float) BACKGROUND_SIZE / Math.max(picture.getWidth(), picture.getHeight()));
        // Keeping each side at least 1 stops a long narrow picture from rounding to 0: 10000 x 5
        // scales to 200 x 0.1, which becomes 200 x 1.
        Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
            Math.max(1, Math.round(picture.getHeight() * scale)), true);
        return blur(context, small, BACKGROUND_RADIUS);
    }

    /**
     * Blurs a copy of the bitmap: three box blur passes per direction, which come close to a
     * gaussian blur. A radius below 1 gives an unchanged copy.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        bitmap = softwareBitmap(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius >= 1) {
            // One scratch array is reused by every pass, so memory is two int arrays of the pixel
            // count, e.g. 30000 ints each for 200 x 150.
            int[] buffer = new int[pixels.length];
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, width, height, radius, true);
                // Rows go from pixels into buffer and columns come back from buffer into pixels,
                // so after every pass the result is in pixels again, ready for setPixels.
                boxBlur(buffer, pixels, width, height, radius, false);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One box blur along rows (horizontal) or columns, with a running sum per channel; edges
     * repeat the border pixel.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        // Radius 8 gives a window of 17 pixels averaged for each output.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int a = 0, r = 0, g = 0, b = 0;
            // This seeds the sum for output 0 with the window from -radius to radius. Negative
            // indices clamp to the first pixel, so the edge pixel counts radius + 1 times.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                // The unsigned shift keeps alpha from 0 to 255; a signed shift would make every
                // alpha above 127 negative.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel sum is at most 255 × window, so it fits an int. Integer division
                // truncates, e.g. a sum of 1708 over 17 writes 100, so each pass can darken by
                // under one step.
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // After output i the window slides: the pixel at i - radius leaves and the one at
                // i + radius + 1 enters, both clamped. Each output therefore costs the same
                // whatever the radius.
                int leaving = in[start + clamp(i - radius, length) * step];
                int entering = in[start + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    /**
     * Pixels of a hardware bitmap (Glide may decode into one) cannot be read: such a bitmap is
     * copied into memory first.
     */
    private static Bitmap softwareBitmap(Bitmap bitmap) {
        // The HARDWARE config exists only from API 26, hence the version check; the copy is a
        // readable ARGB_8888 bitmap, made immutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap.getConfig() == Bitmap.Config.HARDWARE) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        return bitmap;
    }

    private static int clamp(int index, int length) {
        // Clamps an index into 0 to length - 1; with length 1, every index maps to 0.
        return index < 0 ? 0 : Math.min(index, length - 1);
    }

    /**
     * Scales the picture at path to width x height pixels and writes it to target in the format.
     */
    public static boolean resize(String path, float width, float height, Bitmap.CompressFormat format, String target) {
        Bitmap source = BitmapFactory.decodeFile(path);
        // A failed decode or a side under one pixel returns false before scaling. The sides are
        // rounded, so 99.6 becomes 100, and the picture is stretched to exactly those sides
        // whatever its aspect ratio.
        if (source == null || width < 1 || height < 1) return false;
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.round(width), Math.round(height), true);
        // Lossless formats such as PNG ignore the quality argument.
        return writeBitmap(scaled, format, 100, target);
    }

    /**
     * Scales the picture at path by scale (1 keeps its size) and writes it to target in the
     * format with the quality (0 - 100).
     */
    public static boolean compress(String path, float scale, Bitmap.CompressFormat format, int quality, String target) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null || scale <= 0) return false;
        // Scale 1 writes the decoded bitmap itself, so only the new format and quality change the
        // file. Scale 0.5 on 4000 x 3000 writes 2000 x 1500, and every side stays at least 1.
        Bitmap scaled = scale == 1f ? source : Bitmap.createScaledBitmap(source,
            Math.max(1, Math.round(source.getWidth() * scale)), Math.max(1, Math.round(source.getHeight() * scale)), true);
        return writeBitmap(scaled, format, quality, target);
    }

    private static boolean writeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String target) {
        File file = new File(target);
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; if the folder is still missing, opening the stream
        // throws and the method returns false.
        if (parent != null && !parent.exists()) parent.mkdirs();
        // The stream is closed on every path, and an IOException from opening, writing or closing
        // it gives false.
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
