package com.galsatra.easyjapanese.ui.video

import android.app.Activity
import com.google.android.material.snackbar.Snackbar

/** Screen messages of the video screens. */
object Armory {
    /** Shows text in a short snackbar anchored at the view viewId of the activity. */
    fun showSnackbarAt(activity: Activity, viewId: Int, text: String) {
        Snackbar.make(activity.findViewById(viewId), text, Snackbar.LENGTH_SHORT).show()
    }
}
