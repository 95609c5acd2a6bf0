/*
 * Hosts the tabbed news pager. It inflates the layout, puts a TabsPagerAdapter on the ViewPager2
 * and links that to a TabLayout in the host activity's layout. SwitchDispatcher serves as the
 * mediator's tab configuration strategy.
 */
package newslist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.galsatra.easyjapanese.R
import app.handlers.SwitchDispatcher

class NewsTabsFragment : Fragment() {

    lateinit var viewPager: ViewPager2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_all,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit {
        viewPager = view.findViewById(R.id.view_pager)
        // The adapter and the mediator both need the host activity, so when it is null the pager
        // is left with no adapter and no tabs.
        val context = activity
        if (context != null) {
            val pagerAdapter = TabsPagerAdapter(
                context,
                0
            )
            viewPager.setAdapter(pagerAdapter)
            // The TabLayout is looked up in the activity rather than in this fragment's view, so
            // the activity layout must contain home_tabs_layout.
            val tabLayout = context.findViewById<TabLayout>(R.id.home_tabs_layout)
            TabLayoutMediator(
                tabLayout,
                viewPager,
                SwitchDispatcher(this, 4)
            ).attach()
        }
        // This keeps up to three pages on each side of the current one alive, so switching tabs
        // does not rebuild their lists. It runs even when no adapter was set.
        viewPager.setOffscreenPageLimit(3)
    }
}
