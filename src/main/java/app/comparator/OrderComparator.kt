/*
 * Orders Comparable values ascending when order is 0 and descending for any other value, which is
 * done by swapping the operands.
 */
package app.comparator

/**
 * Comparator 提供元素正向（遞增）及反向（遞減）之排序
 */
class OrderComparator(val order: Int): kotlin.Comparator<Comparable<Any>> {
    companion object {
        /**
         * 0：正向排序
         */
        @JvmField
        val ASCENDING = OrderComparator(0)
        /**
         * 1：反向排序
         */
        @JvmField
        val DESCENDING = OrderComparator(1)
    }

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = when (order) {
        0 -> a.compareTo(b)
        else -> b.compareTo(a)
    }

    /**
     * Returns one of the two shared instances instead of wrapping this one, so any nonzero order
     * reverses to ASCENDING.
     */
    override fun reversed(): kotlin.Comparator<Comparable<Any>> = when (order) {
        0 -> DESCENDING
        else -> ASCENDING
    }
}
