/*
 * Shows the forgot-password form, bound to a ForgotPasswordViewModel scoped to this fragment.
 * BaseFragment gets the same view model through getViewModel. onCreateView inflates and binds the
 * layout. onViewCreated then focuses the email field and asks for the soft keyboard, so the user
 * can type at once.
 */
package com.galsatra.easyjapanese.ui.signin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.databinding.LoginFormBinding
import app.feedback.BaseFragment
import app.feedback.FeedbackViewModel
import app.login.ForgotPasswordViewModel
import com.galsatra.easyjapanese.R

class ForgotPasswordFragment : BaseFragment() {
    private val viewModel: ForgotPasswordViewModel by viewModels()
    private lateinit var binding: LoginFormBinding
    private lateinit var emailEditText: EditText

    /**
     * Hands BaseFragment the same instance that the layout is bound to.
     */
    override fun getViewModel(): FeedbackViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_forgot_password, container, false )
        // Ties LiveData-backed binding expressions to the view's lifecycle, so they stop updating
        // once the view is destroyed, even if the fragment itself lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.setViewModel(viewModel) // the field alone leaves the binding unbound (no rebind)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emailEditText = view.findViewById(R.id.emailEditText)
        // requestFocus returns false when the field can't take focus, and the keyboard is only
        // requested when it succeeded.
        if (emailEditText.requestFocus()) {
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(emailEditText, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
