/*
 * Handles activity results for the profile screen. With index 0 the result is an image-picker
 * outcome: the picker's error text is shown as a toast, or the picked file is uploaded as the new
 * avatar.
 */
package app.account

import android.app.Activity
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.net.toFile
import com.galsatra.easyjapanese.ui.settings.ProfileActivity
import com.github.dhaval2404.imagepicker.ImagePicker
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.uploadAvatar
import java.io.File

class ProfileResultHandler(val activity: ProfileActivity, val index: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (index) {
            0 -> {
                val resultCode = result.resultCode
                // Other non-OK codes, including cancellation, are ignored with no message.
                if (resultCode != Activity.RESULT_OK) {
                    if (resultCode == ImagePicker.RESULT_ERROR) {
                        Toast.makeText(
                            activity.baseContext,
                            result.data?.getStringExtra(ImagePicker.EXTRA_ERROR) ?: "Unknown Error!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    activity.viewModel
                    // toFile accepts only file-scheme URIs and throws IllegalArgumentException for
                    // any other scheme. A missing intent or URI gives null, so the upload is
                    // skipped.
                    val file: File? = result.data?.data?.toFile()
                    if (file != null) {
                        Pluto.getInstance()?.uploadAvatar(file, { }, { })
                    }
                }
            }
            else -> {
                activity.viewModel
                result.data
            }
        }
    }
}
