/*
 * Walks the editing screens end to end: the edit tab's picker leading into the beautify hub, the
 * hub's tool list with its back and forward history, and the compare button. It also covers the
 * save screen's save, share and home controls and the preview's error tip. Every screen takes its
 * picture path in the Picture extra, which withPicture sets and tool results return. waitFor polls
 * for work that finishes after a click, and the FileProvider cache is cleared before each test so
 * share URIs resolve against that test's folders.
 */
package com.obrenia.camera.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obrenia.camera.photo.activity.PreviewImgActivity;
import com.obrenia.camera.photo.activity.PsActivity;
import com.obrenia.camera.photo.activity.PsCropActivity;
import com.obrenia.camera.photo.activity.PsSaveActivity;
import com.obrenia.camera.photo.fragment.Tab2Frament;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Edit tab, beautify hub, save screen and preview: through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditFlowTest {

    /** A 200x150 PNG with a red left half and a blue right half in the cache folder. */
    private static String picture(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(100, 0, 200, 150, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns an absolute path, the form the screens take in their Picture extra.
        return file.getAbsolutePath();
    }

    private static Intent withPicture(Class<?> screen, String path) {
        // The Picture extra holds a plain file path, not a URI.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Picture", path);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up silently after about five seconds. Callers assert on the outcome afterwards, so
        // a timeout shows up as a failed assertion there.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too.
        // The search is depth first and returns the first match or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** FileProvider keeps the folders of the first test that used it; each test has new ones. */
    @org.junit.Before
    public void forgetFileProviderRoots() {
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    @Test
    public void editTabPicksPictureAndOpensBeautifyHub() throws Exception {
        String path = picture("picked.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(1);
        ShadowLooper.idleMainLooper();
        Fragment tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Tab2Frament).findFirst().get();
        tab.getView().findViewById(R.id.edit).performClick();
        ShadowLooper.idleMainLooper();

        ShadowActivity shadow = shadowOf(main);
        // The edit button opens a content picker for a result.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker answers with a file URI of the generated picture, and the editor is expected
        // to receive the plain path.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        ShadowLooper.idleMainLooper();

        Intent editor = shadow.getNextStartedActivity();
        assertEquals(PsActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(path, editor.getStringExtra("Picture"));
    }

    @Test
    public void beautifyHubPushesEditorResultAndStepsHistory() throws Exception {
        String first = picture("first.png");
        String edited = picture("edited.png");
        PsActivity hub = Robolectric.buildActivity(PsActivity.class, withPicture(PsActivity.class, first)).setup().get();
        View back = hub.findViewById(R.id.qib_redo);
        View forward = hub.findViewById(R.id.qib_undo);
        // With only the starting picture in the history, neither step is possible.
        assertFalse(back.isEnabled());
        assertFalse(forward.isEnabled());

        RecyclerView tools = hub.findViewById(R.id.recycler_ps);
        // The hub lists 11 tools, and the first one opens the crop screen with the current
        // picture.
        assertEquals(11, tools.getAdapter().getItemCount());
        tools.getChildAt(0).findViewById(R.id.qib_item).performClick();
        ShadowActivity shadow = shadowOf(hub);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PsCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(first, crop.getStringExtra("Picture"));
        // The crop screen's result becomes a new history entry, which enables stepping back but
        // leaves nothing ahead.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("Picture", edited));
        ShadowLooper.idleMainLooper();
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());

        // Stepping back and forward moves between the two entries and swaps which button is
        // enabled.
        back.performClick();
        assertFalse(back.isEnabled());
        assertTrue(forward.isEnabled());
        forward.performClick();
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());

        // The next tool starts from the current entry, the editor's result.
        tools.getChildAt(1).findViewById(R.id.qib_item).performClick();
        // The test calls this tool rotate. It is opened with the editor's result, because that is
        // the current entry.
        Intent rotate = shadow.getNextStartedActivityForResult().intent;
        assertEquals(edited, rotate.getStringExtra("Picture"));

        // The next frames, after a second result, its load and a step back, draw the picture that shows.
        android.widget.ImageView image = hub.findViewById(R.id.image_update);
        android.graphics.drawable.Drawable shown = image.getDrawable();
        // This part has no assertions. It passes as long as drawing the window throws nothing
        // after a new result, after the image view's drawable changes, and after a step back.
        shadow.receiveResult(rotate, Activity.RESULT_OK, new Intent().putExtra("Picture", picture("edited2.png")));
        drawWindow(hub);
        // The new picture shows up later than the result, so the test waits for the drawable to
        // change before drawing again.
        waitFor(() -> image.getDrawable() != shown);
        drawWindow(hub);
        back.performClick();
        drawWindow(hub);
    }

    /** Draws the activity's window as its next frame would. */
    private static void drawWindow(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Drawing into a software bitmap of the decor's size runs every view's onDraw. The decor
        // must already have a nonzero size, since a bitmap cannot be zero wide or high.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void saveScreenCopiesIntoSaveFolderAndShares() throws Exception {
        String path = picture("to_save.png");
        PsSaveActivity save = Robolectric.buildActivity(PsSaveActivity.class, withPicture(PsSaveActivity.class, path)).setup().get();
        // The folder listing taken before saving lets the count prove that exactly one new file
        // appears.
        File[] before = new File(App.getContext().getSaveDir()).listFiles();
        save.findViewById(R.id.tvSave).performClick();
        waitFor(save::isFinishing);
        assertTrue(save.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(App.getContext().getSaveDir()).listFiles();
        assertEquals(before.length + 1, saved.length);
        // Byte-for-byte equality shows the picture is copied rather than re-encoded.
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), Files.readAllBytes(saved[0].toPath()));

        PsSaveActivity share = Robolectric.buildActivity(PsSaveActivity.class, withPicture(PsSaveActivity.class, path)).setup().get();
        share.findViewById(R.id.tvShare).performClick();
        // Polls because the chooser is expected only after work that finishes later than the
        // click.
        waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared picture goes out as a content URI, the FileProvider form, not as a file path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void previewOfBadPathShowsTip() {
        Robolectric.buildActivity(PreviewImgActivity.class, withPicture(PreviewImgActivity.class, "/no/such/picture.png")).setup();
        // A path with no file behind it brings up a tip dialog rather than an empty preview.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertNotNull(findText(tip.getWindow().getDecorView(), "图片错误"));
    }

    /** Opens the rotate tool, answers it with result (none when null) and gives the picture it was opened with. */
    private static String answerTool(PsActivity hub, String result) {
        ((RecyclerView) hub.findViewById(R.id.recycler_ps)).getChildAt(1).findViewById(R.id.qib_item).performClick();
        // The tool is opened with the hub's current entry, which is what the caller checks.
        Intent tool = shadowOf(hub).getNextStartedActivityForResult().intent;
        // Without a result the request stays unanswered, so the history is left as it is.
        if (result != null) {
            shadowOf(hub).receiveResult(tool, Activity.RESULT_OK, new Intent().putExtra("Picture", result));
            ShadowLooper.idleMainLooper();
        }
        return tool.getStringExtra("Picture");
    }

    @Test
    public void newResultAfterStepBackDropsLaterEntries() throws Exception {
        String first = picture("h0.png");
        String a = picture("h1.png");
        String b = picture("h2.png");
        String c = picture("h3.png");
        PsActivity hub = Robolectric.buildActivity(PsActivity.class, withPicture(PsActivity.class, first)).setup().get();
        View back = hub.findViewById(R.id.qib_redo);
        View forward = hub.findViewById(R.id.qib_undo);
        // After a and b the history is first, a, b with b current. Each tool opens with the entry
        // that was current before its result.
        assertEquals(first, answerTool(hub, a));
        assertEquals(a, answerTool(hub, b));
        back.performClick();
        assertEquals(a, answerTool(hub, c));   // c replaces b, the entry after the current one
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());

        // From c, two steps back reach first, the oldest entry, which disables back and is what
        // the tool then opens with.
        back.performClick();
        back.performClick();
        assertFalse(back.isEnabled());
        assertEquals(first, answerTool(hub, null));
        // Two steps forward from first pass a and reach c, the newest entry.
        forward.performClick();
        forward.performClick();
        assertFalse(forward.isEnabled());      // two steps reach the end: b is gone
        assertEquals(c, answerTool(hub, null));
    }

    @Test
    public void compareShowsOriginalOnlyWhileHeld() throws Exception {
        PsActivity hub = Robolectric.buildActivity(PsActivity.class, withPicture(PsActivity.class, picture("cmp.png"))).setup().get();
        View compare = hub.findViewById(R.id.qib_compare);
        android.widget.ImageView original = hub.findViewById(R.id.image_original);
        View edited = hub.findViewById(R.id.image_update);
        // The original view is filled at start but stays hidden until the compare button is
        // pressed.
        assertEquals(View.GONE, original.getVisibility());
        assertNotNull(original.getDrawable());
        long t = SystemClock.uptimeMillis();
        // Raw down and up events go to the button: pressing swaps the two image views, and
        // releasing swaps them back.
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, original.getVisibility());
        assertEquals(View.GONE, edited.getVisibility());
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.GONE, original.getVisibility());
        assertEquals(View.VISIBLE, edited.getVisibility());
    }

    @Test
    public void saveAfterShareReusesCopyAndHomeReturnsOk() throws Exception {
        String path = picture("shared.png");
        File dir = new File(App.getContext().getSaveDir());
        int before = dir.listFiles().length;
        PsSaveActivity save = Robolectric.buildActivity(PsSaveActivity.class, withPicture(PsSaveActivity.class, path)).setup().get();
        // Sharing leaves one new file in the save folder, which the later save reuses instead of
        // writing another.
        save.findViewById(R.id.tvShare).performClick();
        waitFor(() -> shadowOf(save).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(save).getNextStartedActivity().getAction());
        save.findViewById(R.id.tvSave).performClick();
        assertTrue(save.isFinishing());       // at once: no second save runs
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        assertEquals(before + 1, dir.listFiles().length);

        PsSaveActivity home = Robolectric.buildActivity(PsSaveActivity.class, withPicture(PsSaveActivity.class, path)).setup().get();
        // The top bar's right image closes the screen with RESULT_OK and writes nothing, as the
        // unchanged count shows.
        home.findViewById(R.id.top_bar_right_image).performClick();
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        assertEquals(before + 1, dir.listFiles().length);
    }

    @Test
    public void cancelledPickStartsNoEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(1);
        ShadowLooper.idleMainLooper();
        Fragment tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Tab2Frament).findFirst().get();
        // The filter button also opens a picker for a result.
        tab.getView().findViewById(R.id.filter).performClick();
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // Empties the started-activity queue so that the null check afterwards sees only what
        // handling the cancelled result starts.
        shadowOf(main).clearNextStartedActivities();
        // A cancelled result carries no data.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
