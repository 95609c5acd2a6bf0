/*
 * Abstract base for a news card binding that holds its title, subtitle, icon and footer views,
 * plus a GridState card model and a position. The views are fixed at construction. The model and
 * position are plain public fields, and the getters and setter expose the same references under a
 * second set of names.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.filter.GridState;

public abstract class NewsCardBaseBinding extends ViewDataBinding {
    public final TextView footerText;
    public final ImageView iconImage;
    public final TextView subtitleText;
    public final TextView titleText;
    public GridState cardModel;
    public Integer position;

    public NewsCardBaseBinding(final DataBindingComponent dataBindingComponent, final View view, final TextView titleText, final TextView subtitleText, final ImageView iconImage, final TextView footerText) {
        // The 0 is the count of observed fields, so this base watches no observable variable.
        super((Object)dataBindingComponent, view, 0);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.footerText = footerText;
    }

    // The names the podcast card reads these views and its variable under.
    public TextView getTitleTextView() {
        return titleText;
    }

    public TextView getTextViewSubtitle() {
        return subtitleText;
    }

    public ImageView getImageView() {
        return iconImage;
    }

    public TextView getFooterTextView() {
        return footerText;
    }

    public GridState getMCardModel() {
        return cardModel;
    }

    /**
     * Only stores the model: it sets no dirty bit and requests no rebind.
     */
    public void setMCardModel(final GridState model) {
        cardModel = model;
    }
}
