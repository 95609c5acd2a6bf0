/*
 * Shows the sign-up form, bound to a SignUpViewModel scoped to this fragment, which BaseFragment
 * also gets through getViewModel. Once the view exists, the full-name field takes focus and the
 * soft keyboard is requested. The agreement checkbox gets the same two custom-scheme links as the
 * sign-in screen, and its checked state is forwarded to the view model.
 */
package com.galsatra.easyjapanese.ui.signin

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.databinding.SignInFormBaseBinding
import app.feedback.BaseFragment
import app.feedback.FeedbackViewModel
import app.login.SignUpViewModel
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.enums.Agreement

class SignUpFragment : BaseFragment() {
    private val viewModel: SignUpViewModel by viewModels()

    override fun getViewModel(): FeedbackViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is a local variable because nothing else in the fragment uses it after
        // setup.
        val binding = DataBindingUtil.inflate<SignInFormBaseBinding>(inflater, R.layout.fragment_sign_up, container, false )
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.setViewModel(viewModel) // the field alone leaves the binding unbound (no rebind)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<EditText>(R.id.fullNameEditText).apply {
            // The keyboard is only requested when the field actually took focus.
            if (requestFocus()) {
                val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }
        }
        val link1 = "exampleapp://agreement.example/${Agreement.TERMS}"
        val link2 = "exampleapp://agreement.example/${Agreement.PRIVACY}"
        val agreementString = getString(R.string.dl_agreement, link1, link2)
        view.findViewById<AppCompatCheckBox>(R.id.agreementCheckbox).apply {
            // fromHtml turns the anchors in the formatted string into link spans, and
            // LinkMovementMethod makes them tappable.
            text = HtmlCompat.fromHtml(agreementString, HtmlCompat.FROM_HTML_MODE_COMPACT)
            movementMethod = LinkMovementMethod.getInstance()
            // Every toggle, on or off, is passed on to the view model, so it tracks each change
            // the user makes.
            setOnCheckedChangeListener { _, isChecked -> viewModel.onAgreementCheckedChange(isChecked) }
        }
    }
}
