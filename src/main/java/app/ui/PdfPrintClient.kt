/*
 * Once the WebView finishes loading a page, it prints that page into a PDF in the exported_pdfs
 * folder. Layout is handed to LayoutFinishCallback together with a type 0 ActionDispatcher, which
 * is also called with false if onLayout throws.
 */
package app.ui

import android.print.PrintAttributes
import android.webkit.WebView
import android.webkit.WebViewClient
import app.data.ResultHandler
import printing.LayoutFinishCallback
import java.io.File

class PdfPrintClient(
    val host: ExportHost,
    val fileName: String,
    val webView: WebView,
    val callback: ResultHandler,
) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        val application = host.applicationContext
        val exportDir =
            File(application.getExternalFilesDir("exported_pdfs").toString())
        // Earlier exported files and then the folder itself are deleted every time a page
        // finishes.
        if (exportDir.isDirectory() && exportDir.exists()) {
            val listFiles = exportDir.listFiles()
            if (listFiles != null) {
                for (oldFile in listFiles) {
                    oldFile.delete()
                }
            }
            exportDir.delete()
        }
        val pdfFile = File(application.getExternalFilesDir("exported_pdfs"), fileName)
        val printAdapter = webView.createPrintDocumentAdapter("pdf")
        val margins =
            PrintAttributes.Margins(10, 10, 10, 10)
        val builder = PrintAttributes.Builder()
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
        builder.setResolution(PrintAttributes.Resolution("pdf", "print", 595, 842))
        builder.setMinMargins(margins)
        val attributes = builder.build()
        val dispatcher = ActionDispatcher(host, pdfFile, 0, callback)
        if (pdfFile.exists()) {
            pdfFile.delete()
        }
        try {
            printAdapter.onLayout(
                null,
                attributes,
                null,
                LayoutFinishCallback(pdfFile, dispatcher, printAdapter),
                null,
            )
        } catch (th: Exception) {
            // A layout exception reports failure the same way as a false result, so the callback
            // receives Uri.EMPTY.
            dispatcher.invoke(false)
        }
    }
}
