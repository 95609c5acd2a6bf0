/*
 * Static helpers for networking and logging: Android logging filtered by a shared level, OkHttp
 * task log lines, building a Handshake from a TLS session, compact duration text, unsigned long
 * conversion, Guava executor adapters and timestamp parsing. The error, warn, debug and verbose
 * helpers all consult logLevel through isLoggable, so changing that one field changes which of
 * them write.
 */
package app.util3

import android.content.Context
import android.util.Log
import com.google.common.util.concurrent.ListeningExecutorService
import com.google.common.util.concurrent.MoreExecutors
import java.io.IOException
import java.security.cert.Certificate
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import java.util.logging.Logger
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import kotlin.enums.EnumEntries
import okhttp3.CipherSuite
import okhttp3.Handshake
import okhttp3.TlsVersion
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.immutableListOf

object AppUtils {
    var appContext: Context? = null
    var debugEnabled: Boolean? = null
    var initialized = false
    var cachedBytes: ByteArray? = null
    var logLevel = Log.WARN


    fun logEntry(logger: Logger, logEntry: Task, logTag: TaskQueue, s: String) {
        // A task queue's toString() is its name.
        val name = logTag.toString()
        val msg = logEntry.name
        val paddedS = String.format("%-22s", s)
        // Produces "<queue name> <s left-aligned and padded to 22 columns>: <task name>" at FINE
        // level, so nothing shows unless the logger is enabled for FINE.
        logger.fine("$name $paddedS: $msg")
    }

    /** The entries list of a Kotlin enum (the stdlib's own factory, which enum classes call). */
    @JvmStatic
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> {
        return kotlin.enums.enumEntries(entries)
    }

    /** Reads the long as an unsigned value and converts it to a double. */
    fun longToDouble(l: Long): Double {
        // The low 11 bits convert exactly, and the other 53, shifted in without sign, fit a
        // double's mantissa, so only the final add rounds; e.g. -1 gives 2047 + (2^53 - 1) * 2048,
        // about 1.8446744073709552E19.
        val highLong = (l and 0x7FF).toDouble()
        val lowLong = (l ushr 11).toDouble()

        return lowLong * 2048.0 + highLong
    }

    fun error(tag: String, msg: String) {
        if (isLoggable(Log.ERROR)) Log.e(tag, msg)
    }

    fun errorWithCause(tag: String, s: String, e: Throwable) {
        if (isLoggable(Log.ERROR)) Log.e(tag, s, e)
    }

    /** Builds the handshake record of an established TLS session. */
    @Throws(IOException::class)
    fun getHandshake(session: SSLSession): Handshake {
        val cipherSuiteString = session.cipherSuite
            ?: throw IllegalStateException("cipherSuite == null")
        // A null-with-null suite means no cipher was negotiated and is reported as IOException,
        // whereas null fields are treated as state errors.
        if (cipherSuiteString == "TLS_NULL_WITH_NULL_NULL" || cipherSuiteString == "SSL_NULL_WITH_NULL_NULL") {
            throw IOException("cipherSuite == $cipherSuiteString")
        }

        val cipherSuite = CipherSuite.forJavaName(cipherSuiteString)
        val tlsVersionString = session.protocol
            ?: throw IllegalStateException("tlsVersion == null")
        if ("NONE" == tlsVersionString) throw IOException("tlsVersion == NONE")
        // An unrecognised protocol name makes TlsVersion.forJavaName throw
        // IllegalArgumentException.
        val tlsVersion = TlsVersion.forJavaName(tlsVersionString)
        val peerCertificates = try {
            val x509Certificates = session.peerCertificates
            if (x509Certificates != null) immutableListOf(*x509Certificates) else emptyList<Certificate>()
        } catch (ignored: SSLPeerUnverifiedException) {
            // An unverified peer yields an empty peer certificate list rather than an exception.
            emptyList<Certificate>()
        }
        val localCertificates = session.localCertificates
        val localCerts = if (localCertificates != null) immutableListOf(*localCertificates) else emptyList<Certificate>()
        return Handshake.get(tlsVersion, cipherSuite, peerCertificates, localCerts)
    }

    /**
     * Formats a duration in nanoseconds as a right-aligned string in seconds, milliseconds or
     * microseconds, six characters wide.
     */
    fun formatDuration(ns: Long): String {
        var s: String
        when {
            // Each branch adds or subtracts half a unit before truncating division, which rounds
            // half away from zero. The cut-offs sit where the smaller unit would reach 1000; e.g.
            // 999500 ns gives "1 ms" rather than "1000 µs", and -1500000 ns gives "-2 ms".
            ns <= -999500000L -> {
                s = formatWithUnit((ns - 500000000) / 1000000000, " s ")
            }

            ns <= -999500L -> {
                s = formatWithUnit((ns - 500000) / 1000000, " ms")
            }

            ns <= 0L -> {
                s = formatWithUnit((ns - 500) / 1000, " µs")
            }

            ns < 999500L -> {
                s = formatWithUnit((ns + 500) / 1000, " µs")
            }

            ns < 999500000L -> {
                s = formatWithUnit((ns + 500000) / 1000000, " ms")
            }

            else -> {
                s = formatWithUnit((ns + 500000000) / 1000000000, " s ")
            }
        }
        // Left-pads to six characters, e.g. "5 µs" becomes "  5 µs"; longer results such as "-123
        // ms" are kept whole.
        s = String.format("%6s", s)
        return s
    }

    private fun formatWithUnit(v: Long, unit: String): String {
        return "$v$unit"
    }

    fun debug(tag: String, msg: String) {
        if (isLoggable(Log.DEBUG)) Log.d(tag, msg)
    }

    fun verbose(tag: String, msg: String) {
        if (isLoggable(Log.VERBOSE)) Log.v(tag, msg)
    }

    fun warn(tag: String, msg: String) {
        if (isLoggable(Log.WARN)) Log.w(tag, msg)
    }

    fun getInstance(): Executor {
        // Guava's direct executor runs each task on the calling thread.
        return MoreExecutors.directExecutor()
    }

    fun isLoggable(level: Int): Boolean {
        // android.util.Log levels rise from VERBOSE to ERROR; with the default WARN, warn and
        // error write while debug and verbose are dropped.
        return logLevel <= level
    }

    fun toListeningExecutor(service: ExecutorService): ListeningExecutorService {
        // ScheduledExecutorService is tested before the general case so that scheduled executors
        // get a scheduled listening decorator.
        return when (service) {
            is ListeningExecutorService -> service
            is ScheduledExecutorService -> MoreExecutors.listeningDecorator(service)
            else -> MoreExecutors.listeningDecorator(service)
        }
    }

    fun parseTimestamp(timestamp: String): Long {
        // Only the first 19 characters are parsed; empty, non-numeric or out-of-range text throws
        // NumberFormatException.
        val truncated = if (timestamp.length > 19) timestamp.substring(0, 19) else timestamp
        return truncated.toLong()
    }
}
