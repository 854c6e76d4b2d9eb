/*
 * Shared base for picture editors and hubs. Each one reads its picture path from the intent and
 * decodes it through loadPicture. Its confirm button goes through confirm(), which ends in the
 * subclass's onConfirmed. Editors hand the new path back with createResultIntent. A hub that calls
 * prepare() closes itself with RESULT_OK once the save screen, launched through saveLauncher,
 * reports success.
 */
package com.obrenia.camera.photo.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.obrenia.camera.photo.common.AdHelper

/**
 * Base of the editors and hubs: the picture from the "Picture" extra, its bitmap, the result
 * intent, the save-screen launcher and the ad gate before confirming.
 */
abstract class BaseActivity : com.obrenia.camera.photo.base.BaseActivity() {

    /** The picture path handed in under "Picture". */
    val picture: String by lazy { intent.getStringExtra("Picture") ?: "" }

    /**
     * Only prepare() sets this and nothing clears it, so a screen that never called prepare()
     * stays open after saving.
     */
    private var closeOnSaved = false

    /** Opens the save screen; a hub that called prepare() closes once the picture is saved. */
    val saveLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Registering in the property initializer puts the launcher in place before the
            // activity starts, as the AndroidX result API requires. A cancelled or failed save
            // leaves the hub open.
            if (it.resultCode == Activity.RESULT_OK && closeOnSaved) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

    /** True when no picture was handed in; the screen then closes. */
    fun shouldSkipInit(): Boolean {
        if (picture.isEmpty()) {
            finish()
            return true
        }
        return false
    }

    /** Sets a hub up to close when its save screen reports a saved picture. */
    fun prepare() {
        closeOnSaved = true
    }

    /** Decodes the picture, at most 2048 pixels a side, and hands the bitmap or the failure on. */
    fun loadPicture(onBitmapLoaded: (Bitmap) -> Unit, onBitmapLoadFailure: () -> Unit) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(picture, bounds)
        var sample = 1
        // Worked example: 5000 x 3000 becomes 2500 x 1500 at sample 2, which is still too wide,
        // then 1250 x 750 at 4. An unreadable file leaves outWidth and outHeight at -1, so the
        // loop stops at 1 and the second decode returns null, which reaches onBitmapLoadFailure.
        while (bounds.outWidth / sample > 2048 || bounds.outHeight / sample > 2048) sample *= 2
        val bitmap = BitmapFactory.decodeFile(picture, BitmapFactory.Options().apply { inSampleSize = sample })
        if (bitmap == null) onBitmapLoadFailure() else onBitmapLoaded(bitmap)
    }

    /** The result an editor returns: the new picture under "Picture". */
    fun createResultIntent(path: String?): Intent = Intent().putExtra("Picture", path)

    /** The two ad containers; the ad stand-in shows nothing in them. */
    protected fun setupAdContainers(first: FrameLayout?, second: FrameLayout?) {
        AdHelper.getInstance().showBanner(this, first)
        AdHelper.getInstance().showBanner(this, second)
    }

    /** The ad gate before an action: the ad stand-in passes straight on to onConfirmed. */
    fun confirm() {
        AdHelper.getInstance().runAfterAd(this) { onConfirmed() }
    }

    protected open fun onConfirmed() {
    }
}
