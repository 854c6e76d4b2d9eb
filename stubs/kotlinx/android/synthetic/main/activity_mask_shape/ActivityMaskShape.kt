// A small stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which is not
// available to a Maven build: the view properties it would generate for layout/activity_mask_shape.xml,
// one per view id MaskShapeActivity uses, each looked up with findViewById (a missing view fails at once).
package kotlinx.android.synthetic.main.activity_mask_shape

import android.app.Activity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.widget.MaskShapeView
import com.obrenia.camera.photo.R

/**
 * Each access calls findViewById anew, whereas the Kotlin Android Extensions plugin caches the
 * views it finds for an activity in a map.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Activity.fl_picture: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_picture)!!
val Activity.mask_shape: MaskShapeView get() = findViewById<MaskShapeView>(R.id.mask_shape)!!
val Activity.recycler_mask_shape: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_mask_shape)!!
val Activity.flayAdv: FrameLayout get() = findViewById<FrameLayout>(R.id.flayAdv)!!
val Activity.mAdTemp: FrameLayout get() = findViewById<FrameLayout>(R.id.mAdTemp)!!
