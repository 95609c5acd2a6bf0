/*
 * Runs one fixed action per instance. The type given at construction picks a branch of run, and
 * target is cast to the class that branch expects, so a mismatched pair fails with
 * ClassCastException. Most types up to 24 call the speech SDK with native handles from getImpl,
 * either through static Meeting and MeetingTranscriber methods or by starting and stopping
 * continuous or keyword recognition. Type 25 closes an analytics session, and 26 and 27 resume or
 * disconnect an API client. Any type outside 0 to 28 runs a network-traffic poll that reposts this
 * same task, and apart from that repost no run depends on an earlier one.
 */
package tasks

import analytics.SessionTracker
import app.connectivity.NetworkStateTracker
import app.connectivity.TrafficUpdateJob
import app.settings.MultiTypeHandler
import callbacks.TrafficCallback
import client.ApiClient
import client.ClientCallback
import results.ResultHandler
import support.ArgumentHolder
import synthesis.SynthesizerHolder
import translation.TranslationTask

import android.os.Handler
import android.os.Message
import android.util.Log

import com.microsoft.cognitiveservices.speech.KeywordRecognitionModel
import com.microsoft.cognitiveservices.speech.Recognizer
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer
import com.microsoft.cognitiveservices.speech.intent.IntentRecognizer
import com.microsoft.cognitiveservices.speech.transcription.Meeting
import com.microsoft.cognitiveservices.speech.transcription.MeetingTranscriber
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.microsoft.cognitiveservices.speech.util.Contracts
import com.microsoft.cognitiveservices.speech.util.SafeHandle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

// Runs one of several actions on the target, chosen by type.
class DispatchTask(val target: Any?, val type: Int) : Runnable {

    /**
     * Sets the type to 28, so run on a task built this way goes straight to the throwing branch.
     */
    constructor(client: ClientCallback, target: ResultHandler) : this(target, 28)

    override fun run() {
        // A type with no branch of its own falls to else, the self-reposting poll, instead of
        // doing nothing.
        when (type) {
            0 -> {
                // Types 0 to 8 each pass the meeting and its a field to a static Meeting method
                // and check the returned value with Contracts.throwIfFail. Some of them also pass
                // task.value, an item handle or a member handle.
                val meeting = (target as MeetingTask).meeting
                Contracts.throwIfFail(Meeting.s(meeting, meeting.a))
            }
            1 -> {
                val task = target as MeetingValueTask
                val meeting = task.meeting
                Contracts.throwIfFail(Meeting.t(meeting, meeting.a, task.value))
            }
            2 -> {
                val task = target as MeetingValueTask
                val meeting = task.meeting
                Contracts.throwIfFail(Meeting.u(meeting, meeting.a, task.value))
            }
            3 -> {
                val task = target as MeetingObjectTask
                val meeting = task.meeting
                Contracts.throwIfFail(Meeting.v(meeting, meeting.a, task.item.getImpl()))
            }
            4 -> {
                val task = target as MeetingMemberTask
                val meeting = task.meeting
                Contracts.throwIfFail(Meeting.x(meeting, meeting.a, task.member.getImpl()))
            }
            5 -> {
                val task = target as MeetingMemberTask
                val meeting = task.meeting
                Contracts.throwIfFail(Meeting.y(meeting, meeting.a, task.member.getImpl()))
            }
            6 -> {
                val task = target as MeetingObjectTask
                val meeting = task.meeting
                Contracts.throwIfFail(Meeting.z(meeting, meeting.a, task.item.getImpl()))
            }
            7 -> {
                val task = target as MeetingValueTask
                val meeting = task.meeting
                Contracts.throwIfFail(Meeting.A(meeting, meeting.a, task.value))
            }
            8 -> {
                val meeting = (target as MeetingTask).meeting
                Contracts.throwIfFail(Meeting.B(meeting, meeting.a))
            }
            9 -> {
                // ArgumentHolder has three untyped slots. Types 9, 18 and 23 each cast receiver,
                // owner and argument for themselves, so the same holder carries different classes
                // in each branch.
                val holder = target as ArgumentHolder
                MeetingTranscriber.n(
                    holder.receiver as MeetingTranscriber,
                    (holder.owner as MeetingTranscriber).getImpl(),
                    (holder.argument as Meeting).getImpl()
                )
            }
            10 -> {
                val task = target as TranscriberTask
                MeetingTranscriber.o(task.recognizer, task.owner.getImpl())
            }
            11 -> {
                // Types 11 and 12, 13 and 14, 16 and 17, and 21 and 22 are start/stop pairs on the
                // recognizer, using the same owner handle. Within each pair only the target class
                // is the same, and it differs from pair to pair.
                val task = target as TranscriberTask
                val recognizer: Recognizer = task.recognizer
                val impl: SafeHandle = task.owner.getImpl()
                val registered = MeetingTranscriber.e
                recognizer.startContinuousRecognition(impl)
            }
            12 -> {
                val task = target as TranscriberTask
                val recognizer: Recognizer = task.recognizer
                val impl: SafeHandle = task.owner.getImpl()
                val registered = MeetingTranscriber.e
                recognizer.stopContinuousRecognition(impl)
            }
            13 -> {
                val task = target as TranslationTask
                val recognizer: Recognizer = task.recognizer
                val impl: SafeHandle = task.owner.getImpl()
                val registered = TranslationRecognizer.f
                recognizer.startContinuousRecognition(impl)
            }
            14 -> {
                val task = target as TranslationTask
                val recognizer: Recognizer = task.recognizer
                val impl: SafeHandle = task.owner.getImpl()
                val registered = TranslationRecognizer.f
                recognizer.stopContinuousRecognition(impl)
            }
            15 -> {
                val request = target as com.bumptech.glide.m_2
                request.c.d(request)
            }
            16 -> {
                val wrapper = target as com.microsoft.cognitiveservices.speech.e
                wrapper.b.startContinuousRecognition(wrapper.c.getImpl())
            }
            17 -> {
                val wrapper = target as com.microsoft.cognitiveservices.speech.e
                wrapper.b.stopContinuousRecognition(wrapper.c.getImpl())
            }
            18 -> {
                // Starting keyword recognition (types 18 and 23) passes the model's handle as well
                // as the owner's, while stopping it (types 19 and 24) passes only the owner's.
                val holder = target as ArgumentHolder
                (holder.receiver as SpeechRecognizer).startKeywordRecognition(
                    (holder.owner as SpeechRecognizer).getImpl(),
                    (holder.argument as KeywordRecognitionModel).getImpl()
                )
            }
            19 -> {
                val wrapper = target as com.microsoft.cognitiveservices.speech.e
                wrapper.b.stopKeywordRecognition(wrapper.c.getImpl())
            }
            20 -> {
                val synthesizer = (target as SynthesizerHolder).value as SpeechSynthesizer
                SpeechSynthesizer.y(synthesizer, synthesizer.a)
            }
            21 -> {
                val wrapper = target as com.microsoft.cognitiveservices.speech.intent.b_2
                val recognizer: Recognizer = wrapper.b
                val impl: SafeHandle = wrapper.c.getImpl()
                val registered = IntentRecognizer.e
                recognizer.startContinuousRecognition(impl)
            }
            22 -> {
                val wrapper = target as com.microsoft.cognitiveservices.speech.intent.b_2
                val recognizer: Recognizer = wrapper.b
                val impl: SafeHandle = wrapper.c.getImpl()
                val registered = IntentRecognizer.e
                recognizer.stopContinuousRecognition(impl)
            }
            23 -> {
                val holder = target as ArgumentHolder
                val recognizer: Recognizer = holder.receiver as IntentRecognizer
                val impl: SafeHandle = (holder.owner as IntentRecognizer).getImpl()
                val modelImpl: SafeHandle = (holder.argument as KeywordRecognitionModel).getImpl()
                val registered = IntentRecognizer.e
                recognizer.startKeywordRecognition(impl, modelImpl)
            }
            24 -> {
                val wrapper = target as com.microsoft.cognitiveservices.speech.intent.b_2
                val recognizer: Recognizer = wrapper.b
                val impl: SafeHandle = wrapper.c.getImpl()
                val registered = IntentRecognizer.e
                recognizer.stopKeywordRecognition(impl)
            }
            25 -> {
                val tracker = target as SessionTracker
                val analytics = tracker.analytics
                // Clearing foreground before any tracking makes this block run once per session. A
                // second run while still paused skips everything here, including the flush.
                if (tracker.foreground && tracker.paused) {
                    tracker.foreground = false
                    try {
                        // Elapsed time is measured from the static sessionStartTime, not from a
                        // value on this tracker, and kept in milliseconds for the bounds check.
                        val sessionLength = (System.currentTimeMillis() - SessionTracker.sessionStartTime).toDouble()
                        val config = tracker.config
                        // The minimum is inclusive and the maximum exclusive. When this is false
                        // nothing is recorded, but the flush check below still runs.
                        if (sessionLength >= config.minSessionLength && sessionLength < config.maxSessionLength && analytics.sessionTrackingEnabled) {
                            // Rounds to tenths of a second: 12345 ms becomes 123.45, rounds to 123
                            // and ends as 12.3.
                            val seconds = Math.round(sessionLength / 1000.0 * 10.0) / 10.0
                            val props = JSONObject()
                            props.put("\$ae_session_length", seconds)
                            analytics.profile.increment("\$ae_total_app_sessions", 1.0)
                            analytics.profile.increment("\$ae_total_app_session_length", seconds)
                            analytics.track(props, "\$ae_session", true)
                        }
                    } catch (e: JSONException) {
                        // If put throws, the profile increments and track are skipped. foreground
                        // is already false, and the flush check still runs.
                        e.printStackTrace()
                    }
                    // The flush is skipped for a read-only instance even when flushOnBackground is
                    // set.
                    if (analytics.options.flushOnBackground && !analytics.isReadOnly()) {
                        val dispatcher = analytics.dispatcher
                        // Message.obtain reuses a pooled message, which is filled with what 2, the
                        // token and arg1 0 before it is passed to dispatcher.handler.send.
                        val message = Message.obtain()
                        message.what = 2
                        message.obj = analytics.token
                        message.arg1 = 0
                        dispatcher.handler.send(message)
                    }
                }
            }
            26 -> {
                (target as ApiClient).resume()
            }
            27 -> {
                // Type 27 expects a MultiTypeHandler whose own target is the ApiClient. The
                // disconnect reason starts with the connection's runtime class name.
                val connection = ((target as MultiTypeHandler).target as ApiClient).connection
                connection.disconnect(connection.javaClass.name + " disconnecting because it was signed out.")
            }
            28 -> {
                // Type 28 does no work and throws NullPointerException to whoever called run.
                throw NullPointerException()
            }
            else -> {
                // Because the whole poll sits in one try, any exception also skips the postDelayed
                // call below. The repeating cycle then stops until something schedules this task
                // again.
                try {
                    val trafficUtils = (target as NetworkStateTracker).trafficUtils
                    if (trafficUtils != null) {
                        val callback = TrafficCallback(target as NetworkStateTracker, 5)
                        // Scopes are created and started only when at least one is missing, so
                        // later polls reuse the scopes that already exist.
                        if (trafficUtils.scope == null || trafficUtils.resultScope == null) {
                            trafficUtils.createScopes()
                            trafficUtils.start()
                        }
                        // scope is read after createScopes, so the first poll launches on the new
                        // scope. If it is still null, no job launches, but the repost still
                        // happens.
                        val scope = trafficUtils.scope as CoroutineScope?
                        if (scope != null) {
                            scope.launch(block = TrafficUpdateJob(trafficUtils, callback, null))
                        }
                    } else {
                        // A missing trafficUtils is only logged, and the handler repost below
                        // still runs.
                        Log.d("NetworkX:", "Traffic Utils instance is null")
                    }
                    val tracker = target as NetworkStateTracker
                    val handler: Handler? = tracker.handler
                    if (handler != null) {
                        // Posting this same Runnable again after tracker.interval milliseconds is
                        // what makes the poll repeat. With no handler, the cycle ends after this
                        // run.
                        handler.postDelayed(this, tracker.interval)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    val message = e.message
                    // The message may be null and is passed to reportError unchanged.
                    NetworkStateTracker.reportError(message)
                }
            }
        }
    }
}
