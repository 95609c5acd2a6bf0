/*
 * Shows a news list that only signed-in users can load, switching between a sign-in prompt and the
 * swipe list by session state. Observers on NewsListViewModel drive the spinner, navigation to the
 * detail screen, error toasts, list redraws and requests for the sign-in screen. A separate
 * observer on Pluto's state toggles which view is visible and loads the list after a sign-in.
 * loadProfile(true) loads the first page and handles refresh, and loadProfile(false) fetches the
 * next page once the list is scrolled to its end.
 */
package newslist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.RecyclerSignInListBinding
import app.purchase2.UserSession
import app.viewmodel.NewsListViewModel
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.lib.SignInRequiredView
import com.galsatra.easyjapanese.lib.ToastMessage
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import com.galsatra.easyjapanese.ui.signin.SignInActivity
import com.mushare.plutosdk.Pluto

/**
 * News list that is only available to signed-in users.
 */
class ProfileFragment : Fragment() {
    lateinit var viewModel: NewsListViewModel
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Read only through safe calls, since it is set in onViewCreated.
     */
    var signInView: SignInRequiredView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: RecyclerSignInListBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_favorite_list_root,
            container,
            false
        )
        // Built with `false`, whereas FragmentTab passes `true` to the same constructor.
        viewModel = NewsListViewModel(false)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner follows isLoading for both starting and stopping, unlike the tab fragments,
        // which set it by hand.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            swipeRefreshLayout.isRefreshing = isLoading
        }
        viewModel.selectedNews.observe(viewLifecycleOwner) { news ->
            if (isAdded) {
                val intent = Intent(activity, NewsDetailActivity::class.java)
                intent.putExtra("str_news", news!!)
                startActivity(intent)
            }
        }
        viewModel.errorCode.observe(viewLifecycleOwner) { errorCode ->
            if (!isDetached) {
                // An error also clears the spinner directly, whatever isLoading last reported.
                swipeRefreshLayout.isRefreshing = false
                ToastMessage.create(errorCode).show(MyApplication.getInstance())
            }
        }
        viewModel.newsUpdate.observe(viewLifecycleOwner) { _ ->
            if (isAdded) {
                // Any update redraws the whole list; the payload is not inspected.
                viewModel.adapter.notifyDataSetChanged()
            }
        }
        // The prompt's button (ClickHandler kind 7) asks for the sign-in screen.
        viewModel.listState.observe(viewLifecycleOwner) { event ->
            if (isAdded && event.consume() != null) startActivity(Intent(activity, SignInActivity::class.java))
        }
        signInView = view.findViewById(R.id.signInRequiredView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            viewModel.loadProfile(true)
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.profileRecyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Load the next page once the last item is visible
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // With 20 items and the last visible position at 19, the sum is 20, so the next
                // page is requested if hasMore() allows it.
                if (manager.findLastVisibleItemPosition() + 1 == manager.itemCount && viewModel.hasMore()) {
                    viewModel.loadProfile(false)
                }
            }
        })

        // If getInstance() or its state is null, no observer is registered, and a later sign-in
        // will not switch the views or load the list from here.
        Pluto.getInstance()?.state?.observe(viewLifecycleOwner) { _ ->
            val signedIn = UserSession.isSignedIn()
            // A sign-in made while this view shows the prompt loads the list (as the initial load does).
            if (signedIn && swipeRefreshLayout.visibility != View.VISIBLE) viewModel.loadProfile(true)
            // The prompt and the list always take opposite visibility, so exactly one of them
            // shows.
            signInView?.visibility = if (signedIn) View.GONE else View.VISIBLE
            swipeRefreshLayout.visibility = if (signedIn) View.VISIBLE else View.GONE
        }

        // The initial load runs only when already signed in. A later sign-in loads through the
        // state observer above.
        if (UserSession.isSignedIn()) {
            viewModel.loadProfile(true)
        }
    }
}
