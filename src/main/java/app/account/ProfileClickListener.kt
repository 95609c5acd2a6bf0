package app.account

import android.view.View
import com.galsatra.easyjapanese.ui.settings.ProfileActivity
import com.github.dhaval2404.imagepicker.ImagePicker

/** Profile screen: kind 0 is Up (closes the screen), kind 1 the avatar (picks a new picture). */
class ProfileClickListener(val activity: ProfileActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.finish()
            else -> {
                // A square picture, cropped and scaled down; the picker's intent is launched
                // through ProfileUiCallback, and its result goes to ProfileResultHandler kind 0.
                ImagePicker.with(activity)
                    .cropSquare()
                    .maxResultSize(512, 512)
                    .createIntent(ProfileUiCallback(activity, 2))
            }
        }
    }
}
