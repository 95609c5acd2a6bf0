package app.login

import com.galsatra.easyjapanese.ui.signin.SignInFragment

// kind 0 yields the activity's ViewModelStore, any other kind its default CreationExtras.
class SignInFragmentStoreLambda(
    val fragment: SignInFragment,
    val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            // requireActivity throws IllegalStateException if the fragment isn't attached, so
            // invoke only after attachment.
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
