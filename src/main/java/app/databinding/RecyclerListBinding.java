/*
 * Abstract base for a binding that owns a RecyclerView and binds it from a ChatBotListViewModel at
 * an Integer position. Both variables are public fields. Subclasses supply setListModel and
 * setPosition, which in IndexedListItemBinding also mark dirty bits and request a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ChatBotListViewModel;

public abstract class RecyclerListBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public ChatBotListViewModel listModel;
    public Integer position;

    public RecyclerListBinding(final DataBindingComponent dataBindingComponent, final View view, final RecyclerView recyclerView) {
        super((Object)dataBindingComponent, view, 0);
        this.recyclerView = recyclerView;
    }

    public abstract void setListModel(final ChatBotListViewModel p0);

    public abstract void setPosition(final Integer p0);
}
