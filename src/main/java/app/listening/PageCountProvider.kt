package app.listening

/**
 * The pager's page count: one page per sentence of the view model.
 */
internal class PageCountProvider(private val viewModel: ListeningViewModel, private val kind: Int) : () -> Int {
    override fun invoke(): Int = viewModel.sentences.size
}
