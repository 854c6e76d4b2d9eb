// A small stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which is not
// available to a Maven build: the view properties it would generate for layout/activity_ps_graffiti.xml,
// one per view id PsGraffitiActivity uses, each looked up with findViewById (a missing view fails at once).
package kotlinx.android.synthetic.main.activity_ps_graffiti

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import com.obrenia.camera.photo.view.ColorPickerView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.widget.GraffitiView
import com.obrenia.camera.photo.R

/**
 * Each access calls findViewById anew, whereas the Kotlin Android Extensions plugin caches the
 * views it finds for an activity in a map.
 */
val Activity.top_bar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.top_bar)!!
val Activity.fl_picture: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_picture)!!
val Activity.image: ImageView get() = findViewById<ImageView>(R.id.image)!!
val Activity.graffiti: GraffitiView get() = findViewById<GraffitiView>(R.id.graffiti)!!
val Activity.color_picker: ColorPickerView get() = findViewById<ColorPickerView>(R.id.color_picker)!!
val Activity.color_list: ColorPickerView get() = findViewById<ColorPickerView>(R.id.color_list)!!
val Activity.sb_size: SeekBar get() = findViewById<SeekBar>(R.id.sb_size)!!
val Activity.tv_size: TextView get() = findViewById<TextView>(R.id.tv_size)!!
val Activity.iv_undo: QMUIAlphaImageButton get() = findViewById<QMUIAlphaImageButton>(R.id.iv_undo)!!
val Activity.rg_graffiti: RadioGroup get() = findViewById<RadioGroup>(R.id.rg_graffiti)!!
val Activity.ad_container: FrameLayout get() = findViewById<FrameLayout>(R.id.ad_container)!!
val Activity.banner_container: FrameLayout get() = findViewById<FrameLayout>(R.id.banner_container)!!
