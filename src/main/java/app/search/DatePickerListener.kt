package app.search

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.galsatra.easyjapanese.ui.search.SearchNewsActivity

class DatePickerListener(@JvmField val activity: SearchNewsActivity) :
    DatePickerDialog.OnDateSetListener {
    override fun onDateSet(param1DatePicker: DatePicker?, param1Int1: Int, param1Int2: Int, param1Int3: Int) {
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; the picker's month is
        // zero-based, like Calendar's.
        activity.calendar.set(1, param1Int1)
        activity.calendar.set(2, param1Int2)
        activity.calendar.set(5, param1Int3)
        activity.mSearchDateView.year = param1Int1
        activity.mSearchDateView.month = param1Int2
        activity.mSearchDateView.day = param1Int3
        activity.mSearchDateView.invalidate()
        // Set before performSearch so the flag is already on when the search runs.
        activity.dateEnabled = true
        activity.performSearch()
    }
}
