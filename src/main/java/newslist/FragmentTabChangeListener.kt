/*
 * Handles pull-to-refresh and chip selection for FragmentTab. A chip change maps the first checked
 * id to a tab number from 1 to 3, or 0 for an unknown id, and it acts only when that tab differs
 * from the current one. An empty tab sets categoryEmpty, which FragmentTabCallback turns into a
 * load. A tab that already has items is redrawn and scrolled back to its saved position.
 */
package newslist

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.chip.ChipGroup
import com.galsatra.easyjapanese.R

class FragmentTabChangeListener(private val fragment: FragmentTab):
    SwipeRefreshLayout.OnRefreshListener, ChipGroup.OnCheckedStateChangeListener {
    override fun onRefresh() {
        fragment.viewModel.loadNews(true)
    }

    override fun onCheckedChanged(group: ChipGroup, checkedIds: List<Int>) {
        // Only the first checked id is used.
        val id = checkedIds[0]
        val selectedTab =
            when(id) {
                R.id.chipCasual -> 1
                R.id.chipPolicy -> 2
                R.id.chipNormal -> 3
                else -> 0
            }
        val viewModel = fragment.viewModel
        val tabRecyclerView = fragment.recyclerView
        val manager = tabRecyclerView.layoutManager
        // Selecting the tab that is already current does nothing.
        if (selectedTab != viewModel.selectedTab) {
            viewModel.selectedTab = selectedTab
            // Tab numbers start at 1 but the arrays start at 0, so tab 2 reads index 1.
            if (viewModel.newsByCategory[selectedTab - 1].size == 0) {
                // FragmentTabCallback type 0 reacts to this by showing the spinner and calling
                // loadNews(true).
                viewModel.categoryEmpty.value = true
            } else {
                viewModel.adapter.notifyDataSetChanged()
                if (manager != null) {
                    val layoutManager = manager as LinearLayoutManager
                    // Restores the position and offset that FragmentTabScrollListener last saved
                    // for this tab.
                    layoutManager.scrollToPositionWithOffset(
                        viewModel.scrollPositions[viewModel.selectedTab - 1],
                        viewModel.scrollOffsets[viewModel.selectedTab - 1])
                }
            }
        }
    }
}
