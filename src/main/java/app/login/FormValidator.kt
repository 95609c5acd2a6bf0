package app.login

import android.util.Patterns
import com.galsatra.easyjapanese.model.enums.Channel

// Decides whether a form's submit action is enabled; kind selects which form is checked.
class FormValidator(val kind: Int) : (String?, Any?, Any?) -> Boolean {
    override fun invoke(email: String?, nicknameChecked: Any?, sameAsEmail: Any?): Boolean {
        // Kind 0 needs nonblank email and text; kind 1 a well-formed email and a true flag; others
        // three nonblank strings.
        return when (kind) {
            0 -> {
                // These casts throw ClassCastException if a non-null argument has the wrong type
                // for this kind.
                val p1 = nicknameChecked as String?
                val p2 = sameAsEmail as Boolean?
                if (email == null) {
                    false
                } else if (email.isBlank() || p1 == null || p1.isBlank()) {
                    false
                } else {
                    // A true last flag passes outright; otherwise the form passes on any channel
                    // except MYAPP.
                    if (p2 == true) true else Channel.getChannel() != com.galsatra.easyjapanese.model.enums.Channel.MYAPP
                }
            }
            1 -> {
                val p1 = nicknameChecked as Boolean?
                val p2 = sameAsEmail as Boolean?
                if (email == null) {
                    false
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    false
                } else if (p1 != true) {
                    false
                } else {
                    if (p2 == true) true else Channel.getChannel() != com.galsatra.easyjapanese.model.enums.Channel.MYAPP
                }
            }
            else -> {
                val p1 = nicknameChecked as String?
                val p2 = sameAsEmail as String?
                if (email == null) {
                    false
                } else {
                    // Whitespace-only values count as blank, so "  " fails like an empty field.
                    if (email.isBlank() || p1 == null || p1.isBlank() || p2 == null || p2.isBlank()) {
                        false
                    } else {
                        true
                    }
                }
            }
        }
    }
}
