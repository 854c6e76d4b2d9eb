// A small stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which is not
// available to a Maven build: the view properties it would generate for layout/activity_ps_filter.xml,
// one per view id PsFilterActivity uses, each looked up with findViewById (a missing view fails at once).
package kotlinx.android.synthetic.main.activity_ps_filter

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.core.widget.MagicImageView
import com.obrenia.camera.photo.R

/**
 * Each access calls findViewById anew, whereas the Kotlin Android Extensions plugin caches the
 * views it finds for an activity in a map.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Activity.fl_picture: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_picture)!!
val Activity.image_original: ImageView get() = findViewById<ImageView>(R.id.image_original)!!
val Activity.magic_image: MagicImageView get() = findViewById<MagicImageView>(R.id.magic_image)!!
val Activity.recycler_filter: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_filter)!!
val Activity.flayAdv: FrameLayout get() = findViewById<FrameLayout>(R.id.flayAdv)!!
val Activity.mAdTemp: FrameLayout get() = findViewById<FrameLayout>(R.id.mAdTemp)!!
