/*
 * Binds a news block row: a category header plus three news slots, each with an image, badge,
 * furigana title, subtitle, info row, label, detail and note. Each pass unboxes the block index
 * and asks a BlockListViewModel for every slot's texts, image URL and visibilities, then writes
 * them all to the views. Click listeners are attached on a full invalidation. Each passes its id
 * to handleCallback, which reads the current model and index at click time and either selects the
 * whole block or reports a click on slot 0, 1 or 2.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.ViewBindings2;
import app.click.ClickCallback;
import app.click.ClickHandler;
import app.viewmodel.BlockListViewModel;

import com.galsatra.easyjapanese.furigana.FuriganaTextView;
import com.galsatra.easyjapanese.model.newslist.LatestNewsBlock;
import com.galsatra.easyjapanese.model.newslist.News;

public final class NewsBlockItemBinding extends ChatBotsBaseBinding implements ClickHandler {
    /**
     * The all-bits start value is overwritten with 4 by the constructor's invalidateAll before any
     * pass runs.
     */
    public long mDirtyFlags = -1L;
    public final TextView categoryText;
    public final ImageView firstImage;
    public final ImageView firstBadge;
    public final LinearLayout secondNewsLayout;
    public final FuriganaTextView secondTitle;
    public final TextView secondSubtitle;
    public final LinearLayout secondInfoLayout;
    public final TextView secondLabel;
    public final TextView secondDetail;
    public final TextView secondNote;
    public final TextView textTitle;
    public final ImageView secondImage;
    public final ImageView secondBadge;
    public final LinearLayout thirdNewsLayout;
    public final FuriganaTextView thirdTitle;
    public final TextView thirdSubtitle;
    public final LinearLayout thirdInfoLayout;
    public final TextView thirdLabel;
    public final TextView thirdDetail;
    public final TextView thirdNote;
    public final LinearLayout firstNewsLayout;
    public final ImageView thirdImage;
    public final ImageView thirdBadge;
    public final FuriganaTextView firstTitle;
    public final TextView firstSubtitle;
    public final LinearLayout firstInfoLayout;
    public final TextView firstLabel;
    public final TextView firstDetail;
    public final TextView firstNote;
    /**
     * Each callback carries the id that handleCallback switches on: 143 has id 2 for the first
     * slot, 144 has id 3 for the second, 145 has id 4 for the third, and 146 has id 1 for the
     * header title.
     */
    public final ClickCallback mCallback143;
    public final ClickCallback mCallback144;
    public final ClickCallback mCallback145;
    public final ClickCallback mCallback146;

    public NewsBlockItemBinding(final View view, final DataBindingComponent bindingComponent) {
        // mapBindings collects 33 views, indices 0 to 32, from the inflated tree. The array goes
        // to the private constructor so the container views can be handed to the superclass
        // constructor.
        this(view, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, view, 33, null, null));
    }

    // The views are mapped before the superclass constructor receives the item containers.
    private NewsBlockItemBinding(final View view, final DataBindingComponent bindingComponent, final Object[] mapBindings) {
        // Indices 10, 20 and 30 are the three slot containers. They become mItemView, mDividerView
        // and mFooterView, which later take the first, second and third slot visibility.
        super(bindingComponent, view, (RelativeLayout) mapBindings[10], (RelativeLayout) mapBindings[20], (RelativeLayout) mapBindings[30]);
        ((RelativeLayout) this.mItemView).setTag(null);
        ((RelativeLayout) this.mDividerView).setTag(null);
        ((RelativeLayout) this.mFooterView).setTag(null);
        ((LinearLayout) mapBindings[0]).setTag(null);
        // Each mapped view has its tag set to null once it is assigned, clearing the tag
        // mapBindings found it by. Index 0 is the root layout.
        this.categoryText = (TextView) mapBindings[1];
        this.categoryText.setTag(null);
        this.firstImage = (ImageView) mapBindings[11];
        this.firstImage.setTag(null);
        this.firstBadge = (ImageView) mapBindings[12];
        this.firstBadge.setTag(null);
        this.secondNewsLayout = (LinearLayout) mapBindings[13];
        this.secondNewsLayout.setTag(null);
        this.secondTitle = (FuriganaTextView) mapBindings[14];
        this.secondTitle.setTag(null);
        this.secondSubtitle = (TextView) mapBindings[15];
        this.secondSubtitle.setTag(null);
        this.secondInfoLayout = (LinearLayout) mapBindings[16];
        this.secondInfoLayout.setTag(null);
        this.secondLabel = (TextView) mapBindings[17];
        this.secondLabel.setTag(null);
        this.secondDetail = (TextView) mapBindings[18];
        this.secondDetail.setTag(null);
        this.secondNote = (TextView) mapBindings[19];
        this.secondNote.setTag(null);
        this.textTitle = (TextView) mapBindings[2];
        this.textTitle.setTag(null);
        this.secondImage = (ImageView) mapBindings[21];
        this.secondImage.setTag(null);
        this.secondBadge = (ImageView) mapBindings[22];
        this.secondBadge.setTag(null);
        this.thirdNewsLayout = (LinearLayout) mapBindings[23];
        this.thirdNewsLayout.setTag(null);
        this.thirdTitle = (FuriganaTextView) mapBindings[24];
        this.thirdTitle.setTag(null);
        this.thirdSubtitle = (TextView) mapBindings[25];
        this.thirdSubtitle.setTag(null);
        this.thirdInfoLayout = (LinearLayout) mapBindings[26];
        this.thirdInfoLayout.setTag(null);
        this.thirdLabel = (TextView) mapBindings[27];
        this.thirdLabel.setTag(null);
        this.thirdDetail = (TextView) mapBindings[28];
        this.thirdDetail.setTag(null);
        this.thirdNote = (TextView) mapBindings[29];
        this.thirdNote.setTag(null);
        this.firstNewsLayout = (LinearLayout) mapBindings[3];
        this.firstNewsLayout.setTag(null);
        this.thirdImage = (ImageView) mapBindings[31];
        this.thirdImage.setTag(null);
        this.thirdBadge = (ImageView) mapBindings[32];
        this.thirdBadge.setTag(null);
        this.firstTitle = (FuriganaTextView) mapBindings[4];
        this.firstTitle.setTag(null);
        this.firstSubtitle = (TextView) mapBindings[5];
        this.firstSubtitle.setTag(null);
        this.firstInfoLayout = (LinearLayout) mapBindings[6];
        this.firstInfoLayout.setTag(null);
        this.firstLabel = (TextView) mapBindings[7];
        this.firstLabel.setTag(null);
        this.firstDetail = (TextView) mapBindings[8];
        this.firstDetail.setTag(null);
        this.firstNote = (TextView) mapBindings[9];
        this.firstNote.setTag(null);
        // Runs after every view is assigned, marking the root so the binding can be found from it.
        this.setRootTag(view);
        // The callbacks are created before invalidateAll because the first pass attaches them to
        // the views.
        this.mCallback143 = new ClickCallback(this, 2);
        this.mCallback144 = new ClickCallback(this, 3);
        this.mCallback145 = new ClickCallback(this, 4);
        this.mCallback146 = new ClickCallback(this, 1);
        // Sets bit 4 and requests a rebind, so the first pass both binds the data and attaches the
        // four click listeners.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Bits are read and zeroed together under the lock, so a setter running during the pass
        // leaves a bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final BlockListViewModel viewModel = (BlockListViewModel) this.mViewModel;
        final Integer channelIndex = this.mChannelIndex;
        // Bit 1 is a new model, bit 2 a new index and bit 4 a full invalidation. Any of them
        // rebinds every data view.
        final long changed = 7L & dirtyFlags;

        // These null and 0 defaults reach the views when no model is set. Since 0 is View.VISIBLE,
        // every slot then shows, with no text and a null image URL.
        String categoryName = null;

        String firstImageUrl = null;
        int firstBadgeVisibility = 0;
        int firstNewsVisibility = 0;
        News firstNews = null;
        String firstSubtitleText = null;
        int firstInfoVisibility = 0;
        String firstLabelText = null;
        int firstLabelVisibility = 0;
        String firstDetailText = null;
        String firstNoteText = null;
        int firstNoteVisibility = 0;
        int firstItemVisibility = 0;

        String secondImageUrl = null;
        int secondBadgeVisibility = 0;
        int secondNewsVisibility = 0;
        News secondNews = null;
        String secondSubtitleText = null;
        int secondInfoVisibility = 0;
        String secondLabelText = null;
        int secondLabelVisibility = 0;
        String secondDetailText = null;
        String secondNoteText = null;
        int secondNoteVisibility = 0;
        int secondItemVisibility = 0;

        String thirdImageUrl = null;
        int thirdBadgeVisibility = 0;
        int thirdNewsVisibility = 0;
        News thirdNews = null;
        String thirdSubtitleText = null;
        int thirdInfoVisibility = 0;
        String thirdLabelText = null;
        int thirdLabelVisibility = 0;
        String thirdDetailText = null;
        String thirdNoteText = null;
        int thirdNoteVisibility = 0;
        int thirdItemVisibility = 0;

        if (changed != 0L) {
            // safeUnbox maps a null index to 0, so an unset index binds block 0 instead of
            // throwing.
            final int unbox = ViewDataBinding.safeUnbox(channelIndex);
            if (viewModel != null) {
                // Each getter takes the block index and a slot number: 0 for the first slot, 1 for
                // the second and 2 for the third. For example, index 4 with slot 1 gives the
                // second slot of block 4.
                secondSubtitleText = viewModel.getSubtitle(unbox, 1);
                secondInfoVisibility = viewModel.getInfoVisibility(unbox, 1);
                firstInfoVisibility = viewModel.getInfoVisibility(unbox, 0);
                firstSubtitleText = viewModel.getSubtitle(unbox, 0);
                firstImageUrl = viewModel.getImageUrl(unbox, 0);
                firstDetailText = viewModel.getDetail(unbox, 0);
                secondNoteVisibility = viewModel.getNoteVisibility(unbox, 1);
                thirdNoteVisibility = viewModel.getNoteVisibility(unbox, 2);
                secondNoteText = viewModel.getNote(unbox, 1);
                thirdLabelText = viewModel.getLabel(unbox, 2);
                secondNews = viewModel.getNews(unbox, 1);
                secondImageUrl = viewModel.getImageUrl(unbox, 1);
                firstNewsVisibility = viewModel.getNewsVisibility(unbox, 0);
                thirdNoteText = viewModel.getNote(unbox, 2);
                secondLabelText = viewModel.getLabel(unbox, 1);
                secondDetailText = viewModel.getDetail(unbox, 1);
                thirdNews = viewModel.getNews(unbox, 2);
                secondNewsVisibility = viewModel.getNewsVisibility(unbox, 1);
                thirdDetailText = viewModel.getDetail(unbox, 2);
                thirdImageUrl = viewModel.getImageUrl(unbox, 2);
                firstLabelText = viewModel.getLabel(unbox, 0);
                firstLabelVisibility = viewModel.getLabelVisibility(unbox, 0);
                thirdItemVisibility = viewModel.getItemVisibility(unbox, 2);
                firstNoteVisibility = viewModel.getNoteVisibility(unbox, 0);
                thirdNewsVisibility = viewModel.getNewsVisibility(unbox, 2);
                firstNews = viewModel.getNews(unbox, 0);
                firstNoteText = viewModel.getNote(unbox, 0);
                secondLabelVisibility = viewModel.getLabelVisibility(unbox, 1);
                // The header reads the block list directly. The block at the index must be a
                // LatestNewsBlock or the cast throws ClassCastException, and an index past the
                // list's end throws from get.
                categoryName = ((LatestNewsBlock) viewModel.blocks.get(unbox)).getCategory().getName();
                secondBadgeVisibility = viewModel.getBadgeVisibility(unbox, 1);
                secondItemVisibility = viewModel.getItemVisibility(unbox, 1);
                thirdLabelVisibility = viewModel.getLabelVisibility(unbox, 2);
                firstBadgeVisibility = viewModel.getBadgeVisibility(unbox, 0);
                thirdBadgeVisibility = viewModel.getBadgeVisibility(unbox, 2);
                thirdSubtitleText = viewModel.getSubtitle(unbox, 2);
                firstItemVisibility = viewModel.getItemVisibility(unbox, 0);
                thirdInfoVisibility = viewModel.getInfoVisibility(unbox, 2);
            }
        }

        // The containers take the item visibilities in slot order. A hidden container hides its
        // whole slot, whatever the inner visibilities are.
        if (changed != 0L) {
            ((RelativeLayout) this.mItemView).setVisibility(firstItemVisibility);
            ((RelativeLayout) this.mDividerView).setVisibility(secondItemVisibility);
            ((RelativeLayout) this.mFooterView).setVisibility(thirdItemVisibility);
            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // one, so repeated passes do not reset unchanged views.
            TextViewBindingAdapter.setText(this.categoryText, categoryName);
            // Image loading and furigana titles go through ViewBindings2 helpers, which receive a
            // null URL or null News when no model is set.
            ViewBindings2.loadImage(this.firstImage, firstImageUrl);
            this.firstBadge.setVisibility(firstBadgeVisibility);
            this.secondNewsLayout.setVisibility(secondNewsVisibility);
            ViewBindings2.bindFeedTitle(this.secondTitle, secondNews);
            TextViewBindingAdapter.setText(this.secondSubtitle, secondSubtitleText);
            this.secondInfoLayout.setVisibility(secondInfoVisibility);
            TextViewBindingAdapter.setText(this.secondLabel, secondLabelText);
            this.secondLabel.setVisibility(secondLabelVisibility);
            TextViewBindingAdapter.setText(this.secondDetail, secondDetailText);
            TextViewBindingAdapter.setText(this.secondNote, secondNoteText);
            this.secondNote.setVisibility(secondNoteVisibility);
            ViewBindings2.loadImage(this.secondImage, secondImageUrl);
            this.secondBadge.setVisibility(secondBadgeVisibility);
            this.thirdNewsLayout.setVisibility(thirdNewsVisibility);
            ViewBindings2.bindFeedTitle(this.thirdTitle, thirdNews);
            TextViewBindingAdapter.setText(this.thirdSubtitle, thirdSubtitleText);
            this.thirdInfoLayout.setVisibility(thirdInfoVisibility);
            TextViewBindingAdapter.setText(this.thirdLabel, thirdLabelText);
            this.thirdLabel.setVisibility(thirdLabelVisibility);
            TextViewBindingAdapter.setText(this.thirdDetail, thirdDetailText);
            TextViewBindingAdapter.setText(this.thirdNote, thirdNoteText);
            this.thirdNote.setVisibility(thirdNoteVisibility);
            this.firstNewsLayout.setVisibility(firstNewsVisibility);
            ViewBindings2.loadImage(this.thirdImage, thirdImageUrl);
            this.thirdBadge.setVisibility(thirdBadgeVisibility);
            ViewBindings2.bindFeedTitle(this.firstTitle, firstNews);
            TextViewBindingAdapter.setText(this.firstSubtitle, firstSubtitleText);
            this.firstInfoLayout.setVisibility(firstInfoVisibility);
            TextViewBindingAdapter.setText(this.firstLabel, firstLabelText);
            this.firstLabel.setVisibility(firstLabelVisibility);
            TextViewBindingAdapter.setText(this.firstDetail, firstDetailText);
            TextViewBindingAdapter.setText(this.firstNote, firstNoteText);
            this.firstNote.setVisibility(firstNoteVisibility);
        }

        // Listeners depend only on bit 4 because each callback reads the model and index when
        // clicked, so a new model or index needs no new listener.
        if ((dirtyFlags & 4L) != 0L) {
            this.secondNewsLayout.setOnClickListener(this.mCallback144);
            this.textTitle.setOnClickListener(this.mCallback146);
            this.thirdNewsLayout.setOnClickListener(this.mCallback145);
            this.firstNewsLayout.setOnClickListener(this.mCallback143);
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
    public final void handleCallback(final int n) {
        // Ids match the four callbacks built in the constructor. In every case, a click with no
        // model set does nothing.
        switch (n) {
            case 1: {
                final BlockListViewModel viewModel = (BlockListViewModel) this.mViewModel;
                final Integer channelIndex = this.mChannelIndex;
                if (viewModel != null) {
                    // This is plain unboxing, unlike the safeUnbox in executeBindings, so the
                    // index must be set before the header is clicked or a NullPointerException is
                    // thrown.
                    final int index = channelIndex;
                    // Stores the whole block at the index as the selected block, rather than a
                    // single news item.
                    viewModel.selectedBlock.setValue(viewModel.blocks.get(index));
                }
                break;
            }
            case 2: {
                final BlockListViewModel viewModel = (BlockListViewModel) this.mViewModel;
                final Integer channelIndex = this.mChannelIndex;
                if (viewModel != null) {
                    // Slot numbers 0, 1 and 2 match those the bind pass reads, so a click reports
                    // the same slot whose data was shown.
                    viewModel.onNewsClick(channelIndex, 0);
                }
                break;
            }
            case 3: {
                final BlockListViewModel viewModel = (BlockListViewModel) this.mViewModel;
                final Integer channelIndex = this.mChannelIndex;
                if (viewModel != null) {
                    viewModel.onNewsClick(channelIndex, 1);
                }
                break;
            }
            case 4: {
                final BlockListViewModel viewModel = (BlockListViewModel) this.mViewModel;
                final Integer channelIndex = this.mChannelIndex;
                if (viewModel != null) {
                    viewModel.onNewsClick(channelIndex, 2);
                }
                break;
            }
            // Any other id is ignored.
            default:
                break;
        }
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public final boolean setVariable(final int n, final Object o) {
        // Id 2 stores the model and sets bit 1; id 3 stores the index and sets bit 2. Each then
        // notifies its id and requests a rebind. Other ids return false and change nothing.
        if (2 == n) {
            // The cast throws ClassCastException for a non-null value of another type.
            this.mViewModel = (BlockListViewModel) o;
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
            this.mChannelIndex = (Integer) o;
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            this.notifyPropertyChanged(3);
            super.requestRebind();
        }
        return true;
    }
}
