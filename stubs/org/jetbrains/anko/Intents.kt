// A small stand-in for the Anko library (org.jetbrains.anko), written from the project's calls:
// only Context.startActivity<T>(vararg pairs), which starts T with the pairs as intent extras.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)
