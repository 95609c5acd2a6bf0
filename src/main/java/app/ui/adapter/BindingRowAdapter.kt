package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import bindings.BindingVariables

/**
 * Rows of [layout], each bound to [viewModel] (variable model) and its position; [count] gives
 * the number of rows from the list they read.
 */
open class BindingRowAdapter(
    private val viewModel: Any,
    private val layout: Int,
    private val count: () -> Int,
) : RecyclerView.Adapter<BindingRowAdapter.Holder>() {

    class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.setVariable(BindingVariables.model, viewModel)
        holder.binding.setVariable(BindingVariables.position, position)
        holder.binding.executePendingBindings()
    }
}
