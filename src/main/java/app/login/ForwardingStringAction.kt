package app.login

// Ignores the passed text and triggers the submit action of the view model selected by kind.
class ForwardingStringAction(
    val kind: Int,
    val receiver: Any
) : (String) -> Unit {

    /** The compiler's function-reference form the bindings use: only the kind and receiver count. */
    constructor(arity: Int, receiver: Any, owner: Class<*>, name: String, signature: String, flags: Int, kind: Int) : this(kind, receiver)

    override fun invoke(value: String) {
        // A receiver whose type doesn't match kind throws ClassCastException here.
        when (kind) {
            0 -> (receiver as ForgotPasswordViewModel).resetPassword()
            1 -> (receiver as SignInViewModel).login()
            else -> (receiver as SignUpViewModel).register()
        }
    }
}
