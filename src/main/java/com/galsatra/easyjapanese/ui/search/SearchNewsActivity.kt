/*
 * Searches news by keyword and an optional date, sending a new request each time the query text
 * changes. onCreate binds a SearchViewModel, observes its keyword and date LiveData through
 * SearchCallback instances with different selectors, and shows a DateView as the toolbar's custom
 * view. The search view only exists once onCreateOptionsMenu has run, and that method also fires
 * the first search. For this reason performSearch must not run before the menu is created. Each
 * search posts a JSON body to searchNewsV5 and hands the reply to a SearchResultCallback that
 * carries the start time and the keyword.
 */
package com.galsatra.easyjapanese.ui.search

import android.os.Bundle
import android.view.Menu
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.api.ApiServices
import app.databinding.ListBaseBinding
import app.handlers.FunctionObserver
import app.handlers.NavClickListener
import app.search.SearchCallback
import app.search.view.DateView
import app.search.viewmodel.SearchResultCallback
import app.search.viewmodel.SearchViewModel
import app.ui.sheet.BaseActivity
import app.util.DimensionUtils
import com.galsatra.easyjapanese.R
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.Calendar
import java.util.Date

class SearchNewsActivity : BaseActivity(),
    SearchView.OnQueryTextListener {

    lateinit var mViewModel: SearchViewModel

    /**
     * Assigned in onCreateOptionsMenu; reading it earlier, for example through performSearch,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var searchView: SearchView
    lateinit var mSearchDateView: DateView

    val calendar: Calendar = Calendar.getInstance()
    /**
     * While false, calendar is ignored and the request carries no date.
     */
    var dateEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding: ListBaseBinding = DataBindingUtil.setContentView(this, R.layout.activity_search_news)
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        mViewModel = ViewModelProvider(viewModelStore, factory).get(SearchViewModel::class.java)

        binding.setViewModel(mViewModel)
        mViewModel.keywordLive.observe(this, FunctionObserver(SearchCallback(this, 0), 11))
        mViewModel.dateLive.observe(this, FunctionObserver(SearchCallback(this, 1), 11))

        mSearchDateView = DateView(this)

        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.title = ""
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.customView = mSearchDateView

        mSearchDateView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // dpToPx returns a float, which is truncated to whole pixels here.
        mSearchDateView.layoutParams.height = DimensionUtils.dpToPx(32).toInt()
        mSearchDateView.setOnClickListener(NavClickListener(this, 7))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_search_news, menu)

        val menuItem = menu?.findItem(R.id.action_search)
        // If the menu or the item is missing, this cast to a non-null type throws instead of
        // yielding null.
        val searchView = menuItem?.actionView as SearchView
        this.searchView = searchView

        searchView.queryHint = getString(R.string.search_hint)
        searchView.setIconifiedByDefault(false)
        // Expands the search field straight away, so it is visible without a tap.
        searchView.onActionViewExpanded()

        searchView.setOnQueryTextListener(this)

        // Runs an initial search with an empty keyword as soon as the view exists.
        performSearch()

        return super.onCreateOptionsMenu(menu)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false leaves the submit to SearchView's default handling; searching already
        // happens on every text change.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Each text change sends its own request.
        performSearch()
        return false
    }

    fun performSearch() {
        // Get the keyword
        val keyword = searchView.query.toString()

        // Get the date
        val date: Date? = if (!dateEnabled) null else calendar.time

        // Send the search request
        val startTime = System.currentTimeMillis()
        val dateText = if (date != null) mViewModel.dateFormat.format(date) else null
        val callback = SearchResultCallback(startTime, mViewModel, keyword)

        // JSON body with the keyword as title and the optional date
        val params = JsonObject()
        params.addProperty("title", keyword)
        // A null date is stored as JSON null; for example, an empty keyword with the date turned
        // off gives {"title":"","date":null}.
        params.addProperty("date", dateText)
        val service = ApiServices.getNewsService()
        val json = params.toString()
        // toMediaType throws IllegalArgumentException on a malformed type; the fallback null
        // builds a body without a content type.
        val mediaType = try {
            "application/json".toMediaType()
        } catch (e: IllegalArgumentException) {
            null
        }
        val call = service.searchNewsV5(json.toRequestBody(mediaType))
        // The callback gets the start time taken before the request was built.
        ApiServices.enqueueWithCallback(call, callback)
    }
}
