/*
 * Handles the date picked in the search dialog: it stores the date in the activity's calendar and
 * date view, turns on date filtering and reruns the search.
 */
package app.search

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.galsatra.easyjapanese.ui.search.SearchNewsActivity
import java.util.Calendar

class DatePickerListener(@JvmField val activity: SearchNewsActivity) :
    DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // The picker's month is zero-based, like Calendar's.
        activity.calendar.set(Calendar.YEAR, year)
        activity.calendar.set(Calendar.MONTH, month)
        activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        activity.mSearchDateView.year = year
        activity.mSearchDateView.month = month
        activity.mSearchDateView.day = dayOfMonth
        // Forces the date view to redraw with the new fields instead of the earlier date or
        // placeholder.
        activity.mSearchDateView.invalidate()
        activity.dateEnabled = true
        activity.performSearch()
    }
}
