/*
 * Runs the puzzle flow under Robolectric with native graphics. JigsawModelActivity picks a
 * three-area template and asks the system picker for several images, and the test answers with
 * three two-colour PNGs. JigsawActivity is then built from the intent the template screen starts.
 * Pieces are recognised by stripOf, which samples each third of a rendered or saved bitmap for a
 * picture's two half colours. Tip dialogs are read through latestTip, and idle advances the main
 * looper 50 ms so posted work and frames run.
 */
package com.obrenia.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.doris.media.picker.model.MediaModel;
import com.obrenia.camera.photo.activity.JigsawActivity;
import com.obrenia.camera.photo.activity.JigsawModelActivity;
import com.obrenia.camera.photo.activity.PsSaveActivity;
import com.obrenia.camera.photo.adapter.JigsawAdapter;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Puzzle: template, three pictures, a turned piece and the saved puzzle; the tips without template or piece. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PuzzleTest {
    /** Left and right half colours of the three pictures. */
    private static final int[][] HALVES = {
            {Color.RED, Color.YELLOW}, {Color.GREEN, Color.rgb(255, 128, 0)}, {Color.BLUE, Color.MAGENTA}};

    @Test
    public void nextWithoutTemplateShowsTip() {
        // Without a selected template, the top bar text must show the tip and start no picker.
        JigsawModelActivity activity = Robolectric.buildActivity(JigsawModelActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.top_bar_right_text).performClick();
        assertEquals("请先选择模板", latestTip());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void threePicturesTurnedPieceSaved() throws Exception {
        JigsawModelActivity model = Robolectric.buildActivity(JigsawModelActivity.class).setup().get();
        idle();
        RecyclerView grid = model.findViewById(R.id.recycler_jigsaw);
        JigsawAdapter adapter = (JigsawAdapter) grid.getAdapter();
        int position = 0;
        while (adapter.getData().get(position).getAreaCount() != 3) position++;
        // Scrolling first makes a view holder exist for that position before it is clicked.
        grid.scrollToPosition(position);
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertEquals(3, adapter.getSelectedLayout().getAreaCount());

        model.findViewById(R.id.top_bar_right_text).performClick();
        Intent pick = shadowOf(model).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker must allow several images; the answer puts all three URIs in ClipData, the
        // form used for multiple picks.
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The first item comes from newRawUri with an empty label and the other two are appended
        // in order, so picture i ends up at position i.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture(0)));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture(1))));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture(2))));
        Intent answer = new Intent();
        answer.setClipData(clip);
        shadowOf(model).receiveResult(pick, Activity.RESULT_OK, answer);

        Intent start = shadowOf(model).getNextStartedActivity();
        assertEquals(JigsawActivity.class.getName(), start.getComponent().getClassName());
        // The puzzle screen must get these extras; images.get(2) matching picture(2) shows the
        // pick order is kept.
        assertEquals(1, start.getIntExtra("Type", -1));
        assertEquals(3, start.getIntExtra("PieceSize", -1));
        assertEquals(0, start.getIntExtra("ThemeId", -1));
        ArrayList<MediaModel> images = start.getParcelableArrayListExtra("MediaModel");
        assertEquals(picture(2).getPath(), images.get(2).getPath());
        assertTrue(model.isFinishing());
        // Clearing the queue keeps later getNextStartedActivity checks from seeing intents started
        // by the template screen.
        shadowOf(model).clearNextStartedActivities();

        JigsawActivity jigsaw = Robolectric.buildActivity(JigsawActivity.class, start).setup().get();
        SquarePuzzleView puzzle = jigsaw.findViewById(R.id.puzzle_view);
        boolean loaded = false;
        // Pieces may appear only after loading, so every 50 ms, up to 100 tries, the view is drawn
        // to a bitmap until each strip shows an upright picture.
        for (int i = 0; i < 100 && !loaded; i++) {
            Thread.sleep(50);
            idle();
            Bitmap shown = render(puzzle);
            loaded = stripOf(shown, 0, false) >= 0 && stripOf(shown, 1, false) >= 0 && stripOf(shown, 2, false) >= 0;
        }
        assertTrue("three pieces shown", loaded);
        jigsaw.findViewById(R.id.qtv_puzzle2).performClick();
        // Turning with no piece selected shows this tip instead.
        assertEquals("请先选中要旋转的图片", latestTip());

        // Select the top piece and turn it a quarter clockwise: its left half comes on top.
        touch(puzzle, puzzle.getWidth() / 2f, puzzle.getHeight() / 6f);
        // A tap at one sixth of the height lands in the middle of the top strip, so the view must
        // now hold a piece.
        assertNotNull(puzzle.getHandlingPiece());
        // With a piece held, the same turn button now acts on it.
        jigsaw.findViewById(R.id.qtv_puzzle2).performClick();

        jigsaw.findViewById(R.id.top_bar_right_image).performClick();
        Intent save = null;
        for (int i = 0; i < 100 && save == null; i++) {
            Thread.sleep(50);
            idle();
            save = shadowOf(jigsaw).getNextStartedActivity();
        }
        assertNotNull(save);
        assertEquals(PsSaveActivity.class.getName(), save.getComponent().getClassName());
        byte[] bytes = Files.readAllBytes(new File(save.getStringExtra("Picture")).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(saved);
        // Only the top strip is checked in the turned layout; the other two must still be upright.
        int turned = stripOf(saved, 0, true);
        int middle = stripOf(saved, 1, false);
        int bottom = stripOf(saved, 2, false);
        assertTrue("top strip turned: " + turned, turned >= 0);
        assertTrue("pieces shown: " + middle + ", " + bottom, middle >= 0 && bottom >= 0);
        // Each strip's picture index sets one bit; 7 means three different pictures, e.g. indices
        // 0, 2, 1 give 1 | 4 | 2 = 7, while a repeated index leaves a bit unset.
        assertEquals(7, 1 << turned | 1 << middle | 1 << bottom);
    }

    /** Which picture fills horizontal strip row (of three), -1 if none: unturned left|right, turned top/bottom. */
    private static int stripOf(Bitmap bitmap, int row, boolean turned) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // For row r the strip spans h*r/3 to h*(r+1)/3; top and bottom sit at its quarter and
        // three-quarter heights and centre at its middle, e.g. h = 600, row 1 gives 250, 350 and
        // 300.
        int top = h * (4 * row + 1) / 12;
        int bottom = h * (4 * row + 3) / 12;
        int centre = h * (2 * row + 1) / 6;
        for (int p = 0; p < HALVES.length; p++) {
            // A turned piece needs the left colour across the top sample row and the right colour
            // across the bottom one, both at quarter and three-quarter width; an upright piece
            // needs left and right at the centre row. The first matching picture wins.
            boolean match = turned
                    ? near(bitmap.getPixel(w / 4, top), HALVES[p][0]) && near(bitmap.getPixel(w * 3 / 4, top), HALVES[p][0])
                    && near(bitmap.getPixel(w / 4, bottom), HALVES[p][1]) && near(bitmap.getPixel(w * 3 / 4, bottom), HALVES[p][1])
                    : near(bitmap.getPixel(w / 4, centre), HALVES[p][0]) && near(bitmap.getPixel(w * 3 / 4, centre), HALVES[p][1]);
            if (match) return p;
        }
        return -1;
    }

    /**
     * Each of red, green and blue must differ by less than 40; alpha is ignored.
     */
    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 40 && Math.abs(Color.green(a) - Color.green(b)) < 40
                && Math.abs(Color.blue(a) - Color.blue(b)) < 40;
    }

    /** A 200x150 PNG: left half one colour, right half another. */
    private static File picture(int index) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "puzzle" + index + ".png");
        // Each file is written once and reused by later calls, including the calls that only
        // compare paths.
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(HALVES[index][0]);
            canvas.drawRect(0, 0, 100, 150, paint);
            paint.setColor(HALVES[index][1]);
            canvas.drawRect(100, 0, 200, 150, paint);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return file;
    }

    private static Bitmap render(View view) {
        // Draws the view's current state into an offscreen bitmap of its laid-out size;
        // createBitmap throws if the view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Runs the main thread's due work and the next frames (layout and drawing). */
    private static void idle() {
        // Moves the looper clock forward 50 ms and runs everything due in that time, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 10 ms after the down, so the pair reads as a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String latestTip() {
        // The most recent dialog is taken as the tip, and its first non-empty TextView text is
        // returned.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return firstText(dialog.getWindow().getDecorView());
    }

    private static String firstText(View view) {
        // Depth-first in child order; returns null when no TextView holds text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    @Test
    public void otherPieceButtonsWithoutPieceShowTheirTips() throws Exception {
        // Starts the puzzle screen directly with the extras the template screen sends, skipping
        // the picker.
        ArrayList<MediaModel> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) images.add(new MediaModel(picture(i).getPath()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JigsawActivity.class).putExtra("Type", 1)
                .putExtra("PieceSize", 3).putExtra("ThemeId", 0).putParcelableArrayListExtra("MediaModel", images);
        JigsawActivity jigsaw = Robolectric.buildActivity(JigsawActivity.class, intent).setup().get();
        idle();
        jigsaw.findViewById(R.id.qtv_puzzle1).performClick();
        assertEquals("请先选中要替换的图片", latestTip());
        // The replace button, with no piece selected, must not open a picker.
        assertNull(shadowOf(jigsaw).getNextStartedActivityForResult());
        jigsaw.findViewById(R.id.qtv_puzzle3).performClick();
        assertEquals("请先选中要镜像的图片", latestTip());
        jigsaw.findViewById(R.id.qtv_puzzle4).performClick();
        assertEquals("请先选中要翻转的图片", latestTip());
    }
}
