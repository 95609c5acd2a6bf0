/*
 * Binds an account settings screen to a WeChatBindingViewModel. Five TextViews show strings mapped
 * from the model's loginType LiveData. Seven views get click listeners aimed at the model, and a
 * divider and one container share a computed visibility. Each mapped string is observed under its
 * own local id from 0 to 4, and a change on id k sets bit 1 << k. Setting the model sets 0x20, and
 * invalidateAll sets 0x40. executeBindings takes the flags under the lock and, group by group,
 * recomputes and writes only the views whose mask intersects them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.google.android.material.button.MaterialButton;
import com.galsatra.easyjapanese.model.enums.Channel;

import app.account.UserBindingCallback;
import app.account.WeChatBindingViewModel;
import app.handlers.ResultCallback;

public final class SettingsBinding extends InfoBindingBase {
    /**
     * mapBindings places the views with these keys at slots 14 to 21 of the 22-slot array. The
     * constructor keeps none of them.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bits 0x1 to 0x10 mark the five mapped LiveData (local ids 0 to 4), 0x20 marks a new view
     * model, and 0x40 marks a full rebind.
     */
    public long mDirtyFlags;
    /**
     * The seven listeners are cached and reused across rebinds, with only their value retargeted.
     * A field's suffix does not match its constructor argument: mItemClickListener0 is built with
     * 6, and mItemClickListener1 to mItemClickListener6 are built with 0 to 5.
     */
    public AccountBindClickListener mItemClickListener0;
    public AccountBindClickListener mItemClickListener1;
    public AccountBindClickListener mItemClickListener2;
    public AccountBindClickListener mItemClickListener3;
    public AccountBindClickListener mItemClickListener4;
    public AccountBindClickListener mItemClickListener5;
    public AccountBindClickListener mItemClickListener6;
    public final View mDivider;
    public final MaterialButton mActionButton;
    public final RelativeLayout mRootContainer;
    public final RelativeLayout mCardContainer;
    public final RelativeLayout mTitleContainer;
    public final RelativeLayout mFooterContainer;
    public final RelativeLayout mHeaderLayout;
    public final RelativeLayout mBannerContainer;

    static {
        (sViewsWithIds = new SparseIntArray()).put(2131362629, 14);
        SettingsBinding.sViewsWithIds.put(2131361923, 15);
        SettingsBinding.sViewsWithIds.put(2131362409, 16);
        SettingsBinding.sViewsWithIds.put(2131362417, 17);
        SettingsBinding.sViewsWithIds.put(2131362419, 18);
        SettingsBinding.sViewsWithIds.put(2131362412, 19);
        SettingsBinding.sViewsWithIds.put(2131362414, 20);
        SettingsBinding.sViewsWithIds.put(2131362410, 21);
    }

    public SettingsBinding(final View view, final DataBindingComponent dataBindingComponent) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 22, null, sViewsWithIds));
    }

    private SettingsBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // Slots 10, 6, 8, 2 and 4 are handed to the base class as TextViews. The other bound views
        // are kept in this class.
        super(dataBindingComponent, view, (TextView)array[10], (TextView)array[6], (TextView)array[8], (TextView)array[2], (TextView)array[4]);
        this.mDirtyFlags = -1L;
        ((LinearLayout)array[0]).setTag(null);
        (this.mRootContainer = (RelativeLayout)array[1]).setTag(null);
        (this.mDivider = (View)array[11]).setTag(null);
        (this.mHeaderLayout = (RelativeLayout)array[12]).setTag(null);
        (this.mActionButton = (MaterialButton)array[13]).setTag(null);
        (this.mCardContainer = (RelativeLayout)array[3]).setTag(null);
        (this.mTitleContainer = (RelativeLayout)array[5]).setTag(null);
        (this.mFooterContainer = (RelativeLayout)array[7]).setTag(null);
        (this.mBannerContainer = (RelativeLayout)array[9]).setTag(null);
        this.titleView.setTag(null);
        this.detailView.setTag(null);
        this.dateView.setTag(null);
        this.statusView.setTag(null);
        this.ratingView.setTag(null);
        this.setRootTag(view);
        // Sets 0x40 in place of the starting -1, so the first executeBindings writes every view.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final WeChatBindingViewModel viewModel = this.viewModel;
        String titleText = null;
        String dateText = null;
        String ratingText = null;
        String detailText = null;
        String statusText = null;
        AccountBindClickListener itemClickListener0 = null;
        AccountBindClickListener itemClickListener1 = null;
        AccountBindClickListener itemClickListener2 = null;
        AccountBindClickListener itemClickListener3 = null;
        AccountBindClickListener itemClickListener4 = null;
        AccountBindClickListener itemClickListener5 = null;
        AccountBindClickListener itemClickListener6 = null;
        int visibility = 0;
        // 0x7F covers every bit. Each block below tests its own bit plus 0x60, so a new model or a
        // full rebind recomputes everything.
        if ((mDirtyFlags & 0x7FL) != 0L) {
            if ((mDirtyFlags & 0x61L) != 0x0L) {
                LiveData transformations = null;
                if (viewModel != null) {
                    // The title comes from loginType mapped through UserBindingCallback(viewModel,
                    // 0), and this is rebuilt whenever the block runs.
                    transformations = Transformations.map((LiveData) viewModel.loginType, new UserBindingCallback(viewModel, 0));
                }
                // Registered as local id 0, so its changes reach onFieldChange case 0 and set 0x1.
                // With no model, null is registered and the title stays null.
                this.updateLiveDataRegistration(0, transformations);
                if (transformations != null) {
                    // This can be null until the mapped LiveData holds a value. When it later
                    // emits, bit 0x1 brings the new text in on the next pass.
                    titleText = (String)transformations.getValue();
                }
            }
            // Listeners and visibility depend only on the model, so a pass with only LiveData bits
            // set skips them. A null model leaves every listener null and visibility at 0. The
            // values 0 and 8 are View.VISIBLE and View.GONE.
            if ((mDirtyFlags & 0x60L) != 0x0L && viewModel != null) {
                itemClickListener0 = this.mItemClickListener0;
                if (itemClickListener0 == null) {
                    itemClickListener0 = new AccountBindClickListener(6);
                    this.mItemClickListener0 = itemClickListener0;
                }
                itemClickListener0.value = viewModel;
                itemClickListener1 = this.mItemClickListener1;
                if (itemClickListener1 == null) {
                    itemClickListener1 = new AccountBindClickListener(0);
                    this.mItemClickListener1 = itemClickListener1;
                }
                itemClickListener1.value = viewModel;
                itemClickListener2 = this.mItemClickListener2;
                if (itemClickListener2 == null) {
                    itemClickListener2 = new AccountBindClickListener(1);
                    this.mItemClickListener2 = itemClickListener2;
                }
                itemClickListener2.value = viewModel;
                itemClickListener3 = this.mItemClickListener3;
                if (itemClickListener3 == null) {
                    itemClickListener3 = new AccountBindClickListener(2);
                    this.mItemClickListener3 = itemClickListener3;
                }
                itemClickListener3.value = viewModel;
                // Shown only for the Google Play and official website channels
                visibility = kotlin.collections.ArraysKt.contains(new Channel[] { Channel.GOOGLE_PLAY, Channel.OFFICIAL_WEBSITE }, Channel.Companion.getChannel()) ? 0 : 8;
                itemClickListener4 = this.mItemClickListener4;
                if (itemClickListener4 == null) {
                    itemClickListener4 = new AccountBindClickListener(3);
                    this.mItemClickListener4 = itemClickListener4;
                }
                itemClickListener4.value = viewModel;
                itemClickListener5 = this.mItemClickListener5;
                if (itemClickListener5 == null) {
                    itemClickListener5 = new AccountBindClickListener(4);
                    this.mItemClickListener5 = itemClickListener5;
                }
                itemClickListener5.value = viewModel;
                itemClickListener6 = this.mItemClickListener6;
                if (itemClickListener6 == null) {
                    itemClickListener6 = new AccountBindClickListener(5);
                    this.mItemClickListener6 = itemClickListener6;
                }
                itemClickListener6.value = viewModel;
            }
            // Date text follows the same pattern with UserBindingCallback(viewModel, 4). It is
            // registered as local id 1 and driven by bit 0x2.
            if ((mDirtyFlags & 0x62L) != 0x0L) {
                LiveData transformations2 = null;
                if (viewModel != null) {
                    transformations2 = Transformations.map((LiveData) viewModel.loginType, new UserBindingCallback(viewModel, 4));
                }
                this.updateLiveDataRegistration(1, transformations2);
                if (transformations2 != null) {
                    dateText = (String)transformations2.getValue();
                }
            }
            if ((mDirtyFlags & 0x64L) != 0x0L) {
                LiveData transformations3 = null;
                if (viewModel != null) {
                    // Unlike the title and date mappings, ResultCallback(8) is built without the
                    // view model.
                    transformations3 = Transformations.map((LiveData) viewModel.loginType, new ResultCallback(8));
                }
                // Local id 2, so a change sets 0x4 and only the rating text is rewritten.
                this.updateLiveDataRegistration(2, transformations3);
                if (transformations3 != null) {
                    ratingText = (String)transformations3.getValue();
                }
            }
            // Detail text maps through UserBindingCallback(viewModel, 3), uses local id 3 and is
            // driven by bit 0x8.
            if ((mDirtyFlags & 0x68L) != 0x0L) {
                LiveData transformations4 = null;
                if (viewModel != null) {
                    transformations4 = Transformations.map((LiveData) viewModel.loginType, new UserBindingCallback(viewModel, 3));
                }
                this.updateLiveDataRegistration(3, transformations4);
                if (transformations4 != null) {
                    detailText = (String)transformations4.getValue();
                }
            }
            // Status text maps through ResultCallback(7), uses local id 4 and is driven by bit
            // 0x10.
            if ((mDirtyFlags & 0x70L) != 0x0L) {
                LiveData transformations5 = null;
                if (viewModel != null) {
                    transformations5 = Transformations.map((LiveData) viewModel.loginType, new ResultCallback(7));
                }
                this.updateLiveDataRegistration(4, transformations5);
                if (transformations5 != null) {
                    statusText = (String)transformations5.getValue();
                }
            }
        }
        // With a null model these calls clear every listener and leave both visibilities at 0
        // (VISIBLE).
        if ((mDirtyFlags & 0x60L) != 0x0L) {
            // Pairing by constructor argument: root container 2, header 3, action button 4, card
            // 0, title container 6, footer 5 and banner 1.
            this.mRootContainer.setOnClickListener(itemClickListener3);
            this.mDivider.setVisibility(visibility);
            this.mHeaderLayout.setOnClickListener(itemClickListener4);
            this.mActionButton.setOnClickListener(itemClickListener5);
            this.mCardContainer.setOnClickListener(itemClickListener1);
            this.mTitleContainer.setOnClickListener(itemClickListener0);
            this.mFooterContainer.setOnClickListener(itemClickListener6);
            this.mBannerContainer.setOnClickListener(itemClickListener2);
            this.mBannerContainer.setVisibility(visibility);
        }
        // Each text write uses the same mask as the block that computed its string, so a string is
        // never written without being recomputed first.
        if ((mDirtyFlags & 0x61L) != 0x0L) {
            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
        // Example: a change on local id 3 sets only 0x8. Of the text writes, only detailView's
        // runs, and the listener block is skipped.
        if ((mDirtyFlags & 0x68L) != 0x0L) {
            TextViewBindingAdapter.setText(this.detailView, detailText);
        }
        if ((mDirtyFlags & 0x62L) != 0x0L) {
            TextViewBindingAdapter.setText(this.dateView, dateText);
        }
        if ((mDirtyFlags & 0x70L) != 0x0L) {
            TextViewBindingAdapter.setText(this.statusView, statusText);
        }
        if ((mDirtyFlags & 0x64L) != 0x0L) {
            TextViewBindingAdapter.setText(this.ratingView, ratingText);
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
            // 0x40 is part of every mask in executeBindings, so it forces every view to be
            // written.
            this.mDirtyFlags = 64L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 4:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x10L;
                        return true;
                    }
                }
                return false;
            case 3:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x8L;
                        return true;
                    }
                }
                return false;
            case 2:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x4L;
                        return true;
                    }
                }
                return false;
            case 1:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x2L;
                        return true;
                    }
                }
                return false;
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1L;
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void setSummary(final WeChatBindingViewModel viewModel) {
        // Stores the model first, so the rebind that follows reads it.
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 is inside every mask, so a new model rebuilds all five mapped LiveData,
            // re-registers them and retargets all seven listeners.
            this.mDirtyFlags |= 0x20L;
        }
        // Notifies with id 4, the same id that setVariable routes here.
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        boolean handled;
        // Only id 4 is accepted. A value of another type throws ClassCastException at the cast.
        if (4 == variableId) {
            this.setSummary((WeChatBindingViewModel)variable);
            handled = true;
        }
        else {
            handled = false;
        }
        return handled;
    }
}
