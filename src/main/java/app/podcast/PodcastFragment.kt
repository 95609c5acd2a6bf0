package app.podcast

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.RecyclerGridBinding
import app.filter.GridState
import app.filter.PodcastListLoadTask
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.podcast.EpisodeDetailActivity
import com.galsatra.easyjapanese.ui.podcast.EpisodeListActivity
import kotlinx.coroutines.launch

/**
 * The podcast tab: a grid of the podcasts (GET public/v1/podcast). A podcast opens its episode
 * list, its latest episode opens the episode.
 */
class PodcastFragment : Fragment() {
    private val viewModel: GridState by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<RecyclerGridBinding>(inflater, R.layout.fragment_podcast, container, false)
        binding.setViewModel(viewModel)
        viewModel.itemsLiveData.observe(viewLifecycleOwner) {
            viewModel.adapter.notifyDataSetChanged()
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
        // Each tap is handled once: the value is cleared after the screen is opened, and the null
        // this posts is skipped.
        viewModel.selectedPodcast.observe(viewLifecycleOwner) { podcast ->
            if (podcast != null) {
                viewModel.selectedPodcast.value = null
                startActivity(Intent(requireContext(), EpisodeListActivity::class.java).putExtra("podcast", podcast))
            }
        }
        viewModel.selectedEpisode.observe(viewLifecycleOwner) { episode ->
            if (episode != null) {
                viewModel.selectedEpisode.value = null
                startActivity(Intent(requireContext(), EpisodeDetailActivity::class.java).putExtra("episode", episode))
            }
        }
        // The list is loaded again each time the tab's view is made.
        viewLifecycleOwner.lifecycleScope.launch {
            PodcastListLoadTask(viewModel).load()
        }
        return binding.root
    }
}
