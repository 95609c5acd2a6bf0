package app.account

import app.purchase2.UserSession

/** Kind 1: the bind-mail retry: reloads the user and checks the mail again. */
class RetryAction(val viewModel: DetailViewModel, val kind: Int) : () -> Unit {
    override fun invoke() {
        UserSession.fetchUserInfo(BindMailResultHandler(viewModel, 2))
    }
}
