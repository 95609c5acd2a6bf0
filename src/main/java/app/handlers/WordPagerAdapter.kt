/*
 * Backs a ViewPager of dictionary entries for one searched keyword. An empty word list still
 * yields one placeholder page, titled with the keyword, whose button hands the keyword back to the
 * popup. Each real page shows the joined explanations and a bracketed reading label, and it wires
 * click listeners that send the reading or the first explanation id to the owning ExamplePopup.
 * instantiateItem returns the inflated page view itself as the page key, which is why
 * isViewFromObject compares by equality and destroyItem removes that view. The label helper is
 * also used by MultiClickListener when copying a word.
 */
package app.handlers

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import androidx.viewpager.widget.PagerAdapter
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.dictionary.ExplanationData
import com.galsatra.easyjapanese.model.dictionary.WordData

class WordPagerAdapter(
    val owner: ExamplePopup,
    val keyword: String,
    val words: List<*>
) : PagerAdapter() {
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        // An empty list still reports one page, so the pager shows the placeholder at position 0.
        return if (this.words.isEmpty()) 1 else this.words.size
    }

    /**
     * Titles use the same rule as the copy action: writings joined with a middle dot, or the
     * pronunciation when the word has no writings.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        if (this.words.isEmpty()) {
            return this.keyword
        }
        val data = this.words[position] as WordData
        val writings = data.writings()
        return if (writings.isEmpty()) {
            data.pronunciation
        } else {
            writings.joinToString("\u30fb")
        }
    }

    /**
     * Every page is inflated fresh and added to the container. The returned view doubles as the
     * key that isViewFromObject and destroyItem receive.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (this.words.isEmpty()) {
            val emptyView = LayoutInflater.from(container.context).inflate(R.layout.default_word_view, container, false)
            val titleView = emptyView.findViewById<TextView>(R.id.suggestButton)
            titleView.paintFlags = titleView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // The placeholder's button forwards keyword through onKeywordClick.
            titleView.setOnClickListener(MultiClickListener(this.owner, this, 1))
            container.addView(emptyView)
            return emptyView
        } else {
            val itemView = LayoutInflater.from(container.context).inflate(R.layout.item_word_view, container, false)
            val data = this.words[position] as WordData
            val explanationView = itemView.findViewById<TextView>(R.id.word)
            explanationView.text = data.explanations.joinToString(
                "\n\n",
                transform = ResultCallback(0) as (ExplanationData) -> CharSequence
            )
            val pronunciationView = itemView.findViewById<TextView>(R.id.pronounceButton)
            val pronunciationLabel = buildPronunciationLabel(data)
            // When the word has no reading, the label view is made INVISIBLE rather than GONE, so
            // it keeps its space in the layout.
            if (pronunciationLabel.isNotEmpty()) {
                pronunciationView.text = pronunciationLabel
                pronunciationView.setOnClickListener(MultiClickListener(this.owner, pronunciationLabel, 2))
            } else {
                pronunciationView.visibility = View.INVISIBLE
            }

            val assistantButton = itemView.findViewById<TextView>(R.id.suggestButton)
            assistantButton.paintFlags = assistantButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            TooltipCompat.setTooltipText(assistantButton, assistantButton.context.getText(R.string.dict_ai_assistant_tooltip))
            // The word comes first here, which selects the MultiClickListener constructor that
            // stores it in onItemTap for code 3.
            assistantButton.setOnClickListener(MultiClickListener(data, this.owner, 3))
            container.addView(itemView)
            return itemView
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    companion object {
        @JvmStatic
        fun buildPronunciationLabel(data: WordData): String {
            val chunks = ArrayList<String>()
            val primary = data.pronunciation
            if (primary.isNotEmpty()) {
                chunks.add(primary)
            }
            chunks.addAll(data.otherPronunciations())
            return if (chunks.isNotEmpty()) {
                "\u3014" + chunks.joinToString("\u3015\u3014") + "\u3015"
            } else {
                ""
            }
        }
    }
}
