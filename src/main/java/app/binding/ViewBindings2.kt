package app.binding

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.imageoptions.ImageOptions
import app.transform.CombinedTransformation
import app.transform.ImageTransformation
import app.transform.bitmap.CornerRounding
import app.transform.bitmap.CropCenter
import app.util.DisplayUtils
import com.bumptech.glide.b_2
import com.bumptech.glide.k_2
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.furigana.FuriganaTextView
import com.galsatra.easyjapanese.model.newslist.News
import com.galsatra.easyjapanese.ui.component.MyLayoutManager

object ViewBindings2 {
    fun loadImage(imageView: ImageView, url: String?) {
        // A null or empty URL returns early, leaving whatever image the view already shows.
        if (TextUtils.isEmpty(url)) {
            return
        }
        // Contexts that are not an Activity skip the destroyed check.
        if (imageView.context is Activity &&
            ActivityDialogs.isActivityDestroyed(imageView.context as Activity)) {
            return
        }
        val request = b_2.c(imageView)
            .l(url)
            .i(R.drawable.image_placeholder) as k_2<*>
        val options = ImageOptions()
        // The radius is 5 dp converted to whole pixels. At density 2.0 that is 10 px.
        val transformations = arrayOf<ImageTransformation<*>>(CropCenter(), CornerRounding(DisplayUtils.dpToPx(5).toInt()))
        request
            .a(options.transform(CombinedTransformation(*transformations), true))
            .w(imageView)
    }

    /**
     * Each call installs a new MyLayoutManager, replacing any previous one.
     */
    fun setupList(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>?) {
        val context = recyclerView.context
        recyclerView.layoutManager = MyLayoutManager(context)
        recyclerView.adapter = adapter
    }

    fun loadRoundedImage(imageView: ImageView, url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (imageView.context is Activity &&
            ActivityDialogs.isActivityDestroyed(imageView.context as Activity)) {
            return
        }
        // Rounding here comes from clipping to the view's outline, not from a bitmap
        // transformation.
        imageView.clipToOutline = true
        (b_2.c(imageView)
            .l(url)
            .i(R.drawable.image_placeholder) as k_2<*>)
            .w(imageView)
    }

    fun bindNewsTitle(textView: FuriganaTextView, news: News?) {
        // A null news returns without touching the view, so the previous title stays.
        news?.let {
            textView.setTextWithFurigana(
                it.title,
                it.titleFurigana,
                null,
                null
            )
        }
    }
}
