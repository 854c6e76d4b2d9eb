/*
 * Lets the user pick up to 100 images and writes a converted copy of each to the app's save
 * directory, in one of three modes: quality only, a fixed width and height, or scaling by a
 * percentage. The picked images live in pictureAdapter, whose data is both the list the conversion
 * loop walks and the list handed back to the picker. The mode radio group shows one settings panel
 * at a time, the seek bars copy their values into labels, and the format popup sets
 * compressFormat. Tapping convert checks the inputs and requests storage permission. convertImages
 * then reads the settings from the views on a worker thread, saves and media-scans each file, and
 * closes the activity on the UI thread.
 */
package com.obrenia.camera.photo.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.obrenia.camera.photo.App
import com.obrenia.camera.photo.R
import com.obrenia.camera.photo.ViewIds
import com.obrenia.camera.photo.base.BaseActivity
import com.obrenia.camera.photo.adapter.OptionAdapter
import com.obrenia.camera.photo.adapter.PictureAdapter
import com.obrenia.camera.photo.util.BitmapUtils
import com.obrenia.camera.photo.util.FileNameHelper
import com.obrenia.camera.photo.util.PermissionHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import java.util.ArrayList
import kotlin.concurrent.thread

class CompressActivity : BaseActivity() {

    /**
     * Created in initPicker, which initViews calls; its result callback replaces the adapter's
     * list with the picked images.
     */
    private var pickerLauncher: ActivityResultLauncher<MediaPickerParameter>? = null
    private var pictureAdapter: PictureAdapter? = null
    /**
     * The encoder used for every output file; it stays JPEG unless the format popup picks its
     * third entry.
     */
    private var compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    /**
     * Built on the first tap of the format row and reused on every later tap.
     */
    private var popup: QMUIPopup? = null

    override fun getLayoutId(): Int = R.layout.activity_fun_compress

    override fun initViews() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).setTitle("格式转换")
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        showAd(findViewById(ViewIds.ad_container1), findViewById(ViewIds.ad_container2))

        initPicker()
        bindListeners()
    }

    private fun initPicker() {
        pickerLauncher = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                // setList replaces the whole list, which is why the current list is passed to the
                // picker as pickerData when it is launched.
                pictureAdapter?.setList(result.data)
                updatePickerSize()
            }
        }

        pictureAdapter =
            PictureAdapter().apply { addChildClickViewIds(com.obrenia.camera.photo.R.id.iv_item2) }
        pictureAdapter?.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
            override fun onItemChildClick(adapterView: BaseQuickAdapter<*, *>, view: View, position: Int) {
                pictureAdapter?.removeAt(position)
                // Refresh the count label after each removal; it becomes empty once no picture is
                // left.
                updatePickerSize()
            }
        })
        findViewById<RecyclerView>(ViewIds.recycler_picture).apply {
            layoutManager = LinearLayoutManager(this@CompressActivity, RecyclerView.HORIZONTAL, false)
            adapter = pictureAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindListeners() {
        // 切换压缩方式
        findViewById<RadioGroup>(ViewIds.rg_type).setOnCheckedChangeListener { radioGroup, checkedId ->
            when (checkedId) {
                // Exactly one of the three settings panels is visible at a time; convertImages
                // later checks rb_type1 and rb_type2 to choose the matching branch.
                com.obrenia.camera.photo.R.id.rb_type1 -> {
                    findViewById<ConstraintLayout>(ViewIds.cl_type1).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(ViewIds.cl_type2).visibility = View.GONE
                    findViewById<ConstraintLayout>(ViewIds.cl_type3).visibility = View.GONE
                }

                com.obrenia.camera.photo.R.id.rb_type2 -> {
                    findViewById<ConstraintLayout>(ViewIds.cl_type1).visibility = View.GONE
                    findViewById<ConstraintLayout>(ViewIds.cl_type2).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(ViewIds.cl_type3).visibility = View.GONE
                }

                com.obrenia.camera.photo.R.id.rb_type3 -> {
                    findViewById<ConstraintLayout>(ViewIds.cl_type1).visibility = View.GONE
                    findViewById<ConstraintLayout>(ViewIds.cl_type2).visibility = View.GONE
                    findViewById<ConstraintLayout>(ViewIds.cl_type3).visibility = View.VISIBLE
                }

                else -> Unit
            }
        }

        // 压缩滑块变化
        findViewById<SeekBar>(ViewIds.sb_quality).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The label shows progress plus 10, the same offset convertImages applies, so
                // progress 0 reads 10 and is used as quality 10.
                findViewById<TextView>(ViewIds.tv_quality).text = (progress + 10).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
        findViewById<SeekBar>(ViewIds.sb_proportion).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Same offset, shown as a percentage: progress 40 shows 50% and later becomes
                // scale 0.5.
                findViewById<TextView>(ViewIds.tv_proportion).text = (progress + 10).toString() + "%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })

        // 添加图片
        findViewById<LinearLayout>(ViewIds.ll_add_picture).setOnClickListener {
            // Picker limited to images, at most 100 of them.
            pickerLauncher?.launch(
                MediaPickerParameter().image().max(100)
                    .pickerData(pictureAdapter?.data as ArrayList<MediaModel>)
            )
        }

        // 选择格式
        findViewById<LinearLayout>(ViewIds.ll_format).setOnClickListener {
            // Create the popup only once; later taps show the same instance anchored at tv_format.
            if (popup == null) {
                showFormatPopup()
            }
            popup?.show(findViewById<View>(ViewIds.tv_format))
        }

        // 开始转换
        findViewById<TextView>(ViewIds.tv_convert).setOnClickListener {
            // Checks run in order: at least one picture, then, for the width and height mode only,
            // a non-empty width and a non-empty height; only after that is permission requested.
            if ((pictureAdapter?.itemCount ?: 0) <= 0) {
                showTip(findViewById(ViewIds.top_bar), "请选择图片")
            } else if (findViewById<RadioButton>(ViewIds.rb_type2).isChecked) {
                if (findViewById<EditText>(ViewIds.et_width).text.toString().isEmpty()) {
                    showTip(findViewById(ViewIds.top_bar), "请输入压缩宽")
                } else {
                    if (findViewById<EditText>(ViewIds.et_height).text.toString().isEmpty()) {
                        showTip(findViewById(ViewIds.top_bar), "请输入压缩高")
                    } else {
                        // convertImages runs only from onGranted, so nothing is written unless the
                        // permission callback fires.
                        PermissionHelper.requestPermissions(this, object : PermissionHelper.PermissionCallback {
                            override fun onGranted() {
                                convertImages()
                            }
                        }, "android.permission.MANAGE_EXTERNAL_STORAGE")
                    }
                }
            } else {
                PermissionHelper.requestPermissions(this, object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        convertImages()
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE")
            }
        }
    }

    private fun showFormatPopup() {
        // Option positions are 0 jpg, 1 jpeg and 2 webp; the chosen text is copied to tv_format
        // and later used as the file extension.
        val adapter = OptionAdapter(this, listOf("jpg", "jpeg", "webp"))
        popup = QMUIPopups.listPopup(
            this,
            com.qmuiteam.qmui.util.QMUIDisplayHelper.dpToPx(97),
            com.qmuiteam.qmui.util.QMUIDisplayHelper.dpToPx(100),
            adapter,
            AdapterView.OnItemClickListener { _, _, position, _ ->
                findViewById<TextView>(ViewIds.tv_format).text = adapter.getItem(position)
                // Position 2 selects WEBP, while positions 0 and 1 both select JPEG, so jpg and
                // jpeg differ only in the file extension.
                compressFormat = if (position == 2) {
                    Bitmap.CompressFormat.WEBP
                } else {
                    Bitmap.CompressFormat.JPEG
                }
                popup?.dismiss()
            })
            .bgColor(Color.WHITE)
            .radius(com.qmuiteam.qmui.util.QMUIDisplayHelper.dpToPx(8))
            .arrow(true)
            .offsetYIfBottom(com.qmuiteam.qmui.util.QMUIDisplayHelper.dpToPx(15))
            .offsetYIfTop(com.qmuiteam.qmui.util.QMUIDisplayHelper.dpToPx(15))
            .edgeProtection(com.qmuiteam.qmui.util.QMUIDisplayHelper.dpToPx(16))
    }

    private fun updatePickerSize() {
        val size = pictureAdapter?.itemCount ?: 0
        // For example, 3 pictures give a label containing the count 3, and zero pictures give an
        // empty string.
        findViewById<TextView>(ViewIds.tv_picker_size).text = if (size > 0) "已选择${size}张图片" else ""
    }

    private fun convertImages() {
        showLoading("正在转换...")
        // Encoding runs on a worker thread; the closing UI work is posted back with runOnUiThread.
        thread {
            if (findViewById<RadioButton>(ViewIds.rb_type2).isChecked) {
                pictureAdapter?.data?.forEach {
                    // Each output gets a new name from FileNameHelper inside the app save
                    // directory, with the format text currently shown as its extension.
                    val name =
                        App.getContext().getSaveDir() + "/" + FileNameHelper.generateName() + "." + findViewById<TextView>(
                            ViewIds.tv_format
                        ).text
                    // Width and height are parsed from the text fields again for every picture.
                    BitmapUtils.resize(
                        it.path,
                        findViewById<EditText>(ViewIds.et_width).text.toString().toFloat(),
                        findViewById<EditText>(ViewIds.et_height).text.toString().toFloat(),
                        compressFormat,
                        name
                    )
                    // Scanning makes the new file visible to the media store; with a null callback
                    // the scan's completion is not awaited.
                    android.media.MediaScannerConnection.scanFile(this@CompressActivity, arrayOf(name), null, null)
                }
            } else {
                // size pairs a scale factor with a quality. In quality mode the scale stays 1 and
                // the quality is progress+10, so progress 60 gives (1.0, 70). In proportion mode
                // the scale is (progress+10)/100 and the quality is fixed at 90, so progress 40
                // gives (0.5, 90).
                val size = if (findViewById<RadioButton>(ViewIds.rb_type1).isChecked) {
                    1f to findViewById<SeekBar>(ViewIds.sb_quality).progress + 10
                } else {
                    (findViewById<SeekBar>(ViewIds.sb_proportion).progress + 10) / 100.0f to 90
                }
                pictureAdapter?.data?.forEach {
                    val name =
                        App.getContext().getSaveDir() + "/" + FileNameHelper.generateName() + "." + findViewById<TextView>(
                            ViewIds.tv_format
                        ).text
                    // size.first is the scale and size.second the quality passed to
                    // BitmapUtils.compress.
                    BitmapUtils.compress(it.path, size.first, compressFormat, size.second, name)
                    android.media.MediaScannerConnection.scanFile(this@CompressActivity, arrayOf(name), null, null)
                }
            }
            runOnUiThread(object : Runnable {
                override fun run() {
                    // The loading view is hidden and the activity closed only after the loop has
                    // run over every picture in the list.
                    hideLoading()
                    Toast.makeText(mContext, "转换完成", Toast.LENGTH_SHORT).show()
                    finish()
                }
            })
        }
    }
}
