/*
 * Runs the crop, rotate, filter, light, adjust, blur and vignette editors on a 200 by 150 picture
 * of four coloured quarters and checks what their confirm produces. start writes the picture to a
 * fixed cache file and launches the editor with its path; the test acts through synthetic drags or
 * list taps, then confirmAndGetResult presses confirm, waits until the editor finishes and decodes
 * the path in its RESULT_OK intent. The filter editor instead hands its picture to PsSaveActivity,
 * so its tests read the started intent. assertPixelsDiffer re-reads the same input file and
 * requires an unchanged size and over a tenth of the pixels clearly moved, while an untouched
 * adjust or filter editor must close with nothing produced.
 */
package com.obrenia.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.obrenia.camera.photo.activity.CropView;
import com.obrenia.camera.photo.activity.PsAdjustActivity;
import com.obrenia.camera.photo.activity.PsBlurActivity;
import com.obrenia.camera.photo.activity.PsCropActivity;
import com.obrenia.camera.photo.activity.PsFilterActivity;
import com.obrenia.camera.photo.activity.PsLightActivity;
import com.obrenia.camera.photo.activity.PsRotateActivity;
import com.obrenia.camera.photo.activity.PsSaveActivity;
import com.obrenia.camera.photo.activity.PsVignetteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Each editor changes a picture the test makes and saves the result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorsTest {

    /**
     * Input size; rotate expects the two swapped, crop expects both reduced.
     */
    private static final int W = 200;
    private static final int H = 150;

    @Test
    public void cropToASmallerFrame() throws Exception {
        PsCropActivity activity = start(PsCropActivity.class);
        CropView crop = activity.findViewById(R.id.crop_view);
        // The picture is fitted inside the padding: drag its top-left corner halfway in.
        int aw = crop.getWidth() - crop.getPaddingLeft() - crop.getPaddingRight();
        int ah = crop.getHeight() - crop.getPaddingTop() - crop.getPaddingBottom();
        // Example: a 660 × 900 inner area gives scale min(3.3, 6) = 3.3, a 660 × 495 picture, left
        // at the left padding and top at the top padding plus (900 − 495) / 2 = 202.5.
        float scale = Math.min((float) aw / W, (float) ah / H);
        float left = crop.getPaddingLeft() + (aw - W * scale) / 2;
        float top = crop.getPaddingTop() + (ah - H * scale) / 2;
        // Dragging the corner by half the shown size moves it to the picture's centre, so the crop
        // should cover about 100 × 75 picture pixels.
        drag(crop, left, top, left + W * scale / 2, top + H * scale / 2);

        Bitmap saved = confirmAndGetResult(activity);
        assertTrue(saved.getWidth() < W && saved.getHeight() < H);
        // Allows 2 pixels of rounding: width at least 98, height at least 73.
        assertTrue(saved.getWidth() >= W / 2 - 2 && saved.getHeight() >= H / 2 - 2);
    }

    @Test
    public void rotateSwapsWidthAndHeight() throws Exception {
        PsRotateActivity activity = start(PsRotateActivity.class);
        // A single rotate press must turn the picture by a quarter, so the saved one is 150 wide
        // and 200 high.
        activity.findViewById(R.id.btnRotate).performClick();

        Bitmap saved = confirmAndGetResult(activity);
        assertEquals(H, saved.getWidth());
        assertEquals(W, saved.getHeight());
    }

    @Test
    public void filterAppliesAndOpensSaveScreen() throws Exception {
        PsFilterActivity activity = start(PsFilterActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_filter);
        // Taps the entry at position 1; idle lets the choice be applied before confirm.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        activity.findViewById(R.id.top_bar_right_image).performClick();
        // Filter confirm starts PsSaveActivity and finishes rather than returning a result, hence
        // the started intent is read below.
        waitFinishing(activity);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), next.getComponent().getClassName());
        assertPixelsDiffer(decode(next.getStringExtra("Picture")));
    }

    @Test
    public void lightEffectIsMerged() throws Exception {
        PsLightActivity activity = start(PsLightActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_light);
        // Chooses the first light effect; assertPixelsDiffer then needs it merged into the saved
        // picture.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertPixelsDiffer(confirmAndGetResult(activity));
    }

    @Test
    public void adjustBrightnessIsSaved() throws Exception {
        PsAdjustActivity activity = start(PsAdjustActivity.class);
        View bar = activity.findViewById(R.id.two_line_seek_bar);
        float y = bar.getHeight() / 2f;
        // Drags the seek bar's thumb from its middle to its right end so the saved picture differs
        // from the input.
        drag(bar, bar.getWidth() / 2f, y, bar.getWidth() - 1, y);
        assertPixelsDiffer(confirmAndGetResult(activity));
    }

    @Test
    public void blurIsSaved() throws Exception {
        PsBlurActivity activity = start(PsBlurActivity.class);
        View bar = activity.findViewById(R.id.sb_blur);
        float y = bar.getHeight() / 2f;
        // The same half-to-end drag on the blur bar.
        drag(bar, bar.getWidth() / 2f, y, bar.getWidth() - 1, y);
        assertPixelsDiffer(confirmAndGetResult(activity));
    }

    @Test
    public void vignetteIsMerged() throws Exception {
        PsVignetteActivity activity = start(PsVignetteActivity.class);
        // With a readable picture the vignette editor must stay open after start-up.
        assertFalse(activity.isFinishing());
        View bar = activity.findViewById(R.id.sbSize);
        float y = bar.getHeight() / 2f;
        // Drags from x = 1, the bar's left end, to its right end, the whole range of the size bar.
        drag(bar, 1, y, bar.getWidth() - 1, y);
        idle();
        assertPixelsDiffer(confirmAndGetResult(activity));
    }

    @Test
    public void unchangedAdjustClosesWithoutResult() throws Exception {
        PsAdjustActivity activity = start(PsAdjustActivity.class);
        // Nothing has been adjusted, so confirm must finish at once with RESULT_CANCELED and no
        // result intent.
        activity.findViewById(R.id.top_bar_right_image).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    /** A picture of four sharp coloured quarters, written under the cache dir. */
    private static String makePicture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.rgb(0, 160, 0), Color.BLUE, Color.rgb(230, 200, 40)};
        // i % 2 picks the column and i / 2 the row: i = 0 red at (0, 0)–(100, 75), 1 green top
        // right, 2 blue bottom left, 3 yellow bottom right.
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect((i % 2) * W / 2f, (i / 2) * H / 2f, (i % 2 + 1) * W / 2f, (i / 2 + 1) * H / 2f, paint);
        }
        // assertPixelsDiffer reads this file back, so it must still hold the picture the current
        // editor was started with; every start rewrites it identically.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "editor_in.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static <T extends Activity> T start(Class<T> type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("Picture", makePicture());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // idleFor moves the paused main looper's clock 100 ms forward, running tasks posted with
        // delays up to that as well as those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * One down, a move to the midpoint, a move to the end and an up, 10 ms apart, then an idle so
     * the view's reaction runs.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    private static void waitFinishing(Activity activity) throws InterruptedException {
        // Up to 100 rounds, each advancing the looper 100 ms and sleeping 50 ms of real time so
        // background threads can finish, before finishing is asserted.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
    }

    /** Presses the confirm button, waits for the save and decodes the picture handed back. */
    private static Bitmap confirmAndGetResult(Activity activity) throws InterruptedException {
        activity.findViewById(R.id.top_bar_right_image).performClick();
        waitFinishing(activity);
        // These editors hand their picture back through setResult with RESULT_OK and the path
        // under the "Picture" key.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return decode(shadowOf(activity).getResultIntent().getStringExtra("Picture"));
    }

    private static Bitmap decode(String path) {
        // The path is the failure message, so a missing or non-file path shows which one.
        assertTrue(path, path != null && new File(path).isFile());
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        assertNotNull(bitmap);
        return bitmap;
    }

    /** The saved picture keeps the size, and a good share of its pixels moved clearly from the input's. */
    private static void assertPixelsDiffer(Bitmap saved) throws Exception {
        Bitmap input = decode(new File(RuntimeEnvironment.getApplication().getCacheDir(), "editor_in.png").getPath());
        assertEquals(W, saved.getWidth());
        assertEquals(H, saved.getHeight());
        int changed = 0;
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                int a = input.getPixel(x, y);
                int b = saved.getPixel(x, y);
                // d sums the channel differences; above 45 counts, so red (255, 0, 0) turned to
                // (230, 20, 20) gives 25 + 20 + 20 = 65 and counts.
                int d = Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b));
                if (d > 45) changed++;
            }
        }
        // W * H / 10 is 3000 of the 30000 pixels that must have changed.
        assertTrue("changed pixels: " + changed, changed > W * H / 10);
    }

    @Test
    public void noFilterClosesAndGatedFilterApplies() throws Exception {
        PsFilterActivity plain = start(PsFilterActivity.class);
        // With no filter chosen, confirm must finish immediately, without waiting, and start no
        // save screen.
        plain.findViewById(R.id.top_bar_right_image).performClick();
        assertTrue(plain.isFinishing());
        assertNull(shadowOf(plain).getNextStartedActivity());

        // Position 4, the first filter behind the unlock gate.
        PsFilterActivity activity = start(PsFilterActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_filter);
        // Position 4 may lie off screen; scrolling and idling lays it out so
        // findViewHolderForAdapterPosition returns its holder.
        list.scrollToPosition(4);
        idle();
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        idle();
        activity.findViewById(R.id.top_bar_right_image).performClick();
        waitFinishing(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), next.getComponent().getClassName());
        assertPixelsDiffer(decode(next.getStringExtra("Picture")));
    }
}
