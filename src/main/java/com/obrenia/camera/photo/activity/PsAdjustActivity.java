/*
 * Lets the user tune the brightness, contrast, saturation, hue, sharpening and exposure of a
 * loaded picture, and returns the path of the saved result. initViews loads the bitmap, sizes the
 * image view to the picture's aspect ratio and wires a radio group that picks which property one
 * shared slider edits. Each slider move is mapped from the slider's scale to a filter value and
 * applied to the image view, while the raw slider value is kept per property in fields. If any
 * property is off its default, the confirm button calls confirm(); onConfirmed then captures and
 * writes the edited bitmap on a worker thread and finishes with RESULT_OK.
 */
package com.obrenia.camera.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrenia.camera.photo.App;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.ViewIds;
import com.obrenia.camera.photo.util.BitmapUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.core.widget.TwoLineSeekBar;

import com.zero.magicshow.core.filter.utils.FilterType;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

import java.util.HashMap;

/**
 * 描述：调整
 */
public final class PsAdjustActivity extends BaseActivity {

    /**
     * 保存调整后的图像
     */
    private void saveEditedPicture() {
        showLoading();
        // Kotlin's thread(start = true, isDaemon = false, no class loader, no name, priority -1
        // meaning left unchanged) starts the block at once, keeping capture and disk writing off
        // the UI thread; showLoading above has already run on the calling thread.
        ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                try {
                    ((MagicImageView) getCachedView(ViewIds.magic_image)).captureBitmap();
                    Thread.sleep(1000);
                    // The bitmap is read back from the image view and written under the app's save
                    // directory, and the returned path becomes the activity result.
                    String path = BitmapUtils.saveBitmap(mContext, ((MagicImageView) getCachedView(ViewIds.magic_image)).getBitmap(), App.getContext().getSaveDir());
                    // Hiding the dialog and changing the result must happen on the UI thread, so
                    // they are posted back; setResult comes before finish() so the caller receives
                    // the path.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            setResult(Activity.RESULT_OK, createResultIntent(path));
                            finish();
                        }
                    });
                } catch (Throwable throwable) {
                    // Any failure, checked or not, is rethrown unchanged on the worker thread; the
                    // throw keyword only tells the compiler that this branch ends, since
                    // rethrowUnchecked never returns normally.
                    throw rethrowUnchecked(throwable);
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * 原样抛出异常（包括受检异常）
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the unchecked cast lets a checked
        // exception escape without a throws clause; the declared return value is never produced.
        throw (T) thrown;
    }

    /**
     * 映射滑动块值
     */
    private float mapSliderValue(float value) {
        // Stores the raw slider value in the field of whichever property is checked, then converts
        // it to the filter's range by first turning it into a whole 0 to 100 percentage and then
        // passing that to scaleToRange; returns 0 when no listed button is checked.
        switch (((RadioGroup) getCachedView(ViewIds.rg_adjust)).getCheckedRadioButtonId()) {
            case R.id.rb_adjust_brightness:
                brightness = value;
                // Brightness -100..100 becomes 0..100, e.g. 50 → 75 → -0.5 + 1.0 × 0.75 = 0.25.
                return scaleToRange(MathKt.roundToInt((value + 100) / 2), -0.5f, 0.5f);
            case R.id.rb_adjust_contrast:
                contrast = value;
                // The contrast default -50 gives (-50 + 100) / 2 = 25 → 4 × 25 / 100 = 1.0.
                return scaleToRange(MathKt.roundToInt((value + 100) / 2), 0f, 4f);
            case R.id.rb_adjust_saturation:
                saturation = value;
                // Saturation 0 gives 50 → 2 × 50 / 100 = 1.0.
                return scaleToRange(MathKt.roundToInt((value + 100) / 2), 0f, 2f);
            case R.id.rb_adjust_hue:
                hue = value;
                // Hue is already 0..360, so it goes to a percentage and back: 180 → 50 → 180;
                // rounding to a whole percent makes results step by 3.6 degrees, e.g. 1 → 0.28 → 0
                // → 0.
                return scaleToRange(MathKt.roundToInt(100 * value / 360f), 0f, 360f);
            case R.id.rb_adjust_sharpening:
                sharpness = value;
                // Sharpening 0 gives 50 → -4 + 8 × 0.5 = 0, and the ends -100 and 100 give -4 and
                // 4.
                return scaleToRange(MathKt.roundToInt((value + 100) / 2), -4f, 4f);
            case R.id.rb_adjust_exposure:
                exposure = value;
                // Exposure 0 gives 0, and 100 gives 100 → 2.
                return scaleToRange(MathKt.roundToInt((value + 100) / 2), -2f, 2f);
            default:
                return 0f;
        }
    }

    /**
     * 调整数值
     */
    private void setupAdjustControls() {
        ((RadioGroup) getCachedView(ViewIds.rg_adjust)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching property re-points the shared slider: adjustType changes which filter
                // the next slider move targets, and the range and stored value are restored so
                // each property keeps its own setting across switches. The listener is registered
                // before the initial check of brightness, so that call runs this code once to set
                // up the slider.
                switch (checkedId) {
                    case R.id.rb_adjust_brightness:
                        adjustType = FilterType.BRIGHTNESS;
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).reset();
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).setRange(-100, 100, 0, 1f);
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).setValue(brightness);
                        ((TextView) getCachedView(ViewIds.tv_adjust)).setText((String.valueOf(brightness)));
                        break;
                    case R.id.rb_adjust_contrast:
                        adjustType = FilterType.CONTRAST;
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).reset();
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).setRange(-100, 100, -50, 1f);
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).setValue(contrast);
                        ((TextView) getCachedView(ViewIds.tv_adjust)).setText((String.valueOf(contrast)));
                        break;
                    case R.id.rb_adjust_exposure:
                        adjustType = FilterType.EXPOSURE;
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).reset();
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).setRange(-100, 100, 0, 1f);
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).setValue(exposure);
                        ((TextView) getCachedView(ViewIds.tv_adjust)).setText((String.valueOf(exposure)));
                        break;
                    case R.id.rb_adjust_hue:
                        adjustType = FilterType.HUE;
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).reset();
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).setRange(0, 360, 0, 1f);
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).setValue(hue);
                        ((TextView) getCachedView(ViewIds.tv_adjust)).setText((String.valueOf(hue)));
                        break;
                    case R.id.rb_adjust_saturation:
                        adjustType = FilterType.SATURATION;
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).reset();
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).setRange(-100, 100, 0, 1f);
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).setValue(saturation);
                        ((TextView) getCachedView(ViewIds.tv_adjust)).setText((String.valueOf(saturation)));
                        break;
                    case R.id.rb_adjust_sharpening:
                        adjustType = FilterType.SHARPEN;
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).reset();
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).setRange(-100, 100, 0, 1f);
                        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).setValue(sharpness);
                        ((TextView) getCachedView(ViewIds.tv_adjust)).setText((String.valueOf(sharpness)));
                        break;
                    default:
                }
            }
        });
        ((RadioGroup) getCachedView(ViewIds.rg_adjust)).check(R.id.rb_adjust_brightness);
        ((TwoLineSeekBar) getCachedView(ViewIds.two_line_seek_bar)).setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {

            // Slider moves apply the value mapped for the checked property to the image view,
            // together with the current adjustType; only the left value is used.
            @Override
            public void onSeekChanged(float currentLeftValue, float currentRightValue) {
                ((MagicImageView) getCachedView(ViewIds.magic_image)).setAdjustValue(mapSliderValue(currentLeftValue), adjustType);
            }


            // Updates the label with the raw slider value, not the mapped one.
            @Override
            public void onShowValue(float currentLeftValue, float currentRightValue) {
                ((TextView) getCachedView(ViewIds.tv_adjust)).setText((String.valueOf(currentLeftValue)));
            }
        });
    }


    /**
     * 按百分比映射到 [start, end] 区间
     */
    private float scaleToRange(int percentage, float start, float end) {
        // Linear interpolation: percentage 0 gives start and 100 gives end, e.g. (25, 0, 4) → 4 ×
        // 25 / 100 + 0 = 1.0; values outside 0 to 100 extrapolate past the ends.
        return ((end - start) * percentage) / 100f + start;
    }

    /**
     * 显示位图
     */
    private void displayBitmap(Bitmap bitmap) {
        ((MagicImageView) getCachedView(ViewIds.magic_image)).setZOrderOnTop(false);
        ((FrameLayout) getCachedView(ViewIds.fl_picture)).post(new Runnable() {
            // Posted to the frame's message queue so the sizing runs later on the UI thread rather
            // than during initViews, when the frame may not yet have a size.
            @Override
            public void run() {
                ViewGroup.LayoutParams params = ((MagicImageView) getCachedView(ViewIds.magic_image)).getLayoutParams();
                float picRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                float viewRatio = (float) ((FrameLayout) getCachedView(ViewIds.fl_picture)).getWidth() / (float) ((FrameLayout) getCachedView(ViewIds.fl_picture)).getHeight();
                // Fits the picture inside the frame while keeping its aspect ratio: a 4000×3000
                // picture (1.33) in a 1080×1200 frame (0.9) is wider, so it gets width 1080 and
                // height 1080 / 1.33 = 810; otherwise the height fills the frame and the width is
                // height × ratio.
                if (picRatio > viewRatio) {
                    params.width = ((FrameLayout) getCachedView(ViewIds.fl_picture)).getWidth();
                    params.height = (int) (((FrameLayout) getCachedView(ViewIds.fl_picture)).getWidth() / picRatio);
                } else {
                    params.width = (int) (((FrameLayout) getCachedView(ViewIds.fl_picture)).getHeight() * picRatio);
                    params.height = ((FrameLayout) getCachedView(ViewIds.fl_picture)).getHeight();
                }
                ((MagicImageView) getCachedView(ViewIds.magic_image)).setLayoutParams(params);
                ((MagicImageView) getCachedView(ViewIds.magic_image)).setImageBitmap(bitmap);
                ((MagicImageView) getCachedView(ViewIds.magic_image)).setFilter(FilterType.IMAGE_ADJUST);
            }
        });
    }


    /**
     * Slider values per property, in the slider's own units; contrast starts at -50, which
     * mapSliderValue turns into 1.0, and these six defaults are what the confirm button treats as
     * no change.
     */
    private float contrast = -50f;
    private float exposure = 0f;
    private float saturation = 0f;
    private float sharpness = 0f;
    private float brightness = 0f;
    private float hue = 0f;
    /**
     * Filter type sent with each slider move, kept in step with the checked radio button by the
     * change listener.
     */
    private FilterType adjustType = FilterType.BRIGHTNESS;

    /**
     * Supplies the layout resource for the base class.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_adjust;
    }

    @Override
    protected void initViews() {
        // When the base class reports that init should be skipped, nothing is wired up.
        if (shouldSkipInit()) return;
        ((QMUITopBarLayout) getCachedView(ViewIds.top_bar)).setTitle("调整");
        ((QMUITopBarLayout) getCachedView(ViewIds.top_bar)).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((QMUITopBarLayout) getCachedView(ViewIds.top_bar)).addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With every value still at its default there is nothing to save, so the screen
                // closes without setting a result; otherwise confirm() from the base class takes
                // over.
                if (contrast == -50f && exposure == 0f && saturation == 0f && sharpness == 0f && brightness == 0f && hue == 0f) {
                    finish();
                } else {
                    confirm();
                }
            }
        });

        // Loads the picture through the base class; on success the bitmap goes to displayBitmap,
        // and on failure an error tip is shown anchored at the top bar.
        loadPicture(new Function1<Bitmap, Unit>() {
            @Override
            public Unit invoke(Bitmap it) {
                displayBitmap(it);
                return Unit.INSTANCE;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                showTip(((QMUITopBarLayout) getCachedView(ViewIds.top_bar)), "图片错误");
                return Unit.INSTANCE;
            }

        });

        // Passes the primary and secondary frames to the base class setup.
        setupAdContainers(((FrameLayout) getCachedView(ViewIds.fl_primary_container)), ((FrameLayout) getCachedView(ViewIds.fl_secondary_container)));
        // Runs last, after the image load has started, and checks brightness, so the slider starts
        // configured for brightness.
        setupAdjustControls();
    }

    @Override
    protected void onConfirmed() {
        // The base implementation runs first; the save is then posted to the top bar's queue so it
        // starts on a later UI turn.
        super.onConfirmed();
        ((QMUITopBarLayout) getCachedView(ViewIds.top_bar)).post(new Runnable() {
            @Override
            public void run() {
                saveEditedPicture();
            }
        });
    }

    /**
     * Builds the launch intent; the private constructor leaves Companion as its only instance.
     */
    public static final class IntentFactory {

        private IntentFactory() {

        }

        public final Intent createIntent(Context context, String picturePath) {
            Intent intent = new Intent(context, PsAdjustActivity.class);
            // The picture path travels under the "Picture" extra.
            intent.putExtra("Picture", picturePath);
            return intent;
        }
    }

    /**
     * Entry point for callers, used as PsAdjustActivity.Companion.createIntent(context, path).
     */
    public static final IntentFactory Companion = new IntentFactory();

    /**
     * Cache of views found by id, created on first use.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Returns a view by id, calling findViewById only on a cache miss.
     */
    public View getCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap<>();
        View view = viewCache.get(id);
        // A null lookup is stored but still reads back as a miss, so findViewById runs again on
        // the next call for that id.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
