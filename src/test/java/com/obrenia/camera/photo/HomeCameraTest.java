/*
 * Drives the home screen through the camera screen and a faked capture to the saved photo. A grid
 * tap or the shoot button stores the chosen filter index in shared preferences and starts
 * CameraActivity; takePhoto checks that index, builds the camera from the started intent, writes a
 * red-over-blue PNG to the EXTRA_OUTPUT uri of its image-capture request and delivers RESULT_OK,
 * then waits for the camera to finish and samples the photo handed to PsSaveActivity. A cancelled
 * capture must instead finish with nothing started, the save dir unchanged and the output uri no
 * longer readable.
 */
package com.obrenia.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.obrenia.camera.photo.activity.CameraActivity;
import com.obrenia.camera.photo.activity.PsSaveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;

/** The home grid's five filters and the shoot button, each through the camera to a saved photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeCameraTest {

    /**
     * Application context used for the shared preferences, the content resolver and the output
     * uri.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps the folders of the first test that used it; each test has new ones. */
    @Before
    public void forgetFileProviderRoots() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void gridFilterTapTakesFilteredPhoto() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.list1);
        // Five entries, all laid out as direct children of the grid, so children 0 and 3 can be
        // read and tapped.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(5, grid.getChildCount());
        assertEquals("温暖", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_home_filter)).getText().toString());
        assertEquals("黑白", ((TextView) grid.getChildAt(3).findViewById(R.id.tv_home_filter)).getText().toString());

        grid.getChildAt(3).performClick();   // 黑白, filter list entry 4
        int[] px = takePhoto(main, 3);
        // red and blue halves both come out grey
        for (int c : px) {
            assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - Color.blue(c)) < 12
                    && Math.abs(Color.red(c) - Color.green(c)) < 12);
        }
    }

    @Test
    public void shootButtonTakesUnfilteredPhoto() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.shoot).performClick();
        // The shoot button stores -1, meaning no filter, so the photo's colours must pass through
        // unchanged.
        int[] px = takePhoto(main, -1);
        // px[0], from the top half, must stay clearly red and px[1], from the bottom half, clearly
        // blue.
        assertTrue(Integer.toHexString(px[0]), Color.red(px[0]) > 180 && Color.blue(px[0]) < 60);
        assertTrue(Integer.toHexString(px[1]), Color.blue(px[1]) > 180 && Color.red(px[1]) < 60);
    }

    /**
     * Checks the stored choice and the started camera screen, answers its capture intent with a red-over-blue
     * picture and returns the saved photo's pixels at the middle of its top and bottom halves.
     */
    private int[] takePhoto(MainActivity main, int expectedIndex) throws Exception {
        ShadowLooper.idleMainLooper();
        // The default -2 makes a missing key fail even when -1 is expected.
        assertEquals(expectedIndex, app.getSharedPreferences("sp_camear", Context.MODE_PRIVATE).getInt("camera_filter", -2));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        // The camera screen sends its image-capture request during setup, before any user action.
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(220, 20, 20));
        // After filling everything red, the clip restricts the blue fill to rows 75 to 150, the
        // bottom half.
        canvas.clipRect(0, 75, 200, 150);
        canvas.drawColor(Color.rgb(20, 20, 220));
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK for the capture request, as if the camera app had written the photo.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // Saving runs in the background, so the loop polls up to 100 × 50 ms for the camera screen
        // to finish.
        for (int i = 0; i < 100 && !camera.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(camera.isFinishing());
        Intent save = shadowOf(camera).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), save.getComponent().getClassName());
        String path = save.getStringExtra("Picture");
        // The photo must be saved under the app's save dir and must decode to a non-empty file.
        assertTrue(path.startsWith(App.getContext().getSaveDir()));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNotNull(saved);
        assertTrue(new File(path).length() > 0);
        // (100, 30) lies inside the red top half and (100, 120) inside the blue bottom half.
        return new int[]{saved.getPixel(100, 30), saved.getPixel(100, 120)};
    }

    @Test
    public void cancelledCaptureClosesWithNothingSaved() throws Exception {
        File dir = new File(App.getContext().getSaveDir());
        // Files in the save dir before the capture; the cancel must leave this count unchanged.
        int before = dir.exists() ? dir.listFiles().length : 0;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{1, 2, 3});   // a camera app may write part of a photo before the user backs out
        }
        // Clears what setup started so the null check below only sees what the cancel starts.
        shadowOf(camera).clearNextStartedActivities();
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();

        assertTrue(camera.isFinishing());
        assertNull(shadowOf(camera).getNextStartedActivity());
        assertEquals(before, dir.exists() ? dir.listFiles().length : 0);
        // openInputStream throwing FileNotFoundException shows the partly written file behind the
        // uri was removed.
        assertThrows(java.io.FileNotFoundException.class, () -> app.getContentResolver().openInputStream(output));
    }
}
