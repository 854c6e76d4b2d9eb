// A small stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which is not
// available to a Maven build: the view properties it would generate for layout/activity_space.xml,
// one per view id SpaceActivity uses, each looked up with findViewById (a missing view fails at once).
package kotlinx.android.synthetic.main.activity_space

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.obrenia.camera.photo.R

/**
 * Each access calls findViewById anew, whereas the Kotlin Android Extensions plugin caches the
 * views it finds for an activity in a map.
 */
val Activity.top_bar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.top_bar)!!
val Activity.qib_redo: QMUIAlphaImageButton get() = findViewById<QMUIAlphaImageButton>(R.id.qib_redo)!!
val Activity.qib_undo: QMUIAlphaImageButton get() = findViewById<QMUIAlphaImageButton>(R.id.qib_undo)!!
val Activity.qib_compare: QMUIAlphaImageButton get() = findViewById<QMUIAlphaImageButton>(R.id.qib_compare)!!
val Activity.image_original: ImageView get() = findViewById<ImageView>(R.id.image_original)!!
val Activity.image_update: ImageView get() = findViewById<ImageView>(R.id.image_update)!!
val Activity.seekBar: SeekBar get() = findViewById<SeekBar>(R.id.seekBar)!!
val Activity.tv_position: TextView get() = findViewById<TextView>(R.id.tv_position)!!
val Activity.fl_picture: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_picture)!!
val Activity.v_mask: View get() = findViewById<View>(R.id.v_mask)!!
val Activity.iv_bg: ImageView get() = findViewById<ImageView>(R.id.iv_bg)!!
val Activity.recycler_space: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_space)!!
val Activity.frame_first: FrameLayout get() = findViewById<FrameLayout>(R.id.frame_first)!!
val Activity.frame_second: FrameLayout get() = findViewById<FrameLayout>(R.id.frame_second)!!
