/*
 * Reports success by invoking the dispatcher with true once the adapter finishes writing, after
 * passing the pages to the superclass.
 */
package printing

import android.print.PageRange
import android.print.PrintDocumentAdapter

import app.ui.ActionDispatcher

// Callback after Writing for Printing

class WriteFinishCallback(
    val callback: ActionDispatcher
) : PrintDocumentAdapter.WriteResultCallback() {
    
    override fun onWriteFinished(pages: Array<PageRange>) {
        super.onWriteFinished(pages);
        callback.invoke(true)
    }
}
