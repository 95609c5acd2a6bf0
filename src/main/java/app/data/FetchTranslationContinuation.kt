/*
 * Resolves the translation language code and requests the news detail with it, returning the raw
 * Retrofit response, which may be null.
 */
package app.data

import app.api.ApiServices
import retrofit2.Response as ApiResponse
import retrofit2.awaitResponse as await
import app.util.MorphemeColors
import androidx.core.os.LocaleListCompat
import com.galsatra.easyjapanese.model.newsdetail.NewsDetailApiResult
import java.util.Locale

internal class FetchTranslationContinuation(
    private val viewModel: NewsDetailViewModel,
    private val language: String,
    private val params: Map<String, String>,
) {
    suspend fun run(): ApiResponse<NewsDetailApiResult>? {
        // The "default" setting picks the first device locale that matches the listed Chinese,
        // Cantonese or English tags. If none matches, it uses the JVM default locale, then
        // converts that locale to a code.
        val code = if (viewModel.translationLanguage.value == "default") {
            val languageCode = LocaleListCompat.getDefault()
                .getFirstMatch(arrayOf("zh-Hans", "zh-Hant", "yue-Hans", "yue-Hant", "en"))
                ?: Locale.getDefault()
            MorphemeColors.toLanguageCode(languageCode)
        } else {
            // A null explicit setting falls back to "en".
            viewModel.translationLanguage.value ?: "en"
        }

        return ApiServices.getNewsService()
            .getNewsDetail(language, code, params)
            .await()
    }
}
