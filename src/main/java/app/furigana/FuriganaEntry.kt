/*
 * Pairs a furigana reading with start and end offsets; the annotated text is empty until assigned
 * afterwards.
 */
package app.furigana

/**
 * 修飾文句的註記範圍
 * (start, end, furigana）的資料類別。
 */
class FuriganaEntry(val start: Int, val end: Int, val furigana: String) {
    /**
     * 實際被修飾的文句
     */
    var text: String = ""

    companion object {
        val EMPTY = FuriganaEntry(0, 0, "")
    }
}
