/*
 * Profile-screen callback taking one untyped value whose meaning depends on index: an avatar URL
 * to load, an ignored value that triggers logout, or an Intent to launch.
 */
package app.account

import android.content.Intent
import com.bumptech.glide.Glide
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.settings.ProfileActivity
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.logout

class ProfileUiCallback(val activity: ProfileActivity, val index: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                val avatarUrl = value as String?
                val view = activity.avatarImageView.get()
                if (view != null) {
                    val applicationContext = activity.applicationContext
                    Glide.with(applicationContext)
                        .load(avatarUrl)
                        .placeholder(R.drawable.placeholder_avatar)
                        .into(view)
                }
            }
            1 -> {
                Pluto.getInstance()?.logout { }
            }
            else -> {
                val intent = value as Intent
                activity.activityLauncher.launch(intent)
            }
        }
    }
}
