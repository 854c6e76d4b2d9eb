/*
 * Shows a picture in magic_image and applies a filter chosen from a horizontal FilterAdapter list.
 * A tap stores the position in selectedFilter. The first four positions apply immediately through
 * onConfirmed; later ones go through the inherited confirm() first. Confirming the screen captures
 * the filtered bitmap on a worker thread, saves it to the app's save directory and opens
 * PsSaveActivity with the saved path. image_original receives the same bitmap and the same
 * computed size as magic_image, so the two views line up.
 */
package com.obrenia.camera.photo.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.obrenia.camera.photo.App
import com.obrenia.camera.photo.R
import com.obrenia.camera.photo.adapter.FilterAdapter
import com.obrenia.camera.photo.util.BitmapUtils
import com.zero.magicshow.core.filter.utils.FilterType
import kotlinx.android.synthetic.main.activity_ps_filter.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class PsFilterActivity : BaseActivity() {

    companion object {
        /**
         * Both entry points carry the picture path under the "Picture" key.
         */
        fun start(context: Context?, picture: String) {
            context?.startActivity<PsFilterActivity>(
                "Picture" to picture
            )
        }

        fun createIntent(context: Context?, picture: String)
                = Intent(context, PsFilterActivity::class.java).apply {
            putExtra("Picture", picture)
        }
    }

    override fun getLayoutId() = R.layout.activity_ps_filter

    /**
     * This stays -1 until a filter is tapped. onConfirmed() reads it as an adapter position.
     */
    private var selectedFilter = -1
    private lateinit var mFilterAdapter: FilterAdapter

    override fun initViews() {
        if (shouldSkipInit()) return

        topBar.setTitle("滤镜")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener { saveFilteredImage() }

        loadPicture(
            onBitmapLoaded = this::applyBitmap,
            onBitmapLoadFailure = { showTip(topBar, "图片错误") }
        )

        mFilterAdapter = FilterAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (mFilterAdapter.checkPosition == position) return@setOnItemClickListener
                // The position is stored before either path runs, because onConfirmed reads
                // selectedFilter rather than receiving the position.
                selectedFilter = position
                // the first four filters apply directly, the others go through confirm()
                if (selectedFilter < 4) {
                    onConfirmed()
                } else {
                    confirm()
                }
            }
        }

        recycler_filter.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (recycler_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_filter.adapter = mFilterAdapter

        showAd(flayAdv, mAdTemp)
    }

    /**
     * Both the direct path and the confirm() path land here. The post runs the selection
     * change and setFilter on the UI thread.
     */
    override fun onConfirmed() {
        super.onConfirmed()
        topBar.post {
            mFilterAdapter.checkPosition = selectedFilter
            magic_image.setFilter(mFilterAdapter.getItem(selectedFilter))
        }
    }

    private fun saveFilteredImage() {
        // With no filter applied there is nothing new to save, so the screen simply closes.
        if (magic_image.filterType === FilterType.NONE) {
            finish()
            return
        }
        showLoading()
        // captureBitmap, the fixed 1000 ms pause and the save all run off the UI thread. Only
        // hiding the loading view, navigation and finish return to it.
        thread {
            magic_image.captureBitmap()
            Thread.sleep(1000)
            val picture = BitmapUtils.saveBitmap(mContext, magic_image.bitmap, App.getContext().saveDir)
            runOnUiThread {
                hideLoading()
                // The saved file's path is handed to the save screen before this one finishes.
                PsSaveActivity.Companion(null).start(mContext, picture)
                finish()
            }
        }
    }

    private fun applyBitmap(b: Bitmap) {
        magic_image.setZOrderOnTop(false)
        fl_picture.post {
            // fit the view to the picture's aspect ratio inside fl_picture
            val layoutParams = magic_image.layoutParams
            // Same fit rule as the mask screen. A 1000x2000 picture in a 1000x1000 frame has ratio
            // 0.5, which is not greater than 1, so the view becomes 500x1000.
            if (1f * b.width / b.height > 1f * fl_picture.width / fl_picture.height) {
                layoutParams.width = fl_picture.width
                layoutParams.height = (fl_picture.width / (1f * b.width / b.height)).toInt()
            } else {
                layoutParams.width = ((1f * b.width / b.height) * fl_picture.height).toInt()
                layoutParams.height = fl_picture.height
            }
            magic_image.layoutParams = layoutParams
            magic_image.setImageBitmap(b)

            // The original-image view copies the computed width and height rather than measuring
            // again, keeping it the same size as magic_image.
            val originalParams = image_original.layoutParams
            originalParams.width = layoutParams.width
            originalParams.height = layoutParams.height
            image_original.layoutParams = originalParams
            image_original.setImageBitmap(b)
        }
    }
}
