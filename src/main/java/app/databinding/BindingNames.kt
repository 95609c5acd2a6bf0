package app.databinding

import android.app.Activity
import android.widget.ImageView
import app.account.DetailViewModel
import app.base.BaseViewModel
import app.binding.ActivityDialogs
import app.binding.ViewBindings2
import app.filter.GridState
import app.viewmodel.VideoCourseViewModel
import com.bumptech.glide.RequestBuilder
import com.galsatra.easyjapanese.model.enums.Channel
import app.data.NewsDetailViewModel
import app.model.ChatBotViewModel
import com.galsatra.easyjapanese.furigana.FuriganaTextView
import com.galsatra.easyjapanese.model.chat.ChatBot

// The names the generated bindings read, for the view-model members and view calls that now
// carry other names.

val ChatBotViewModel.mChatBot: ChatBot get() = chatBot

/** The paragraph rows: furigana shown, paragraphs, size level, font, spoken sentence. */
val BaseViewModel.currentPage get() = furiganaVisibleLive
val BaseViewModel.newPage get() = paragraphs
val BaseViewModel.fontSizeLevel get() = fontSize
val BaseViewModel.fontType get() = font
val BaseViewModel.scrollTo get() = selectedSentence
val BaseViewModel.fontSizeLive get() = fontSize
val BaseViewModel.fontStyleLive get() = font

/** A row's translation tap and toggle, and the members-only card's tap. */
val BaseViewModel.translateToggleEvent get() = progressState
val BaseViewModel.showTranslationEvent get() = progressState
val BaseViewModel.detailClickEvent get() = searchState

/** The article screen: its view model, the list adapter. */
var ChapterListBinding.entries: NewsDetailViewModel?
    get() = mEntries
    set(value) {
        mEntries = value
    }
val NewsDetailViewModel.contentAdapter get() = adapter

/** A paragraph's or title's highlighted range (highlight.HighlightRange is IntRange). */
val IntRange.Companion.Empty: IntRange get() = IntRange.EMPTY
val IntRange.isEmpty: Boolean get() = isEmpty()
val IntRange.end: Int get() = last

fun FuriganaTextView.Companion.setFuriganaShown(view: FuriganaTextView, shown: Boolean) =
    FuriganaTextView.setFuriganaVisible(view, shown)

fun FuriganaTextView.setHighlightedRange(start: Int, end: Int) = setHighlight(start, end)

/** The podcast grid's podcasts; the video course's lessons and its header. */
val GridState.itemListInternal get() = items
val VideoCourseViewModel.courses get() = videos
val VideoCourseViewModel.courseInfo get() = course

/** The bind-mail screen's address. */
val DetailViewModel.email get() = mobile

/** activity_chat_quota's binding base (UserProfileBinding's superclass). */
typealias BindMailView = ItemActionsBinding

fun ViewBindings2.bindRoundedImage(imageView: ImageView, url: String?) = loadRoundedImage(imageView, url)

fun ActivityDialogs.isActivityInvalid(activity: Activity) = isActivityDestroyed(activity)

/** Glide's placeholder(resourceId) under the name the video row calls. */
fun <T> RequestBuilder<T>.i(resourceId: Int): RequestBuilder<T> = placeholder(resourceId)

fun Channel.Companion.currentChannel() = getChannel()
fun Channel.Companion.channelFlag() = getChannelFlag()
