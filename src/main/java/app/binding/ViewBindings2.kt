/*
 * Static binding helpers for Glide image loads, RecyclerView setup and furigana titles on News
 * items. Both image loaders return early on a null or empty URL. They also return early when the
 * view's context is an Activity that isActivityDestroyed reports as finishing or destroyed, so
 * Glide is not started for a dead activity. A view whose context is not itself an Activity skips
 * that check.
 */
package app.binding

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.DimensionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.furigana.FuriganaTextView
import com.galsatra.easyjapanese.model.newslist.News
import com.galsatra.easyjapanese.ui.component.MyLayoutManager

object ViewBindings2 {
    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (imageView.context is Activity &&
            ActivityDialogs.isActivityDestroyed(imageView.context as Activity)) {
            return
        }
        // The placeholder shows until the image arrives.
        val request = Glide.with(imageView)
            .load(url)
            .placeholder(R.drawable.image_placeholder)
        val options = RequestOptions()
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap. The
        // radius is the dpToPx(5) result truncated by toInt(), so a value of 13.125 becomes 13.
        request
            .apply(options.transform(CenterCrop(), RoundedCorners(DimensionUtils.dpToPx(5).toInt())))
            .into(imageView)
    }

    @JvmStatic
    fun setupList(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>?) {
        val context = recyclerView.context
        // Each call installs a new MyLayoutManager, replacing any earlier one, and then sets the
        // adapter. A null adapter leaves the list empty.
        recyclerView.layoutManager = MyLayoutManager(context)
        recyclerView.adapter = adapter
    }

    @JvmStatic
    fun loadRoundedImage(imageView: ImageView, url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (imageView.context is Activity &&
            ActivityDialogs.isActivityDestroyed(imageView.context as Activity)) {
            return
        }
        // The rounding here comes from clipping to the view's outline rather than from a Glide
        // transform, so the corners follow whatever outline the view has.
        imageView.clipToOutline = true
        Glide.with(imageView)
            .load(url)
            .placeholder(R.drawable.image_placeholder)
            .into(imageView)
    }

    @JvmStatic
    fun bindNewsTitle(textView: FuriganaTextView, news: News?) {
        // A null news leaves the text view unchanged.
        news?.let {
            textView.setTextWithFurigana(
                it.title,
                it.titleFurigana,
                null,
                null
            )
        }
    }

    /** The news-block binding's name for bindNewsTitle. */
    @JvmStatic
    fun bindFeedTitle(textView: FuriganaTextView, news: News?) = bindNewsTitle(textView, news)
}
