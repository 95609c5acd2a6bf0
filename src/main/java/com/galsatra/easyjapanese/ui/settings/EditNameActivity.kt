/*
 * A screen for editing the user's name. A data-bound layout receives EditNameViewModel as its
 * item, and the same view model is given to the base class through getViewModel. The toolbar's
 * navigation button gets a click listener of kind 10.
 */
package com.galsatra.easyjapanese.ui.settings

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import app.account.EditNameViewModel
import app.databinding.EditItemBinding
import app.feedback.FeedbackViewModel
import app.feedback.ViewModelActivity
import app.handlers.NavClickListener
import com.galsatra.easyjapanese.R

@StabilityInferred(parameters = 0)
class EditNameActivity: ViewModelActivity() {

    private val editNameViewModel: EditNameViewModel by viewModels()

    override fun getViewModel(): FeedbackViewModel {
        return editNameViewModel
    }

    private lateinit var binding: EditItemBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_name)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_name)
        // With a lifecycle owner set, LiveData bound in the layout updates the views while this
        // activity is active.
        binding.lifecycleOwner = this
        binding.setItem(editNameViewModel)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(NavClickListener(this, 10))
    }


}
