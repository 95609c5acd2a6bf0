/*
 * Makes a word clickable in one of two ways chosen by the constructor. A click either passes the
 * keyword to a ResultHandler or sends the keyword and its reading to the view's context when that
 * context is an ItemClickListener.
 */
package app.furigana

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.data.ResultHandler
import app.ui.sheet.ItemClickListener

class WordClickSpan : ClickableSpan {
    /**
     * 0 for the handler constructor and 1 for the reading constructor; target holds the handler or
     * the reading to match.
     */
    private val mode: Int
    private val keyword: String
    private val target: Any

    constructor(handler: ResultHandler, keyword: String) {
        mode = 0
        this.keyword = keyword
        target = handler
    }

    constructor(keyword: String, reading: String) {
        mode = 1
        this.keyword = keyword
        target = reading
    }

    override fun onClick(widget: View) {
        when (mode) {
            0 -> (target as ResultHandler).invoke(keyword)
            1 -> (widget.context as? ItemClickListener)?.onItemClick(keyword, target as String)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        when (mode) {
            // Only handler mode turns the underline off; reading mode leaves the paint untouched.
            0 -> ds.isUnderlineText = false
            1 -> {
            }
        }
    }
}
