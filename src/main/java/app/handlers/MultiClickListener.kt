/*
 * Dispatches view clicks from the dictionary popup, the purchase screen, the chat screens, the
 * video author rows and an option list, picking one branch of onClick by actionType. Each listener
 * keeps two untyped slots, onTapAction and onItemTap, and casts them in its branch, so whoever
 * builds a listener must pair the code with objects of exactly the types that branch casts to, or
 * the click throws ClassCastException. WordPagerAdapter builds codes 1 to 3 for its pages. The
 * copy branch reuses the same label and explanation formatting that the pager displays.
 */
package app.handlers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.dictionary.ExplanationData
import com.galsatra.easyjapanese.model.dictionary.WordData
import com.galsatra.easyjapanese.model.purchase.PurchaseProduct
import com.galsatra.easyjapanese.model.video.VideoAuthor
import com.galsatra.easyjapanese.ui.chat.ChatActivity
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity
import com.galsatra.easyjapanese.ui.video.AuthorVideoActivity
import java.lang.ref.WeakReference
import app.ui.sheet.ItemPickerPopup
import app.ui.sheet.ListAdapter as OptionListAdapter
import com.stfalcon.chatkit.commons.models.IMessage as Post

/**
 * The actionType code decides how the two slots are read. Codes 0 to 7 each have their own branch,
 * and every other value falls to the option-list branch.
 */
class MultiClickListener : View.OnClickListener {
    val actionType: Int
    val onTapAction: Any?
    val onItemTap: Any?

    constructor(onTapAction: ExamplePopup?, onItemTap: Any?, actionType: Int) {
        this.actionType = actionType
        this.onTapAction = onTapAction
        this.onItemTap = onItemTap
    }

    // Same fields as above, but the item to act on comes first.
    constructor(onItemTap: Any?, onTapAction: Any?, actionType: Int) {
        this.actionType = actionType
        this.onItemTap = onItemTap
        this.onTapAction = onTapAction
    }

    override fun onClick(view: View) {
        run {
            when (this.actionType) {
                // Copies the word on the pager's current page. onItemTap holds a WeakReference to
                // the adapter, and when that reference is cleared or the page index is out of
                // range, an empty string is still copied and the toast still shows.
                0 -> {
                    val adapter =
                        (this.onItemTap as WeakReference<*>).get() as WordPagerAdapter?
                    val popup = this.onTapAction as ExamplePopup
                    var exportText = ""
                    if (adapter != null) {
                        val currentItem = popup.viewPager.currentItem
                        if (currentItem >= 0 && currentItem < adapter.words.size) {
                            val data = adapter.words[currentItem] as WordData
                            val writings = data.writings()
                            // Example: writings ["日本", "日本語"] give "日本・日本語". With no writings, the
                            // bare pronunciation is used, matching WordPagerAdapter.getPageTitle.
                            val word =
                                if (writings.isEmpty()) data.pronunciation
                                else writings.joinToString("・")
                            val pronunciation = WordPagerAdapter.buildPronunciationLabel(data)
                            val explanations = data.explanations.joinToString(
                                "\n\n",
                                transform = ResultCallback(0) as (ExplanationData) -> CharSequence
                            )
                            // The copied text is the word, the bracketed reading and the
                            // explanations, with each part separated by a blank line.
                            exportText = "$word\n\n$pronunciation\n\n$explanations"
                        }
                    }
                    val clipboardManager = popup.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("word", exportText))
                    Toast.makeText(popup.context, R.string.word_is_copied, Toast.LENGTH_LONG)
                        .show()
                }
                1 -> {
                    (this.onTapAction as ExamplePopup).onKeywordClick.invoke(
                        (this.onItemTap as WordPagerAdapter).keyword
                    )
                }
                // onItemTap is the label from buildPronunciationLabel. Full-width asterisks are
                // stripped before it reaches onPronunciationClick.
                2 -> {
                    (this.onTapAction as ExamplePopup).onPronunciationClick.invoke(
                        (this.onItemTap as String).replace("＊", "")
                    )
                }
                // Only the first explanation's id is forwarded. A word without explanations makes
                // the click a no-op.
                3 -> {
                    val wordData = this.onItemTap as WordData
                    if (wordData.explanations.isNotEmpty()) {
                        (this.onTapAction as ExamplePopup).onExplanationClick.invoke(wordData.explanations[0].id)
                    }
                }
                // The clicked view's id is passed along with the product, so the same product
                // listener can serve several views.
                4 -> {
                    val id = view.id
                    (this.onItemTap as PurchaseActivity).selectProduct(
                        id,
                        this.onTapAction as PurchaseProduct
                    )
                }
                5 -> {
                    this.onItemTap as com.stfalcon.chatkit.messages.MessagesListAdapter<*>
                    (this.onTapAction as com.stfalcon.chatkit.messages.MessagesListAdapter.Wrapper<*>).item as Post
                }
                // Opens the author's video list. The author object travels in the intent under
                // "str_author", the key the receiving activity must read.
                6 -> {
                    val wrapper = this.onItemTap as LinearLayout
                    val intent = Intent(wrapper.context, AuthorVideoActivity::class.java)
                    intent.putExtra("str_author", this.onTapAction as VideoAuthor)
                    wrapper.context.startActivity(intent)
                }
                // Shows the chat header menu anchored to the icon that was tapped.
                7 -> {
                    val ccIcon = this.onTapAction as ImageView
                    val activity = this.onItemTap as ChatActivity
                    val popupMenu = PopupMenu(activity, ccIcon)
                    popupMenu.menuInflater.inflate(R.menu.menu_chat_header, popupMenu.menu)
                    popupMenu.setOnMenuItemClickListener(
                        androidx.navigation.ui.b_2(
                            activity,
                            2
                        )
                    )
                    popupMenu.show()
                }
                else -> {
                    val index = view.tag as Int
                    val adapter = this.onItemTap as OptionListAdapter
                    val item = adapter.items[index]
                    val picker = this.onTapAction as ItemPickerPopup
                    // Tapping a TypedListItem that is already selected reports it again without
                    // changing the selection.
                    if (item is TypedListItem && item.selected) {
                        picker.onItemSelected(adapter.items[index])
                    } else {
                        // Otherwise the selection only moves when a different row is tapped. For
                        // example, with row 2 selected, tapping row 5 sets selectedIndex to 5,
                        // redraws rows 2 and 5, and reports item 5. Tapping row 2 again does
                        // nothing.
                        val prevIndex = adapter.selectedIndex
                        if (prevIndex != index) {
                            adapter.selectedIndex = index
                            adapter.notifyItemChanged(prevIndex)
                            adapter.notifyItemChanged(adapter.selectedIndex)
                            picker.onItemSelected(adapter.items[index])
                        }
                    }
                }
            }
        }
    }
}
