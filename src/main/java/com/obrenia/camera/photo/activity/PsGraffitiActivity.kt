/*
 * Lets the user draw over a picture whose path arrives in the "Picture" extra, then merges the
 * drawing into the picture and saves the result. initViews wires the top bar, loads the picture
 * and registers listeners. layoutPicture then sizes the image and the graffiti overlay
 * identically. Confirming calls onSureClick, which merges and saves on a worker thread and opens
 * the save screen. Stroke widths are shown as seek bar progress plus 5, and colors flow from
 * color_picker through color_list into graffiti.
 */
package com.obrenia.camera.photo.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.SeekBar
import com.obrenia.camera.photo.App
import com.obrenia.camera.photo.R
import com.obrenia.camera.photo.util.BitmapUtils
import com.obrenia.camera.photo.view.ColorPickerView
import kotlinx.android.synthetic.main.activity_ps_graffiti.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class PsGraffitiActivity : BaseActivity() {

    companion object {
        /**
         * 启动涂鸦页面
         */
        fun start(context: Context?, picture: String) {
            // start and createIntent both use the "Picture" key, so the two must stay in step.
            context?.startActivity<PsGraffitiActivity>("Picture" to picture)
        }

        /**
         * 创建意图
         */
        fun createIntent(context: Context?, picture: String): Intent {
            return Intent(context, PsGraffitiActivity::class.java).apply {
                putExtra("Picture", picture)
            }
        }
    }

    /**
     * 默认颜色
     */
    private val defaultColor = Color.rgb(0, 255, 255) // 青色

    override fun getLayoutId() = R.layout.activity_ps_graffiti

    override fun initViews() {
        if (shouldSkipInit()) return
        
        // 初始化顶部栏
        top_bar.setTitle("涂鸦")
        top_bar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
        // Saving happens only when the overlay reports drawn content; otherwise the page just
        // closes and nothing is written.
        top_bar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
            // 有涂鸦内容时确认保存，否则直接退出
            if (graffiti.hasGraffiti()) {
                confirm()
            } else {
                finish()
            }
        }

        // 加载图片
        loadPicture(
            onBitmapLoaded = { bitmap -> layoutPicture(bitmap) },
            onBitmapLoadFailure = { showTip(top_bar, "图片错误") }
        )

        // 设置监听器
        setupListeners()

        // 绑定Frame区域
        setupAdContainers(ad_container, banner_container)
    }

    /**
     * 设置监听器
     */
    private fun setupListeners() {
        color_picker.setOnColorPickerChangeListener(object : ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(picker: ColorPickerView?, color: Int) {
                // The list is rebuilt as black, picked, white, and the pen then takes whatever
                // color_list.getColor() reports rather than the picked value directly.
                color_list.setColors(Color.BLACK, color, Color.WHITE)
                graffiti.setColor(color_list.getColor())
            }

            override fun onStartTrackingTouch(picker: ColorPickerView?) {}
            override fun onStopTrackingTouch(picker: ColorPickerView?) {}
        })

        // Matches defaultColor, which layoutPicture applies to graffiti, so list and pen start in
        // agreement.
        color_list.setColors(Color.BLACK, defaultColor, Color.WHITE)
        color_list.setOnColorPickerChangeListener(object : ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(picker: ColorPickerView?, color: Int) {
                graffiti.setColor(color)
            }

            override fun onStartTrackingTouch(picker: ColorPickerView?) {}
            override fun onStopTrackingTouch(picker: ColorPickerView?) {}
        })

        // 进度条的值比画笔宽度小5
        sb_size.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label updates live while dragging; for example, progress 15 shows 20.
                tv_size.text = "${progress + 5}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            // The width is applied only when the drag ends, and only to the tool that is active at
            // that moment.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (graffiti.isEraser()) {
                    graffiti.setEraserWidth(sb_size.progress + 5f)
                } else {
                    graffiti.setGraffitiWidth(sb_size.progress + 5f)
                }
            }
        })

        iv_undo.setOnClickListener { graffiti.undo() }

        rg_graffiti.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_graffiti1 -> {
                    color_picker.visibility = View.VISIBLE
                    color_list.visibility = View.VISIBLE
                    graffiti.setEraser(false)
                    // Shows the pen width again, so a width of 20 becomes progress 15. Setting
                    // progress in code only refreshes the label and does not reapply the width.
                    sb_size.progress = graffiti.graffitiWidth.toInt() - 5
                }

                R.id.rb_graffiti2 -> {
                    // INVISIBLE keeps the pickers' space, so the rest of the layout does not shift
                    // when switching to the eraser.
                    color_picker.visibility = View.INVISIBLE
                    color_list.visibility = View.INVISIBLE
                    graffiti.setEraser(true)
                    sb_size.progress = graffiti.getEraserWidth().toInt() - 5
                }
            }
        }
    }

    /**
     * 布局图片
     */
    private fun layoutPicture(newBitmap: Bitmap) {
        // Posting waits until fl_picture has been laid out, so its width and height are real
        // values.
        fl_picture.post {
            val params = image.layoutParams

            val scale = newBitmap.width.toFloat() / newBitmap.height
            val viewS = fl_picture.width / fl_picture.height.toFloat()

            // Fits the bitmap inside the frame while keeping its ratio. For example, a 2000x1000
            // bitmap (scale 2.0) in a 1000x1500 frame (0.667) gives 1000x500.
            if (scale > viewS) {
                params.width = fl_picture.width
                params.height = (fl_picture.width / scale).toInt()
            } else {
                params.width = (scale * fl_picture.height).toInt()
                params.height = fl_picture.height
            }

            image.layoutParams = params
            image.setImageBitmap(newBitmap)

            // The overlay gets exactly the image's size, so strokes cover the same area as the
            // displayed picture.
            val vParams = graffiti.layoutParams
            vParams.width = params.width
            vParams.height = params.height
            graffiti.layoutParams = vParams
            graffiti.visibility = View.VISIBLE
            graffiti.setColor(defaultColor)
        }
    }

    override fun onConfirmed() {
        super.onConfirmed()
        // Defers saving to a later pass of the UI thread's message queue.
        top_bar.post { onSureClick() }
    }

    /**
     * 在子线程中合成并保存涂鸦后的图片
     */
    private fun onSureClick() {
        // Nothing is saved until layoutPicture has set a bitmap on the image.
        val bitmap = (image.drawable as? BitmapDrawable)?.bitmap ?: return
        showLoading()
        // Merging and writing the file run off the UI thread, using the bitmap captured above.
        thread {
            val newBitmap = BitmapUtils.mergeBitmap(bitmap, graffiti.getPaintBit())
            val picture = BitmapUtils.saveBitmap(mContext, newBitmap, App.getContext().saveDir)
            // Returns to the UI thread to hide the loading indicator, open the save screen with
            // the saved path, and close this page.
            runOnUiThread {
                hideLoading()
                PsSaveActivity.Companion(null).start(mContext, picture)
                finish()
            }
        }
    }
}
