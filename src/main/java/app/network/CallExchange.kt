/*
 * Represents one exchange in the HTTP layer, either reading a response over a connection or
 * editing a disk-cache entry. Each method casts the untyped fields to the type it needs, so it
 * only works on objects set up that way. The disk-cache constructor serves cacheFile and release.
 * The response methods expect a codec in connectionFinder and a call in aborted. Response-side
 * IOExceptions go through trackFailure, which marks the exchange and notifies the connection
 * before the exception is rethrown or the call finishes.
 */
package app.network

import app.cache.DiskCache
import app.cache.DiskEntry
import app.http.RawCall
import app.http.ResponseBuilder
import app.http.body.StreamBody
import app.http.codec.CacheConnection
import app.http.connection.NetworkCall
import app.http.connection.TimeoutSink
import app.http.connection.TunnelConnection
import app.http.util.Col
import app.io.BufferedDataSource
import app.metadata.ConnectionFinder
import app.records.CallRecord
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

// The fields hold different objects depending on the constructor used.
class CallExchange {

   @JvmField
   var connectionFinder: Any? = null

   @JvmField
   var aborted: Any? = null

   @JvmField
   var timeoutCallback: Any? = null

   @JvmField
   var index: Boolean = false

   /**
    * Starts with an empty timeout slot and an unmarked record reference. The buffer size given to
    * CallRecord depends on index.
    */
   constructor(connectionFinder: ConnectionFinder, index: Boolean) {
      this.connectionFinder = connectionFinder
      timeoutCallback = AtomicReference<Any?>(null)
      this.index = index
      val record = CallRecord(if (index) 8192 else 1024)
      aborted = AtomicMarkableReference(record, false)
   }

   constructor(cache: DiskCache, entry: DiskEntry) {
      connectionFinder = cache
      aborted = entry
      // The written-flags array only exists for entries that are not yet readable, one flag per
      // cache value.
      timeoutCallback = if (entry.readable) null else BooleanArray(cache.valueCount)
   }

   constructor()

   /**
    * The failure is recorded before the call finishes. The call's finish takes requestDone before
    * responseDone, the reverse of this method's parameters.
    */
   fun finishExchange(responseDone: Boolean, requestDone: Boolean, e: IOException?): IOException? {
      if (e != null) {
         trackFailure(e)
      }

      val call = aborted as NetworkCall
      return call.finish(this, requestDone, responseDone, e)
   }

   fun readResponse(response: RawCall): StreamBody {
      val codec = connectionFinder as CacheConnection
      try {
         val contentType = response.headers.get("Content-Type")
         val contentLength = codec.getContentLength(response)
         val source = codec.getSource(response)
         // The codec's source is wrapped so that reads go through this exchange, limited by the
         // content length.
         val sink = TimeoutSink(this, source, contentLength)
         return StreamBody(
            contentType,
            contentLength,
            BufferedDataSource(sink),
            1
         )
      } catch (e: IOException) {
         trackFailure(e)
         throw e
      }
   }

   val cacheFile: File
      get() {
         val cache = connectionFinder as DiskCache
         // Holds the cache lock so the editor check and the written flag stay consistent with
         // other editors.
         synchronized(cache) {
            val entry = aborted as DiskEntry
            // A stale editor, one replaced as the entry's current editor, may not write.
            if (entry.currentEditor != this) {
               throw IllegalStateException()
            }
            // For a new entry, the first value is marked as written.
            if (!entry.readable) {
               (timeoutCallback as BooleanArray)[0] = true
            }
            val file = entry.files[0]
            // Recreates the cache directory in case it was removed, so the returned file can be
            // written.
            cache.directory.mkdirs()
            return file
         }
      }

   val tunnelConnection: TunnelConnection
      get() {
         val connection = (connectionFinder as CacheConnection).connection
         // Only tunnel connections support CONNECT, so any other connection type fails here.
         return connection as? TunnelConnection
            ?: throw IllegalStateException("no connection for CONNECT tunnels")
      }

   fun readResponseHeaders(expectContinue: Boolean): ResponseBuilder? {
      try {
         val builder = (connectionFinder as CacheConnection).readResponseHeaders(expectContinue)
         // A null builder is returned unchanged. Otherwise the builder is tied to this exchange
         // and gets a timeout handler built from it.
         if (builder != null) {
            builder.call = this
            builder.timeoutHandler = Col(this, 11)
         }
         return builder
      } catch (e: IOException) {
         trackFailure(e)
         throw e
      }
   }

   fun release() {
      val cache = connectionFinder as DiskCache
      cache.exchange(this, false)
   }

   fun trackFailure(e: IOException) {
      // From this point index also serves as a flag that a failure has occurred.
      index = true
      val connection = (connectionFinder as CacheConnection).connection
      connection.failureRetryOrReroute(aborted as NetworkCall, e)
   }
}
