// A small stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which is not
// available to a Maven build: the view properties it would generate for layout/activity_ps_light.xml,
// one per view id PsLightActivity uses, each looked up with findViewById (a missing view fails at once).
package kotlinx.android.synthetic.main.activity_ps_light

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.widget.LightEffectView
import com.obrenia.camera.photo.R

/**
 * Each access calls findViewById anew, whereas the Kotlin Android Extensions plugin caches the
 * views it finds for an activity in a map.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Activity.fl_picture: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_picture)!!
val Activity.image: ImageView get() = findViewById<ImageView>(R.id.image)!!
val Activity.special_effects: LightEffectView get() = findViewById<LightEffectView>(R.id.special_effects)!!
val Activity.sb_light: SeekBar get() = findViewById<SeekBar>(R.id.sb_light)!!
val Activity.tv_light: TextView get() = findViewById<TextView>(R.id.tv_light)!!
val Activity.recycler_light: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_light)!!
val Activity.buttonContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.buttonContainer)!!
val Activity.backButton: FrameLayout get() = findViewById<FrameLayout>(R.id.backButton)!!
