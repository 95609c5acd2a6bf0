/*
 * Creates the pages of a ViewPager2, choosing the fragment for each position by pageType. Type 0
 * builds news pages, and any other type builds chat pages.
 */
package newslist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.chat.ui.ChatPageFragment;
import app.chat.ui.ConversationListFragment;

public final class TabsPagerAdapter extends FragmentStateAdapter {

    public final int pageType;

    public TabsPagerAdapter(FragmentActivity activity, int pageType) {
        super(activity);
        this.pageType = pageType;
    }

    @Override
    public Fragment createFragment(int position) {
        switch (this.pageType) {
            case 0:
                // Positions map as follows: 0 gives DefaultTabFragment, 1 gives FragmentTab, 2
                // gives MembershipVisibilityFilter, and 3 or higher gives PublicVisibilityFilter.
                if (position != 0) {
                    return position != 1 ? position != 2 ? new PublicVisibilityFilter() : new MembershipVisibilityFilter() : new FragmentTab();
                }
                return new DefaultTabFragment();
            default:
                // Positions 0 to 2 get a ChatPageFragment that stores its own position, and
                // position 3 gets ConversationListFragment.
                if (position != 0 && position != 1 && position != 2) {
                    return new ConversationListFragment();
                }
                ChatPageFragment fragment = new ChatPageFragment();
                fragment.position = position;
                return fragment;
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return 4, so positions run from 0 to 3 for every pageType.
        switch (this.pageType) {
            case 0:
                return 4;
            default:
                return 4;
        }
    }
}
