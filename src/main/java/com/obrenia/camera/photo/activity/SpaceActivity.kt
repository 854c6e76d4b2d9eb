/*
 * Shows one photo inside a padded frame and keeps a history of edited image paths that two buttons
 * step through. recordPath starts with the loaded picture, and currentPosition indexes the entry
 * on screen; updateImage loads the entry at currentPosition into image_update. Tapping an icon
 * sends the current path to an editor screen through turnLauncher. An OK result appends the
 * returned path via pushRecord, while result code 1 hands back a ParamsModel that applyModel
 * compares with paramsModel to change the mask, background, ratio and padding. Saving renders
 * fl_picture to a bitmap, writes it on a worker thread and opens the save screen.
 */
package com.obrenia.camera.photo.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.obrenia.camera.photo.App
import com.obrenia.camera.photo.R
import com.obrenia.camera.photo.adapter.FrameAdapter2
import com.obrenia.camera.photo.entity.ParamsModel
import com.obrenia.camera.photo.util.BitmapUtils
import com.obrenia.camera.photo.util.ImageOptions
import kotlinx.android.synthetic.main.activity_space.*
import java.util.ArrayList
import kotlin.concurrent.thread
import kotlin.math.min

class SpaceActivity : BaseActivity() {

    // Recyclerview 适配器
    private lateinit var adapter: FrameAdapter2

    // 当前记录的位置
    private var currentPosition = 0

    // 照片存储列表
    private val recordPath: ArrayList<String> = arrayListOf()

    // 当前使用的参数
    private var paramsModel: ParamsModel = ParamsModel()

    // 图标资源
    private val spaceIcons: ArrayList<Int>
        get() {
            // A new list is built on every read; its six entries line up with the six positions
            // handled in launchTool, so an added icon needs a matching branch there.
            return arrayListOf(
                    R.mipmap.ic_space_btn01,
                    R.mipmap.ic_space_btn02,
                    R.mipmap.ic_space_btn03,
                    R.mipmap.ic_space_btn04,
                    R.mipmap.ic_space_btn05,
                    R.mipmap.ic_space_btn06
            )
        }

    /**
     * 初始化监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {

        // 设置按钮不可点击
        qib_redo.isEnabled = false
        // Both start disabled because the history holds only the first picture; afterwards
        // qib_redo is enabled exactly when currentPosition > 0, and qib_undo exactly when
        // currentPosition < recordPath.size - 1.
        qib_undo.isEnabled = false

        // Steps back toward the first entry; the button is enabled only when currentPosition > 0,
        // so the index cannot go below zero. Example: three entries at position 1, a tap moves to
        // 0 and disables this button.
        qib_redo.setOnClickListener {
            currentPosition--

            if (currentPosition == 0) {
                qib_redo.isEnabled = false
            }
            qib_undo.isEnabled = true
            updateImage()
        }

        // Steps forward toward the newest entry; with three entries at position 1, a tap moves to
        // 2 and disables this button.
        qib_undo.setOnClickListener {
            currentPosition++

            if (currentPosition == recordPath.size - 1) {
                qib_undo.isEnabled = false
            }
            qib_redo.isEnabled = true
            updateImage()
        }

        // Shows the untouched original only while the finger is down; CANCEL is handled too, so
        // the edited image returns if the gesture is taken away. Returning false leaves the event
        // unconsumed.
        qib_compare.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                image_original.visibility = View.VISIBLE
                image_update.visibility = View.GONE
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                image_original.visibility = View.GONE
                image_update.visibility = View.VISIBLE
            }
            false
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                tv_position.text = progress.toString()
                paramsModel.paddingPercentage = progress

                // Padding shrinks as progress grows and is scaled to the smaller side of
                // fl_picture against 600: a 1080 x 1920 frame at progress 40 gives 1080 / 600 * 60
                // = 108 on every side, and progress 100 gives 0.
                val base = 600.0f
                // Before fl_picture is measured, width and height are 0, so the padding comes out
                // as 0.
                val size = min(fl_picture.width, fl_picture.height)
                paramsModel.paddingV =
                    (size / base * (100 - paramsModel.paddingPercentage)).toInt()
                // Horizontal padding copies the vertical value, so the margin is equal on all four
                // sides.
                paramsModel.paddingH = paramsModel.paddingV

                image_update.setPadding(
                    paramsModel.paddingH,
                    paramsModel.paddingV,
                    paramsModel.paddingH,
                    paramsModel.paddingV
                )
                // Both images get the same padding, so pressing compare swaps them without a jump.
                image_original.setPadding(
                    paramsModel.paddingH,
                    paramsModel.paddingV,
                    paramsModel.paddingH,
                    paramsModel.paddingV
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        // 编辑页面返回：成功时记录新图片，结果码 1 时应用返回的参数
        turnLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // RESULT_OK carries a new image path under "Picture" that becomes a history entry;
            // RESULT_OK is -1, so it can never also match the result code 1 check below.
            if (it.resultCode == Activity.RESULT_OK) {
                pushRecord(it.data?.getStringExtra("Picture"))
            }
            if (it.resultCode == 1) {
                // Result code 1 carries a ParamsModel under "Model".
                applyModel(it.data?.getParcelableExtra("Model"))
            }
        }
    }

    private fun updateImage() {
        // Using the current drawable as placeholder keeps the previous image on screen while Glide
        // loads the new one.
        Glide.with(mContext).load(recordPath[currentPosition]).apply(ImageOptions.defaultOptions)
            .placeholder(image_update.drawable).into(
            image_update
        )
    }

    // Recyclerview 事件监听
    private fun launchTool(position: Int) {
        // Every tool works on the entry currently shown, not necessarily the newest; its result
        // then drops the later entries in pushRecord. Positions outside 0..5 launch nothing.
        val path = recordPath[currentPosition]
        val intent: Intent
        when (position) {
            // 滤镜
            0 -> {
                intent = PsFilterActivity.createIntent(mContext, path)
                turnLauncher.launch(intent)
            }
            // 画布
            1 -> {
                // The canvas and ratio screens also receive paramsModel; a result code 1 reply is
                // applied by applyModel.
                intent = SpaceCanvasActivity.createIntent(mContext,path, paramsModel)
                turnLauncher.launch(intent)
            }
            // 模糊
            2 -> {
                intent = PsBlurActivity.createIntent(mContext, path)
                turnLauncher.launch(intent)
            }
            // 文字
            3 -> {
                intent = PsTxtActivity.createIntent(mContext,path)
                turnLauncher.launch(intent)
            }
            // 贴图
            4 -> {
                intent = PsStickerActivity.createIntent(mContext,path)
                turnLauncher.launch(intent)
            }
            // 比例
            5 -> {
                intent = SpaceRatioActivity.newIntent(mContext, path, paramsModel)
                turnLauncher.launch(intent)
            }
        }
    }

    // Activity 回调
    private lateinit var turnLauncher: ActivityResultLauncher<Intent>

    /**
     * 应用参数
     * @param model 参数数据对象(布局比例 / 背景 / 蒙层 / 间距)
     */
    private fun applyModel(model: ParamsModel?) {
        // A missing extra changes nothing; each block below compares one field with paramsModel
        // and touches the views only when it differs.
        if (model == null) {
            return
        }
        // 如果蒙层的背景发生变化
        if (paramsModel.maskColor != model.maskColor) {
            // 更新蒙层背景
            paramsModel.maskColor = model.maskColor
            v_mask.setBackgroundColor(paramsModel.maskColor)
        }
        // 背景发生变化
        if (paramsModel.bg != model.bg) {
            // 更新背景
            paramsModel.bg = model.bg
            // 如果背景为空
            if (paramsModel.bg.isNullOrEmpty()) {
                // 隐藏背景，恢复蒙层不透明度
                iv_bg.visibility = View.GONE
                // Without a background image the mask is fully opaque; with one it drops to 0.3 so
                // the image shows through.
                v_mask.alpha = 1.0f
            } else {
                // The bitmap loads asynchronously, so paramsModel.bg changes at once while iv_bg
                // and the mask alpha change only when onResourceReady runs; a failed load changes
                // neither.
                Glide.with(this).asBitmap().load(paramsModel.bg).into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {}
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        iv_bg.visibility = View.VISIBLE
                        iv_bg.setImageBitmap(BitmapUtils.createBackground(mContext,resource))

                        // 如果背景不为空
                        // 设置蒙层不透明度
                        v_mask.alpha = 0.3f
                    }
                })
            }
        }

        // 切换比例 (只有新比例不一致才切换)
        if (paramsModel.ratio != model.ratio) {
            paramsModel.ratio = model.ratio
            val params = fl_picture.layoutParams as ConstraintLayout.LayoutParams
            // ratio goes straight into dimensionRatio, so it must be a ConstraintLayout ratio
            // string; assigning layoutParams again makes the frame re-layout.
            params.dimensionRatio = paramsModel.ratio
            fl_picture.layoutParams = params
        }

        if (paramsModel.paddingV != model.paddingV || paramsModel.paddingH != model.paddingH) {
            // Padding is copied as pixel values, not recomputed from paddingPercentage, and the
            // seek bar position is left as it is.
            paramsModel.paddingV = model.paddingV
            paramsModel.paddingH = model.paddingH
            image_update.setPadding(
                paramsModel.paddingH,
                paramsModel.paddingV,
                paramsModel.paddingH,
                paramsModel.paddingV
            )
            image_original.setPadding(
                paramsModel.paddingH,
                paramsModel.paddingV,
                paramsModel.paddingH,
                paramsModel.paddingV
            )
        }
    }

    /**
     * 记录文件路径
     * @param filePath 文件路径
     */
    private fun pushRecord(filePath: String?) {
        // Null or empty paths are ignored, so every history entry is a usable path.
        if (filePath.isNullOrEmpty()) {
            return
        }

        // Recording after stepping back drops every entry past currentPosition: with [a, b, c] at
        // position 0, pushing d leaves [a, d] at position 1.
        if (currentPosition < recordPath.size - 1) {
            val laterEntries =
                recordPath.subList(currentPosition + 1, recordPath.size)
            laterEntries.clear()
        }

        // 增加记录的数量和选中的数据
        recordPath.add(filePath)
        currentPosition = recordPath.size - 1
        // The new entry is the last one, so only stepping back is possible.
        qib_redo.isEnabled = true
        qib_undo.isEnabled = false
        updateImage()
    }

    override fun getLayoutId(): Int = R.layout.activity_space

    override fun initViews() {
        // When shouldSkipInit returns true nothing below runs: recordPath stays empty and no
        // listeners or launcher are set up.
        if (shouldSkipInit()) {
            return
        }
        prepare()

        top_bar.setTitle("方形留白")
        top_bar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
        top_bar.addRightImageButton(R.mipmap.ic_ps_save, R.id.top_bar_right_image)
            .setOnClickListener {
                confirm()
            }

        // The starting picture is entry 0 and is never removed, since pushRecord drops only
        // entries after currentPosition.
        recordPath.add(picture)
        // The success callback gives both image views the same bitmap, so the compare and edited
        // views start identical.
        loadPicture({
            image_original.setImageBitmap(it)
            image_update.setImageBitmap(it)
        }, {
            showTip(top_bar, "图片错误")
        })

        // 设置图标列表
        adapter = FrameAdapter2(spaceIcons)
        // Only taps on the qib_item child of a row reach launchTool, with i as the row position.
        adapter.addChildClickViewIds(R.id.qib_item)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                baseQuickAdapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                launchTool(i)
            }
        })
        recycler_space.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_space.adapter = adapter
        adapter.setItemSpacing(20)
        // initListeners runs in the same call that wires the adapter, so turnLauncher is set
        // before any tap can reach launchTool.
        initListeners()

        setupAdContainers(frame_first, frame_second)

    }

    override fun onConfirmed() {
        super.onConfirmed()
        // super.onConfirmed runs first; the work is then posted to top_bar, so it runs on the UI
        // thread after the current message.
        top_bar.post {
            showLoading()
            // The bitmap is captured here on the UI thread and written on a worker thread. The
            // save screen is launched back on the UI thread.
            val bitmap = BitmapUtils.viewToBitmap(fl_picture)
            thread {
                val path = BitmapUtils.saveBitmap(
                    mContext,
                    bitmap,
                    App.getContext().getSaveDir()
                )
                runOnUiThread {
                    // Loading is hidden before the save screen opens with whatever path saveBitmap
                    // returned.
                    hideLoading()

                    saveLauncher.launch(
                        PsSaveActivity.Companion(null).createIntent(
                            mContext,
                            path
                        )
                    )
                }
            }
        }
    }

}
