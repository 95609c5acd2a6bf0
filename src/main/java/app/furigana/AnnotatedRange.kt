/*
 * Holds an annotated text range as a start offset, a length and its annotation string.
 */
package app.furigana

/**
 * 註記範圍
 * (start, length, annotation）
 */
data class AnnotatedRange(
        val start: Int,
        val length: Int,
        val annotation: String) {
        /**
         * Exclusive end offset: start 3 and length 2 give 5.
         */
        val end: Int
                get() = start + length

        override fun toString(): String =
                "Annotation(start=$start, length=$length, annotation=$annotation)"
}
