/*
 * Advances a recording popup's seconds counter on each timer tick, posts the view updates to the
 * UI thread and stops the timer at 60 seconds.
 */
package app.record

import android.app.Activity
import android.view.View
import app.carousel.CarouselTaskRunnable
import app.dispatch.DispatchTask
import com.galsatra.easyjapanese.R
import java.util.TimerTask

class RecordTimerTask(outer: RecordBottomSheet, view: View) :
    TimerTask() {
    private val outer: RecordBottomSheet
    private val view: View

    override fun run() {
        ++outer.elapsedSeconds
        val activity = view.context as Activity
        activity.runOnUiThread(DispatchTask(outer, view, 29))
        // The count is captured here so the posted colour update uses this tick's value; the
        // colour switches at 55, so 54 stays normal and 55 onward uses the other colour.
        val seconds = outer.elapsedSeconds
        activity.runOnUiThread {
            if (seconds < 55) {
                val timerText = outer.mTimerText
                timerText.setTextColor(view.context.resources.getColor(R.color.record_timer_normal, null))
                outer.mRecordView.viewColor = R.color.record_timer_normal
            } else {
                val timerText = outer.mTimerText
                timerText.setTextColor(view.context.resources.getColor(R.color.maya_blue_900, null))
                outer.mRecordView.viewColor = R.color.maya_blue_900
            }
        }

        // Because the first tick runs with no delay, the 60th tick comes about 59 seconds after
        // the start; cancel and purge stop any further ticks.
        if (outer.elapsedSeconds == 60) {
            val timer = outer.timer
            timer.cancel()
            timer.purge()
            val uiActivity = view.context as Activity
            uiActivity.runOnUiThread(CarouselTaskRunnable(outer, 16))
        }

    }

    init {
        this.outer = outer
        this.view = view
    }
}
