/*
 * Binds one chat-bot row. The view model, a position held in avatarLabel and a category held in
 * checkbox together pick an entry from filterBotsByCategory. That entry's name, avatar URL and
 * description fill two TextViews and the avatar image. Each of the three variables sets its own
 * dirty bit through setVariable, and executeBindings redraws all three views when any of them
 * changes. A click on the root layout goes through mClickHandler into onItemClick, which posts the
 * selected bot, wrapped in OnceConsumer, to the view model's liveData.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galsatra.easyjapanese.model.chat.ChatBot;

import app.binding.ViewBindings2;
import app.click.ClickCallback;
import app.click.ClickHandler;
import app.feedback.OnceConsumer;
import app.model.ChatBotListViewModel;

public final class ChatBotItemBinding extends FuriganaBindingBase implements ClickHandler {
    /**
     * Bit 0x1 marks the view model, 0x2 avatarLabel, 0x4 checkbox, and 0x8 a full rebind set by
     * invalidateAll.
     */
    public long mDirtyFlags;
    public final TextView mDescriptionView;
    public final RelativeLayout mRootLayout;
    public final TextView mNameView;
    public final ClickCallback mClickHandler;

    public ChatBotItemBinding(final View view, final DataBindingComponent dataBindingComponent) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, null, null));
    }

    private ChatBotItemBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // The avatar ImageView from slot 1 goes to the base class, and the remaining bound views
        // are kept in this class.
        super(dataBindingComponent, view, (ImageView)array[1]);
        this.mDirtyFlags = -1L;
        ((ImageView)this.avatar).setTag((Object)null);
        (this.mRootLayout = (RelativeLayout)array[0]).setTag((Object)null);
        (this.mNameView = (TextView)array[2]).setTag((Object)null);
        (this.mDescriptionView = (TextView)array[3]).setTag((Object)null);
        this.setRootTag(view);
        // The callback is given this binding, which implements ClickHandler through onItemClick.
        // It is created once and never replaced.
        this.mClickHandler = new ClickCallback(this, 1);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long n;
        synchronized (this) {
            n = this.mDirtyFlags;
            this.mDirtyFlags = 0x0L;
        }
        final ChatBotListViewModel chatBotListViewModel = (ChatBotListViewModel)this.mViewModel;
        final Integer labelView = (Integer)this.avatarLabel;
        final Integer iconView = (Integer)this.checkbox;
        // Any of the four bits passes this mask, so one changed variable refreshes every text and
        // the image.
        final long dirtyMask = n & 0xFL;
        String name = null;
        String avatarUrl = null;
        String description = null;
        if (dirtyMask != 0x0L) {
            // safeUnbox turns a null Integer into 0. Until both numbers are set, the row therefore
            // reads position 0 of category 0.
            final int unbox = ViewDataBinding.safeUnbox(labelView);
            final int unbox2 = ViewDataBinding.safeUnbox(iconView);
            if (chatBotListViewModel != null) {
                // Example: with checkbox 2 and avatarLabel 5, each of the three lines reads
                // filterBotsByCategory(2).get(5). With a null model all three strings stay null
                // and are written as null.
                name = ((ChatBot)chatBotListViewModel.filterBotsByCategory(unbox2).get(unbox)).getName();
                avatarUrl = ((ChatBot)chatBotListViewModel.filterBotsByCategory(unbox2).get(unbox)).getAvatarUrl();
                description = ((ChatBot)chatBotListViewModel.filterBotsByCategory(unbox2).get(unbox)).getDescription();
            }
        }
        if (dirtyMask != 0x0L) {
            ViewBindings2.loadImage((ImageView)this.avatar, avatarUrl);
            TextViewBindingAdapter.setText(this.mNameView, name);
            TextViewBindingAdapter.setText(this.mDescriptionView, description);
        }
        // The listener never changes, so it is attached only on a full rebind (bit 0x8), not when
        // a variable changes.
        if ((n & 0x8L) != 0x0L) {
            this.mRootLayout.setOnClickListener(this.mClickHandler);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public final void onItemClick(final int sourceId) {
        final ChatBotListViewModel chatBotListViewModel = (ChatBotListViewModel)this.mViewModel;
        final Integer labelView = (Integer)this.avatarLabel;
        final Integer iconView = (Integer)this.checkbox;
        if (chatBotListViewModel != null) {
            // These use plain unboxing, not safeUnbox as in executeBindings. With a model present,
            // both Integers must be set before a click, or this throws NullPointerException.
            final int category = iconView;
            final int position = labelView;
            if (position < chatBotListViewModel.bots.size()) {
                // setValue delivers the wrapped bot to observers of liveData. setValue has to run
                // on the main thread, which is where click callbacks arrive.
                chatBotListViewModel.liveData.setValue(new OnceConsumer(chatBotListViewModel.filterBotsByCategory(category).get(position)));
            }
        }
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No LiveData or observable fields are registered, so no field change ever triggers a
        // rebind.
        return false;
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        // Ids 2, 3 and 1 select the view model, avatarLabel and checkbox. Each one sets its own
        // bit and notifies with the same id. A value of the wrong type throws ClassCastException.
        boolean handled = true;
        if (2 == variableId) {
            this.mViewModel = (ChatBotListViewModel)variable;
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            this.notifyPropertyChanged(2);
            super.requestRebind();
        }
        else if (3 == variableId) {
            this.avatarLabel = (Integer)variable;
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            this.notifyPropertyChanged(3);
            super.requestRebind();
        }
        else if (1 == variableId) {
            this.checkbox = (Integer)variable;
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            this.notifyPropertyChanged(1);
            super.requestRebind();
        }
        else {
            handled = false;
        }
        return handled;
    }
}
