/*
 * Opens the popup for one player option, with the id choosing which: a morpheme highlight filter,
 * a sleep timer, a click-action choice, a voice choice, or otherwise the playback speed. Every
 * branch shares the activity's single popup slot. If a popup is already showing, the tap does
 * nothing; a hidden one is dismissed, and the new popup is stored there and shown. Each popup
 * starts from the view model's current setting and reports back through a callback. Four branches
 * use PopupSelectionCallback with their own number (25, 24, 26, 27), and the voice list uses
 * VoiceTypeSelectionCallback.
 */
package app.handlers

import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.TooltipCompat
import app.data.ClickAction
import app.podcast.SleepTimerAdapter
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.newsdetail.VoiceType
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity

class PlayerOptionsListener(val id: Int, val button: ImageButton, val activity: NewsDetailActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (id) {
            0 -> {
                activity.popup?.let {
                    // If the current popup is showing, the click is ignored and no new popup is
                    // built. Otherwise it is dismissed before it is replaced.
                    if (it.isShowing()) return
                    it.dismiss(true)
                }
                // The highlight types are copied into a new ArrayList, so the popup holds its own
                // list rather than the view model's collection.
                activity.popup = MorphemeFilterPopup(
                    button.context,
                    ArrayList(activity.mViewModel.highlightMorphemeTypes),
                    PopupSelectionCallback(activity, 25)
                ).apply { showPopupWindow() }
            }
            1 -> {
                activity.popup?.let {
                    if (it.isShowing()) return
                    it.dismiss(true)
                }
                // A null timer value opens the popup at 0, which the button updater treats as no
                // timer.
                activity.popup = SleepTimerAdapter(
                    button.context,
                    activity.mViewModel.sleepTimer.value ?: 0L,
                    PopupSelectionCallback(activity, 24)
                ).apply { showPopupWindow() }
            }
            2 -> {
                activity.popup?.let {
                    if (it.isShowing()) return
                    it.dismiss(true)
                }
                // There is one option for each ClickAction entry, labelled from its string
                // resource and listed in the enum's declared order.
                val options = ClickAction.entries.map {
                    ClickActionOption(activity.getString(it.stringId), it)
                }
                // With no stored action, CLICK_AND_SHOW is used, and its index field picks the
                // preselected row among the options built above.
                val selectedIndex =
                    (activity.mViewModel.clickAction.value ?: ClickAction.CLICK_AND_SHOW).index
                activity.popup = ChoicePopup(
                    button.context,
                    options,
                    selectedIndex,
                    PopupSelectionCallback(activity, 26)
                ).apply { showPopupWindow() }
            }
            3 -> {
                activity.popup?.let {
                    if (it.isShowing()) return
                    it.dismiss(true)
                }
                // With no news detail loaded, no popup is created, but any older popup has already
                // been dismissed and the tooltip below is still set.
                activity.mViewModel.newsDetail.value?.let { detail ->
                    val options = detail.availableVoices.map {
                        TypedListItem(
                            label = when (it.type) {
                                VoiceType.BASIC_VOICE -> activity.getString(R.string.voice_type_basic)
                                VoiceType.PREMIUM_MALE -> activity.getString(R.string.voice_type_premium_male)
                                VoiceType.PREMIUM_FEMALE -> activity.getString(R.string.voice_type_premium_female)
                                VoiceType.PREMIUM_CHILD -> activity.getString(R.string.voice_type_premium_child)

                                // UNKNOWN voices get an empty label.
                                VoiceType.UNKNOWN -> ""
                            },
                            type = it.type.type,
                            selected = !it.available
                        )
                    }

                    // The last entry matching the selected voice wins; defaults to the first one
                    var selectedIndex = 0
                    // For example, if the selected type matches rows 1 and 3, row 3 is
                    // preselected; with no match, row 0 stays.
                    options.forEachIndexed { index, item ->
                        if (item.type == activity.mViewModel.selectedVoiceType.value) {
                            selectedIndex = index
                        }
                    }


                    activity.popup = ChoicePopup(
                        button.context,
                        options,
                        selectedIndex,
                        VoiceTypeSelectionCallback(button, activity)
                    ).apply { showPopupWindow() }
                }
                // The tooltip is set again on each tap, after any popup is shown.
                TooltipCompat.setTooltipText(button, activity.getString(R.string.voice))
            }
            else -> {
                activity.popup?.let {
                    if (it.isShowing()) return
                    it.dismiss(true)
                }
                // A null speed opens the list at 1f, the normal rate.
                activity.popup = OptionListPopup(
                    button.context,
                    activity.mViewModel.playbackSpeed.value ?: 1f,
                    PopupSelectionCallback(activity, 27)
                ).apply { showPopupWindow() }
            }
        }
    }
}
