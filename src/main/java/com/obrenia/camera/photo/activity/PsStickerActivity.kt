/*
 * Lets the user lay image stickers over a loaded picture and save the combined image. initViews
 * loads the picture and builds a horizontal strip of sticker categories and a five-column sticker
 * grid. Tapping a category fills the grid and slides the sticker panel up; tapping a grid item
 * adds that sticker to the StickerView. The StickerView is sized to match the displayed picture so
 * the two line up. On confirm, the picture and the exported stickers are merged on a worker
 * thread, saved, and the saved path is passed to PsSaveActivity.
 */
package com.obrenia.camera.photo.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obrenia.camera.photo.App
import com.obrenia.camera.photo.R
import com.obrenia.camera.photo.ViewIds
import com.obrenia.camera.photo.adapter.StickerAdapter
import com.obrenia.camera.photo.adapter.StickerTypeAdapter
import com.obrenia.camera.photo.decoration.GridItemDecoration
import com.obrenia.camera.photo.util.BitmapUtils
import com.obrenia.camera.photo.util.ImageOptions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.stickers.StickerView

import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper

import kotlin.concurrent.thread

import org.jetbrains.anko.startActivity

class PsStickerActivity : BaseActivity() {

    /**
     * Both adapters are assigned in initStickerViews. The category listener uses stickerAdapter,
     * which is assigned later in that method, but it only runs on a click after setup is done.
     */
    private lateinit var stickerAdapter: StickerAdapter
    private lateinit var stickerTypeAdapter: StickerTypeAdapter

    // Hides the sticker panel if it is showing; returns true when there was nothing to hide.
    private fun hideStickerLayout(): Boolean {
        if (findViewById<FrameLayout>(ViewIds.flSticker).visibility == View.VISIBLE) {
            // Clearing the selection means the next tap on the same category counts as a new
            // choice, so the panel opens again instead of staying shut.
            stickerTypeAdapter.setSelectedPosition(-1)
            QMUIViewHelper.slideOut(findViewById<FrameLayout>(ViewIds.flSticker), 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
            return false
        }
        return true
    }

    private fun initStickerViews() {

        stickerTypeAdapter = StickerTypeAdapter()

        stickerTypeAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping the category that is already selected closes the panel, so a category
                // tap toggles it.
                if (stickerTypeAdapter.getSelectedPosition() == position) {
                    hideStickerLayout()
                } else {
                    stickerTypeAdapter.setSelectedPosition(position)
                    stickerAdapter.setList(ImageOptions.getStickers(position))
                    // When the panel is already open, only the grid contents change and no slide
                    // animation runs.
                    if (findViewById<FrameLayout>(ViewIds.flSticker).visibility != View.VISIBLE) {
                        QMUIViewHelper.slideIn(findViewById<FrameLayout>(ViewIds.flSticker), 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
                    }
                }
            }
        })
        findViewById<RecyclerView>(ViewIds.recyclerStickerType).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (findViewById<RecyclerView>(ViewIds.recyclerStickerType).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(ViewIds.recyclerStickerType).adapter = stickerTypeAdapter

        stickerAdapter = StickerAdapter()
        stickerAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The clicked item is cast to Int before it is handed to addImageSticker; an item
                // of any other type throws ClassCastException.
                com.zero.magicshow.stickers.StickerHelper.addImageSticker(
                    findViewById<StickerView>(ViewIds.sticker),
                    stickerAdapter.getItem(position) as Int
                )
            }
        })

        // The span count of 5 must match the first GridItemDecoration argument so the 2dp gaps
        // fall between the columns.
        findViewById<RecyclerView>(ViewIds.recyclerSticker).layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(ViewIds.recyclerSticker).addItemDecoration(
            GridItemDecoration(
                5,
                QMUIDisplayHelper.dp2px(mContext, 2),
                QMUIDisplayHelper.dp2px(mContext, 2)
            )
        )
        findViewById<RecyclerView>(ViewIds.recyclerSticker).adapter = stickerAdapter

        findViewById<QMUIAlphaImageButton>(ViewIds.btnStickerClose).setOnClickListener {
            hideStickerLayout()
        }

    }


    override fun getLayoutId() = R.layout.activity_ps_sticker

    override fun initViews() {

        // When shouldSkipInit() is true, nothing below runs: no top bar buttons, no picture, and
        // the adapters stay uninitialized.
        if (shouldSkipInit()) {
            return
        }

        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("贴纸")
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftImageButton(
            R.mipmap.ic_ps_cancel,
            R.id.top_bar_left_image
        )
            .setOnClickListener {
                finish()
            }
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addRightImageButton(
            R.mipmap.ic_ps_sure,
            R.id.top_bar_right_image
        )
            .setOnClickListener { confirm() }

        // The first lambda receives the decoded bitmap; the second shows an error tip under the
        // top bar.
        loadPicture({ setPictureBitmap(it) }) {
            showTip(findViewById<QMUITopBarLayout>(ViewIds.topBar), "图片错误")
        }

        initStickerViews()

        setupAdContainers(findViewById<FrameLayout>(ViewIds.flSlotFirst), findViewById<FrameLayout>(ViewIds.flSlotSecond))


    }

    private fun setPictureBitmap(b: Bitmap) {
        // Posting waits until flPicture has been laid out, so its width and height are real sizes
        // and not 0.
        findViewById<FrameLayout>(ViewIds.flPicture).post {

            val vp = findViewById<ImageView>(ViewIds.image).layoutParams

            val rawRatio = b.width.toFloat() / b.height.toFloat()
            // Fits the bitmap inside the frame and keeps its aspect ratio. For example, a
            // 2000x1000 bitmap (ratio 2.0) in a 1000x1500 frame (ratio about 0.67) becomes
            // 1000x500. A 1000x2000 bitmap (0.5) in a 1000x1000 frame (1.0) becomes 500x1000.
            if (rawRatio > findViewById<FrameLayout>(ViewIds.flPicture).width.toFloat() / findViewById<FrameLayout>(ViewIds.flPicture).height) {
                vp.width = findViewById<FrameLayout>(ViewIds.flPicture).width
                vp.height = (findViewById<FrameLayout>(ViewIds.flPicture).width.toFloat() / rawRatio).toInt()
            } else {
                vp.width =
                    (findViewById<FrameLayout>(ViewIds.flPicture).height.toFloat() * rawRatio).toInt()
                vp.height = findViewById<FrameLayout>(ViewIds.flPicture).height
            }
            findViewById<ImageView>(ViewIds.image).layoutParams = vp
            findViewById<ImageView>(ViewIds.image).setImageBitmap(b)

            // The sticker layer gets the same size as the shown picture, so stickers can only be
            // placed over the picture and line up with it when exported.
            val lp = findViewById<StickerView>(ViewIds.sticker).layoutParams
            lp.width = vp.width
            lp.height = vp.height
            findViewById<StickerView>(ViewIds.sticker).layoutParams = lp

        }
    }

    override fun onConfirmed() {
        super.onConfirmed()
        // The save is posted to run as a later message on the UI thread instead of inside
        // onConfirmed.
        findViewById<QMUITopBarLayout>(ViewIds.topBar).post {
            saveStickerPicture()
        }
    }

    private fun saveStickerPicture() {
        // When hasNoSticker() reports true, nothing is merged or saved and the screen just closes.
        if (findViewById<StickerView>(ViewIds.sticker).hasNoSticker()) {
            finish()
            return
        }
        // Nothing is saved until the picture shows on the image.
        val picture = (findViewById<ImageView>(ViewIds.image).drawable as? BitmapDrawable)?.bitmap ?: return
        // Locking the StickerView stops further edits while the stickers are exported and merged.
        findViewById<StickerView>(ViewIds.sticker).setLocked(true)
        showLoading()
        // Merging and writing the file run off the main thread; the UI work afterwards goes back
        // through runOnUiThread.
        thread {
            var save = BitmapUtils.mergeBitmap(
                picture,
                findViewById<StickerView>(ViewIds.sticker).exportStickers()
            )
            val path = BitmapUtils.saveBitmap(mContext, save, App.getContext().getSaveDir())
            Log.d("TAG", "path:$path")
            runOnUiThread {
                hideLoading()
                // The saved file path is handed to PsSaveActivity, and this screen then closes.
                PsSaveActivity.Companion(null).start(mContext, path)
                finish()
            }
        }
    }

    override fun doOnBackPressed() {
        // The first back press only closes an open sticker panel; leaving the screen needs a
        // second press once the panel is hidden.
        if (hideStickerLayout())
            super.doOnBackPressed()
    }

    companion object {
        /**
         * Does nothing when context is null. Both launch and createIntent pass the picture under
         * the "Picture" extra.
         */
        fun launch(context: Context?, picture: String) {
            context?.startActivity<PsStickerActivity>("Picture" to picture)
        }

        fun createIntent(context: Context?, picture: String) =
            Intent(context, PsStickerActivity::class.java).putExtra("Picture", picture)
    }
}
