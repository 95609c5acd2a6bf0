package app.search.viewmodel

import app.api.ApiServices
import app.search.SearchViewModel
import com.galsatra.easyjapanese.model.newslist.SearchNewsListApiResult
import retrofit2.Response

/**
 * Takes the answer to a search sent at startTime for keyword. Every change of the query sends a
 * search, so answers may cross: one older than the results shown is dropped. A failed search
 * leaves the results as they were.
 */
class SearchResultCallback(
    private val startTime: Long,
    private val viewModel: SearchViewModel,
    private val keyword: String
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val response = value as Response<*>?
        if (startTime < viewModel.shownSearchTime || !ApiServices.isResponseSuccessful(response)) {
            return Unit
        }
        val result = (response?.body() as SearchNewsListApiResult?)?.result ?: return Unit
        viewModel.shownSearchTime = startTime
        viewModel.newsList.clear()
        viewModel.newsList.addAll(result.news)
        // The activity's observer redraws the list.
        viewModel.keywordLive.value = keyword
        return Unit
    }
}
