/*
 * Lets the user pick a mask shape to lay over a picture and returns the choice to the caller. The
 * ParamsModel passed in the intent is the shared state: taps on the MaskAdapter list write the
 * chosen icon resource and its list position into it, and the confirm button sends it back under
 * the same "Model" key. Once the picture is loaded, applyBitmap sizes mask_shape to the picture.
 * Only after that layout does it re-apply any mask already stored in the model, so an earlier
 * choice reappears when the screen is reopened.
 */
package com.obrenia.camera.photo.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.obrenia.camera.photo.R
import com.obrenia.camera.photo.adapter.MaskAdapter
import com.obrenia.camera.photo.entity.ParamsModel
import kotlinx.android.synthetic.main.activity_mask_shape.*

class MaskShapeActivity : BaseActivity() {

    companion object {
        /**
         * The "Model" key written here is the one initViews reads and returnResult writes back, so
         * all three must stay in step.
         */
        fun createIntent(context: Context?, picture: String, model: ParamsModel)
                = Intent(context, MaskShapeActivity::class.java).apply {
            putExtra("Picture", picture)
            putExtra("Model", model)
        }
    }

    override fun getLayoutId() = R.layout.activity_mask_shape

    private lateinit var mAdapter: MaskAdapter
    private lateinit var mModel: ParamsModel
    override fun initViews() {
        if (shouldSkipInit()) return

        // Without a model the screen closes at once; mModel is lateinit and every later handler
        // uses it.
        val nextModel = intent.getParcelableExtra<ParamsModel>("Model")
        if (nextModel == null) {
            finish()
            return
        }
        mModel = nextModel

        topBar.setTitle("图形")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener { returnResult() }

        loadPicture(
            onBitmapLoaded = this::applyBitmap,
            onBitmapLoadFailure = { showTip(topBar, "图片错误") }
        )

        mAdapter = MaskAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (mAdapter.checkPosition == position) {
                    mModel.mask = -1
                    mModel.maskPosition = -1
                    mAdapter.checkPosition = -1
                    mask_shape.setMaskShape(null)
                } else {
                    mModel.mask = mAdapter.getItem(position).checkIcon
                    mModel.maskPosition = position
                    mAdapter.checkPosition = mModel.maskPosition
                    mask_shape.setMaskShape(BitmapFactory.decodeResource(resources, mModel.mask))
                }
            }
        }

        recycler_mask_shape.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (recycler_mask_shape.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_mask_shape.adapter = mAdapter

        showAd(flayAdv, mAdTemp)
    }

    private fun returnResult() {
        // Result code 1 with the edited model is the only result this screen sets; cancel just
        // finishes.
        setResult(1, Intent().apply {
            putExtra("Model", mModel)
        })
        finish()
    }

    private fun applyBitmap(b: Bitmap) {
        // Posting delays the sizing until fl_picture has been measured, so its width and height
        // are non-zero.
        fl_picture.post {
            // fit the view to the picture's aspect ratio inside fl_picture
            val layoutParams = mask_shape.layoutParams
            // Example: a 2000x1000 picture (ratio 2) in a 1000x1000 frame (ratio 1) is wider, so
            // the view becomes 1000x500. A 1000x2000 picture takes the else branch and becomes
            // 500x1000.
            if (1f * b.width / b.height > 1f * fl_picture.width / fl_picture.height) {
                layoutParams.width = fl_picture.width
                layoutParams.height = (fl_picture.width / (1f * b.width / b.height)).toInt()
            } else {
                layoutParams.width = ((1f * b.width / b.height) * fl_picture.height).toInt()
                layoutParams.height = fl_picture.height
            }
            mask_shape.layoutParams = layoutParams
            mask_shape.setImageBitmap(b)
            // A second post waits for mask_shape to take its new size before restoring a saved
            // mask; maskPosition -1 skips it.
            mask_shape.post {
                if (mModel.maskPosition != -1) {
                    mAdapter.checkPosition = mModel.maskPosition
                    mask_shape.setMaskShape(BitmapFactory.decodeResource(resources, mModel.mask))
                }
            }
        }
    }
}
