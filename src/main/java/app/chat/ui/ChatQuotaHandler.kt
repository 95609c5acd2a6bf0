/*
 * Callbacks for ChatQuotaActivity, chosen by ChatQuotaHandler's type: 0 shows an error toast, 1
 * opens purchase, and any other type refreshes the membership and quota views. Each returns first
 * if the activity is destroyed. The refresh reads the membership from UserSession and the quota
 * from mViewModel.isLoading.
 */
package app.chat.ui

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.galsatra.easyjapanese.R
import app.binding.ActivityDialogs
import app.payment.PurchaseOrigin
import app.purchase2.UserSession
import com.google.android.material.button.MaterialButton
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.lib.ToastMessage
import com.galsatra.easyjapanese.model.user.MemberShip
import com.galsatra.easyjapanese.ui.chat.ChatQuotaActivity
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun ChatQuotaActivity.handleErrorHappened(message: Int) {
    if (ActivityDialogs.isActivityDestroyed(this)) {
        return
    }

    Log.e("ChatQuotaActivity", "Error happened!")
    ToastMessage.create(message).show(this)
}

fun ChatQuotaActivity.shouldGoToPurchase(o: Unit) {
    if (ActivityDialogs.isActivityDestroyed(this)) {
        return
    }

    // The purchase screen receives the origin's value as "str_origin", marking the chat quota
    // screen as the source.
    val origin = PurchaseOrigin.CHAT_QUOTA
    val intent = Intent(this, PurchaseActivity::class.java)
    intent.putExtra(
        "str_origin", origin.value
    )
    this.startActivity(intent)
}

/**
 * Re-requests the authorization header, then restyles the icon, title, card and button for member
 * or non-member.
 */
fun ChatQuotaActivity.refreshQuotaInfo(o: MemberShip) {
    if (ActivityDialogs.isActivityDestroyed(this)) {
        return
    }

    mViewModel.requestAuthorizationHeader()

    // The comparison == true makes a null membership value count as non-member.
    findViewById<ImageView>(R.id.icon_member).setImageResource(
        if (UserSession.memberShip.value?.isMembership == true) R.drawable.ic_member else R.drawable.ic_no_member
    )


    findViewById<TextView>(R.id.textMemberTitle).apply {
        setTextColor(
            this@refreshQuotaInfo.resources.getColor(
            if (UserSession.memberShip.value?.isMembership == true) R.color.membership_text_color else R.color.not_membership_text_color,
            null
        ))

        text = MyApplication.instance.getContext().getString(
            if (UserSession.memberShip.value?.isMembership == true) R.string.membership_desc else R.string.not_membership_desc
        )
    }

    findViewById<CardView>(R.id.cardView2)
        .setCardBackgroundColor(
            resources.getColor(
                if (UserSession.memberShip.value?.isMembership == true) R.color.membership_background else R.color.not_membership_background,
                null
            )
        )

    // expiresAt is in seconds, and multiplying by 1000 gives milliseconds; for example, 60 becomes
    // 60000. The time is formatted in the device's default zone and locale. A null value leaves
    // the text empty.
    findViewById<TextView>(R.id.textQuotaRefresh).text = mViewModel.isLoading.value?.run {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = expiresAt * 1000L
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(calendar.time)
        MyApplication.instance.getContext().getString(R.string.string_quota_refresh, date)
    } ?: ""

    // Visibility comes from the passed MemberShip, not from UserSession.memberShip, which the
    // other views read.
    findViewById<MaterialButton>(R.id.buttonActivateMember).visibility =
        if (o.isMembership) View.GONE else View.VISIBLE
}

/**
 * Type 0 expects an Int, type 1 expects Unit, and any other type expects a MemberShip. A
 * mismatched argument throws ClassCastException.
 */
class ChatQuotaHandler(private val activity: ChatQuotaActivity, private val type: Int) :
    (Any?) -> Unit {


    override fun invoke(o: Any?) {
        return when (type) {
            0 -> activity.handleErrorHappened(o as Int)
            1 -> activity.shouldGoToPurchase(o as Unit)
            else -> activity.refreshQuotaInfo(o as MemberShip)
        }
    }
}
