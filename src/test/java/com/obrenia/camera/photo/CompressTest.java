/*
 * Drives the compress screen end to end under Robolectric with native graphics, so real PNG, JPEG
 * and WebP files are encoded and decoded. addPictures answers the picker's multi-select request
 * with generated 200x150 pictures. convert presses the convert button, waits for the screen to
 * finish and returns the files that are new in the save folder. decodeBounds, texts and find
 * inspect the output files, the dialog text and the popup windows. Each test builds its own
 * activity, and tips appear as dialogs reached through ShadowDialog.
 */
package com.obrenia.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.obrenia.camera.photo.activity.CompressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Format conversion of pictures added through the picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CompressTest {

    @Test
    public void proportionHalvesBothPicturesAfterSizeTip() throws Exception {
        CompressActivity activity = Robolectric.buildActivity(CompressActivity.class).setup().get();
        addPictures(activity, 2);
        assertEquals("已选择2张图片", ((TextView) activity.findViewById(R.id.tv_picker_size)).getText().toString());

        ((RadioButton) activity.findViewById(R.id.rb_type2)).setChecked(true);
        // With the size option chosen and no width entered, converting stops at a tip dialog
        // instead of writing files.
        activity.findViewById(R.id.tv_convert).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入压缩宽"));

        ((RadioButton) activity.findViewById(R.id.rb_type3)).setChecked(true);
        ((SeekBar) activity.findViewById(R.id.sb_proportion)).setProgress(40);
        List<File> files = convert(activity);
        assertEquals(2, files.size());
        for (File file : files) {
            BitmapFactory.Options options = decodeBounds(file);
            assertTrue(file.getName().endsWith(".jpg"));
            assertEquals("image/jpeg", options.outMimeType);
            assertEquals(100, options.outWidth);
            assertEquals(75, options.outHeight);
        }
    }

    @Test
    public void webpFormatWritesWebp() throws Exception {
        CompressActivity activity = Robolectric.buildActivity(CompressActivity.class).setup().get();
        addPictures(activity, 1);
        activity.findViewById(R.id.ll_format).performClick();
        ShadowLooper.idleMainLooper();
        // The format list opens in its own window rather than a dialog. The newest window root is
        // therefore read from WindowManagerGlobal's private view list and searched for its
        // ListView.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView list = find(roots.get(roots.size() - 1), ListView.class);
        assertNotNull(list);
        assertEquals(3, list.getAdapter().getCount());
        // Clicks the third of the three entries, which the next assertion expects to be webp.
        list.performItemClick(null, 2, 2);
        assertEquals("webp", ((TextView) activity.findViewById(R.id.tv_format)).getText().toString());

        List<File> files = convert(activity);
        assertEquals(1, files.size());
        assertTrue(files.get(0).getName().endsWith(".webp"));
        assertEquals("image/webp", decodeBounds(files.get(0)).outMimeType);
        // A width of 200 shows the picture keeps its size when only the format changes.
        assertEquals(200, decodeBounds(files.get(0)).outWidth);
    }

    /** Taps 添加图片 and answers the picker with count pictures of 200x150 the test makes. */
    private void addPictures(CompressActivity activity, int count) throws Exception {
        activity.findViewById(R.id.ll_add_picture).performClick();
        // The add button must have started a picker for a result, and that request is the one
        // answered below.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(picker);
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Each picture gets its own background colour and a yellow left half, drawn by
            // clipping to x 0 to 100, so the files differ.
            canvas.drawColor(Color.rgb(30, 160, 60 * i));
            canvas.clipRect(0, 0, 100, 150);
            canvas.drawColor(Color.YELLOW);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // File URIs point straight at the cache files, and the items together form the
            // multi-select result that a picker returns.
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (clip == null) {
                clip = new ClipData("pictures", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, data);
        // Runs the work that the result posts to the main looper, so the list and the count are
        // filled before returning.
        ShadowLooper.idleMainLooper();
    }

    /** Taps 开始转换, waits for the screen to close and gives the files that appeared in the save folder. */
    private List<File> convert(CompressActivity activity) throws Exception {
        File dir = new File(App.getContext().getSaveDir());
        // Files present before converting are remembered so that only the new ones are returned;
        // File equality compares paths.
        List<File> before = Arrays.asList(dir.listFiles());
        activity.findViewById(R.id.tv_convert).performClick();
        // Polls up to 100 times with 50 ms sleeps, about five seconds in all, running queued
        // main-looper work each time so that a finish posted later is seen.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
        assertEquals("转换完成", ShadowToast.getTextOfLatestToast());
        List<File> created = new ArrayList<>(Arrays.asList(dir.listFiles()));
        created.removeAll(before);
        return created;
    }

    private static BitmapFactory.Options decodeBounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: width, height and MIME type are filled in and no pixels are
        // decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options;
    }

    private static String texts(View view) {
        // Collects the text of every TextView depth first, one per line, so a tip can be matched
        // anywhere in a dialog's view tree.
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first and returns the first view of the type, the root included, or null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tipsAndCountFollowRemovedPictures() throws Exception {
        CompressActivity activity = Robolectric.buildActivity(CompressActivity.class).setup().get();
        TextView count = activity.findViewById(R.id.tv_picker_size);
        addPictures(activity, 2);
        RecyclerView list = activity.findViewById(R.id.recycler_picture);
        removeFirst(list);
        assertEquals("已选择1张图片", count.getText().toString());

        ((RadioButton) activity.findViewById(R.id.rb_type2)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_width)).setText("50");
        activity.findViewById(R.id.tv_convert).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入压缩高"));

        removeFirst(list);
        // Removing the last picture empties the count label rather than showing zero.
        assertEquals("", count.getText().toString());
        // With no pictures left, converting shows a tip and the screen stays open.
        activity.findViewById(R.id.tv_convert).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择图片"));
        assertTrue(!activity.isFinishing());
    }

    /** Taps the delete control of the first picture in the list. */
    private static void removeFirst(RecyclerView list) {
        // Advancing the clock 100 ms lets pending layout and animation frames run, so the view
        // holder at position 0 exists.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item2).performClick();
        ShadowLooper.idleMainLooper();
    }
}
