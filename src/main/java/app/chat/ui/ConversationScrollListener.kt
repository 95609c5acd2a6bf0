/*
 * Loads the next page of conversations when scrolling brings the last item of the list into view.
 */
package app.chat.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ConversationScrollListener(val fragment: ConversationListFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, i: Int) {
        super.onScrollStateChanged(recyclerView, i)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val itemCount = layoutManager.itemCount
        // Adding 1 turns the last visible position into a count, so this holds when the final item
        // is on screen. An empty list gives -1 + 1 == 0 and passes, and the isEmpty check below
        // then stops it.
        if (layoutManager.findLastVisibleItemPosition() + 1 == itemCount) {
            val conversionViewModel = fragment.conversationViewModel
            val hasMore = conversionViewModel.hasMore
            val isLoading = conversionViewModel.isLoading
            // Skips when no more pages exist, a load is running or nothing has loaded yet;
            // onResume handles the first load.
            if (hasMore && !isLoading && !conversionViewModel.conversations.isEmpty()) {
                conversionViewModel.loadConversations(false)
            }
        }
    }
}
