package app.executors

import android.widget.ImageView
import app.binding.ViewBindings2
import com.stfalcon.chatkit.commons.ImageLoader
import java.text.DateFormat
import java.util.Date

/**
 * The chat lists' helpers handed to ChatKit (ChatActivity 12/13, ChatFragment 14/15): kinds 12 and
 * 14 load an author's avatar, kinds 13 and 15 label the date headers.
 */
class DateFormatter(private val kind: Int) : ImageLoader, com.stfalcon.chatkit.utils.DateFormatter.Formatter {

    override fun loadImage(imageView: ImageView, url: String?, payload: Any?) {
        ViewBindings2.loadRoundedImage(imageView, url)
    }

    override fun format(date: Date): String {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
    }
}
