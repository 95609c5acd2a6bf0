/*
 * Gathers standalone helpers for colors, parcels, overflow-aware long arithmetic, rounding
 * division, string interleaving, relative dates and HTTP header checks. The object holds no state,
 * so the functions can be called in any order; formatRelativeDate reads the application instance,
 * and addHeader writes straight into an OkHttp builder.
 */
package app.util

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.unit.Dp
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.R
import java.io.Closeable
import java.io.IOException
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import okhttp3.Headers

object AppUtils {

    /**
     * Returns `b` if `a < b`, else `a`.
     */
    fun max(a: Dp, b: Dp): Dp {
        return if (a.compareTo(b) < 0) b else a
    }

    /**
     * Creates a new color with the specified alpha component and the color components of [color].
     *
     * @param alpha The alpha component of the new color.
     */
    fun withAlpha(color: Int, alpha: Int): Int {
        // Keeps the low 24 RGB bits and puts alpha in the top byte: color 0xFF112233 with alpha
        // 0x80 gives 0x80112233; alpha bits above the eighth are shifted out.
        return (color and 0xFFFFFF) or (alpha shl 24)
    }

    /**
     * Reads a nullable parcelable object from a Parcel.
     *
     * @param parcel The Parcel to read from.
     * @param creator The creator for the parcelable type.
     * @param <T> The parcelable type.
     * @return The parcelable object, or null if the parcelable wasn't present.
     */
    @Suppress("DEPRECATION")
    fun <T : Parcelable> readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<T?>): T? {
        // The writer must put an int flag first; any non-zero flag means the object's fields
        // follow.
        val hasObject = parcel.readInt() != 0
        return if (hasObject) {
            creator.createFromParcel(parcel)
        } else {
            null
        }
    }

    fun saturatedMultiply(a: Long, b: Long): Long {
        val leadingZeros = java.lang.Long.numberOfLeadingZeros(a) +
                           java.lang.Long.numberOfLeadingZeros(a.inv()) +
                           java.lang.Long.numberOfLeadingZeros(b) +
                           java.lang.Long.numberOfLeadingZeros(b.inv())
        // Each leading-zero pair counts the redundant sign bits of one operand; above 65 in total
        // the product surely fits in 64 bits, so plain multiplication is used.
        if (leadingZeros > 65) {
            return a * b
        }
        // Adding the sign bit of a xor b turns MAX_VALUE into MIN_VALUE when the signs differ,
        // picking the bound the true product lies past.
        val limit = Long.MAX_VALUE + ((a xor b) ushr 63)
        // Below 64 the product overflows; for MAX_VALUE times 2 the count is 1+0+62+0 = 63, so
        // MAX_VALUE is returned.
        if (leadingZeros < 64 || (b == Long.MIN_VALUE && a < 0)) {
            return limit
        }
        val product = a * b
        // Checks the borderline case by dividing back; the a != 0 test guards the division, and a
        // zero a gives product 0 anyway.
        if (a != 0L && product / a != b) {
            return limit
        }
        return product
    }

    fun formatRelativeDate(timestamp: Long, monthFormat: SimpleDateFormat, yearFormat: SimpleDateFormat): String {
        // Fields are read in the default calendar and time zone, so a timestamp counts as today
        // only when year, month and day all match locally.
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        val currentMonth = now.get(Calendar.MONTH)
        val currentDay = now.get(Calendar.DAY_OF_MONTH)

        val date = Calendar.getInstance().apply { timeInMillis = timestamp }
        val dateYear = date.get(Calendar.YEAR)
        val dateMonth = date.get(Calendar.MONTH)
        val dateDay = date.get(Calendar.DAY_OF_MONTH)

        return when {
            currentYear == dateYear && currentMonth == dateMonth && currentDay == dateDay -> {
                MyApplication.instance.getString(R.string.label_today_post)
            }
            currentYear == dateYear -> {
                monthFormat.format(date.time)
            }
            else -> {
                yearFormat.format(date.time)
            }
        }
    }

    infix fun Any?.equalsNullSafe(other: Any?): Boolean {
        return this === other || (this != null && this.equals(other))
    }

    infix fun Comparable<Any>?.compareNullsFirst(other: Comparable<Any>?): Int {
        return when {
            this === other -> 0
            this == null -> -1
            other == null -> 1
            else -> this.compareTo(other)
        }
    }

    fun divideRounding(dividend: Long, divisor: Long, roundingMode: RoundingMode): Long {
        // Truncates toward zero; a zero divisor throws ArithmeticException here.
        val quotient = dividend / divisor
        val remainder = dividend - divisor * quotient

        if (remainder == 0L) {
            return quotient
        }

        // 1 when dividend and divisor share a sign, else -1, so it moves the quotient away from
        // zero. For -7 / 2, quotient -3 and increment -1, so FLOOR gives -4.
        val increment = 1 or ((dividend xor divisor) shr 63).toInt()
        val shouldIncrement = when (roundingMode) {
            RoundingMode.UNNECESSARY -> {
                // Reached only with a non-zero remainder, so UNNECESSARY always throws here.
                if (remainder != 0L) {
                    throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                }
                false
            }
            RoundingMode.DOWN -> false
            RoundingMode.FLOOR -> increment < 0
            RoundingMode.UP -> true
            RoundingMode.CEILING -> increment > 0
            RoundingMode.HALF_DOWN,
            RoundingMode.HALF_UP,
            RoundingMode.HALF_EVEN -> {
                val remainderAbs = kotlin.math.abs(remainder)
                // Compares the remainder with the distance to the next multiple; zero means
                // exactly half. For 7 / 2, 1 - (2 - 1) = 0, so HALF_EVEN moves odd quotient 3 to
                // 4.
                val growth = remainderAbs - (kotlin.math.abs(divisor) - remainderAbs)
                if (growth == 0L) {
                    roundingMode == RoundingMode.HALF_UP ||
                    (roundingMode == RoundingMode.HALF_EVEN && (quotient and 1L) != 0L)
                } else {
                    growth > 0
                }
            }
        }

        return if (shouldIncrement) {
            quotient + increment
        } else {
            quotient
        }
    }

    fun interleave(a: String, b: String): String {
        val lengthDiff = a.length - b.length
        // a must be as long as b or exactly one char longer.
        if (lengthDiff < 0 || lengthDiff > 1) {
            throw IllegalArgumentException("Invalid input received")
        }

        val result = StringBuilder(a.length + b.length)
        for (i in a.indices) {
            result.append(a[i])
            // Lets a's extra last char stand alone: ("abc", "xy") gives "axbyc".
            if (b.length > i) {
                result.append(b[i])
            }
        }
        return result.toString()
    }

    fun checkedAdd(a: Long, b: Long): Long {
        val result = a + b
        // Overflow needs both operands of one sign and a result of the other; MAX_VALUE + 1 fails
        // the test and throws.
        if ((a xor b) < 0 || (a xor result) >= 0) {
            return result
        }
        throw ArithmeticException("overflow: checkedAdd($a, $b)")
    }

    fun gcd(a: Long, b: Long): Long {
        require(a >= 0) { "a ($a) must be >= 0" }
        require(b >= 0) { "b ($b) must be >= 0" }
        if (a == 0L) return b
        if (b == 0L) return a

        // Binary GCD: common factors of two are counted by the shifts and restored at the end,
        // while the loop works on odd numbers only.
        val shiftA = a.countTrailingZeroBits()
        var numA = a shr shiftA
        val shiftB = b.countTrailingZeroBits()
        var numB = b shr shiftB

        while (numA != numB) {
            // min(numA - numB, 0) without branching
            val mask = ((numA - numB) shr 63) and (numA - numB)
            // temp is |numA - numB| and numB becomes the smaller value; the even difference then
            // loses its twos. gcd(12, 18): 3 and 9 differ by 6, both become 3, and 3 shl 1 gives
            // 6.
            val temp = ((numA - numB) - mask) - mask
            numB += mask
            numA = temp shr temp.countTrailingZeroBits()
        }

        return numA shl minOf(shiftA, shiftB)
    }

    fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; other exceptions from close still propagate.
                closeable.close()
            } catch (e: IOException) {
                // ignored
            }
        }
    }

    fun checkHeaderName(name: String) {
        if (name.isEmpty()) {
            throw IllegalArgumentException("name is empty")
        }
        var i = 0
        val length = name.length
        while (i < length) {
            val ch = name[i]
            // Allows only visible ASCII from '!' to '~'; space, control and non-ASCII chars are
            // rejected.
            if (ch < '!' || ch >= '\u007f') {
                val hex = ch.code.toString(16)
                throw IllegalArgumentException(
                    "Unexpected char 0x${if (hex.length < 2) "0$hex" else hex} at $i in header name: $name"
                )
            }
            i++
        }
    }

    fun checkHeaderValue(value: String, name: String) {
        var i = 0
        val length = value.length
        while (i < length) {
            val ch = value[i]
            if (ch == '\t' || (ch >= ' ' && ch < '\u007f')) {
                i++
            } else {
                val hex = ch.code.toString(16)
                // The value is left out of the message when OkHttp marks the name sensitive.
                throw IllegalArgumentException(
                    "Unexpected char 0x${if (hex.length < 2) "0$hex" else hex} at $i in $name value${
                        if (okhttp3.internal.isSensitiveHeader(name)) "" else ": $value"
                    }"
                )
            }
        }
    }

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // OkHttp's namesAndValues is Kotlin-internal
    fun Headers.Builder.addHeader(name: String, value: String) {
        // Appends name and trimmed value as adjacent list entries without running the checks
        // above; the name is not trimmed.
        namesAndValues.add(name)
        namesAndValues.add(value.trim())
    }
}
