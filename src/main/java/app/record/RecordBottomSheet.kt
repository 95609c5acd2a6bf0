/*
 * Shows a recording popup over the chat screen with a seconds counter and cancel and done buttons.
 * When its view is created, it starts a once-per-second RecordTimerTask that increments
 * elapsedSeconds and updates mTimerText and mRecordView. The buttons set cancelled and then
 * dismiss, and onDismiss turns that flag into the chat view model's auto-play setting.
 */
package app.record

import android.util.Log
import android.view.View
import android.widget.TextView
import app.ui.sheet.BottomSheetPopup
import app.util3.AppUtils
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.chat.ChatActivity
import com.galsatra.easyjapanese.ui.chat.view.RecordView
import java.util.Timer

class RecordBottomSheet(
    act: ChatActivity,
    chatActivity: ChatActivity
) : BottomSheetPopup(act),
    View.OnClickListener {
    private val activity: ChatActivity
    lateinit var mTimerText: TextView
    lateinit var mRecordView: RecordView
    var elapsedSeconds //计时
            = 0
    /**
     * The clicked button, or the 60-second auto-stop, sets this before dismissing. onDismiss reads
     * it to choose the auto-play value.
     */
    var cancelled = false
    val timer: Timer

    init {
        // The second constructor argument, not the one passed to the superclass, is the activity
        // whose view model is changed on dismiss.
        activity = chatActivity
        timer = Timer()
        setContentView(R.layout.popup_record)
    }

    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
                R.id.record_cancel -> {
                    cancelled = true
                    dismiss(true)
                }

                R.id.record_done -> {
                    cancelled = false
                    dismiss(true)
                }
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (cancelled) {
            val viewModel = activity.viewModel
            // AppUtils.initialized gates the change and is cleared afterwards, so only the first
            // dismissal after it is set alters auto-play: cancelling turns auto-play off, and any
            // other dismissal turns it on.
            if (AppUtils.initialized) {
                viewModel.isAutoPlay = false
                Log.i("a", "Stop recording")
                AppUtils.initialized = false
            }
        } else {
            val viewModel = activity.viewModel
            if (AppUtils.initialized) {
                viewModel.isAutoPlay = true
                Log.i("a", "Stop recording")
                AppUtils.initialized = false
            }
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        mTimerText = contentView.findViewById<TextView>(R.id.timer_text)
        // Shows the starting count zero-padded to two digits, so 0 appears as "00".
        mTimerText.text = contentView.context.getString(R.string.record_timer_format, String.format("%02d", elapsedSeconds))
        mRecordView = contentView.findViewById<RecordView>(R.id.record_view)
        contentView.findViewById<View>(R.id.record_cancel).setOnClickListener(this)
        contentView.findViewById<View>(R.id.record_done).setOnClickListener(this)
        // Fixed rate with a one-second period and no initial delay; the task runs on the timer's
        // own thread, not the UI thread.
        timer.scheduleAtFixedRate(RecordTimerTask(this, contentView), 0L, 1000L)
    }
}
