/*
 * Lets the user lay out a picture on a canvas whose settings come in as a ParamsModel under the
 * "Model" extra, and hands the edited model back. initViews copies the model into mModel and
 * applies it to the views: aspect ratio, padding, background image, frame and mask colour. The
 * colour pickers and the background menu then change mModel and the views together. The confirm
 * button returns mModel, so it holds every edit made on this screen.
 */
package com.obrenia.camera.photo.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.obrenia.camera.photo.R
import com.obrenia.camera.photo.entity.ParamsModel
import com.obrenia.camera.photo.util.BitmapUtils
import com.obrenia.camera.photo.view.ColorPickerView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class SpaceCanvasActivity : BaseActivity() {
    companion object {
        /**
         * The keys "Picture" and "Model" must match the ones this activity reads; the model is
         * read back with getParcelableExtra.
         */
        fun createIntent(context: Context?, picture: String, model: ParamsModel): Intent {
            val intent = Intent(context, SpaceCanvasActivity::class.java)
            intent.putExtra("Picture", picture)
            intent.putExtra("Model", model)
            return intent
        }
    }

    private val initialColor: Int = Color.rgb(0, 255, 255)
    private lateinit var mModel: ParamsModel

    override fun getLayoutId(): Int {
        return R.layout.activity_space_canvas
    }

    override fun initViews() {
        // Returning here leaves mModel unset and installs no listeners, so no later code that
        // reads mModel can run.
        if(shouldSkipInit()){
            return
        }
        val paramsModel = intent.getParcelableExtra<ParamsModel>("Model")
        // Every later step reads mModel, so without it the screen closes instead of opening half
        // set up.
        if(paramsModel == null){
            finish()
            return
        }
        mModel = paramsModel

        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("画布")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image)
            .setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    // Cancel closes without calling setResult, so the caller gets no model and
                    // keeps its own.
                    finish()
                }
            })
        topBar.addRightImageButton(R.mipmap.ic_ps_sure,R.id.top_bar_right_image)
            .setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    finishWithResult()
                }
            })
        // loadPicture reports success with the bitmap to fit into the frame, and failure with a
        // tip anchored on the top bar.
        loadPicture({ bitmap ->
            fitPictureFrame(bitmap)
        }, {
            showTip(findViewById<QMUITopBarLayout>(R.id.topBar), "图片错误")
        })

        // The ratio string goes straight into ConstraintLayout's dimensionRatio, for example
        // "16:9". The cast only works while fl_container's parent is a ConstraintLayout.
        if(mModel.ratio != "1:1") {
            val constraintLayout = findViewById<FrameLayout>(R.id.fl_container)
            val layoutParams = constraintLayout.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = mModel.ratio
            constraintLayout.layoutParams = layoutParams
        }
        //设置内边距
        if(mModel.paddingV > 0 || mModel.paddingH >0){
            // paddingH sets left and right and paddingV sets top and bottom, in pixels. The fitted
            // picture size in fitPictureFrame is read from this same view.
            val frameLayout = findViewById<FrameLayout>(R.id.fl_picture)
            frameLayout.setPadding(mModel.paddingH,mModel.paddingV,mModel.paddingH,mModel.paddingV)

        }
        if(!mModel.bg.isNullOrEmpty()){
            loadBackground()
        }

        // A framePosition of -1 means no frame; any other value shows mModel.frame as a drawable
        // resource.
        if(mModel.framePosition != -1){
            val frame = findViewById<ImageView>(R.id.frame)
            frame.visibility = View.VISIBLE
            frame.setImageResource(mModel.frame)
        }

        //蒙版的颜色
        val mask = findViewById<View>(R.id.v_mask)
        // Starting from the model's colour lets a model passed back in reopen with the mask it
        // had.
        mask.setBackgroundColor(mModel.maskColor)
        //初始化颜色选择器

        val colorPickView = findViewById<ColorPickerView>(R.id.color_picker)
        colorPickView.setOnColorPickerChangeListener(object :ColorPickerView.OnColorPickerChangeListener{
            override fun onColorChanged(picker: ColorPickerView?, color: Int) {
                // The list is rebuilt as a black, picked colour, white gradient. The mask then
                // takes whatever colour the list reports, not the raw colour from color_picker.
                val colorList = findViewById<ColorPickerView>(R.id.color_list)
                colorList.setColors(Color.BLACK,color,Color.WHITE)
                mModel.maskColor = colorList.color
                val mask = findViewById<View>(R.id.v_mask)
                mask.setBackgroundColor(mModel.maskColor)
            }

            override fun onStartTrackingTouch(picker: ColorPickerView?) {

            }

            override fun onStopTrackingTouch(picker: ColorPickerView?) {

            }
        })
        val colorList = findViewById<ColorPickerView>(R.id.color_list)
        // initialColor is the middle stop only until color_picker first reports a change.
        colorList.setColors(Color.BLACK,initialColor,Color.WHITE)
        colorList.setOnColorPickerChangeListener(object :ColorPickerView.OnColorPickerChangeListener{
            override fun onColorChanged(picker: ColorPickerView?, color: Int) {
                // A pick from the list goes straight into the model, so finishWithResult returns
                // it.
                mModel.maskColor = color
                val mask = findViewById<View>(R.id.v_mask)
                mask.setBackgroundColor(mModel.maskColor)
            }

            override fun onStartTrackingTouch(picker: ColorPickerView?) {

            }

            override fun onStopTrackingTouch(picker: ColorPickerView?) {

            }
        })


        val getMediaLauncher =
            registerForActivityResult(MediaPickerContract(), ActivityResultCallback<MediaPickerResult> { result ->
                if (result.isPicker) {
                    // Only a completed pick replaces bg, with its first path; a cancelled pick
                    // keeps the current background.
                    mModel.bg = result.firstPath
                    loadBackground()
                }
            })
        findViewById<QMUIAlphaImageButton>(R.id.qib_bg).setOnClickListener(
            BackgroundClickListener(
                this,
                getMediaLauncher
            )
        )

        setupAdContainers(findViewById(R.id.bannerView),findViewById(R.id.bannerView2))

    }

    // 把当前参数回传给上一个页面
    private fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("Model", mModel)
        // The result code is 1, not RESULT_OK, so the caller has to test for 1.
        setResult(1, intent)
        finish()
    }

    private fun loadBackground() {
        // The bitmap from mModel.bg is shown after passing through BitmapUtils.createBackground.
        // The mask alpha drops to 0.3 so the background shows through the mask; removing the
        // background sets it back to 1.
        Glide.with(this)
            .asBitmap()
            .load(mModel.bg)
            .into(object : CustomTarget<Bitmap>() {


                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    with(findViewById<ImageView>(R.id.iv_bg)){
                        visibility = View.VISIBLE
                        setImageBitmap(BitmapUtils.createBackground(mContext, resource))

                    }
                    findViewById<View>(R.id.v_mask).alpha =0.3f
                }
                // Nothing is done on clear, so iv_bg keeps the bitmap it was last given.
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }


    private fun fitPictureFrame(bitmap: Bitmap) {
        val frameLayout = findViewById<FrameLayout>(R.id.fl_picture)
        // post runs after layout, so fl_picture has its measured width and height. Earlier both
        // could still be 0, which would make the ratio test and sizes meaningless.
        frameLayout.post {

            val layoutParams = frameLayout.layoutParams
            val ratio = bitmap.width.toFloat() / bitmap.height
            // The picture is fitted inside the frame while keeping its own ratio. A 1000x500
            // bitmap (ratio 2.0) in a 600x600 frame (ratio 1.0) takes the full width: 600x300. A
            // 500x1000 bitmap (ratio 0.5) takes the full height: 300x600.
            if (ratio > frameLayout.width.toFloat() / frameLayout.height) {

                // 实现一个图片的 layout_height 是自适应, 那么这里加上一个比例即可, 算出一个高度比例, 高度的比例乘以宽度就是实际高度
                layoutParams.width = frameLayout.width
                layoutParams.height = (frameLayout.width / ratio).toInt()


            } else {
                layoutParams.width  = (frameLayout.height * ratio ).toInt()
                layoutParams.height = frameLayout.height
            }
            frameLayout.layoutParams = layoutParams
            findViewById<ImageView>(R.id.iv_picture).setImageBitmap(bitmap)
        }
    }

    /**
     * With no background set, the picker opens at once. Otherwise a menu offers to pick again or
     * to remove the current one. It reads the activity's private mModel, which a nested class may
     * do.
     */
    private class BackgroundClickListener(val activity: SpaceCanvasActivity,val picker: ActivityResultLauncher<MediaPickerParameter>): View.OnClickListener{
        override fun onClick(v: View?) {
            if(activity.mModel.bg.isNullOrEmpty()) {
                //去寻找背景
                picker.launch(MediaPickerParameter())
            }else{
                val builder = QMUIDialog.MenuDialogBuilder(activity)
                builder.addItems(
                    arrayOf<CharSequence>(
                        "重选画布背景",
                        "移除当前背景",
                    ),
                    BackgroundDialogListener(this)
                )
                builder.show()
            }
        }

    }

    private class BackgroundDialogListener(private val clickListener: BackgroundClickListener): DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            val activity = clickListener.activity
            // Index 0 is the first menu item and opens the picker again. Any other index clears
            // bg, hides iv_bg and makes the mask fully opaque again, undoing what loadBackground
            // set.
            when(which){
                0 ->{
                    clickListener.picker.launch(MediaPickerParameter())
                }
                else -> {
                    activity.mModel.bg = null
                    activity.findViewById<ImageView>(R.id.iv_bg).visibility = View.GONE
                    activity.findViewById<View>(R.id.v_mask).alpha = 1f
                }
            }
        }

    }


}
