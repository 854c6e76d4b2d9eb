/*
 * Lets the user pick one of three aspect ratios (1:1, 4:3, 4:5) for a picture frame and hands the
 * edited ParamsModel back to the caller. initViews reads the model from the "Model" extra and
 * restores from it the ratio, radio selection, padding, optional background image and mask color.
 * Checking a radio button writes the new ratio into the model and calls applyRatio, which resizes
 * the frame and then recomputes equal padding on all sides. onConfirmed returns that same mutated
 * model with result code 1.
 */
package com.obrenia.camera.photo.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.obrenia.camera.photo.R
import com.obrenia.camera.photo.ViewIds
import com.obrenia.camera.photo.entity.ParamsModel
import com.obrenia.camera.photo.util.BitmapUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlin.math.min

class SpaceRatioActivity : BaseActivity() {

    /**
     * Read from the launching intent and changed in place by the ratio listener and applyRatio;
     * this object is what onConfirmed returns.
     */
    private lateinit var mModel: ParamsModel

    override fun getLayoutId(): Int {
        return R.layout.activity_space_ratio
    }

    override fun initViews() {

        if (shouldSkipInit()) return

        // Without a model the screen cannot work, so the activity finishes and returns early. All
        // later code in initViews depends on mModel being set.
        mModel = intent.getParcelableExtra<ParamsModel>("Model") ?: run {
            finish()
            return
        }

        findViewById<QMUITopBarLayout>(ViewIds.top_bar).setTitle("比例")
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener {
            finish()
        }

        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
            confirm()
        }

        loadPicture({ bitmap ->

            findViewById<ImageView>(ViewIds.iv_picture).setImageBitmap(bitmap)

        }, {
            showTip(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "图片错误")
        })

        // For 1:1 the frame keeps its layout params as inflated. Any other ratio string, such as
        // "4:3", is written straight into the ConstraintLayout dimensionRatio.
        if (mModel.ratio != "1:1") {
            val fParams = findViewById<FrameLayout>(ViewIds.fl_picture).layoutParams as ConstraintLayout.LayoutParams
            fParams.dimensionRatio = mModel.ratio
            findViewById<FrameLayout>(ViewIds.fl_picture).layoutParams = fParams
        }

        // Only 4:3 and 4:5 check a button here. This runs before the listener is attached, so
        // restoring the selection does not call applyRatio or overwrite the saved padding.
        when (mModel.ratio) {
            "4:3" -> findViewById<RadioButton>(ViewIds.rb_ratio2).isChecked = true
            "4:5" -> findViewById<RadioButton>(ViewIds.rb_ratio3).run { isChecked = true }
        }

        findViewById<RadioGroup>(ViewIds.rg_ratio).setOnCheckedChangeListener { _, checkedId ->

            val ratio = when (checkedId) {
                R.id.rb_ratio1 -> "1:1"
                R.id.rb_ratio2 -> "4:3"
                R.id.rb_ratio3 -> "4:5"
                else -> return@setOnCheckedChangeListener
            }

            this.mModel.ratio = ratio

            applyRatio()
        }

        // Saved padding is applied only when at least one value is positive. With both at zero,
        // the ImageView keeps the padding it had from the layout.
        if (mModel.paddingV > 0 || mModel.paddingH > 0) {

            findViewById<ImageView>(ViewIds.iv_picture).setPadding(
                    mModel.paddingH,
                    mModel.paddingV,
                    mModel.paddingH,
                    mModel.paddingV)
        }

        // With a null or empty bg nothing is loaded, and iv_bg and the mask alpha stay as set in
        // the layout.
        if (!mModel.bg.isNullOrEmpty()) {
            Glide.with(this)
                    .asBitmap()
                    .load(mModel.bg)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }

                        // The processed bitmap is shown in the now visible iv_bg. The mask is set
                        // to 0.3 alpha so the background shows through it.
                        override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {

                            findViewById<ImageView>(ViewIds.iv_bg).run {
                                visibility = View.VISIBLE
                                setImageBitmap(BitmapUtils.createBackground(mContext, bitmap))
                            }

                            findViewById<View>(ViewIds.v_mask).alpha = 0.3F

                        }

                    })
        }


        // The mask color is set whether or not a background loads.
        findViewById<View>(ViewIds.v_mask).setBackgroundColor(mModel.maskColor)

        setupAdContainers(findViewById(ViewIds.fl_container_first), findViewById(ViewIds.fl_container_second))

    }

    override fun onConfirmed() {
        super.onConfirmed()

        // Posting to the top bar's queue delays setResult and finish until after super.onConfirmed
        // has returned.
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).post {
            // The result code is 1, not RESULT_OK (-1), so callers must check for 1.
            setResult(1, Intent().apply {
                putExtra("Model", mModel)
            })
            finish()
        }
    }

    // Applies the selected ratio and recomputes the picture padding once the frame is laid out
    private fun applyRatio() {
        val fParams = findViewById<FrameLayout>(ViewIds.fl_picture).layoutParams as ConstraintLayout.LayoutParams
        fParams.dimensionRatio = mModel.ratio
        findViewById<FrameLayout>(ViewIds.fl_picture).layoutParams = fParams

        // Posting waits for the layout pass that applies the new dimensionRatio, so width and
        // height match the chosen ratio.
        findViewById<FrameLayout>(ViewIds.fl_picture).post {
            // Example: a 1080×1440 frame with paddingPercentage 40 gives 1080 / 600 × 60 = 108 px
            // on every side.
            mModel.paddingV = (min(findViewById<FrameLayout>(ViewIds.fl_picture).width, findViewById<FrameLayout>(ViewIds.fl_picture).height) / 600F * (100 - mModel.paddingPercentage)).toInt()
            mModel.paddingH = mModel.paddingV

            findViewById<ImageView>(ViewIds.iv_picture).setPadding(
                    mModel.paddingH,
                    mModel.paddingV,
                    mModel.paddingH,
                    mModel.paddingV)
        }
    }

    companion object Launcher {
        /**
         * The picture string goes under "Picture" and the model under "Model", which is the key
         * initViews reads back.
         */
        fun newIntent(context: Context?, picture: String, model: ParamsModel): Intent {
            return Intent(context, SpaceRatioActivity::class.java).apply {
                putExtra("Picture", picture)
                putExtra("Model", model)
            }
        }
    }
}
