// A stand-in for the image picker library (com.github.dhaval2404.imagepicker), which is not served:
// only the members the app calls. The intent it makes opens ImagePickerActivity, which lets the user
// pick a picture and answers with a file: URI of a copy (or result code 64 and "extra.error").
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent

class ImagePicker private constructor(private val activity: Activity) {
    private var crop = false
    private var maxWidth = 0
    private var maxHeight = 0

    fun cropSquare(): ImagePicker = apply { crop = true }

    fun maxResultSize(width: Int, height: Int): ImagePicker = apply {
        maxWidth = width
        maxHeight = height
    }

    fun createIntent(onResult: (Intent) -> Any?) {
        val intent = Intent(activity, ImagePickerActivity::class.java)
            .putExtra(ImagePickerActivity.EXTRA_CROP, crop)
            .putExtra(ImagePickerActivity.EXTRA_MAX_WIDTH, maxWidth)
            .putExtra(ImagePickerActivity.EXTRA_MAX_HEIGHT, maxHeight)
        onResult(intent)
    }

    companion object {
        const val RESULT_ERROR = 64
        const val EXTRA_ERROR = "extra.error"

        @JvmStatic
        fun with(activity: Activity): ImagePicker = ImagePicker(activity)
    }
}
