/*
 * A profile screen backed by WeChatBindingViewModel. onCreate binds the layout, wires the toolbar
 * and the avatar to ProfileClickListener, and observes the view model's login type (mapped through
 * ResultCallback) and login result with ProfileUiCallback handlers. The avatar view is kept in a
 * WeakReference, so callbacks can reach it without holding the view. Two activity-result launchers
 * are registered at construction with ProfileResultHandler kinds 0 and 1, and onStart publishes
 * the view model to WxApiHolder.
 */
package com.galsatra.easyjapanese.ui.settings

import android.os.Bundle
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.map
import app.account.ProfileClickListener
import app.account.ProfileResultHandler
import app.account.ProfileUiCallback
import app.account.WeChatBindingViewModel
import app.databinding.InfoBindingBase
import app.feedback.ViewModelActivity
import app.handlers.FunctionObserver
import app.handlers.ResultCallback
import app.purchase2.WxApiHolder
import com.galsatra.easyjapanese.R
import java.lang.ref.WeakReference

@StabilityInferred(parameters = 0)
class ProfileActivity: ViewModelActivity() {

    /**
     * This is null until onCreate runs; until then, avatarImageView hands out an empty reference
     * rather than null.
     */
    private var avatarViewRef: WeakReference<ImageView>? = null

    /** The avatar view, held weakly; ProfileUiCallback kind 0 loads the picture into it. */
    val avatarImageView: WeakReference<ImageView> get() = avatarViewRef ?: WeakReference(null)

    private val weChatBindingViewModel: WeChatBindingViewModel by viewModels()

    override fun getViewModel(): WeChatBindingViewModel {
        return weChatBindingViewModel
    }

    private lateinit var binding: InfoBindingBase

    /**
     * Launchers must be registered before the activity is started, which is why they are created
     * as fields rather than inside a click handler.
     */
    val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ProfileResultHandler(this, 0))

    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ProfileResultHandler(this, 1))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile)
        binding.lifecycleOwner = this
        binding.viewModel = getViewModel()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(ProfileClickListener(this, 0))

        val imageView = findViewById<ImageView>(R.id.image_view)
        imageView.clipToOutline = true
        imageView.setOnClickListener(ProfileClickListener(this, 1))
        avatarViewRef = WeakReference(imageView)
        // Both observers are tied to this activity's lifecycle, so they stop receiving updates
        // once it is destroyed.
        getViewModel().loginType.map(ResultCallback(6))
            .observe(this, FunctionObserver(ProfileUiCallback(this, 0), 12))

        getViewModel().loginResult.observe(this, FunctionObserver(ProfileUiCallback(this, 1), 12))
    }

    override fun onStart() {
        super.onStart()
        // Route WeChat API callbacks to this screen's view model
        WxApiHolder.contextRef = WeakReference(getViewModel())
    }


}
