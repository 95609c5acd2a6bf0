/*
 * Opens one of two popups anchored to a button on the episode screen: kind 0 lists click actions,
 * and any other kind lists voice speeds. Each popup reports the selection through
 * EpisodeDetailCallback kind 9 or 10. The popup is kept in activity.pendingCallback, so the next
 * tap can check it first.
 */
package app.podcast

import android.view.View
import android.widget.ImageButton
import app.data.ClickAction
import app.handlers.ChoicePopup
import app.handlers.OptionListPopup
import app.handlers.ResponseFailure
import com.galsatra.easyjapanese.ui.podcast.EpisodeDetailActivity

class PopupClickListener(
    val kind: Int,
    val anchor: ImageButton,
    val activity: EpisodeDetailActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {// 選擇點擊動作
                // If c() on the existing pendingCallback returns true, the tap is ignored and no
                // popup opens. Otherwise b(true) is called on it before the new popup replaces it.
                activity.pendingCallback?.let {
                    if (it.c()) {
                        return
                    }
                    it.b(true)
                }

                val clickActionList = ClickAction.entries.map {
                    // Builds one row per ClickAction entry, labelled with its localized string.
                    ResponseFailure(activity.getString(it.stringId), it)
                }

                // With no stored action, CLICK_AND_SHOW is preselected.
                val defValue = activity.mViewModel.clickAction.value ?: ClickAction.CLICK_AND_SHOW

                val choicePopup = ChoicePopup(
                    anchor.context,
                    clickActionList,
                    defValue.index,
                    EpisodeDetailCallback(activity, 9) // 9：點擊動作事件參數
                )
                choicePopup.show()
                activity.pendingCallback = choicePopup
            }
            else -> { // 調整語音速度按鈕
                activity.pendingCallback?.let {
                    if (it.c()) {
                        return
                    }
                    it.b(true)
                }
                // With no stored speed, 1.0 is preselected.
                val optionListPopup = OptionListPopup(
                    anchor.context,
                    activity.mViewModel.voiceSpeed.value ?: 1.0f,
                    EpisodeDetailCallback(activity, 10) // 10：播放速度事件參數
                )
                optionListPopup.show()
                activity.pendingCallback = optionListPopup
            }
        }
    }

}
