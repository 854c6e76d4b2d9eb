/*
 * Drives each photo hub end to end under Robolectric with native graphics. startHub writes a solid
 * red PNG and opens the hub with its path, and openTool taps a tool icon and captures the launch
 * intent. The tool screen is built from that intent after a parcel round trip, and result confirms
 * it. The hub then receives the tool's result intent, and save presses the top bar and decodes the
 * file handed to the save screen. Sampled pixels are compared with near, which accepts per-channel
 * differences below 24, and the fixed 360x640dp xhdpi screen keeps view sizes stable between runs.
 */
package com.obrenia.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.obrenia.camera.photo.activity.FrameActivity;
import com.obrenia.camera.photo.activity.FramePhotoActivity;
import com.obrenia.camera.photo.activity.MaskActivity;
import com.obrenia.camera.photo.activity.MaskShapeActivity;
import com.obrenia.camera.photo.activity.PsFilterActivity;
import com.obrenia.camera.photo.activity.PsSaveActivity;
import com.obrenia.camera.photo.activity.SpaceActivity;
import com.obrenia.camera.photo.activity.SpaceCanvasActivity;
import com.obrenia.camera.photo.activity.SpaceRatioActivity;
import com.obrenia.camera.photo.adapter.MaskAdapter;
import com.obrenia.camera.photo.entity.ParamsModel;
import com.obrenia.camera.photo.view.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The mask, frame and square-space hubs, each taking a parameter tool's result (the tool
 * screen run for real, result code 1 with a "Model") and saving the composed picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HubsTest {

    /**
     * Fill colour of every hub picture, far enough from white and from a frame border that near
     * can tell the three apart within its tolerance of 24 per channel.
     */
    private static final int RED = Color.rgb(200, 30, 30);

    /** Mask hub and MaskShapeActivity: the filter icon opens the filter editor; a shape tapped twice is cleared, once chosen; the saved picture is cut to it. */
    @Test
    public void maskHubSavesPictureCutToShape() throws Exception {
        // The list item at position 1 is checked to be the filter icon only by the class of the
        // activity its click starts.
        MaskActivity hub = startHub(MaskActivity.class, 200, 150);
        RecyclerView tools = hub.findViewById(R.id.recycler_mask);
        // The click goes to the row's qib_item child, the same view openTool taps.
        tools.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.qib_item).performClick();
        // getNextStartedActivity removes the filter launch from the queue, so openTool below sees
        // only the intent started from position 0.
        assertEquals(PsFilterActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        Intent toolIntent = openTool(hub, R.id.recycler_mask, 0);
        assertEquals(MaskShapeActivity.class.getName(), toolIntent.getComponent().getClassName());

        // The tool is built from the parcelled intent, so it reads the Model extra as a
        // reconstructed copy, the way a real launch delivers it.
        MaskShapeActivity tool = Robolectric.buildActivity(MaskShapeActivity.class, viaBinder(toolIntent)).setup().get();
        // Runs posted work such as the shape list's first layout, so view holders exist before
        // they are looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView shapes = tool.findViewById(R.id.recycler_mask_shape);
        // Two clicks on the same shape check and then uncheck it, which the adapter reports as
        // check position -1.
        shapes.findViewHolderForAdapterPosition(1).itemView.performClick();
        shapes.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(-1, ((MaskAdapter) shapes.getAdapter()).getCheckPosition());
        // Position 0 is left checked; index 0 and the mask resource ic_mask_big01 must come back
        // in the model.
        shapes.findViewHolderForAdapterPosition(0).itemView.performClick();
        ParamsModel model = result(tool);
        assertEquals(0, model.getMaskPosition());
        assertEquals(R.mipmap.ic_mask_big01, model.getMask());

        // The result intent is parcelled again and delivered with the tool's own result code, so
        // the hub handles a copy as it would from a real finished screen.
        shadowOf(hub).receiveResult(toolIntent, shadowOf(tool).getResultCode(), viaBinder(shadowOf(tool).getResultIntent()));
        Bitmap saved = save(hub);
        // the circle's centre shows the picture, the picture's own left edge (outside the circle) the white mask
        assertColor(RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertColor(Color.WHITE, saved.getPixel(saved.getWidth() / 20, saved.getHeight() / 2));
    }

    /**
     * Frame hub and FramePhotoActivity: the chosen frame and padding come back and the saved picture, the size of
     * fl_picture, shows both with even margins; the checked frame tapped again is removed from the picture.
     */
    @Test
    public void frameHubSavesFramedPicture() throws Exception {
        // The 300x200 picture is wider than tall; the assertion below expects horizontal padding
        // to exceed vertical padding for it.
        FrameActivity hub = startHub(FrameActivity.class, 300, 200);
        Intent toolIntent = openTool(hub, R.id.recycler_frame, 0);
        assertEquals(FramePhotoActivity.class.getName(), toolIntent.getComponent().getClassName());

        FramePhotoActivity tool = Robolectric.buildActivity(FramePhotoActivity.class, viaBinder(toolIntent)).setup().get();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) tool.findViewById(R.id.recycler_frame_photo)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ((SeekBar) tool.findViewById(R.id.sb_position)).setProgress(40);
        // Slider progress 40 must come back unchanged as the padding percentage, alongside the
        // pixel paddings derived from it.
        ParamsModel model = result(tool);
        assertEquals(0, model.getFramePosition());
        assertEquals(40, model.getPaddingPercentage());
        // Only bounds are checked: vertical padding above 20 pixels and horizontal padding larger
        // still.
        assertTrue(model.getPaddingV() > 20 && model.getPaddingH() > model.getPaddingV());

        shadowOf(hub).receiveResult(toolIntent, shadowOf(tool).getResultCode(), viaBinder(shadowOf(tool).getResultIntent()));
        Bitmap saved = save(hub);
        View picture = hub.findViewById(R.id.fl_picture);
        // The saved bitmap matches fl_picture's laid-out size, so the model's pixel paddings can
        // be used directly as saved coordinates.
        assertEquals(picture.getWidth(), saved.getWidth());
        assertEquals(picture.getHeight(), saved.getHeight());
        int x = saved.getWidth() / 2;
        // the picture inside, the white mask in the padding, the frame's coloured border at the edge
        assertColor(RED, saved.getPixel(x, saved.getHeight() / 2));
        // Four pixels above the end of the vertical padding falls in the white band between border
        // and picture.
        assertColor(Color.WHITE, saved.getPixel(x, model.getPaddingV() - 4));
        int edge = saved.getPixel(x, 3);
        // The sample is forced opaque before comparing, so a partly transparent white pixel still
        // counts as white and fails.
        assertNotEquals(Color.WHITE, edge | 0xFF000000);
        // The border must differ from the picture red by more than 20 in red or more than 40 in
        // green, showing the frame is drawn over the edge.
        assertTrue(Math.abs(Color.red(edge) - Color.red(RED)) > 20 || Math.abs(Color.green(edge) - Color.green(RED)) > 40);
        // Scanning the centre column from each edge for the first red pixel measures the top and
        // bottom margins.
        int top = 0;
        while (!near(RED, saved.getPixel(x, top))) top++;
        int bottom = saved.getHeight() - 1;
        while (!near(RED, saved.getPixel(x, bottom))) bottom--;
        // Margins must agree within 2 pixels, e.g. height 200, top 30 and bottom row 169 give 30
        // and 200 - 1 - 169 = 30.
        assertEquals(top, saved.getHeight() - 1 - bottom, 2);

        // The reopened tool gets the hub's current model with frame 0 checked, so one tap on it
        // unchecks it and returns frame position -1.
        Intent againIntent = openTool(hub, R.id.recycler_frame, 0);
        FramePhotoActivity again = Robolectric.buildActivity(FramePhotoActivity.class, viaBinder(againIntent)).setup().get();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) again.findViewById(R.id.recycler_frame_photo)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(-1, result(again).getFramePosition());
        // Result code 1 is passed directly; result() has already asserted the tool set it.
        shadowOf(hub).receiveResult(againIntent, 1, viaBinder(shadowOf(again).getResultIntent()));
        // With the frame removed, the row 3 pixels from the top that showed the border now shows
        // the white mask.
        assertColor(Color.WHITE, save(hub).getPixel(x, 3));
    }

    /** The frame tool with a picture that can't be read: the padding slider moves and the model still comes back. */
    @Test
    public void frameToolWithUnreadablePicture() throws Exception {
        FrameActivity hub = startHub(FrameActivity.class, 300, 200);
        // The intent is parcelled first and its Picture extra then replaced by a path that does
        // not exist, so only the picture load fails while the Model stays valid.
        Intent toolIntent = viaBinder(openTool(hub, R.id.recycler_frame, 0)).putExtra("Picture", "/missing.png");
        FramePhotoActivity tool = Robolectric.buildActivity(FramePhotoActivity.class, toolIntent).setup().get();
        ShadowLooper.idleMainLooper();
        ((SeekBar) tool.findViewById(R.id.sb_position)).setProgress(40);
        // Passing shows the tool neither crashes nor finishes early when the bitmap cannot be
        // decoded; result also asserts code 1.
        assertNotNull(result(tool));
    }

    /** Square-space hub, SpaceCanvasActivity and SpaceRatioActivity: the picked mask colour and the 4:3 ratio show in the saved canvas. */
    @Test
    public void spaceHubSavesCanvasInRatioAndColour() throws Exception {
        // A 100x150 portrait picture, so a 4:3 landscape canvas leaves mask-coloured space beside
        // it.
        SpaceActivity hub = startHub(SpaceActivity.class, 100, 150);

        // In the space hub the canvas-colour tool sits at list position 1 and the ratio tool at
        // position 5.
        Intent canvasIntent = openTool(hub, R.id.recycler_space, 1);
        SpaceCanvasActivity canvas = Robolectric.buildActivity(SpaceCanvasActivity.class, viaBinder(canvasIntent)).setup().get();
        ShadowLooper.idleMainLooper();
        ColorPickerView picker = canvas.findViewById(R.id.color_picker);
        // A tap at 60% of the picker's width and half its height picks some colour; the test only
        // needs it to differ from -1, opaque white as an ARGB int.
        touch(picker, picker.getWidth() * 0.6f, picker.getHeight() / 2f);
        ParamsModel colour = result(canvas);
        int maskColor = colour.getMaskColor();
        assertNotEquals(-1, maskColor);
        // color_list is also a ColorPickerView and must report the same colour, showing the pick
        // reaches it.
        assertEquals(maskColor, ((ColorPickerView) canvas.findViewById(R.id.color_list)).getColor());
        // The hub takes the colour before the ratio tool opens, because the ratio tool's returned
        // model must still carry that mask colour.
        shadowOf(hub).receiveResult(canvasIntent, 1, viaBinder(shadowOf(canvas).getResultIntent()));

        Intent ratioIntent = openTool(hub, R.id.recycler_space, 5);
        SpaceRatioActivity ratioTool = Robolectric.buildActivity(SpaceRatioActivity.class, viaBinder(ratioIntent)).setup().get();
        ShadowLooper.idleMainLooper();
        ((RadioButton) ratioTool.findViewById(R.id.rb_ratio2)).setChecked(true);
        ParamsModel ratio = result(ratioTool);
        assertEquals("4:3", ratio.getRatio());
        assertEquals(maskColor, ratio.getMaskColor());
        shadowOf(hub).receiveResult(ratioIntent, 1, viaBinder(shadowOf(ratioTool).getResultIntent()));

        Bitmap saved = save(hub);
        // A tolerance of 0.02 on width over height allows pixel rounding, e.g. 480x361 gives about
        // 1.330 against 1.333.
        assertEquals(4f / 3f, (float) saved.getWidth() / saved.getHeight(), 0.02f);
        // the portrait picture in the middle, the picked mask colour beside it
        assertColor(RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        // Four pixels from the left edge lies in the side space, outside the centred portrait
        // picture.
        assertColor(maskColor, saved.getPixel(4, saved.getHeight() / 2));
    }

    /** The four parameter tools close at once when no "Model" is handed in. */
    @Test
    public void parameterToolsWithoutModelClose() throws Exception {
        // One base intent carries a valid Picture but no Model; each tool gets a copy with its own
        // class set.
        Intent intent = new Intent().putExtra("Picture", picture(200, 150));
        for (Class<? extends Activity> tool : java.util.Arrays.<Class<? extends Activity>>asList(MaskShapeActivity.class,
                FramePhotoActivity.class, SpaceCanvasActivity.class, SpaceRatioActivity.class)) {
            Activity activity = Robolectric.buildActivity(tool, new Intent(intent).setClass(
                    RuntimeEnvironment.getApplication(), tool)).setup().get();
            // The tool's simple name is the failure message, naming the one that stayed open.
            assertTrue(tool.getSimpleName(), activity.isFinishing());
        }
    }

    /**
     * Opens the hub with a fresh solid red PNG of the given size as its Picture extra, then idles
     * the main looper so lists and layout are ready before views are queried.
     */
    private static <T extends Activity> T startHub(Class<T> hubClass, int width, int height) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), hubClass)
                .putExtra("Picture", picture(width, height));
        T hub = Robolectric.buildActivity(hubClass, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return hub;
    }

    /** Taps the tool icon at position in the hub's tool list and returns the intent it launched. */
    private static Intent openTool(Activity hub, int listId, int position) {
        RecyclerView list = hub.findViewById(listId);
        // Scrolling first makes a view holder exist for positions outside the visible part of the
        // list; without it the lookup below can return null.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.qib_item).performClick();
        Intent started = shadowOf(hub).getNextStartedActivity();
        // Every tool launch must carry the hub's current Model; the parameter tools close at once
        // without it, as the last test checks.
        assertNotNull(started.getParcelableExtra("Model"));
        return started;
    }

    /** Confirms the tool screen and returns the model it hands back with result code 1. */
    private static ParamsModel result(Activity tool) {
        // The top bar's right image confirms on tool screens and saves on hubs.
        tool.findViewById(R.id.top_bar_right_image).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tool.isFinishing());
        assertEquals(1, shadowOf(tool).getResultCode());
        // The result intent is parcelled before reading, matching how the hub receives it.
        return viaBinder(shadowOf(tool).getResultIntent()).getParcelableExtra("Model");
    }

    /** Saves through the top bar and decodes the picture handed to the save screen. */
    private static Bitmap save(Activity hub) throws Exception {
        hub.findViewById(R.id.top_bar_right_image).performClick();
        Intent saveIntent = null;
        // The save screen need not start during the click, so the looper is idled and polled up to
        // 100 times, 50 ms apart, about five seconds in all.
        for (int i = 0; i < 100 && saveIntent == null; i++) {
            ShadowLooper.idleMainLooper();
            saveIntent = shadowOf(hub).getNextStartedActivity();
            if (saveIntent == null) Thread.sleep(50);
        }
        assertNotNull("save screen opened", saveIntent);
        assertEquals(PsSaveActivity.class.getName(), saveIntent.getComponent().getClassName());
        String path = saveIntent.getStringExtra("Picture");
        // The written file must lie under the directory App.getContext().getSaveDir() returns.
        assertTrue(path.startsWith(App.getContext().getSaveDir()));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNotNull(saved);
        return saved;
    }

    /** An intent as another screen gets it: written to a parcel and read back. */
    private static Intent viaBinder(Intent intent) {
        // The read position is reset to 0 before decoding, and the parcel is recycled even if
        // reading throws.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * A down and an up at the same point and time, which a view's touch handling sees as a tap.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(RED);
        // The file name carries the size, so hubs started with equal sizes overwrite and share the
        // same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hub_" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Each of red, green and blue must differ by less than 24; alpha is ignored.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    /**
     * The failure message shows the expected RGB and the actual full ARGB in hex.
     */
    private static void assertColor(int expected, int actual) {
        assertTrue(String.format("expected #%06X, got #%08X", expected & 0xFFFFFF, actual), near(expected, actual));
    }
}
