package app.version

/**
 * A dotted version such as "2.3.0", compared number by number; a missing number counts as 0 and a
 * part that is not a number as 0.
 */
class AppVersion(val version: String) : Comparable<AppVersion> {
    private val parts: List<Int> = version.split(".").map { it.trim().toIntOrNull() ?: 0 }

    override fun compareTo(other: AppVersion): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val a = parts.getOrElse(i) { 0 }
            val b = other.parts.getOrElse(i) { 0 }
            if (a != b) return a.compareTo(b)
        }
        return 0
    }
}
