/*
 * Notices are bound row by row from the list last submitted to the ListAdapter, which diffs old
 * and new lists with the given callback. Each row is inflated from item_notice, and its holder
 * looks up the title and date views once so binding can reuse them.
 */
package app.notice

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.feedback.ServerConfig
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.notice.Notice
import com.galsatra.easyjapanese.ui.notice.NoticeContentActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The notice list: each row shows the title in the app's language (else the first one) and the
 * date; a tap opens the notice (NoticeContentActivity, extra "notice").
 */
class NoticeListAdapter(diffCallback: DiffUtil.ItemCallback<Notice>) :
    ListAdapter<Notice, NoticeListAdapter.NoticeViewHolder>(diffCallback) {

    class NoticeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val date: TextView = itemView.findViewById(R.id.date)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeViewHolder =
        NoticeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notice, parent, false))

    override fun onBindViewHolder(holder: NoticeViewHolder, position: Int) {
        val notice = getItem(position)
        // The first title is taken in the map's own order, and a notice with no titles shows an
        // empty title.
        holder.title.text = notice.titles[ServerConfig.getLanguageCode()] ?: notice.titles.values.firstOrNull() ?: ""
        // Date reads createAt as milliseconds since the epoch, so the day shown is the one in the
        // device's time zone.
        holder.date.text = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(notice.createAt))
        // The listener is set again on each bind, so a recycled row opens the notice it now shows.
        holder.itemView.setOnClickListener { view ->
            val intent = Intent(view.context, NoticeContentActivity::class.java)
            intent.putExtra("notice", notice)
            view.context.startActivity(intent)
        }
    }
}
