/*
 * Runs the sign-in screen: email and password login through AuthClient, and Google sign-in that
 * passes the returned id token to AccountManager. Text changes recompute isSubmitEnabled, whose
 * delegate pushes each new value into the submit button. setLoading disables every control during
 * a request without losing that flag. login and updateSubmitEnabled live in the companion object
 * and reach the fragment through their argument. Views are bound in onViewCreated and the Google
 * client in onActivityCreated, so the click handlers need both to have run.
 */
package com.galsatra.easyjapanese.ui.signin

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import app.core.shared.account.AccountManager
import app.core.shared.account.LoginResultHandler
import app.core.shared.ui.signin.LoginErrorCallback
import app.core.shared.ui.signin.TokenErrorCallback
import app.core.shared.ui.signin.TokenFailureCallback
import app.core.shared.ui.signin.TokenSuccessCallback
import app.sdk.auth.AuthClient
import app.sdk.auth.LoginRequest
import app.sdk.auth.LoginResponseCallback
import app.sdk.auth.ResponseCode
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.galsatra.easyjapanese.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import unnamed.LoginCallback

class LoginFragment : Fragment() {
    /**
     * Starts false. Every assignment, even of an unchanged value, sets submitButton.isEnabled
     * through SubmitEnabledProperty, so it must not be assigned before onViewCreated binds that
     * button.
     */
    private var isSubmitEnabled: Boolean by SubmitEnabledProperty(false)
    private lateinit var googleClient: GoogleSignInClient
    private lateinit var accountEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var signUpButton: Button
    private lateinit var submitButton: Button
    private lateinit var signInWithGoogleButton: Button
    private lateinit var forgotPasswordButton: Button

    private inner class SubmitEnabledProperty(initValue: Boolean): ObservableProperty<Boolean>(initValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            submitButton.isEnabled = newValue
        }
    }

    /**
     * When loading ends, submit comes back only if isSubmitEnabled is true. With both fields
     * filled the button is enabled again; if either field is blank it stays disabled.
     */
    private fun setLoading(isLoading: Boolean) {
        signUpButton.isEnabled = !isLoading
        submitButton.isEnabled = !isLoading && isSubmitEnabled
        signInWithGoogleButton.isEnabled = !isLoading
        forgotPasswordButton.isEnabled = !isLoading
        accountEditText.isEnabled = !isLoading
        passwordEditText.isEnabled = !isLoading
        loadingProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .build()
        // Built here rather than at construction, because it needs the host activity; until then
        // googleClient is uninitialised.
        googleClient = GoogleSignIn.getClient(requireActivity(), gso)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 0 is the same request code that the Google button passes to startActivityForResult.
        if (requestCode == 0) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when Google sign-in failed, which sends control to
                // the catch block.
                task.getResult(ApiException::class.java)?.let { account ->
                    if (account.idToken != null) {
                        AccountManager.instance.signInWithGoogle(account.idToken!!,
                            TokenSuccessCallback(this),
                            TokenFailureCallback(this),
                            TokenErrorCallback(this))
                        // Returning skips the error toast below; the token callbacks handle the
                        // outcome from here.
                        return
                    }
                }

                // Reached when no account came back or the account has no id token.
                Toast.makeText(
                    context?.applicationContext,
                    R.string.common_error_unknown,
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: ApiException) {
                Log.w(TAG, "signInResult:failed code=" + e.statusCode)
                Toast.makeText(
                    context?.applicationContext,
                    R.string.common_error_unknown,
                    Toast.LENGTH_LONG
                ).show()

                setLoading(false)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        accountEditText = view.findViewById(R.id.account)
        passwordEditText = view.findViewById(R.id.sign_up_password)
        // An optional DefaultEmail argument pre-fills the account field.
        val defaultEmail = arguments?.getString("DefaultEmail")
        if (defaultEmail != null) {
            accountEditText.setText(defaultEmail)
        }

        e.g.b.d.a.h(accountEditText) { updateSubmitEnabled(this) }
        e.g.b.d.a.h(passwordEditText) { updateSubmitEnabled(this) }
        passwordEditText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE ->
                    login(this)
            }

            // Returning false leaves the action unconsumed, so the editor still applies its
            // default handling after login runs.
            false
        }

        submitButton = view.findViewById(R.id.loginBtn)
        // Starts disabled to match the initial false of isSubmitEnabled.
        submitButton.isEnabled = false
        submitButton.setOnClickListener {
            login(this)
        }

        signInWithGoogleButton = view.findViewById(R.id.googleLoginBtn)
        signInWithGoogleButton.setOnClickListener {
            val account = GoogleSignIn.getLastSignedInAccount(context)
            // A cached Google account with a token is signed out before the sign-in intent is
            // launched.
            if (account?.idToken != null) {
                googleClient.signOut()
            }

            val signInIntent = googleClient.signInIntent
            startActivityForResult(signInIntent, 0)
        }

        signUpButton = view.findViewById(R.id.sign_up_submit)
        signUpButton.setOnClickListener(
            Navigation.createNavigateOnClickListener(R.id.registerFragment))


        forgotPasswordButton = view.findViewById(R.id.resetPasswordBtn)
        forgotPasswordButton.setOnClickListener(
            Navigation.createNavigateOnClickListener(R.id.resetPasswordFragment))

        loadingProgressBar = view.findViewById(R.id.loading)
    }

    companion object {
        /**
         * Tag for the log line written when the Google result fails.
         */
        private val TAG = LoginFragment::class.java.simpleName

        private fun updateSubmitEnabled(fragment: LoginFragment) {
            val account = fragment.accountEditText.text
            val password = fragment.passwordEditText.text

            // Both fields need at least one non-whitespace character. For example, "a@b" with a
            // password of three spaces gives false.
            fragment.isSubmitEnabled = account.isNotBlank() && password.isNotBlank()
        }

        private fun login(fragment: LoginFragment) {
            val account = fragment.accountEditText.text
            val password = fragment.passwordEditText.text
            val isSubmitEnabled = fragment.isSubmitEnabled

            // Repeats the submit check because the IME Done action calls login directly, bypassing
            // the button's enabled state.
            if (!isSubmitEnabled) return
            // The three callbacks differ only in their integer code and wrap the same fragment.
            val prepare = LoginCallback(0, fragment)
            val success = LoginCallback(1, fragment)
            val resendEmail = LoginCallback(2, fragment)
            val error = LoginErrorCallback(fragment)
            // prepare runs before the AuthClient lookup, so when instance() returns null the
            // method stops after prepare and sends no request.
            prepare.invoke()

            val client = AuthClient.instance() ?: return
            // The result handler receives the account text together with the resendEmail and error
            // callbacks; success goes to LoginResponseCallback instead.
            val onResult = LoginResultHandler(account.toString(), resendEmail, error)
            val deviceId = client.storage().deviceId.value
            // Without a stored device id the request is rejected before it is sent
            if (deviceId == null) {
                onResult.invoke(ResponseCode.badRequest)
            } else {
                // The request is queued asynchronously; LoginResponseCallback gets the client, the
                // result handler and the success callback to route the response.
                client.api()
                    .login(LoginRequest(account.toString(), password.toString(), deviceId, AuthClient.appId))
                    .enqueue(LoginResponseCallback(client, onResult, success))
            }
        }
    }
}
