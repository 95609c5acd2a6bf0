@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // the window backends' wrappers are Kotlin-internal

package app.dispatch

import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.embedding.SplitInfo
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo

// The static helpers DispatchTask's library kinds forward to. In the app these were the libraries'
// own lambdas; each does that lambda's work through the library's public API.

/** Kind 13: media3 reports the released audio decoder to the renderer's listener. */
internal fun decoderReleased(dispatcher: AudioRendererEventListener.EventDispatcher?, decoderName: String?) =
    dispatcher!!.decoderReleased(decoderName!!)

/** Kind 19: window's split listener hands the splits that contain its activity to the callback. */
internal fun splitInfoChanged(wrapper: ExtensionEmbeddingBackend.SplitListenerWrapper?, splits: ArrayList<SplitInfo>?) =
    wrapper!!.callback.accept(splits!!)

/** Kind 20: window's sidecar backend hands the new layout info to the callback. */
internal fun windowLayoutChanged(wrapper: SidecarWindowBackend.WindowLayoutChangeCallbackWrapper?, info: WindowLayoutInfo?) =
    wrapper!!.callback.accept(info!!)
