/*
 * Builds a photo collage screen. It reads a layout choice and a list of picked images from the
 * launching intent, applies the matching puzzle layout to a SquarePuzzleView and fills its areas
 * with bitmaps loaded through Glide. A row of seven tool buttons acts on that view through
 * onClick: replacing, rotating or mirroring the selected piece, opening a shared seek bar for
 * border width or corner radius, or toggling a background colour panel. The click handlers keep
 * the seek bar and the colour panel from being open together. Saving goes from onConfirmed to a
 * storage permission request and then to saveJigsawBitmap, which renders the view into a bitmap,
 * writes the file on a worker thread and opens the save screen.
 */
package com.obrenia.camera.photo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.obrenia.camera.photo.App;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.ViewIds;
import com.obrenia.camera.photo.util.BitmapUtils;
import com.obrenia.camera.photo.util.PermissionHelper;
import com.obrenia.camera.photo.view.ColorPickerView;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiaopo.flying.puzzle.DegreeSeekBar;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleUtils;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Overrides getLayoutId, initViews and onConfirmed from BaseActivity, and is itself the click
 * listener registered on all seven tool buttons in bindClickListeners.
 */
public final class JigsawActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared launcher instance; callers go through starter.start so the extras are written under
     * the same keys that initViews reads.
     */
    public static final Starter starter = new Starter();
    /**
     * Cyan, used both as the puzzle view's starting background and as the middle stop of the shade
     * list until the main picker reports a colour.
     */
    private final int defaultColor = Color.rgb(0, 255, 255);
    /**
     * Lazily created map from view id to the View found for it; only findCachedView fills it.
     */
    private HashMap viewCache;
    /**
     * This is set in initViews before loadBitmaps is posted, so the load callbacks can read its
     * area count.
     */
    private PuzzleLayout mPuzzleLayout;
    /**
     * Launcher for picking a single replacement image; registered in initViews and launched from
     * button 1 only while a piece is selected.
     */
    private ActivityResultLauncher<MediaPickerParameter> mPickerImg;

    /**
     * Wires the seven tool buttons to onClick and links the two colour pickers: color_picker
     * chooses a base colour, and color_list offers shades of it whose current value becomes the
     * puzzle background. After both listeners are set, the starting state is applied: a cyan
     * background and a shade list of black, cyan and white.
     */
    private final void bindClickListeners() {
        ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle1)).setOnClickListener(this);
        ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle2)).setOnClickListener(this);
        ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle3)).setOnClickListener(this);
        ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle4)).setOnClickListener(this);
        ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle5)).setOnClickListener(this);
        ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle6)).setOnClickListener(this);
        ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle7)).setOnClickListener(this);
        // The main picker fills the shade list (black -> picked colour -> white) and applies its current shade.
        ((ColorPickerView) findCachedView(ViewIds.color_picker)).setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView colorPicker, int color) {
                ((ColorPickerView) JigsawActivity.this.findCachedView(ViewIds.color_list)).setColors(Color.BLACK, color, Color.WHITE);
                SquarePuzzleView puzzle_view = (SquarePuzzleView) JigsawActivity.this.findCachedView(ViewIds.puzzle_view);
                ColorPickerView color_list = (ColorPickerView) JigsawActivity.this.findCachedView(ViewIds.color_list);
                puzzle_view.setBackgroundColor(color_list.getColor());
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView colorPicker) {
            }

            @Override
            public void onStopTrackingTouch(ColorPickerView colorPicker) {
            }
        });
        ((SquarePuzzleView) findCachedView(ViewIds.puzzle_view)).setBackgroundColor(this.defaultColor);
        ((ColorPickerView) findCachedView(ViewIds.color_list)).setColors(Color.BLACK, this.defaultColor, Color.WHITE);
        ((ColorPickerView) findCachedView(ViewIds.color_list)).setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            // Moving along the shade list changes only the background; color_picker keeps its base
            // colour.
            @Override
            public void onColorChanged(ColorPickerView colorPicker, int color) {
                ((SquarePuzzleView) JigsawActivity.this.findCachedView(ViewIds.puzzle_view)).setBackgroundColor(color);
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView colorPicker) {
            }

            @Override
            public void onStopTrackingTouch(ColorPickerView colorPicker) {
            }
        });
    }

    // Loads every picked image; once one bitmap per puzzle area is ready, they are added as pieces.
    private final void loadBitmaps(final ArrayList<MediaModel> arrayList) {
        // Shows a loading message that is hidden only by the callback whose add brings the
        // collected count up to the layout's area count.
        showLoading("正在加载图片...");
        // One list is shared by every target below; Glide delivers these target callbacks on the
        // main thread, so the adds do not race.
        final ArrayList arrayList2 = new ArrayList();
        for (MediaModel mediaModel : arrayList) {
            // One Glide request per picked model. The requests run concurrently, so bitmaps enter
            // the list, and then the puzzle, in completion order rather than in the order of the
            // model list.
            RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap();
            builder.load(mediaModel.getPath());
            builder.into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Drawable drawable) {
                    super.onLoadFailed(drawable);
                    // A failed load still adds one placeholder bitmap, so the count can reach the
                    // area count. Example: with 4 areas, 3 successful loads and 1 failure give a
                    // list of 4, and addPieces runs.
                    arrayList2.add(BitmapFactory.decodeResource(JigsawActivity.this.getResources(), R.mipmap.ic_picture_error));
                    // The test is ==, so addPieces runs once, at the moment the count equals the
                    // area count. If there are more models than areas, later bitmaps are still
                    // added to the list but are not passed on again.
                    if (arrayList2.size() == JigsawActivity.this.mPuzzleLayout.getAreaCount()) {
                        JigsawActivity.this.hideLoading();
                        ((SquarePuzzleView) JigsawActivity.this.findCachedView(ViewIds.puzzle_view)).addPieces(arrayList2);
                    }
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Same counting rule as the failure path. The check comes after the add, so
                    // the bitmap that arrives last is included in the pieces.
                    arrayList2.add(resource);
                    if (arrayList2.size() == JigsawActivity.this.mPuzzleLayout.getAreaCount()) {
                        JigsawActivity.this.hideLoading();
                        ((SquarePuzzleView) JigsawActivity.this.findCachedView(ViewIds.puzzle_view)).addPieces(arrayList2);
                    }
                }

                // Left empty: this target is not tied to a view, so there is nothing to reset when
                // Glide clears it.
                @Override
                public void onLoadCleared(Drawable drawable) {
                }
            });
        }
    }

    // Renders the puzzle into a bitmap, saves it on a worker thread and then opens the save screen.
    private final void saveJigsawBitmap() {
        ((SquarePuzzleView) findCachedView(ViewIds.puzzle_view)).clearHandling();
        ((SquarePuzzleView) findCachedView(ViewIds.puzzle_view)).invalidate();
        // By this point clearHandling has dropped the selected piece, so the draw below captures
        // the collage with no piece in the selected state.
        SquarePuzzleView puzzle_view = (SquarePuzzleView) findCachedView(ViewIds.puzzle_view);
        int width = puzzle_view.getWidth();
        SquarePuzzleView puzzle_view2 = (SquarePuzzleView) findCachedView(ViewIds.puzzle_view);
        // The bitmap matches the view's current size in pixels. For example, a 1080 x 1080 view
        // gives a 1080 x 1080 ARGB_8888 bitmap of 1080 * 1080 * 4 = 4,665,600 bytes, about 4.7 MB.
        final Bitmap createBitmap = Bitmap.createBitmap(width, puzzle_view2.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing happens here on the main thread before the worker starts, so the worker only
        // handles the finished bitmap and never touches the view.
        Canvas canvas = new Canvas(createBitmap);
        ((SquarePuzzleView) findCachedView(ViewIds.puzzle_view)).draw(canvas);
        showLoading();
        // Kotlin thread(start = true, isDaemon = false, contextClassLoader = null, name = null,
        // priority = -1) starts a non-daemon thread at once, with the default name and priority,
        // keeping the file write off the main thread.
        ThreadsKt.thread(true, false, null, null, -1, () -> {
            Context context = JigsawActivity.this.mContext;
            App app = App.getContext();
            // Writes the bitmap into the app's save directory and returns the string that is
            // passed to the save screen's intent.
            final String picture = BitmapUtils.saveBitmap(context, createBitmap, app.getSaveDir());
            // hideLoading and launching the next activity change the UI, so they are switched back
            // to the main thread.
            JigsawActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    JigsawActivity.this.hideLoading();
                    ActivityResultLauncher<Intent> launcher = JigsawActivity.this.getSaveLauncher();
                    launcher.launch(PsSaveActivity.Companion.createIntent(JigsawActivity.this.mContext, picture));
                }
            });
            // The block is a Kotlin function type that returns Unit, so the Java lambda has to
            // return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jigsaw;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).setTitle("拼图");
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                JigsawActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).addRightTextButton("保存", R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                JigsawActivity.this.confirm();
            }
        });
        // All four extras are written by Starter.start; a default of -1 marks a value that was not
        // supplied.
        final int type = getIntent().getIntExtra("Type", -1);
        int pieceSize = getIntent().getIntExtra("PieceSize", -1);
        int themeId = getIntent().getIntExtra("ThemeId", -1);
        final ArrayList<MediaModel> mediaModels = getIntent().getParcelableArrayListExtra("MediaModel");
        // Any missing value or an empty list finishes the activity and returns before launchers,
        // layout or listeners are set up. Example: starting with an empty media list closes the
        // screen at once.
        if (mediaModels == null || mediaModels.isEmpty() || type == -1 || pieceSize == -1 || themeId == -1) {
            finish();
            return;
        }
        setupAdContainers((FrameLayout) findCachedView(ViewIds.fl_container), (FrameLayout) findCachedView(ViewIds.fl_container_secondary));
        // Replaces the selected piece with the picked image.
        ActivityResultLauncher<MediaPickerParameter> registerForActivityResult = registerForActivityResult(new MediaPickerContract(), new ActivityResultCallback<MediaPickerResult>() {
            @Override
            public final void onActivityResult(MediaPickerResult mediaPickerResult) {
                RequestBuilder<Bitmap> builder;
                // If the picker returns without a selection, nothing is loaded and the current
                // piece stays as it is.
                if (mediaPickerResult.isPicker()) {
                    builder = Glide.with(JigsawActivity.this).asBitmap();
                    // Only the first returned path is used, even when several are picked.
                    builder.load(mediaPickerResult.getFirstPath());
                    builder.into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            ((SquarePuzzleView) JigsawActivity.this.findCachedView(ViewIds.puzzle_view)).replace(resource, "");
                        }

                        @Override
                        public void onLoadCleared(Drawable drawable) {
                        }
                    });
                }
            }
        });
        // The ActivityResult API allows registration only before the activity reaches the STARTED
        // state, so this registration belongs here in setup and cannot be moved into onClick.
        this.mPickerImg = registerForActivityResult;
        PuzzleLayout puzzleLayout = PuzzleUtils.getPuzzleLayout(type, pieceSize, themeId);
        this.mPuzzleLayout = puzzleLayout;
        SquarePuzzleView puzzle_view = (SquarePuzzleView) findCachedView(ViewIds.puzzle_view);
        // The layout is set on the view before the load is posted, so the view already has its
        // areas when addPieces later fills them.
        puzzle_view.setPuzzleLayout(this.mPuzzleLayout);
        ((SquarePuzzleView) findCachedView(ViewIds.puzzle_view)).post(new Runnable() {
            @Override
            public final void run() {
                // This is posted to the view's queue, so loading starts after initViews returns
                // and the layout has been applied to the view.
                JigsawActivity.this.loadBitmaps(mediaModels);
            }
        });
        // Prepares the seek bar for line-size mode, with its value taken from the view's current
        // line size and a range of 0 to 30. This is the same setup that button 5 applies when it
        // opens the bar.
        DegreeSeekBar degree_seek_bar = (DegreeSeekBar) findCachedView(ViewIds.degree_seek_bar);
        SquarePuzzleView puzzle_view2 = (SquarePuzzleView) findCachedView(ViewIds.puzzle_view);
        degree_seek_bar.setCurrentDegrees(puzzle_view2.getLineSize());
        ((DegreeSeekBar) findCachedView(ViewIds.degree_seek_bar)).setDegreeRange(0, 30);
        // The seek bar drives the line size (button 5) or the piece corner radius (button 6).
        ((DegreeSeekBar) findCachedView(ViewIds.degree_seek_bar)).setScrollingListener(new DegreeSeekBar.ScrollingListener() {
            @Override
            public void onScroll(int i) {
                // Negative values are clamped to 0. For example, -4 gives line size 0 with inner
                // and outer lines switched off, and 12 gives line size 12 with both switched on.
                if (i < 0) {
                    i = 0;
                }
                QMUIAlphaTextView qtv_puzzle5 = (QMUIAlphaTextView) JigsawActivity.this.findCachedView(ViewIds.qtv_puzzle5);
                // Only a selected mode receives the value. onClick never leaves buttons 5 and 6
                // selected together, so one scroll changes one property, and with neither selected
                // a scroll changes nothing.
                if (qtv_puzzle5.isSelected()) {
                    boolean needDrawLine = true;
                    if (i <= 0) {
                        needDrawLine = false;
                    }
                    SquarePuzzleView puzzle_view3 = (SquarePuzzleView) JigsawActivity.this.findCachedView(ViewIds.puzzle_view);
                    puzzle_view3.setNeedDrawLine(needDrawLine);
                    SquarePuzzleView puzzle_view4 = (SquarePuzzleView) JigsawActivity.this.findCachedView(ViewIds.puzzle_view);
                    puzzle_view4.setNeedDrawOuterLine(needDrawLine);
                    SquarePuzzleView puzzle_view5 = (SquarePuzzleView) JigsawActivity.this.findCachedView(ViewIds.puzzle_view);
                    puzzle_view5.setLineSize(i);
                }
                QMUIAlphaTextView qtv_puzzle6 = (QMUIAlphaTextView) JigsawActivity.this.findCachedView(ViewIds.qtv_puzzle6);
                if (qtv_puzzle6.isSelected()) {
                    SquarePuzzleView puzzle_view6 = (SquarePuzzleView) JigsawActivity.this.findCachedView(ViewIds.puzzle_view);
                    // The same clamped value becomes the corner radius; button 6 widens the bar's
                    // range to 0 to 100 when it opens it.
                    puzzle_view6.setPieceRadian(i);
                }
            }

            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollEnd() {
            }
        });
        // Listeners are bound last, after the layout is set, and this call also applies the
        // starting background colour.
        bindClickListeners();
    }

    @Override
    protected void onConfirmed() {
        // super.onConfirmed runs first. The permission request is posted to the top bar, so it runs on
        // a later pass of the main thread.
        super.onConfirmed();
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).post(new Runnable() {
            @Override
            public final void run() {
                // Only a granted callback is passed, so saveJigsawBitmap starts only after the
                // MANAGE_EXTERNAL_STORAGE request reports success.
                PermissionHelper.requestPermissions(JigsawActivity.this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        JigsawActivity.this.saveJigsawBitmap();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
    }

    /**
     * The constructor is private, so the static starter field is the only instance.
     */
    public static final class Starter {
        private Starter() {
        }

        public final void start(Context context, int type, int pieceSize, int themeId, ArrayList<MediaModel> mediaModels) {
            // A null context is ignored and no activity is started.
            if (context != null) {
                // These key names must match the ones read in initViews.
                AnkoInternals.internalStartActivity(context, JigsawActivity.class, new Pair[]{TuplesKt.to("Type", type), TuplesKt.to("PieceSize", pieceSize), TuplesKt.to("ThemeId", themeId), TuplesKt.to("MediaModel", mediaModels)});
            }
        }
    }

    /**
     * Returns the view for an id, finding it once with findViewById and reusing it afterwards. A
     * null result is stored too, but get then returns null, so such an id is looked up again on
     * every call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    /**
     * Dispatches on the clicked tool button. Buttons 1 to 4 act on the selected piece (replace,
     * rotate by 90 degrees, mirror horizontally, flip vertically); when no piece is selected they
     * fall through to a tip on the top bar. Buttons 5 and 6 open or close the shared seek bar in
     * line-size or corner-radius mode, and button 7 toggles the background colour panel.
     */
    @Override
    public void onClick(View view) {
        QMUITopBarLayout qMUITopBarLayout;
        String str;
        // Views are compared by reference against the cached views; this matches because those
        // same View objects were registered as click sources in bindClickListeners.
        if (view == (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle1)) {
            SquarePuzzleView puzzle_view = (SquarePuzzleView) findCachedView(ViewIds.puzzle_view);
            if (puzzle_view.getHandlingPiece() != null) {
                ActivityResultLauncher<MediaPickerParameter> activityResultLauncher = this.mPickerImg;
                // A default MediaPickerParameter is passed, and the chosen image arrives in the
                // callback registered in initViews.
                activityResultLauncher.launch(new MediaPickerParameter());
                return;
            }
            qMUITopBarLayout = (QMUITopBarLayout) findCachedView(ViewIds.top_bar);
            str = "请先选中要替换的图片";
        } else {
            if (view == (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle2)) {
                SquarePuzzleView puzzle_view2 = (SquarePuzzleView) findCachedView(ViewIds.puzzle_view);
                if (puzzle_view2.getHandlingPiece() != null) {
                    ((SquarePuzzleView) findCachedView(ViewIds.puzzle_view)).rotate(90.0f);
                    return;
                }
                qMUITopBarLayout = (QMUITopBarLayout) findCachedView(ViewIds.top_bar);
                str = "请先选中要旋转的图片";
            } else {
                if (view == (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle3)) {
                    SquarePuzzleView puzzle_view3 = (SquarePuzzleView) findCachedView(ViewIds.puzzle_view);
                    if (puzzle_view3.getHandlingPiece() != null) {
                        ((SquarePuzzleView) findCachedView(ViewIds.puzzle_view)).flipHorizontally();
                        return;
                    }
                    qMUITopBarLayout = (QMUITopBarLayout) findCachedView(ViewIds.top_bar);
                    str = "请先选中要镜像的图片";
                } else {
                    // The test is inverted here. When the view is button 4, control skips past
                    // this block to the vertical flip; every other view continues inside it.
                    if (view != (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle4)) {
                        if (view == (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle5)) {
                            // Opening line-size mode first clears corner-radius mode and closes
                            // the colour panel if it is open.
                            QMUIAlphaTextView qtv_puzzle6 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle6);
                            qtv_puzzle6.setSelected(false);
                            QMUIAlphaTextView qtv_puzzle7 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle7);
                            if (qtv_puzzle7.isSelected()) {
                                ConstraintLayout cl_jigsaw = (ConstraintLayout) findCachedView(ViewIds.cl_jigsaw);
                                cl_jigsaw.setVisibility(View.GONE);
                                QMUIAlphaTextView qtv_puzzle72 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle7);
                                qtv_puzzle72.setSelected(false);
                            }
                            QMUIAlphaTextView qtv_puzzle5 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle5);
                            // A second click on button 5 while the bar is showing closes it. The
                            // bar becomes INVISIBLE, which keeps its space in the layout, and
                            // button 5 is deselected.
                            if (qtv_puzzle5.isSelected()) {
                                DegreeSeekBar degree_seek_bar = (DegreeSeekBar) findCachedView(ViewIds.degree_seek_bar);
                                if (degree_seek_bar.getVisibility() == View.VISIBLE) {
                                    DegreeSeekBar degree_seek_bar2 = (DegreeSeekBar) findCachedView(ViewIds.degree_seek_bar);
                                    degree_seek_bar2.setVisibility(View.INVISIBLE);
                                    QMUIAlphaTextView qtv_puzzle52 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle5);
                                    qtv_puzzle52.setSelected(false);
                                    return;
                                }
                            }
                            // Otherwise the bar is shown, set to the current line size and limited
                            // to 0 to 30. Control then leaves this branch and reaches the
                            // setSelected(true) after the if/else.
                            DegreeSeekBar degree_seek_bar4 = (DegreeSeekBar) findCachedView(ViewIds.degree_seek_bar);
                            degree_seek_bar4.setVisibility(View.VISIBLE);
                            DegreeSeekBar degree_seek_bar3 = (DegreeSeekBar) findCachedView(ViewIds.degree_seek_bar);
                            SquarePuzzleView puzzle_view4 = (SquarePuzzleView) findCachedView(ViewIds.puzzle_view);
                            degree_seek_bar3.setCurrentDegrees(puzzle_view4.getLineSize());
                            ((DegreeSeekBar) findCachedView(ViewIds.degree_seek_bar)).setDegreeRange(0, 30);
                        } else {
                            if (view == (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle6)) {
                                QMUIAlphaTextView qtv_puzzle53 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle5);
                                qtv_puzzle53.setSelected(false);
                                QMUIAlphaTextView qtv_puzzle73 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle7);
                                if (qtv_puzzle73.isSelected()) {
                                    ConstraintLayout cl_jigsaw2 = (ConstraintLayout) findCachedView(ViewIds.cl_jigsaw);
                                    cl_jigsaw2.setVisibility(View.GONE);
                                    QMUIAlphaTextView qtv_puzzle74 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle7);
                                    qtv_puzzle74.setSelected(false);
                                }
                                QMUIAlphaTextView qtv_puzzle64 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle6);
                                if (qtv_puzzle64.isSelected()) {
                                    DegreeSeekBar degree_seek_bar5 = (DegreeSeekBar) findCachedView(ViewIds.degree_seek_bar);
                                    if (degree_seek_bar5.getVisibility() == View.VISIBLE) {
                                        DegreeSeekBar degree_seek_bar6 = (DegreeSeekBar) findCachedView(ViewIds.degree_seek_bar);
                                        degree_seek_bar6.setVisibility(View.INVISIBLE);
                                        QMUIAlphaTextView qtv_puzzle62 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle6);
                                        qtv_puzzle62.setSelected(false);
                                        return;
                                    }
                                }
                                DegreeSeekBar degree_seek_bar7 = (DegreeSeekBar) findCachedView(ViewIds.degree_seek_bar);
                                SquarePuzzleView puzzle_view5 = (SquarePuzzleView) findCachedView(ViewIds.puzzle_view);
                                // The cast truncates the float radius, so 12.7 shows as 12 on the
                                // bar. The range is then widened to 0 to 100, and scrolled values
                                // are passed on unchanged as the radius.
                                degree_seek_bar7.setCurrentDegrees((int) puzzle_view5.getPieceRadian());
                                DegreeSeekBar degree_seek_bar8 = (DegreeSeekBar) findCachedView(ViewIds.degree_seek_bar);
                                degree_seek_bar8.setVisibility(View.VISIBLE);
                                ((DegreeSeekBar) findCachedView(ViewIds.degree_seek_bar)).setDegreeRange(0, 100);
                                QMUIAlphaTextView qtv_puzzle65 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle6);
                                qtv_puzzle65.setSelected(true);
                            } else if (view == (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle7)) {
                                // Toggling the colour panel hides a visible seek bar with GONE,
                                // which also frees its space, and clears both seek bar modes so
                                // that later scrolls change nothing.
                                DegreeSeekBar degree_seek_bar9 = (DegreeSeekBar) findCachedView(ViewIds.degree_seek_bar);
                                if (degree_seek_bar9.getVisibility() == View.VISIBLE) {
                                    DegreeSeekBar degree_seek_bar10 = (DegreeSeekBar) findCachedView(ViewIds.degree_seek_bar);
                                    degree_seek_bar10.setVisibility(View.GONE);
                                    QMUIAlphaTextView qtv_puzzle54 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle5);
                                    qtv_puzzle54.setSelected(false);
                                    QMUIAlphaTextView qtv_puzzle63 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle6);
                                    qtv_puzzle63.setSelected(false);
                                }
                                // Toggles the background colour panel.
                                QMUIAlphaTextView qtv_puzzle75 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle7);
                                QMUIAlphaTextView qtv_puzzle76 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle7);
                                qtv_puzzle75.setSelected(!qtv_puzzle76.isSelected());
                                ConstraintLayout cl_jigsaw3 = (ConstraintLayout) findCachedView(ViewIds.cl_jigsaw);
                                QMUIAlphaTextView qtv_puzzle77 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle7);
                                cl_jigsaw3.setVisibility(qtv_puzzle77.isSelected() ? View.VISIBLE : View.GONE);
                                return;
                            }
                            // A click from any other view ends here with no action.
                            return;
                        }
                        // Reached only from the button 5 open path above, which marks line-size
                        // mode as active.
                        QMUIAlphaTextView qtv_puzzle58 = (QMUIAlphaTextView) findCachedView(ViewIds.qtv_puzzle5);
                        qtv_puzzle58.setSelected(true);
                        return;
                    }
                    SquarePuzzleView puzzle_view6 = (SquarePuzzleView) findCachedView(ViewIds.puzzle_view);
                    if (puzzle_view6.getHandlingPiece() != null) {
                        ((SquarePuzzleView) findCachedView(ViewIds.puzzle_view)).flipVertically();
                        return;
                    }
                    qMUITopBarLayout = (QMUITopBarLayout) findCachedView(ViewIds.top_bar);
                    str = "请先选中要翻转的图片";
                }
            }
        }
        // Shared ending for buttons 1 to 4 when no piece is selected; each of those branches sets
        // its own message text beforehand.
        showTip(qMUITopBarLayout, str);
    }
}
