package app.account

import android.widget.ImageView
import android.widget.TextView
import app.purchase2.UserSession
import com.bumptech.glide.Glide
import com.galsatra.easyjapanese.R
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.PlutoUser
import com.mushare.plutosdk.logout

/**
 * Observers of the settings tab. Kinds 0 (app state) and 1 (the signed-in user) redraw the account
 * panel and status; kind 3 signs out after the sign-out row was tapped.
 */
class SettingsCallback(val fragment: AccountSettingsFragment, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> showUser(UserSession.getCurrentUser())
            1 -> showUser(value as PlutoUser?)
            else -> Pluto.getInstance()?.logout()
        }
        return Unit
    }

    private fun showUser(user: PlutoUser?) {
        val panel = fragment.panelRef?.get() ?: return
        val nameText = panel.findViewById<TextView>(R.id.name_text)
        val avatar = panel.findViewById<ImageView>(R.id.avatar)
        // Signed out, the name row invites to sign in (AccountPanel opens the sign-in screen).
        nameText.text = user?.name ?: fragment.getString(R.string.settings_sign_in)
        Glide.with(panel).load(user?.avatar).into(avatar)
        fragment.statusRef?.get()?.text = user?.userId ?: ""
    }
}
