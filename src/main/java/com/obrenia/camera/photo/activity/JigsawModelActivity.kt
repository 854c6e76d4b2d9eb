/*
 * Shows a three-column grid of puzzle layouts and lets the user pick one. The "next" button
 * requires a selection, then reads from it a theme, a piece type (0 for slant layouts, 1 for all
 * others) and an area count. It opens the media picker with the minimum and maximum both set to
 * that count, so exactly one image is chosen per area. After a successful pick, the three values
 * and the picked data go to JigsawActivity and this screen finishes.
 */
package com.obrenia.camera.photo.activity

import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.obrenia.camera.photo.R
import com.obrenia.camera.photo.adapter.JigsawAdapter
import com.obrenia.camera.photo.base.BaseActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout

class JigsawModelActivity : BaseActivity() {

    private lateinit var adapter: JigsawAdapter

    override fun getLayoutId(): Int = R.layout.activity_jigsaw_model

    override fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.top_bar).setTitle("拼图")
        findViewById<QMUITopBarLayout>(R.id.top_bar).addLeftBackImageButton().setOnClickListener { finish() }

        // These locals are captured by both lambdas: the button click sets them before launching
        // the picker, and the result callback reads them afterwards.
        var pieceType = -1
        var areaCount = -1
        var theme = -1
        val pickerLauncher = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                JigsawActivity.starter.start(this@JigsawModelActivity, pieceType, areaCount, theme, result.data)
                finish()
            }
        }

        findViewById<QMUITopBarLayout>(R.id.top_bar).addRightTextButton("下一步", R.id.top_bar_right_text).setOnClickListener {
            val layout = adapter.getSelectedLayout() ?: let {
                showTip(findViewById(R.id.top_bar), "请先选择模板")
                return@setOnClickListener
            }
            // Only these two layout classes carry a theme; for any other layout, theme keeps its
            // current value, which is -1 unless set earlier.
            when (layout) {
                is NumberSlantLayout -> theme = layout.theme
                is NumberStraightLayout -> theme = layout.theme
            }
            pieceType = when (layout) {
                is SlantPuzzleLayout -> 0
                else -> 1
            }
            areaCount = layout.areaCount

            pickerLauncher.launch(MediaPickerParameter().min(areaCount).max(areaCount))
        }

        findViewById<RecyclerView>(R.id.recycler_jigsaw).post {
            adapter = JigsawAdapter().apply {
                // A click only marks the item as checked; the chosen layout is read later through
                // getSelectedLayout when "next" is pressed.
                setOnItemClickListener { _, _, position -> this.setCheckedPosition(position) }
            }

            findViewById<RecyclerView>(R.id.recycler_jigsaw).apply {
                this.layoutManager = GridLayoutManager(this@JigsawModelActivity, 3)
                (this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                this.adapter = this@JigsawModelActivity.adapter
            }
        }

        showAd(findViewById<FrameLayout>(R.id.ad_group_close), findViewById<FrameLayout>(R.id.ad_group))

    }
}
