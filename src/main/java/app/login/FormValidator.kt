/*
 * Each kind reads its two extra arguments as different types. The email is always required, and
 * the order of the checks decides the result. Kinds 0 and 1 also accept a missing flag when the
 * app channel is not MYAPP, while other kinds need no flag at all.
 */
package app.login

import android.util.Patterns
import com.galsatra.easyjapanese.model.enums.Channel

// Decides whether a form's submit action is enabled; kind selects which form is checked.
class FormValidator(val kind: Int) : (String?, Any?, Any?) -> Boolean {
    override fun invoke(email: String?, nicknameChecked: Any?, sameAsEmail: Any?): Boolean {
        return when (kind) {
            0 -> {
                val password = nicknameChecked as String?
                val rememberMe = sameAsEmail as Boolean?
                if (email == null) {
                    false
                } else if (email.isBlank() || password == null || password.isBlank()) {
                    false
                } else {
                    if (rememberMe == true) true else Channel.getChannel() != com.galsatra.easyjapanese.model.enums.Channel.MYAPP
                }
            }
            // The email must fully match the platform email pattern, and the middle argument must
            // be exactly true, so a null value counts as not valid.
            1 -> {
                val fieldsValid = nicknameChecked as Boolean?
                val agreedToTerms = sameAsEmail as Boolean?
                if (email == null) {
                    false
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    false
                } else if (fieldsValid != true) {
                    false
                } else {
                    if (agreedToTerms == true) true else Channel.getChannel() != com.galsatra.easyjapanese.model.enums.Channel.MYAPP
                }
            }
            else -> {
                // All three strings must be non-null and non-blank. Any one blank field, for
                // example a nickname of " ", gives false.
                val password = nicknameChecked as String?
                val nickname = sameAsEmail as String?
                if (email == null) {
                    false
                } else {
                    if (email.isBlank() || password == null || password.isBlank() || nickname == null || nickname.isBlank()) {
                        false
                    } else {
                        true
                    }
                }
            }
        }
    }
}
