package app.account

/** Kind 0: the mail was bound; the screen waits for the user's confirmation (status true). */
class BindMailSuccessHandler(val viewModel: DetailViewModel, val kind: Int) : () -> Unit {
    override fun invoke() {
        viewModel.hideLoading()
        viewModel.sending.value = false
        viewModel.status.value = true
    }
}
