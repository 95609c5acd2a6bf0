package com.galsatra.easyjapanese.furigana

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.data.ResultHandler
import app.furigana.FuriganaEntry
import app.furigana.FuriganaSpan
import app.furigana.MorphemeHighlightSpan
import app.furigana.PlainTextSpan
import app.furigana.SelectableSpan
import app.furigana.SpanConfig
import app.furigana.WordClickSpan
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.newsdetail.Morpheme
import com.galsatra.easyjapanese.model.newsdetail.MorphemeType

/**
 * A TextView that shows Japanese text with furigana (readings) above the annotated words, made of
 * the spans in app.furigana: FuriganaSpan over each annotated range, MorphemeHighlightSpan over
 * each other morpheme (coloured underline by type), PlainTextSpan over the rest. Tapping a
 * morpheme hands its base form and reading to the activity (WordClickSpan); a text selection can
 * be handed to the AI explanation handler.
 */
class FuriganaTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    val furiganaSpanConfig = SpanConfig().apply {
        color = ContextCompat.getColor(context, R.color.color_text_ruby)
        highlightColor = ContextCompat.getColor(context, R.color.text_action)
        furiganaSize = (textSize * 0.6f).toInt()
    }

    /** Morpheme types whose annotated words show furigana; null for all. */
    private var furiganaTypes: Set<MorphemeType?>? = null

    /** Receives a selected text to explain; set by setContent. */
    private var explainHandler: ResultHandler? = null

    init {
        // A selection offers "explain with AI" when a handler is set.
        customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                if (explainHandler != null) menu.add(Menu.NONE, R.string.ai_explain, Menu.NONE, R.string.ai_explain)
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                val handler = explainHandler
                if (item.itemId != R.string.ai_explain || handler == null) return false
                val start = minOf(selectionStart, selectionEnd).coerceAtLeast(0)
                val end = maxOf(selectionStart, selectionEnd).coerceAtLeast(0)
                if (start < end) handler.invoke(text.subSequence(start, end).toString())
                mode.finish()
                return true
            }

            override fun onDestroyActionMode(mode: ActionMode) {}
        }
    }

    /**
     * Shows text with furigana. furigana holds "start,length,reading" entries joined by "|" (as
     * AnnotatedRange); malformed or out-of-range entries are skipped. morphemes, when given, get
     * underlines and word taps; handler, when given, receives selections to explain.
     */
    fun setTextWithFurigana(
        text: String,
        furigana: String,
        morphemes: List<Morpheme>?,
        handler: ResultHandler?
    ) {
        explainHandler = handler
        furiganaSpanConfig.textColor = currentTextColor
        val builder = SpannableStringBuilder(text)
        val covered = BooleanArray(text.length)

        val entries = furigana.split("|").mapNotNull { entry ->
            val parts = entry.split(",")
            val start = parts.getOrNull(0)?.toIntOrNull()
            val end = parts.getOrNull(1)?.toIntOrNull()?.let { length -> (start ?: 0) + length }
            if (parts.size != 3 || start == null || end == null || start < 0 || end > text.length || start >= end) null
            else FuriganaEntry(start, end, parts[2]).also { it.text = text.substring(start, end) }
        }.sortedBy { it.start }

        for (entry in entries) {
            if ((entry.start until entry.end).any { covered[it] }) continue
            val type = morphemes?.firstOrNull { entry.start >= it.position && entry.start < it.position + it.length }?.type
            val types = furiganaTypes
            if (types != null && type !in types) continue
            builder.setSpan(FuriganaSpan(entry.furigana, furiganaSpanConfig, type), entry.start, entry.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            for (i in entry.start until entry.end) covered[i] = true
        }

        morphemes?.forEach { morpheme ->
            val start = morpheme.position
            val end = minOf(morpheme.position + morpheme.length, text.length)
            if (start < 0 || start >= end) return@forEach
            if ((start until end).none { covered[it] }) {
                builder.setSpan(MorphemeHighlightSpan(furiganaSpanConfig, morpheme.type), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                for (i in start until end) covered[i] = true
            }
            builder.setSpan(WordClickSpan(morpheme.key, morpheme.reading), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // The uncovered runs get plain spans, so every part of the text can be highlighted.
        var i = 0
        while (i < text.length) {
            if (covered[i]) {
                i++
                continue
            }
            val start = i
            while (i < text.length && !covered[i]) i++
            builder.setSpan(PlainTextSpan(furiganaSpanConfig), start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        setText(builder)
        if (!morphemes.isNullOrEmpty()) movementMethod = WordTouchMethod
    }

    /** A paragraph: text, its furigana, its morphemes, and the handler of selections to explain. */
    fun setContent(paragraph: String, furigana: String, morphemes: List<Morpheme>, handler: ResultHandler) {
        setTextWithFurigana(paragraph, furigana, morphemes, handler)
    }

    /** Highlights the spans within [start, end); 0, 0 clears the highlight. */
    fun setHighlight(start: Int, end: Int) {
        val spanned = text as? Spanned ?: return
        for (span in spanned.getSpans(0, spanned.length, SelectableSpan::class.java)) {
            span.selected = start < end && spanned.getSpanStart(span) < end && spanned.getSpanEnd(span) > start
        }
        invalidate()
    }

    /** Underlines morphemes of the given types, or of every type when all is true. */
    fun setHighlightMorphemeTypes(types: Array<out MorphemeType?>, all: Boolean) {
        furiganaSpanConfig.underlineTypes = if (all) MorphemeType.values().toSet() else types.toSet()
        invalidate()
    }

    /** Shows furigana only over morphemes of the given types, or over all when all is true. */
    fun setFuriganaTypes(types: Array<out MorphemeType?>, all: Boolean) {
        furiganaTypes = if (all) null else types.toSet()
    }

    /** Lays the text out again so the spans measure with changed settings. */
    private fun relayout() {
        setText(text)
    }

    /**
     * LinkMovementMethod opens the first span at the character boundary nearest the touch, which
     * is the previous word's when the left part of a word is touched; this opens the word over the
     * touched character (and nothing where no word is).
     */
    private object WordTouchMethod : LinkMovementMethod() {
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            val layout = widget.layout
            if (layout == null || event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_DOWN) {
                return super.onTouchEvent(widget, buffer, event)
            }
            val x = event.x - widget.totalPaddingLeft + widget.scrollX
            val line = layout.getLineForVertical((event.y - widget.totalPaddingTop + widget.scrollY).toInt())
            var offset = layout.getOffsetForHorizontal(line, x)
            // Left of the boundary found, the touched character is the one before it.
            if (x < layout.getPrimaryHorizontal(offset) && offset > layout.getLineStart(line)) offset--
            val word = buffer.getSpans(offset, offset + 1, WordClickSpan::class.java).firstOrNull() ?: return false
            if (event.action == MotionEvent.ACTION_UP) {
                word.onClick(widget)
            } else {
                Selection.setSelection(buffer, buffer.getSpanStart(word), buffer.getSpanEnd(word))
            }
            return true
        }
    }

    companion object {
        /** Furigana text size in sp. */
        @JvmStatic
        fun setFuriganaTextSize(view: FuriganaTextView, size: Float) {
            view.furiganaSpanConfig.furiganaSize =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, view.resources.displayMetrics).toInt()
            view.relayout()
        }

        @JvmStatic
        fun setFuriganaVisible(view: FuriganaTextView, visible: Boolean) {
            view.furiganaSpanConfig.showFurigana = visible
            view.relayout()
        }
    }
}
