/*
 * Lets the user overlay editable text stickers on a loaded picture, then flatten and save the
 * result. The picture is loaded in initViews and sized to fit its frame, and the sticker layer is
 * given exactly the same size so stickers sit over the picture. Typeface, colour and alpha
 * controls push their values onto whichever text sticker is current; when another sticker is
 * selected, its typeface and alpha are pushed back into the controls. On save, the stickers are
 * merged into the bitmap on a background thread and the saved path is handed to PsSaveActivity.
 */
package com.obrenia.camera.photo.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.obrenia.camera.photo.App
import com.obrenia.camera.photo.R
import com.obrenia.camera.photo.ViewIds
import com.obrenia.camera.photo.adapter.TypefaceAdapter
import com.obrenia.camera.photo.util.BitmapUtils
import com.obrenia.camera.photo.view.ColorPickerView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.stickers.Sticker
import com.zero.magicshow.stickers.StickerHelper
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.TextInputDialog
import com.zero.magicshow.stickers.TextSticker

import org.jetbrains.anko.startActivity

import java.util.ArrayList
import java.util.HashMap

import kotlin.concurrent.thread

/**
 * Every view is reached through findCachedView, so a layout id must resolve to a view of the cast
 * type or the cast throws.
 */
class PsTxtActivity : BaseActivity() {

    companion object {

        /**
         * A null context is ignored and nothing is started; otherwise the picture string travels
         * under the same extra key that createIntent uses.
         */
        fun start(context: Context?, picture: String) {
            if (context == null) {
                return
            }
            context.startActivity<PsTxtActivity>("Picture" to picture)
        }

        /**
         * Builds the same launch as start but returns the Intent, for callers that need to start
         * it themselves, for example for a result.
         */
        fun createIntent(context: Context?, picture: String): Intent {
            val intent = Intent(context, PsTxtActivity::class.java)
            intent.putExtra("Picture", picture)
            return intent
        }

    }

    private lateinit var typefaceAdapter: TypefaceAdapter
    /**
     * Cyan until the user picks a colour; it colours newly added stickers and is the middle stop
     * of the colour_list gradient.
     */
    private var textColor: Int = Color.rgb(0, 255, 255)
    /**
     * Created lazily by findCachedView and never cleared, so it holds the views for the activity's
     * whole lifetime.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Wires every editing control to the current sticker, then starts loading typefaces; the
     * adapter must be created first because the listeners and loadTypefaces both use it.
     */
    private fun setupControls() {
        typefaceAdapter = TypefaceAdapter()
        // The typeface is applied only when selectPosition returns true; resizeText then
        // re-measures the sticker for the new glyph widths before the redraw.
        typefaceAdapter.setOnItemClickListener { _, _, position ->
            if (typefaceAdapter.selectPosition(position)) {
                val stickerView = findCachedView(ViewIds.sticker) as StickerView
                val currentSticker: Sticker? = stickerView.currentSticker
                if (currentSticker is TextSticker) {
                    currentSticker.setTypeface(typefaceAdapter.getItem(position))
                    currentSticker.resizeText()
                    (findCachedView(ViewIds.sticker) as StickerView).invalidate()
                }
            }
        }

        (findCachedView(ViewIds.recycler_typeface) as RecyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        ((findCachedView(ViewIds.recycler_typeface) as RecyclerView).itemAnimator as SimpleItemAnimator)
            .setSupportsChangeAnimations(false)
        (findCachedView(ViewIds.recycler_typeface) as RecyclerView).adapter = typefaceAdapter

        (findCachedView(ViewIds.color_picker) as ColorPickerView).setOnColorPickerChangeListener(object :
                ColorPickerView.OnColorPickerChangeListener {
            override fun onStopTrackingTouch(view: ColorPickerView) = Unit

            override fun onStartTrackingTouch(view: ColorPickerView) = Unit

            // The wide picker does not colour the text directly: it rebuilds the colour_list
            // gradient as black, the picked colour, white, and the text colour is read back from
            // colour_list.
            override fun onColorChanged(view: ColorPickerView?, newColor: Int) {
                (findCachedView(ViewIds.color_list) as ColorPickerView).setColors(Color.BLACK, newColor, Color.WHITE)
                // Reads colour_list's own current colour rather than newColor, so the text takes
                // whatever shade colour_list now reports on the rebuilt gradient.
                textColor = (findCachedView(ViewIds.color_list) as ColorPickerView).color
                val stickerView = findCachedView(ViewIds.sticker) as StickerView
                val currentSticker: Sticker? = stickerView.currentSticker
                if (currentSticker is TextSticker) {
                    currentSticker.setTextColor(textColor)
                    (findCachedView(ViewIds.sticker) as StickerView).invalidate()
                }
            }
        })
        (findCachedView(ViewIds.color_list) as ColorPickerView).setColors(Color.BLACK, textColor, Color.WHITE)
        (findCachedView(ViewIds.color_list) as ColorPickerView).setOnColorPickerChangeListener(object :
                ColorPickerView.OnColorPickerChangeListener {
            override fun onStopTrackingTouch(view: ColorPickerView) = Unit
            override fun onStartTrackingTouch(view: ColorPickerView) = Unit

            // Picks on colour_list take effect directly: the text colour becomes newColor and is
            // applied to the current text sticker.
            override fun onColorChanged(view: ColorPickerView?, newColor: Int) {
                textColor = newColor
                val stickerView = findCachedView(ViewIds.sticker) as StickerView
                val currentSticker: Sticker? = stickerView.currentSticker
                if (currentSticker is TextSticker) {
                    currentSticker.setTextColor(textColor)
                    (findCachedView(ViewIds.sticker) as StickerView).invalidate()
                }
            }
        })
        (findCachedView(ViewIds.sb_alpha) as SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only the percentage label follows the drag; the sticker's alpha changes once, when
            // the touch ends.
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                (findCachedView(ViewIds.tv_alpha) as TextView).text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val stickerView = findCachedView(ViewIds.sticker) as StickerView
                val currentSticker: Sticker? = stickerView.currentSticker
                if (currentSticker is TextSticker) {
                    // progress 0..100 maps to alpha 55..255
                    currentSticker.setTextAlpha((findCachedView(ViewIds.sb_alpha) as SeekBar).progress * 2 + 55)
                    (findCachedView(ViewIds.sticker) as StickerView).invalidate()
                }
            }
        })
        (findCachedView(ViewIds.sticker) as StickerView).setOnCheckStickerListener(object : StickerView.OnCheckStickerListener {
            // Syncs the controls to the newly selected text sticker. The colour pickers are left
            // unchanged, so the next colour pick overwrites that sticker's colour.
            override fun onCheckSticker(sticker: Sticker?) {
                if (sticker is TextSticker) {
                    // Inverts the alpha mapping with integer division: alpha 255 gives progress
                    // 100, 155 gives 50, and 56 gives 0.
                    typefaceAdapter.selectTypeface(sticker.getTypeface())
                    (findCachedView(ViewIds.sb_alpha) as SeekBar).progress = (sticker.getTextAlpha() - 55) / 2
                }
            }
        })
        (findCachedView(ViewIds.btn_add_text) as QMUIAlphaImageButton).setOnClickListener {
            showTextInputDialog()
        }
        (findCachedView(ViewIds.rg_txt) as RadioGroup).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // The three tabs show one control group each (the typeface list, ll_txt, or the
                // alpha bar with its label) and hide the rest.
                R.id.rb_txt1 -> {
                    (findCachedView(ViewIds.recycler_typeface) as RecyclerView).visibility = View.VISIBLE
                    (findCachedView(ViewIds.ll_txt) as LinearLayout).visibility = View.GONE
                    (findCachedView(ViewIds.sb_alpha) as SeekBar).visibility = View.GONE
                    (findCachedView(ViewIds.tv_alpha) as TextView).visibility = View.GONE
                }
                R.id.rb_txt2 -> {
                    (findCachedView(ViewIds.recycler_typeface) as RecyclerView).visibility = View.GONE
                    (findCachedView(ViewIds.ll_txt) as LinearLayout).visibility = View.VISIBLE
                    (findCachedView(ViewIds.sb_alpha) as SeekBar).visibility = View.GONE
                    (findCachedView(ViewIds.tv_alpha) as TextView).visibility = View.GONE
                }
                R.id.rb_txt3 -> {
                    (findCachedView(ViewIds.recycler_typeface) as RecyclerView).visibility = View.GONE
                    (findCachedView(ViewIds.ll_txt) as LinearLayout).visibility = View.GONE
                    (findCachedView(ViewIds.sb_alpha) as SeekBar).visibility = View.VISIBLE
                    (findCachedView(ViewIds.tv_alpha) as TextView).visibility = View.VISIBLE
                }
            }
        }

        loadTypefaces()
    }

    /**
     * Typeface.createFromAsset reads font files, so the list is built off the UI thread, and the
     * adapter is only touched back on the UI thread.
     */
    private fun loadTypefaces() {
        thread {
            val typefaces = ArrayList<Typeface>()
            // Position 0 is always the system default. If the typeface folder lists nothing, or
            // assets.list returns null, the default is the only entry.
            typefaces.add(Typeface.DEFAULT)
            assets.list("typeface")?.forEach {
                typefaces.add(Typeface.createFromAsset(assets, "typeface/$it"))
            }
            runOnUiThread { typefaceAdapter.setList(typefaces) }
        }
    }

    /**
     * An empty or null input keeps the dialog open and shows a toast. Otherwise the dialog closes,
     * and a sticker is added with the current colour, the selected typeface and the alpha derived
     * from the seek bar.
     */
    private fun showTextInputDialog() {
        val builder = TextInputDialog(this)
        builder.setOnConfirmListener(object : TextInputDialog.OnConfirmListener {
            override fun onConfirm(dialog: TextInputDialog) {
                val text = dialog.getInputText()
                if (text.isNullOrEmpty()) {
                    Toast.makeText(this@PsTxtActivity, "请输入文字！", Toast.LENGTH_SHORT).show()
                } else {
                    dialog.dismiss()
                    StickerHelper.addTextSticker(
                        findCachedView(ViewIds.sticker) as StickerView,
                        text, textColor,
                        typefaceAdapter.getSelectedTypeface(),
                        (findCachedView(ViewIds.sb_alpha) as SeekBar).progress * 2 + 55
                    )
                }
            }
        })
        builder.show()
    }

    /**
     * Fits the image inside fl_picture while keeping its aspect ratio, then gives the sticker view
     * the same size, so sticker coordinates line up with the visible picture.
     */
    private fun fitStickerToImage(bitmap: Bitmap) {
        val frameLayout = findCachedView(ViewIds.fl_picture) as FrameLayout
        // Reading the frame's size is deferred to a later pass of the UI thread's message queue
        // rather than done while initViews is still running.
        frameLayout.post {
            val imageView = findCachedView(ViewIds.image) as ImageView
            val lp = imageView.layoutParams
            val ratio = bitmap.width.toFloat() / bitmap.height
            // A picture wider in proportion than the frame fills the frame's width. For example, a
            // 4000x3000 bitmap (ratio 1.33) in a 1080x1440 frame (ratio 0.75) becomes 1080 wide
            // and 810 high.
            if (ratio > (findCachedView(ViewIds.fl_picture) as FrameLayout).width
                            .toFloat() / (findCachedView(ViewIds.fl_picture) as FrameLayout).height) {
                lp.width = (findCachedView(ViewIds.fl_picture) as FrameLayout).width
                lp.height = ((findCachedView(ViewIds.fl_picture) as FrameLayout).width / ratio).toInt()
            } else {
                // Otherwise the height fills the frame: a 1000x2000 bitmap (ratio 0.5) in that
                // frame becomes 720 wide and 1440 high.
                lp.width = ((findCachedView(ViewIds.fl_picture) as FrameLayout).height * ratio).toInt()
                lp.height = (findCachedView(ViewIds.fl_picture) as FrameLayout).height
            }
            (findCachedView(ViewIds.image) as ImageView).layoutParams = lp
            (findCachedView(ViewIds.image) as ImageView).setImageBitmap(bitmap)
            val newlp = (findCachedView(ViewIds.sticker) as StickerView).layoutParams
            newlp.width = lp.width
            newlp.height = lp.height
            (findCachedView(ViewIds.sticker) as StickerView).layoutParams = newlp
        }
    }

    /**
     * Returns without doing anything if the image view is not showing a BitmapDrawable, which is
     * the case when loading failed or has not finished.
     */
    private fun savePicture() {
        // Nothing is saved until the picture shows on the image.
        val picture = (((findCachedView(ViewIds.image) as ImageView).drawable) as? BitmapDrawable)?.bitmap ?: return
        (findCachedView(ViewIds.sticker) as StickerView).setLocked(true)
        showLoading()
        // Merging and writing the file happen off the UI thread, between showLoading and
        // hideLoading.
        thread {
            val bitmap: Bitmap = BitmapUtils.mergeBitmap(
                picture,
                (findCachedView(ViewIds.sticker) as StickerView).exportStickers()
            )
            val path = BitmapUtils.saveBitmap(mContext, bitmap, App.getContext().getSaveDir())
            // After saving, the loading indicator is hidden, the save screen opens with the saved
            // path, and this activity closes.
            runOnUiThread {
                hideLoading()
                PsSaveActivity.Companion(null).start(mContext, path)
                finish()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_ps_txt

    override fun initViews() {
        // When shouldSkipInit returns true, none of the views, listeners or picture loading below
        // are set up.
        if (shouldSkipInit()) {
            return
        }
        (findCachedView(ViewIds.top_bar) as QMUITopBarLayout).setTitle("文字")
        (findCachedView(ViewIds.top_bar) as QMUITopBarLayout).addLeftImageButton(
            R.mipmap.ic_ps_cancel,
            R.id.top_bar_left_image
        )
            .setOnClickListener { finish() }
        (findCachedView(ViewIds.top_bar) as QMUITopBarLayout).addRightTextButton("保存", R.id.top_bar_right_image)
            .setOnClickListener {
                // With no stickers there is nothing to merge, so saving just closes the activity;
                // otherwise confirm() runs first.
                if ((findCachedView(ViewIds.sticker) as StickerView).hasNoSticker()) {
                    finish()
                } else {
                    confirm()
                }
            }

        // On success the bitmap is fitted and displayed, which savePicture later depends on; on
        // failure a tip is shown against the top bar.
        loadPicture({ bitmap ->
            fitStickerToImage(bitmap)
        }, {
            showTip((findCachedView(ViewIds.top_bar) as QMUITopBarLayout), "图片错误")
        })
        setupControls()
        setupAdContainers(
            findCachedView(ViewIds.fl_container1) as FrameLayout,
            findCachedView(ViewIds.fl_container2) as FrameLayout
        )
    }

    /**
     * Runs the base handling first, then posts savePicture onto the top bar so that it runs on a
     * later UI pass.
     */
    override fun onConfirmed() {
        super.onConfirmed()
        (findCachedView(ViewIds.top_bar) as QMUITopBarLayout).post {
            savePicture()
        }
    }


    /**
     * Looks up each id with findViewById once and reuses the result. Callers cast the result with
     * as, which throws if the id is absent or the view is of another type.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        // A null result is stored too, but because it is null, every later call for that id
        // repeats the findViewById lookup.
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }
}
