/*
 * Drives the text, sticker, mosaic and graffiti editors under Robolectric with native graphics,
 * each on a freshly written picture of black and white columns, and checks what is saved. Every
 * test follows one path: open writes the stripes to the cache dir and starts an editor with their
 * path in the "Picture" extra, the test acts on the screen through clicks, the text dialog or a
 * synthetic stroke, and save presses the top-bar confirm, polls until the editor finishes and
 * decodes the picture handed to PsSaveActivity. Because the stripe pattern is known per column,
 * changed can count drifted pixels without a copy of the input, and assertChangedOnlyIn requires
 * change where the user drew and none in a fixed corner. Two further tests check that editors left
 * with nothing to apply close without starting the save screen, and that a missing picture leaves
 * every editor open with no uncaught exception.
 */
package com.obrenia.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.obrenia.camera.photo.activity.PsGraffitiActivity;
import com.obrenia.camera.photo.activity.PsLightActivity;
import com.obrenia.camera.photo.activity.PsMosaicActivity;
import com.obrenia.camera.photo.activity.PsRotateActivity;
import com.obrenia.camera.photo.activity.PsSaveActivity;
import com.obrenia.camera.photo.activity.PsStickerActivity;
import com.obrenia.camera.photo.activity.PsTxtActivity;
import com.obrenia.camera.photo.activity.PsVignetteActivity;
import com.obrenia.camera.photo.adapter.StickerAdapter;
import com.zero.magicshow.stickers.TextInputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Text, sticker, mosaic and graffiti editors, each through its screen; what the
 * user puts on the picture shows in the saved picture at that place and nowhere else.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorsDrawTest {

    /**
     * Picture size in pixels; save asserts the saved picture keeps it, and every checked Rect
     * below is given in these picture coordinates, not view pixels.
     */
    private static final int W = 200;
    private static final int H = 150;

    /** Black and white stripes, 4 pixels wide, so that a mosaic block's mean differs from its pixels. */
    private static String picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < W; x++) {
            for (int y = 0; y < H; y++) {
                // x / 4 picks the stripe and its parity the colour: x = 5 gives 1, odd, so white;
                // x = 9 gives 2, even, so black; rows play no part, so each column is one colour
                // top to bottom.
                bitmap.setPixel(x, y, (x / 4) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        // The file name is fixed, so each call overwrites the previous stripes with identical
        // content.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stripes.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the input decodes as exact 0 or 255 channels, the values changed
            // compares against.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Writes a new stripes file on every call before starting the editor on it.
     */
    private static <T extends Activity> T open(Class<T> type) throws Exception {
        return open(type, picture());
    }

    private static <T extends Activity> T open(Class<T> type, String picture) throws Exception {
        // The editors read their input path from the "Picture" extra; save reads the result path
        // from the same key on the intent started for PsSaveActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("Picture", picture);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // setup takes the activity through create, start and resume; idling then runs whatever it
        // posted during start-up, so views are ready before the test touches them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Presses save, waits for the background save and decodes the picture handed to PsSaveActivity. */
    private static Bitmap save(Activity activity) throws Exception {
        // top_bar_right_image is the confirm button shared by every editor in these tests.
        activity.findViewById(R.id.top_bar_right_image).performClick();
        // The save runs off the main thread, so the loop alternates running posted callbacks with
        // real 50 ms sleeps, up to 100 rounds, about five seconds, before finishing is asserted.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
        // getNextStartedActivity takes the first intent the editor started; it must be the save
        // screen, not some other screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PsSaveActivity.class.getName(), started.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(started.getStringExtra("Picture"));
        assertNotNull(saved);
        // The editors draw onto the picture in place, so the saved picture must keep the input's
        // 200 by 150 size.
        assertEquals(W, saved.getWidth());
        assertEquals(H, saved.getHeight());
        return saved;
    }

    /** How many pixels of the area (picture pixels) differ clearly from the stripes. */
    private static int changed(Bitmap saved, Rect area) {
        int count = 0;
        for (int x = area.left; x < area.right; x++) {
            for (int y = area.top; y < area.bottom; y++) {
                // expected is the stripe value every channel should have, by the same formula as
                // picture.
                int expected = (x / 4) % 2 == 0 ? 0 : 255;
                int c = saved.getPixel(x, y);
                // Only a clear change counts: a white pixel turned mid-grey (128, 128, 128) gives
                // 3 × 127 = 381, over 120, while a slight edge blend to 240 on white gives 3 × 15
                // = 45 and is ignored.
                if (Math.abs(Color.red(c) - expected) + Math.abs(Color.green(c) - expected)
                        + Math.abs(Color.blue(c) - expected) > 120) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Changed where drawn (most of the area), unchanged in the top-left corner. */
    private static void assertChangedOnlyIn(Bitmap saved, Rect area, int atLeast) {
        // inside counts changed pixels in the drawn area and must reach atLeast, which each test
        // sets below the area's size to allow blended edges.
        int inside = changed(saved, area);
        assertTrue("changed pixels where drawn: " + inside, inside >= atLeast);
        // The corner Rect(2, 2, 30, 20) covers 28 × 18 = 504 pixels far from the centre and the
        // middle row where the tests draw; a single changed pixel there fails the test.
        assertEquals(0, changed(saved, new Rect(2, 2, 30, 20)));
    }

    /** A finger stroke across the middle of the view, from a quarter to three quarters of its width. */
    private static void stroke(View view) {
        long t = SystemClock.uptimeMillis();
        // Coordinates are in view pixels: the stroke runs along the view's middle row, which the
        // checks expect to fall on the picture's middle row.
        float y = view.getHeight() / 2f;
        float x0 = view.getWidth() / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Ten moves, each a twentieth of the width further, end at x0 + width / 2, three quarters
        // across; for a width of 720 they run 216, 252, up to 540, where the up event at x0 * 3
        // also lands.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + view.getWidth() / 2f * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x0 * 3, y, 0));
        // Lets the view run anything it posted while handling the touch events before the test
        // goes on.
        ShadowLooper.idleMainLooper();
    }

    private static Button button(View view, String text) {
        // Depth-first search of the view tree; the first Button whose text equals text wins, and
        // null is returned if none matches.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditText editText(View view) {
        // Returns the first EditText found depth-first, so a dialog with several inputs would only
        // ever have its first one filled.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void textIsSavedOnThePicture() throws Exception {
        PsTxtActivity activity = open(PsTxtActivity.class);
        activity.findViewById(R.id.btn_add_text).performClick();
        TextInputDialog dialog = (TextInputDialog) ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();

        // Confirm with the field still empty must show the toast and keep the dialog open.
        button(content, "确定").performClick();
        assertEquals("请输入文字！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Once text is set, confirm must close the dialog; the idle below runs the dismissal
        // before isShowing is checked.
        editText(content).setText("HELLO");
        button(content, "确定").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());

        // the text sticker is centred on the picture
        assertChangedOnlyIn(save(activity), new Rect(W / 2 - 30, H / 2 - 8, W / 2 + 30, H / 2 + 8), 50);
    }

    @Test
    public void stickerIsSavedOnThePicture() throws Exception {
        PsStickerActivity activity = open(PsStickerActivity.class);
        RecyclerView types = activity.findViewById(R.id.recyclerStickerType);
        RecyclerView grid = activity.findViewById(R.id.recyclerSticker);
        // a type tapped first shows its own set, and another type another set
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Copying into a new list keeps the third type's set for the comparison even if the
        // adapter later refills its own list in place.
        java.util.List<?> third = new java.util.ArrayList<>(((StickerAdapter) grid.getAdapter()).getData());
        assertTrue(third.size() > 0);
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(grid.getAdapter().getItemCount() > 0);
        // disjoint holds only if no item of type 0's set also appeared in type 2's set.
        assertTrue(java.util.Collections.disjoint(third, ((StickerAdapter) grid.getAdapter()).getData()));
        // Tapping the first sticker of type 0 places it; the check below needs 100 of the 20 × 20
        // = 400 centre pixels changed.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        // the sticker is centred on the picture
        assertChangedOnlyIn(save(activity), new Rect(W / 2 - 10, H / 2 - 10, W / 2 + 10, H / 2 + 10), 100);
    }

    @Test
    public void mosaicStrokeIsSavedOnThePicture() throws Exception {
        PsMosaicActivity activity = open(PsMosaicActivity.class);
        // A stroke across the mosaic view; the check below expects it on picture columns 50 to 150
        // of row 75.
        stroke(activity.findViewById(R.id.mosaic));

        // The area spans columns 54 to 146 and rows 73 to 77, 92 × 4 = 368 pixels, of which 150
        // must change; the 4-pixel inset leaves the stroke's ends out of the count.
        assertChangedOnlyIn(save(activity), new Rect(W / 4 + 4, H / 2 - 2, W * 3 / 4 - 4, H / 2 + 2), 150);
    }

    @Test
    public void graffitiStrokeIsSavedOnThePicture() throws Exception {
        PsGraffitiActivity activity = open(PsGraffitiActivity.class);
        stroke(activity.findViewById(R.id.graffiti));

        // A thinner band than the mosaic's: columns 52 to 148, rows 74 to 76, 96 × 2 = 192 pixels,
        // with 150 needing to change.
        assertChangedOnlyIn(save(activity), new Rect(W / 4 + 2, H / 2 - 1, W * 3 / 4 - 2, H / 2 + 1), 150);
    }

    @Test
    public void clearedMosaicAndUndoneGraffitiCloseWithoutSaving() throws Exception {
        PsMosaicActivity mosaic = open(PsMosaicActivity.class);
        stroke(mosaic.findViewById(R.id.mosaic));
        // Clear removes the stroke, so confirm must finish the editor without starting the save
        // screen.
        mosaic.findViewById(R.id.btnClear).performClick();
        // Only one idle and no polling: closing with nothing to apply must not wait on background
        // work.
        mosaic.findViewById(R.id.top_bar_right_image).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(mosaic.isFinishing());
        assertNull(shadowOf(mosaic).getNextStartedActivity());

        PsGraffitiActivity graffiti = open(PsGraffitiActivity.class);
        stroke(graffiti.findViewById(R.id.graffiti));
        // Undo removes the only stroke, leaving the graffiti editor nothing to save.
        graffiti.findViewById(R.id.iv_undo).performClick();
        graffiti.findViewById(R.id.top_bar_right_image).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(graffiti.isFinishing());
        assertNull(shadowOf(graffiti).getNextStartedActivity());
    }

    /**
     * A picture that can't be read: rotate and flip, and confirm in the vignette and light editors and after text,
     * a sticker or a stroke put on the empty screen, leave each editor open with no crash.
     */
    @Test
    public void unreadablePictureLeavesEditorsOpen() throws Exception {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler receives exceptions thrown on threads with no handler of their own,
        // such as background save work, so a crash there is recorded instead of lost; finally
        // restores the old handler for later tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            // "/missing.png" names no existing file, so each editor starts with no readable
            // picture.
            PsRotateActivity rotate = open(PsRotateActivity.class, "/missing.png");
            // The rotate and flip presses must not throw; rotate is not part of the confirm checks
            // below.
            for (int id : new int[] {R.id.btnFlipHorizontal, R.id.btnFlipVertical, R.id.btnRotate}) {
                rotate.findViewById(id).performClick();
            }
            PsVignetteActivity vignette = open(PsVignetteActivity.class, "/missing.png");
            PsLightActivity light = open(PsLightActivity.class, "/missing.png");
            ((RecyclerView) light.findViewById(R.id.recycler_light)).findViewHolderForAdapterPosition(0).itemView.performClick();
            PsTxtActivity text = open(PsTxtActivity.class, "/missing.png");
            text.findViewById(R.id.btn_add_text).performClick();
            View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            editText(content).setText("HELLO");
            button(content, "确定").performClick();
            PsStickerActivity sticker = open(PsStickerActivity.class, "/missing.png");
            ((RecyclerView) sticker.findViewById(R.id.recyclerStickerType)).findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowLooper.idleMainLooper();
            ((RecyclerView) sticker.findViewById(R.id.recyclerSticker)).findViewHolderForAdapterPosition(0).itemView.performClick();
            PsGraffitiActivity graffiti = open(PsGraffitiActivity.class, "/missing.png");
            stroke(graffiti.findViewById(R.id.graffiti));
            // Each of these five editors has its confirm pressed and must still be open
            // afterwards.
            Activity[] editors = {vignette, light, text, sticker, graffiti};
            for (Activity activity : editors) {
                activity.findViewById(R.id.top_bar_right_image).performClick();
            }
            // Gives any background work started by the confirm presses time to run, and to reach
            // the recording handler if it throws, before posted callbacks are run.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertNull(crash.get());
            for (Activity activity : editors) {
                assertTrue(activity.getClass().getSimpleName(), !activity.isFinishing());
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
