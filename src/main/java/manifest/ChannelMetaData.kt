package manifest

import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * The application's manifest meta-data (it holds the CHANNEL key) with the context it was read
 * through; Channel keeps the last one behind [cache].
 */
class ChannelMetaData(val context: Context, val bundle: Bundle) {
    companion object {
        var cache: WeakReference<ChannelMetaData>? = null
    }
}
