package app.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.adapter.EpisodeAdapter
import com.galsatra.easyjapanese.model.podcast.Podcast
import com.galsatra.easyjapanese.model.podcast.PodcastEpisode
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The podcast tab: the podcasts (refilled in place by PodcastListLoadTask and posted on
 * itemsLiveData), the grid's adapter, the tapped podcast or latest episode (set by the cells), and
 * a load error (a string resource).
 */
class GridState : ViewModel() {
    val items = ArrayList<Podcast>()
    val itemsLiveData = MutableLiveData<List<Podcast>>()
    @JvmField
    val adapter = EpisodeAdapter(this)
    val selectedPodcast = MutableLiveData<Podcast?>()
    val selectedEpisode = MutableLiveData<PodcastEpisode?>()
    val errorMessage = MutableLiveData<Int>()

    // The latest episode's date on a cell.
    val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
}
