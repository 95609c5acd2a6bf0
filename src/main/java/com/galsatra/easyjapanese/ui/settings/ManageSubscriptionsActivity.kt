/*
 * Shows a list of subscription sources and lets the user confirm a selection, with the widgets
 * driven by SubscriptionViewModel's LiveData. onCreate inflates the layout, attaches click
 * listeners that each receive this activity, and then registers observers. Only after that does it
 * ask SourceRepository to refresh, so results from that refresh reach the list, confirm button,
 * error toast, reload button and progress bar.
 */
package com.galsatra.easyjapanese.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelLazy
import com.bumptech.glide.Glide
import com.galsatra.easyjapanese.R

import ea.SourceRepository

import ga.BaseActivity

import java.lang.ref.WeakReference

import xa.ConfirmClickListener
import xa.ReloadClickListener
import xa.SourceAdapter
import xa.SourceItemClickListener
import xa.SubscriptionViewModel

class ManageSubscriptionsActivity : BaseActivity() {

    /**
     * Observers read these views through get() and skip the update when it returns null.
     */
    lateinit var sourceListView: WeakReference<ListView>
    lateinit var confirmButton: WeakReference<Button>
    /**
     * The ViewModel is scoped to this activity's ViewModelStore, so the same instance and its
     * LiveData survive configuration changes.
     */
    val viewModel: SubscriptionViewModel by ViewModelLazy(SubscriptionViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_subscriptions)

        val sourceList = findViewById<ListView>(R.id.source_list)
        sourceList.onItemClickListener = SourceItemClickListener(this)
        sourceListView = WeakReference(sourceList)

        val confirm = findViewById<Button>(R.id.subscription_confirm)
        confirm.setOnClickListener(ConfirmClickListener(this))
        confirmButton = WeakReference(confirm)

        val reload = findViewById<Button>(R.id.reload_button)
        reload.setOnClickListener(ReloadClickListener(this))
        WeakReference(reload)

        viewModel.sources.observe(this) {
            // Each new source list replaces the adapter outright rather than updating the existing
            // one.
            sourceListView.get()?.let { listView ->
                listView.adapter = SourceAdapter(Glide.with(this), this, it)
            }
        }
        viewModel.confirmEnabled.observe(this) {
            confirmButton.get()?.let { button ->
                button.isEnabled = it
            }
        }
        viewModel.error.observe(this) {
            // A null localizedMessage shows an empty toast.
            Toast.makeText(this, it.localizedMessage ?: "", Toast.LENGTH_SHORT).show()
        }
        viewModel.reloadVisible.observe(this) {
            // INVISIBLE hides the button but keeps its layout space, so the surrounding views do
            // not shift.
            findViewById<Button>(R.id.reload_button).visibility = if (it) View.VISIBLE else View.INVISIBLE
        }
        viewModel.progressVisible.observe(this) {
            findViewById<ProgressBar>(R.id.progress_bar).visibility = if (it) View.VISIBLE else View.INVISIBLE
        }
        SourceRepository.instance.refresh()

        // Back navigation only leaves the screen once the selection can be confirmed
        onBackPressedDispatcher.addCallback(this) {
            // A null value, before the ViewModel first emits, counts as not enabled, so the back
            // press is consumed without leaving.
            if (viewModel.confirmEnabled.value == true) {
                finish()
            }
        }
    }

    companion object {
        const val NO_FLAG = 0
    }
}
