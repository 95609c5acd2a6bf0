/*
 * Builds a news list page that passes the visible and time-limit-visible visibility strings to the
 * base fragment, which filters the list by them.
 */
package newslist;

import androidx.compose.runtime.internal.StabilityInferred;

import com.galsatra.easyjapanese.model.newslist.VisibilityType;

@StabilityInferred(parameters = 1)
public final class PublicVisibilityFilter extends BaseNewsListFragment {

    public PublicVisibilityFilter() {
        super(new String[]{
            VisibilityType.VISIBLE.getVisibility(),
            VisibilityType.TIME_LIMIT_VISIBLE.getVisibility()
        });
    }
}
