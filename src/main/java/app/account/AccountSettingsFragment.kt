/*
 * Backs the account settings screen. onCreateView inflates a data-bound layout tied to the
 * fragment-scoped AccountViewModel2. onViewCreated then wires the views: the night-mode switch
 * from default shared preferences, a label for the selected resource from ResourceRepository,
 * click listeners for the agreement, feedback and resource rows, and LiveData observers on
 * AppState, UserSession and the view model. Every observer is bound to viewLifecycleOwner.
 * panelRef and statusRef expose the panel and the account status view as weak references.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.preference.PreferenceManager
import app.databinding.AccountBinding
import app.feedback.BaseFragment
import app.feedback.FeedbackViewModel
import app.feedback.LoadingDialog
import app.handlers.FunctionObserver
import app.handlers.NavClickListener
import app.handlers.NewsUiDispatcher
import app.purchase2.AppState
import app.purchase2.ResourceRepository
import app.purchase2.UserSession
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.main.MainActivity
import com.galsatra.easyjapanese.ui.settings.AccountPanel
import java.lang.ref.WeakReference

class AccountSettingsFragment : BaseFragment() {

    /**
     * Set in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AccountBinding

    /**
     * Lazily created on first access and kept in this fragment's ViewModelStore, so it survives
     * view recreation.
     */
    private val viewModel by viewModels<AccountViewModel2>()

    /**
     * Hands the base class the same fragment-scoped instance that the binding uses.
     */
    override fun getViewModel(): FeedbackViewModel {
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)
        // Binding expressions that read LiveData update only while the view's lifecycle is active.
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.setViewModel(viewModel)

        return binding.root
    }

    /**
     * A weak reference does not keep the panel alive after the view is destroyed.
     */
    var panelRef: WeakReference<AccountPanel>? = null
    var statusRef: WeakReference<TextView>? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the host is not MainActivity, nothing below runs and the screen stays unwired.
        val activity = activity as? MainActivity?: return

        /**
         * 外觀
         */
        val panel = view.findViewById<AccountPanel>(R.id.panel_account)
        panelRef = WeakReference(panel)

        /**
         * 夜间模式
         */
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        val switchButton = view.findViewById<SwitchCompat>(R.id.switch_button)
        // The switch starts unchecked when the "NightMode" key has never been written.
        switchButton.setChecked(defaultSharedPreferences.getBoolean("NightMode", false))
        // The listener gets the same preferences and this fragment.
        switchButton.setOnCheckedChangeListener(NightModeListener(defaultSharedPreferences, this))

        /**
         * 資源
         */
        val tvResource = view.findViewById<TextView>(R.id.tv_source)

        val defaultResourceId = ResourceRepository.defaultSelectedIdentifier()
        // getString returns defaultResourceId when the key is absent, and the elvis covers a
        // stored null, so the id is never null.
        val selectedResourceId = ResourceRepository.preferences.getString("server_selected_resource", defaultResourceId) ?: defaultResourceId
        val resources = ResourceRepository.resources()
        // When no resource matches the id, resource stays null and the label keeps its layout
        // text.
        val resource = resources.firstOrNull {
            it.identifier == selectedResourceId
        }

        if (resource != null) {
            tvResource.setText(resource.name)
        }

        val resourceArea = view.findViewById<View>(R.id.clickable_resource)
        // The chooser gets the same list and label, so it can update the text after a choice.
        resourceArea.setOnClickListener(ResourceChooser(resources, activity, this, tvResource))

        /**
         * 使用者協議
         */
        view.findViewById<View>(R.id.clickable_agreement).setOnClickListener(AgreementClickListener(activity, this))
        // These rows share one listener class and are told apart only by the trailing number; the
        // agreement row above uses another constructor.
        view.findViewById<View>(R.id.clickable_privacy).setOnClickListener(AgreementClickListener(this, activity, 1))
        view.findViewById<View>(R.id.clickable_bug).setOnClickListener(AgreementClickListener(this, activity, 2))
        view.findViewById<View>(R.id.clickable_terms).setOnClickListener(AgreementClickListener(this, activity, 3))
        view.findViewById<View>(R.id.btn_feedback).setOnClickListener(NavClickListener(this, 12))
        view.findViewById<TextView>(R.id.tv_version).text = activity.applicationContext.getString(R.string.app_info_version, "2.3.0")

        /**
         * 帳號
         */
        statusRef = WeakReference(view.findViewById(R.id.account_status))

        // Because the owner is viewLifecycleOwner, these observers detach when the view is
        // destroyed, even if the fragment lives on.
        AppState.normalMode.observe(viewLifecycleOwner, FunctionObserver(SettingsCallback(this, 0), 13))
        UserSession.currentUser.observe(viewLifecycleOwner, FunctionObserver(SettingsCallback(this, 1), 13))
        UserSession.loadingState.observe(viewLifecycleOwner, FunctionObserver(MainCallback(activity, 0), 13))
        UserSession.memberShip.observe(viewLifecycleOwner, FunctionObserver(NewsUiDispatcher(view, this, 6), 13))

        // The view model's own events are observed after the session streams.
        viewModel.settingsEvent.observe(viewLifecycleOwner, FunctionObserver(SettingsCallback(this, 3), 13))
        viewModel.activityEvent.observe(viewLifecycleOwner, FunctionObserver(NewsUiDispatcher(this, activity, 7), 13))
    }

    var helper: LoadingDialog? = null
}
