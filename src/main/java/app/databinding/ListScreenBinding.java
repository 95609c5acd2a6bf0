/*
 * Binds the list screen's views to an AiEnabled view model. setViewModel and invalidateAll set
 * bits in dirtyFlags and request a rebind. executeBindings then takes and clears those bits under
 * the lock and applies only the parts they cover: the view model's adapter goes to the
 * RecyclerView through ViewBindings2.setupList, and clickListener is set on the sign-in view.
 * clickListener is built around this binding, which implements ClickCallbackListener's
 * onSignInClicked, and onSignInClicked posts an event on the view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerControlView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.galsatra.easyjapanese.lib.SignInRequiredView;

import app.binding.ViewBindings2;
import app.callback.ClickCallback;
import app.callback.ClickCallbackListener;
import app.adapter.ContentAdapter;
import app.feedback.OnceConsumer;
import app.filter.AiEnabled;
import kotlin.Unit;

public final
class ListScreenBinding
extends ListScreenBaseBinding
implements ClickCallbackListener
{
    
    /**
     * Maps each listed key to the index its view takes in the array that mapBindings returns.
     * These are slots 3, 4 and 5; the root, the list and the sign-in view sit at 0 to 2.
     */
    public static final SparseIntArray sViewsWithIds;
    public final ClickCallback clickListener;
    /**
     * Bit 0x1 marks a new view model and bit 0x2 marks a full invalidation. Reads and writes are
     * guarded by synchronized(this).
     */
    public long dirtyFlags;
    
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(2131362630, 3);
        sViewsWithIds.put(2131362629, 4);
        sViewsWithIds.put(2131362396, 5);
    }
    
    @Override
    public final
    void executeBindings() {
        long l;
        // Copying and clearing the flags in one locked step means that a change made while
        // bindings run sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AiEnabled aiEnabled = this.viewModel;
        ContentAdapter contentAdapter;
        // Mask 0x3 covers both bits, so the adapter is re-read after setViewModel and after
        // invalidateAll. For example, flags 0x1 give 0x1 & 0x3 = 1. With no view model the list
        // gets a null adapter.
        if ((l & 0x3L) != 0L) {
            if (aiEnabled != null) {
                contentAdapter = aiEnabled.adapter;
            }
            else {
                contentAdapter = null;
            }
        }
        else {
            contentAdapter = null;
        }
        if ((l & 0x3L) != 0L) {
            ViewBindings2.setupList(this.recyclerView, contentAdapter);
        }
        // Only bit 0x2 re-attaches the click listener. After setViewModel alone (flags 0x1) the
        // listener stays as it was, because onSignInClicked reads the view model at click time.
        if ((l & 0x2L) != 0L) {
            this.signInView.setOnClickListener(this.clickListener);
        }
    }
    
    @Override
    public final
    boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
    
    @Override
    public final
    void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. Any pending 0x1 bit is dropped, but 0x2 alone already
            // drives every step in executeBindings.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    /**
     * The click id n is not used. With no view model the click does nothing; otherwise each click
     * posts a new OnceConsumer wrapping Unit.INSTANCE.
     */
    @Override
    public final
    void onSignInClicked(int n) {
        AiEnabled aiEnabled = this.viewModel;
        if (aiEnabled != null) {
            aiEnabled.signInEvent.setValue(new OnceConsumer(Unit.INSTANCE));
        }
    }
    
    @Override
    public final
    boolean onFieldChange(final int n, final Object o, final int n2) {
        // No local fields are observed, so no change notification marks this binding dirty.
        return false;
    }
    
    public
    ListScreenBinding(final View view, final DataBindingComponent dataBindingComponent) {
        // Six slots: the root layout, the list, the sign-in view, and the three keyed views from
        // sViewsWithIds.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, null, sViewsWithIds));
    }
    
    private
    ListScreenBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] mapBindings) {
        super(dataBindingComponent, view, (RecyclerView)mapBindings[1], (SignInRequiredView)mapBindings[2]);
        final PlayerControlView playerControlView = (PlayerControlView)mapBindings[5];
        final Toolbar toolbar = (Toolbar)mapBindings[4];
        final AppBarLayout appBarLayout = (AppBarLayout)mapBindings[3];
        // All bits are set here, and the invalidateAll call below replaces them with 0x2.
        this.dirtyFlags = -1L;
        this.recyclerView.setTag(null);
        ((RelativeLayout)mapBindings[0]).setTag(null);
        this.signInView.setTag(null);
        this.setRootTag(view);
        this.clickListener = new ClickCallback(this, 1);
        this.invalidateAll();
    }
    
    @Override
    public final
    boolean setVariable(final int n, final Object o) {
        boolean b;
        // Only variable id 2 is the view model. Any other id returns false so the caller knows it
        // was not handled.
        if (2 == n) {
            this.setViewModel((AiEnabled)o);
            b = true;
        }
        else {
            b = false;
        }
        return b;
    }
    
    @Override
    public final
    void setViewModel(final AiEnabled aiEnabled) {
        this.viewModel = aiEnabled;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // Notifies property 2, the same id that setVariable accepts, before the rebind is
        // scheduled.
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }
}
