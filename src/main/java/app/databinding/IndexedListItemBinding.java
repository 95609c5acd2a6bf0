/*
 * Binds one list row whose RecyclerView is filled with the tab that a list model holds at the
 * row's position. setListModel and setPosition each store their variable, set their own dirty bit,
 * notify the property id and request a rebind. executeBindings then takes and clears the bits
 * under the lock and, when any bit is set, looks up the tab and hands it to the list setup helper.
 * setVariable routes ids 2 and 3 to those two setters.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ViewBindings2;
import app.model.ChatBotListViewModel;
import app.chat.ChatBotTab;

public final class IndexedListItemBinding extends RecyclerListBinding {
    /**
     * Bit 1 marks a new list model, bit 2 a new position, and bit 4 a full invalidation.
     */
    public long mDirtyFlags;

    public IndexedListItemBinding(final DataBindingComponent dataBindingComponent, final View view, final RecyclerView recyclerView) {
        super(dataBindingComponent, view, recyclerView);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing together under the lock means a setter that runs during the pass
        // sets a bit for the next pass instead of having it wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ChatBotListViewModel listModel = this.listModel;
        final Integer position = this.position;
        // Mask 7 covers all three bits, so any change, even a new position alone, re-reads the
        // tab.
        final long changed = dirtyFlags & 0x7L;
        ChatBotTab chatBotTab = null;
        if (changed != 0x0L) {
            // safeUnbox turns a null position into 0. For example, position 2 reads tabs[2], and a
            // position outside the array throws ArrayIndexOutOfBoundsException.
            final int unbox = ViewDataBinding.safeUnbox(position);
            if (listModel != null) {
                chatBotTab = listModel.tabs[unbox];
            }
        }
        if (changed != 0x0L) {
            // With no list model, chatBotTab is still null here, so the helper receives a null
            // tab.
            ViewBindings2.setupList(this.recyclerView, chatBotTab);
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
            // Replaces any pending bits with bit 4 alone; it lies inside mask 7, so the next pass
            // does a full rebind.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public final void setListModel(final ChatBotListViewModel listModel) {
        this.listModel = listModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void setPosition(final Integer position) {
        this.position = position;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final boolean setVariable(final int n, final Object o) {
        // Id 2 goes to setListModel and id 3 to setPosition. Any other id returns false without
        // changing anything.
        if (2 == n) {
            this.setListModel((ChatBotListViewModel)o);
        }
        else {
            if (3 != n) {
                return false;
            }
            this.setPosition((Integer)o);
        }
        return true;
    }

  /** Public so that the mapper, which builds this binding inline, can set the root tag. */
  @Override
  public void setRootTag(final android.view.View root) {
    super.setRootTag(root);
  }
}
