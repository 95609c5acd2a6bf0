package noticelist

import androidx.recyclerview.widget.DiffUtil
import com.galsatra.easyjapanese.model.notice.Notice

/** Notices are the same item by id, and unchanged when equal. */
class NoticeDiffCallback : DiffUtil.ItemCallback<Notice>() {
    override fun areItemsTheSame(oldItem: Notice, newItem: Notice): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Notice, newItem: Notice): Boolean = oldItem == newItem
}
