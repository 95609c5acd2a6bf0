/*
 * Builds a news list page that passes the membership-visible and time-limit-visible visibility
 * strings to the base fragment, which filters the list by them.
 */
package newslist;

import androidx.compose.runtime.internal.StabilityInferred;

import com.galsatra.easyjapanese.model.newslist.VisibilityType;

@StabilityInferred(parameters = 1)
public final class MembershipVisibilityFilter extends BaseNewsListFragment {

    public MembershipVisibilityFilter() {
        super(new String[]{
            VisibilityType.MEMBERSHIP_VISIBLE.getVisibility(),
            VisibilityType.TIME_LIMIT_VISIBLE.getVisibility()
        });
    }
}
