/*
 * Carries a string resource id and a toast duration, and shows them as an Android toast when
 * asked.
 */
package com.galsatra.easyjapanese.lib

import android.content.Context
import android.widget.Toast
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import app.feedback.ToastFactory

@Keep
@StabilityInferred(parameters = 1)
data class ToastMessage(
    val resId: Int,
    val duration: Int
) {
    companion object {
        /** A long toast of the string resource [resId] (built by ToastFactory). */
        fun create(resId: Int): ToastMessage = ToastFactory.create(resId)
    }

    fun show(context: Context) {
        // Both values go straight to Toast.makeText, so duration must be one of Toast.LENGTH_SHORT
        // or Toast.LENGTH_LONG.
        Toast.makeText(context, resId, duration).show()
    }
}
