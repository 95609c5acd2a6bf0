/*
 * Formats timestamps as Japanese date strings and leaves the year out for dates in the current
 * year.
 */
package app.data

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateFormatter {
    @JvmField
    val shortDateFormat = SimpleDateFormat("MM月dd日（EE）HH:mm", Locale.JAPANESE)

    @JvmField
    val longDateFormat = SimpleDateFormat("yyyy年MM月dd日（EE）HH:mm", Locale.JAPANESE)

    /**
     * Compares calendar years in the default time zone. A timestamp from 31 December of last year
     * gets the long format with the year, even if it was only a day ago.
     */
    @JvmStatic
    fun formatDate(timestamp: Long): String {
        val old = Calendar.getInstance()
        old.timeInMillis = timestamp

        val cur = Calendar.getInstance()
        cur.timeInMillis = System.currentTimeMillis()

        val isSameYear = old[Calendar.YEAR] == cur[Calendar.YEAR]
        val formatter = if (isSameYear) shortDateFormat else longDateFormat
        return formatter.format(timestamp)
    }
}
