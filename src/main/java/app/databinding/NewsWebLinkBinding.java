/*
 * Binds a news detail row whose link layout is hidden unless the news has a valid web URL, and
 * which, when tapped, goes to a click handler aimed at the news model. Setting the model marks bit
 * 1 and requests a rebind. executeBindings then updates the listener and the visibility together.
 * The handler is built on first use and reused, with its target replaced on each pass.
 */
package app.databinding;

import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.data.NewsDetailViewModel;
import app.listeners.ClickHandler;

public final class NewsWebLinkBinding extends NewsModelBinding {
    public ClickHandler clickListener;
    /**
     * The all-bits start value is replaced by 4 through the constructor's invalidateAll.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout linkLayout;

    public NewsWebLinkBinding(final View view, final DataBindingComponent dataBindingComponent) {
        // Two views are mapped: index 0 is the root and index 1 the link layout.
        this(view, dataBindingComponent, ViewDataBinding.mapBindings(dataBindingComponent, view, 2, null, null));
    }

    private NewsWebLinkBinding(final View view, final DataBindingComponent dataBindingComponent, final Object[] mapBindings) {
        super(dataBindingComponent, view, 0);
        ((LinearLayout) mapBindings[0]).setTag(null);
        this.linkLayout = (LinearLayout) mapBindings[1];
        this.linkLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final NewsDetailViewModel mNewsModel = this.newsModel;
        // Mask 5 covers bit 1 (new model) and bit 4 (full invalidation). Bit 2 is never set here,
        // because setVariable only casts the position.
        final long changed = dirtyFlags & 0x5L;
        int visibility = 0;
        ClickHandler clickListener;
        // With no model, the listener is null and visibility stays 0 (View.VISIBLE), so the row
        // shows while its click listener is cleared.
        if (changed != 0x0L && mNewsModel != null) {
            // The link row is hidden when the news has no valid web URL.
            if (!URLUtil.isValidUrl(mNewsModel.news.getNewsWebUrl())) {
                // 8 is View.GONE, so the row takes no space. isValidUrl also returns false for a
                // null or empty URL.
                visibility = 8;
            }
            clickListener = this.clickListener;
            if (clickListener == null) {
                // Built once with 10 and kept in the field, so later passes only retarget it.
                clickListener = new ClickHandler(10);
                this.clickListener = clickListener;
            }
            clickListener.target = mNewsModel;
        }
        else {
            clickListener = null;
        }
        if (changed != 0x0L) {
            this.linkLayout.setOnClickListener(clickListener);
            this.linkLayout.setVisibility(visibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public final boolean setVariable(final int n, final Object o) {
        if (2 == n) {
            this.newsModel = (NewsDetailViewModel)o;
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            this.notifyPropertyChanged(2);
            super.requestRebind();
        }
        else {
            if (3 != n) {
                return false;
            }
            // Id 3 is accepted and cast to Integer, so another type throws ClassCastException. The
            // value is not stored, and no dirty bit or rebind follows.
            final Integer position = (Integer)o;
        }
        return true;
    }
}
