/*
 * Presents the sign-in choices: links to password sign-in and to sign-up, an agreement checkbox
 * with tappable links, and a hook for an external sign-in flow. The SignInViewModel is scoped to
 * the activity, so the fragments reached from here can share it. onStart hands that view model to
 * WxApiHolder through a weak reference. An activity result of OK or CANCELED refreshes the sign-in
 * status and pops this fragment.
 */
package com.galsatra.easyjapanese.ui.signin

import android.app.Activity
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import app.databinding.EditDialogBinding
import app.feedback.BaseFragment
import app.feedback.FeedbackViewModel
import app.login.SignInViewModel
import app.purchase2.WxApiHolder
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.enums.Agreement
import java.lang.ref.WeakReference

class SignInFragment : BaseFragment() {
    /**
     * activityViewModels gives every fragment of the hosting activity that asks for
     * SignInViewModel the same instance.
     */
    private val viewModel: SignInViewModel by activityViewModels()
    private lateinit var binding: EditDialogBinding

    /**
     * This is a property initializer because activity-result launchers must be registered before
     * the fragment reaches STARTED. Any result code other than OK or CANCELED is ignored and
     * leaves the fragment on screen.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK || result.resultCode == Activity.RESULT_CANCELED) {
            viewModel.triggerSignInStatusChange()
            parentFragmentManager.popBackStack()
        }
    }

    override fun getViewModel(): FeedbackViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_in, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        WxApiHolder.wxApi.apply {
            // This runs again on every start so the holder points at this fragment's view model.
            // The weak reference does not keep the view model alive.
            WxApiHolder.contextRef = WeakReference(viewModel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(R.id.passwordSignInButton).setOnClickListener(
            Navigation.createNavigateOnClickListener(
                R.id.action_signInFragment_to_signInEntryFragment, null
            )
        )
        view.findViewById<Button>(R.id.createAccountButton).setOnClickListener(
            Navigation.createNavigateOnClickListener(
                R.id.action_signInFragment_to_signUpFragment, null
            )
        )
        // Each custom-scheme link uses an Agreement value's string form as its path, and the two
        // links fill the two format arguments of dl_agreement.
        val link1 = "exampleapp://agreement.example/${Agreement.TERMS}"
        val link2 = "exampleapp://agreement.example/${Agreement.PRIVACY}"
        val agreementString = getString(R.string.dl_agreement, link1, link2)
        view.findViewById<AppCompatCheckBox>(R.id.agreementCheckbox).apply {
            text = HtmlCompat.fromHtml(agreementString, HtmlCompat.FROM_HTML_MODE_COMPACT)
            // Without LinkMovementMethod, the anchors parsed by fromHtml would be drawn but would
            // not respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            setOnCheckedChangeListener { _, isChecked -> viewModel.onAgreementCheckedChange(isChecked) }
        }
    }
}
