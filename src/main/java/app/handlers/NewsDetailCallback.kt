/*
 * Runs one of many observer reactions for NewsDetailActivity: the caseId given to the constructor
 * picks a branch of invoke, and that branch casts the observed value p1 to the type it expects.
 * Most branches read or write state in activity.mViewModel, such as refreshing its adapter,
 * setting its value holders and saving reading settings to ServerConfig.prefs. Other branches
 * start activities, show a chat sheet or a toast, scroll the list, share or build a PDF, or load
 * audio into activity.player. Case 1 puts a (url, duration) pair into audioClip, and case 12 takes
 * a pair of that same shape and turns it into a clipped MediaItem.
 */
package app.handlers

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import android.widget.Toast
import androidx.media3.common.MediaItem
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiServices
import app.data.ApiCallback
import app.data.ClickAction
import app.data.oneParagraphDuration
import app.data.ResultHandler
import app.dispatch.DispatchTask
import app.feedback.OnceConsumer
import app.feedback.ServerConfig
import app.chat.ui.ChatFragment
import app.payment.PurchaseOrigin
import app.purchase2.UserSession
import app.ui.PdfActivityHandler
import app.ui.PdfPrintClient
import app.ui.WebViewSettingsHelper
import app.binding.ActivityDialogs.isActivityDestroyed
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.newsdetail.MorphemeType
import com.galsatra.easyjapanese.model.newsdetail.NewsDetail
import com.galsatra.easyjapanese.model.user.MemberShip
import com.galsatra.easyjapanese.ui.movie.MoviePlayerActivity
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity
import com.galsatra.easyjapanese.ui.signin.SignInActivity
import java.util.UUID

// Observer callbacks of NewsDetailActivity; caseId selects which one runs.
class NewsDetailCallback(val activity: NewsDetailActivity, val caseId: Int) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?): Unit {
        // Every branch yields Unit; the early returns inside the branches leave invoke at once, so
        // nothing after them in that branch runs.
        return when (caseId) {
            0 -> {
                val model = p1 as ClickAction?
                activity.mViewModel.adapter.notifyDataSetChanged()

                Unit
            }

            1 -> {
                // A null voice type ends the case before selectType is called.
                val voiceType = p1 as String? ?: return Unit
                with(activity.mViewModel) {
                    // On a cache hit the cached audio is also queued; on a miss only selectType
                    // runs, so no new audio clip is set here.
                    if (voiceCache.containsKey(voiceType)) {
                        // Puts back the cached voice's sentences (and selection) before its audio.
                        selectType(voiceType)
                        // The mp3 url is preferred, the m3u8 url is used only when there is no mp3
                        // url, and an empty string stands for neither.
                        val newsVoice = voiceCache[voiceType]
                        val url =
                            newsVoice?.voiceMp3Url
                                ?: newsVoice?.voiceM3u8Url
                                ?: ""
                        // An empty url leaves audioClip as it was, so the player keeps its current
                        // item.
                        if (!TextUtils.isEmpty(url)) {
                            audioClip.value = Pair(
                                url,
                                if (isMembershipRequired() && newsVoice != null){
                                    newsVoice.oneParagraphDuration
                                }else{
                                    null
                                }
                            )
                        }
                    } else {
                        selectType(voiceType)
                    }
                }

                Unit
            }

            2 -> {
                val detail = p1 as NewsDetail?
                if (isActivityDestroyed(activity)) return Unit
                // Refreshes every row, because the loaded detail can change any sentence.
                activity.mViewModel.adapter.notifyDataSetChanged()

                Unit
            }

            3 -> {
                val oneTimeConsumer = p1 as OnceConsumer
                // A null from consume ends the case, so nothing is dispatched.
                val text = oneTimeConsumer.consume() as String? ?: return Unit
                activity.runOnUiThread(
                    DispatchTask(
                        text,
                        activity,
                        1
                    )
                )

                Unit
            }

            4 -> {
                val index = p1 as Int?
                if (isActivityDestroyed(activity)) return Unit
                // A null index or a destroyed activity means there is nothing to scroll to.
                if (index == null) return Unit
                // While the user is dragging the list, the automatic scroll is skipped so that it
                // does not pull against the finger.
                if (activity.mRecyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    return Unit
                }
                activity.mRecyclerView.smoothScrollToPosition(index)

                Unit
            }

            5 -> {
                val oneTimeConsumer = p1 as OnceConsumer
                if (isActivityDestroyed(activity)) return Unit
                val text = oneTimeConsumer.consume() as String? ?: return Unit

                // Signed-out users go to SignInActivity instead of the chat sheet.
                if (UserSession.isSignedIn()) {
                    val chatFragment = ChatFragment()
                    val data = Bundle()
                    data.putString("explain_text", text)
                    // Counts the view model's sentences whose text appears inside the selected
                    // text; for example, a selection that spans the full text of two sentences
                    // gives sentences_count 2.
                    var count = 0

                    activity.mViewModel.sentences.forEach {
                        if (text.contains(it.text)) {
                            count++
                        }
                    }

                    data.putInt("sentences_count", count)

                    chatFragment.arguments = data
                    chatFragment.show(activity.supportFragmentManager, "ChatBottomFragment")
                } else {
                    val intent = Intent(activity, SignInActivity::class.java)
                    activity.startActivity(intent)
                }

                Unit
            }

            6 -> {
                val oneTimeConsumer = p1 as OnceConsumer
                // A null Uri from consume ends the case before any share intent is built.
                val path = oneTimeConsumer.consume() as Uri? ?: return Unit
                val intent = Intent(Intent.ACTION_SEND).apply {
                    putExtra(Intent.EXTRA_STREAM, path)
                    putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.public_PDFInfo))
                    type = "application/pdf"
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // FLAG_GRANT_READ_URI_PERMISSION applies to the URIs in the intent's clip
                    // data, so putting the PDF Uri there lets the chosen app read it.
                    clipData = ClipData.newRawUri(null, path)
                }
                activity.startActivity(
                    Intent.createChooser(
                        intent,
                        activity.getString(R.string.general_ShareFromHere)
                    )
                )
                // The popup is closed only after the chooser has been started.
                activity.popup?.dismiss(true)
                Unit
            }

            7 -> {
                // p1 must be a non-null Boolean, or the cast throws before the destroyed check
                // runs.
                val isSuccess = p1 as Boolean
                if (isActivityDestroyed(activity)) return Unit
                // The icon and the title of the favourite menu item are both set from the same
                // flag, so they always match.
                activity.mToolbar.menu.findItem(R.id.action_favorite_news).setIcon(
                    if (isSuccess) R.drawable.icon_favorite else R.drawable.icon_favorite_border
                ).also {
                    it.title =
                        activity.getString(if (isSuccess) R.string.general_Favorite else R.string.general_unFavorite)
                }

                Unit
            }

            8 -> {
                val oneTimeConsumer = p1 as OnceConsumer
                // The consumed Int is a string resource id, which is the form that this
                // Toast.makeText overload takes.
                val text = oneTimeConsumer.consume() as Int? ?: return Unit
                if (isActivityDestroyed(activity)) return Unit
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show()

                Unit
            }

            9 -> {
                val movieUrl = p1 as String?
                if (TextUtils.isEmpty(movieUrl)) return Unit

                // Reached only with a non-empty movie url.
                val intent = Intent(activity, MoviePlayerActivity::class.java)
                intent.putExtra("movieUrl", movieUrl)
                activity.startActivity(intent)

                Unit
            }

            10 -> {
                val index = p1 as Int?
                activity.mViewModel.adapter.notifyDataSetChanged()

                Unit
            }

            11 -> {
                val index = p1 as Int?
                activity.mViewModel.adapter.notifyDataSetChanged()

                Unit
            }

            12 -> {
                val clip = p1 as Pair<String, Double?>

                // Playback is stopped before the item is replaced.
                if (activity.player.isPlaying) {
                    activity.player.stop()
                }

                // Determine the URI
                val audioUri = Uri.parse(clip.first)
                val startParameter = clip.second

                // Build the MediaItem with the clipping configuration
                val mediaItemBuilder = MediaItem.Builder().setUri(audioUri)

                startParameter?.let {
                    val startTimeMs = 0L
                    // The duration is in seconds; for example, 12.5 becomes an end position of
                    // 12500 ms, so only the first 12.5 seconds are played.
                    val endTimeMs = (it.toDouble() * 1000).toLong()

                    val clippingConfig = MediaItem.ClippingConfiguration.Builder()
                        .setStartPositionMs(startTimeMs)
                        .setEndPositionMs(endTimeMs)
                        .build()

                    mediaItemBuilder.setClippingConfiguration(clippingConfig)
                }

                // The item is set and prepared but not started here.
                val mediaItem = mediaItemBuilder.build()
                activity.player.setMediaItem(mediaItem)
                activity.player.prepare()

                Unit
            }

            13 -> {
                val membership = p1 as MemberShip?
                if (isActivityDestroyed(activity)) return Unit
                // A membership change closes the popup and reloads the detail, so content shown
                // for the new membership is fetched again.
                activity.popup?.dismiss(true)
                activity.mViewModel.loadNewsDetail()

                Unit
            }

            14 -> {
                val oneTimeConsumer = p1 as OnceConsumer
                // Only whether consume returns something matters; the value itself is not used.
                oneTimeConsumer.consume() ?: return Unit

                activity.mViewModel.adapter.notifyDataSetChanged()

                Unit
            }

            15 -> {
                val oneTimeConsumer = p1 as OnceConsumer
                oneTimeConsumer.consume() ?: return Unit
                // Signed-out users are sent to sign in; signed-in users without membership go to
                // purchase; when the membership value is still null, nothing happens.
                if (!UserSession.isSignedIn()) {
                    val intent = Intent(activity, SignInActivity::class.java)
                    activity.startActivity(intent)
                } else {
                    val memberShip = UserSession.memberShip.value
                    if (memberShip != null && !memberShip.isMembership) {
                        val intent = Intent(activity, PurchaseActivity::class.java)
                        intent.putExtra("str_origin", PurchaseOrigin.NEWS_DETAIL_PURCHASE.value)
                        activity.startActivity(intent)
                    }
                }

                Unit
            }

            16 -> {
                val text = p1 as String
                // p1 must be a non-null String; speak is called on the current value of ttsPlayer.
                activity.ttsPlayer.value.speak(text)

                Unit
            }

            17 -> {
                val word = p1 as String
                activity.mViewModel.onWordSelected(word)

                Unit
            }

            18 -> {
                val p = p1 as Long

                with(activity.mViewModel) {
                    val state = episodeState
                    // The report result goes to the view model's episodeState through ApiCallback.
                    ApiServices.getNewsService().reportExplanation(p).enqueue(ApiCallback(state, 0))
                }

                Unit
            }

            19 -> {
                val shouldExportTranslations = p1 as Boolean

                with(activity.mViewModel) {
                    // Without a loaded detail, no PDF is built.
                    val detail = newsDetail.value ?: return Unit
                    // HTML for the source note and the disclaimer, handed to createHtmlString
                    // along with the translations flag.
                    val disclaimers =
                        "<hr class=\\\"solid\\\"><p>${
                            activity.getString((R.string.newsDetail_BechasedonNHKNews))
                        }</p><hr class=\\\"solid\\\"><h3>${
                            activity.getString(R.string.public_Disclaimer)
                        }</h3><p>${
                            activity.getString(R.string.public_DisclaimerLine)
                        }</p>"
                    val htmlString = detail.createHtmlString(shouldExportTranslations, disclaimers)

                    var filename = detail.title
                    // An empty title would give a bare ".pdf" name, so a random UUID is used
                    // instead.
                    if (filename.isEmpty()) {
                        filename = UUID.randomUUID().toString()
                    }

                    val activityHandler = PdfActivityHandler(activity, 0)
                    val resultHandler = ResultHandler(this, 0)
                    val webView = WebView(activity)
                    // The settings helper runs only on API 26 and above; older versions keep the
                    // WebView's default settings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        WebViewSettingsHelper.configure(webView.settings)
                    }
                    webView.webViewClient =
                        PdfPrintClient(
                            activityHandler,
                            "$filename.pdf",
                            webView,
                            resultHandler
                        )
                    // The PDF work is driven by PdfPrintClient, which this WebView calls back as
                    // the HTML loads.
                    webView.loadDataWithBaseURL(null, htmlString, "text/HTML", "UTF-8", null)
                }

                Unit
            }

            20 -> {
                val language = p1 as String

                with(activity.mViewModel) {
                    // The language is set before loadNewsDetail runs, so the reload can read the
                    // new language.
                    translationLanguage.value = language
                    this.loadNewsDetail()

                    //save to shared preferences
                    ServerConfig.prefs.edit().putString("TranslationLanguage", language).apply()
                }

                Unit
            }

            21 -> {
                val sources = p1 as Set<String>

                with(activity.mViewModel) {
                    // The set is saved as given, and later reads get back an unordered set.
                    this.dictSource.value = sources

                    //save to shared preferences
                    ServerConfig.prefs.edit().putStringSet("DictSource", sources)
                        .apply()
                }

                Unit
            }

            22 -> {
                val size = p1 as Int

                with(activity.mViewModel) {
                    // Stored under FontSize so that the choice is kept in preferences.
                    this.fontSize.value = size

                    //save to shared preferences
                    ServerConfig.prefs.edit().putInt("FontSize", size)
                        .apply()
                }

                Unit
            }

            23 -> {
                val f = p1 as Int

                with(activity.mViewModel) {
                    // The new font is saved under Font in the same way.
                    this.font.value = f

                    //save to shared preferences
                    ServerConfig.prefs.edit().putInt("Font", f)
                        .apply()
                }

                Unit
            }

            24 -> {
                val st = p1 as Long

                with(activity.mViewModel) {
                    // The timer value is saved as a Long under StopTimer.
                    this.stopTimer.value = st

                    //save to shared preferences
                    ServerConfig.prefs.edit().putLong("StopTimer", st)
                        .apply()
                }

                Unit
            }

            25 -> {
                val list = p1 as List<MorphemeType>

                with(activity.mViewModel) {

                    // The view model holds the types sorted, but the saved string set does not
                    // keep that order; the adapter is refreshed so the highlights are redrawn.
                    morphemeTypes =
                        list.sorted().toMutableList()
                    //save to shared preferences
                    ServerConfig.prefs.edit().putStringSet(
                        "HighlightMorphemeTypes",
                        list.map { morphemeType -> morphemeType.toString() }.toSet()
                    )
                        .apply()
                    this.adapter.notifyDataSetChanged()
                }

                Unit
            }

            26 -> {
                val action = p1 as ClickAction

                with(activity.mViewModel) {
                    // The click action is handed to the view model, which handles it.
                    onClickAction(action)
                }

                Unit
            }

            else -> {
                // Any caseId other than 0 to 26 lands here, so p1 must then be a non-null Float.
                val speed = p1 as Float

                with(activity.mViewModel) {
                    this.voiceSpeed.value = speed

                    //save to shared preferences
                    ServerConfig.prefs.edit().putFloat("VoiceSpeed", speed)
                        .apply()
                }

                Unit
            }
        }
    }
}
