package printing

import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo

import app.ui.ActionDispatcher

import java.io.File

// Callback after Laying out for Printing

class LayoutFinishCallback(
    val destinationFile: File,
    val callback: ActionDispatcher,
    val adapter: PrintDocumentAdapter
) : PrintDocumentAdapter.LayoutResultCallback() {

    override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) {
        // parentFile is null for a bare file name. mkdirs creates every missing ancestor.
        val directory = destinationFile.parentFile
        if (directory != null && !directory.exists()) {
            directory.mkdirs()
        }
        // Opening without MODE_CREATE needs the file to exist, so it is created first. An existing
        // file is truncated when it is opened.
        destinationFile.createNewFile()
        val destination = ParcelFileDescriptor.open(
            destinationFile, ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_TRUNCATE
        )

        // Exit if the ParcelFileDescriptor could not be opened
        if (destination == null) {
            callback.invoke(false)
            return
        }

        val pageRanges = arrayOf(PageRange.ALL_PAGES)
        // This signal is never cancelled here, so the write cannot be aborted from this class.
        val cancellationSignal = CancellationSignal()
        val writeCallback = WriteFinishCallback(callback = callback)
        
        // The write result reaches the same dispatcher through WriteFinishCallback.
        adapter.onWrite(pageRanges, destination, cancellationSignal, writeCallback)
    }
}
