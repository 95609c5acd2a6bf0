package app.ui

import android.app.Activity
import android.content.ContextWrapper

/**
 * The PDF export's host: the exporting activity's context, whose application context locates the
 * export directory and the FileProvider.
 */
class PdfActivityHandler(activity: Activity, val kind: Int) : ContextWrapper(activity)
