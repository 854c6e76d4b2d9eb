// A small stand-in for the Anko library's AnkoInternals (org.jetbrains.anko.internals), written from the
// project's calls: starts an activity with key/value pairs put into the intent as extras.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {

    @JvmStatic
    fun internalStartActivity(
        ctx: Context,
        activity: Class<out Activity>,
        params: Array<out Pair<String, Any?>>
    ) {
        val intent = Intent(ctx, activity)
        fillIntentArguments(intent, params)
        // Outside an activity the new activity needs its own task.
        if (ctx !is Activity) {
            // Anko itself adds no flag here and starts the intent from any context as it is,
            // whereas this stub adds FLAG_ACTIVITY_NEW_TASK when ctx is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(intent)
    }

    @Suppress("UNCHECKED_CAST")
    private fun fillIntentArguments(intent: Intent, params: Array<out Pair<String, Any?>>) {
        for ((key, value) in params) {
            if (value == null) {
                intent.putExtra(key, null as Serializable?)
                continue
            }
            when (value) {
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Short -> intent.putExtra(key, value)
                is Byte -> intent.putExtra(key, value)
                is Char -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                // Lists go in typed, so that getParcelableArrayListExtra and friends read them back.
                is ArrayList<*> -> when {
                    // Anko has no ArrayList case and stores any list as a Serializable, whereas
                    // here a list whose elements are all Parcelable, all String or all Int goes in
                    // typed.
                    value.all { it is Parcelable } ->
                        intent.putParcelableArrayListExtra(key, value as ArrayList<Parcelable>)
                    value.all { it is String } ->
                        intent.putStringArrayListExtra(key, value as ArrayList<String>)
                    value.all { it is Int } ->
                        intent.putIntegerArrayListExtra(key, value as ArrayList<Int>)
                    else -> intent.putExtra(key, value as Serializable)
                }
                is Parcelable -> intent.putExtra(key, value)
                is IntArray -> intent.putExtra(key, value)
                is LongArray -> intent.putExtra(key, value)
                is FloatArray -> intent.putExtra(key, value)
                is DoubleArray -> intent.putExtra(key, value)
                is BooleanArray -> intent.putExtra(key, value)
                is ShortArray -> intent.putExtra(key, value)
                is ByteArray -> intent.putExtra(key, value)
                is CharArray -> intent.putExtra(key, value)
                is Array<*> -> when {
                    value.isArrayOf<String>() -> intent.putExtra(key, value as Array<String>)
                    value.isArrayOf<CharSequence>() -> intent.putExtra(key, value as Array<CharSequence>)
                    value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Array<Parcelable>)
                    else -> intent.putExtra(key, value as Serializable)
                }
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException(
                    "Intent extra $key has wrong type ${value.javaClass.name}"
                )
            }
        }
    }
}
