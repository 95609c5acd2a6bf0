/*
 * Lists the view model's videos under one course header row: position 0 uses the header layout and
 * later positions use the video layout. Binding hands each row the view model and, past the
 * header, the row's index into videos.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel.VideoCourseViewModel
import bindings.BindingVariables
import com.galsatra.easyjapanese.R

/**
 * RecyclerView adapter for video list with header.
 */
class VideoListAdapter(
    val state: VideoCourseViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_VIDEO = 1
    }

    /**
     * The extra row is the header; with no videos the list holds just that row.
     */
    override fun getItemCount(): Int = state.videos.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_VIDEO
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            val binding = holder.binding
            binding.setVariable(BindingVariables.model, state)
            // Shifts by one for the header, so adapter position 1 binds videos index 0.
            if (position != 0) {
                binding.setVariable(BindingVariables.position, position - 1)
            }
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId = when (viewType) {
            TYPE_HEADER -> R.layout.item_video_course_header
            TYPE_VIDEO -> R.layout.item_video_course
            else -> 0
        }
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            layoutId,
            parent,
            false
        )
        // Both view types share this holder class, so the HeaderViewHolder check in
        // onBindViewHolder matches every row.
        return HeaderViewHolder(this, binding)
    }
}
