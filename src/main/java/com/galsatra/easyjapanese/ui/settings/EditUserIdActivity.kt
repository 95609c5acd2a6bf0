/*
 * A screen for editing the user id. EditUserIdViewModel is bound to the layout's viewModel
 * variable and returned from getViewModel for the base class. The toolbar's navigation button gets
 * a click listener of kind 11.
 */
package com.galsatra.easyjapanese.ui.settings

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import app.account.EditUserIdViewModel
import app.databinding.TextEntryBaseBinding
import app.feedback.FeedbackViewModel
import app.feedback.ViewModelActivity
import app.handlers.NavClickListener
import com.galsatra.easyjapanese.R

@StabilityInferred(parameters = 0)
class EditUserIdActivity: ViewModelActivity() {

    private val editUserIdViewModel: EditUserIdViewModel by viewModels()

    override fun getViewModel(): FeedbackViewModel {
        return editUserIdViewModel
    }

    private lateinit var binding: TextEntryBaseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_user_id)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_user_id)
        // Without a lifecycle owner, LiveData expressions in the layout would not refresh the
        // views.
        binding.lifecycleOwner = this
        binding.viewModel = editUserIdViewModel

        // The toolbar is looked up after the binding's setContentView, so it comes from the view
        // hierarchy that is actually shown.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(NavClickListener(this, 11))
    }


}
