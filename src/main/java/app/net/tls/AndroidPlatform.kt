/*
 * Routes TLS socket setup and negotiated-protocol lookup to the first supported validation
 * platform that recognises a socket. It also supplies Android cleartext policy, trust-root lookup
 * and close-guard handling. The validator list is fixed once in the constructor, and each socket
 * call scans it in order, so earlier entries win when several match.
 */
package app.net.tls

import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.security.NetworkSecurityPolicy
import android.util.CloseGuard
import androidx.media3.exoplayer.source.mediaparser.b_2
import app.net.tls.cert.BasicCertificateChainCleaner
import app.net.tls.platform.Android29Platform
import app.net.tls.platform.AndroidTrustRootIndex
import app.net.tls.platform.ConscryptPlatform
import app.net.tls.platform.DelegatingSocketPlatform
import app.net.tls.platform.Jdk8Platform
import app.net.tls.platform.OpenSSLPlatform
import app.net.tls.platform.ValidationPlatform
import app.newsdetail.util.CommonUtils
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

class AndroidPlatform : SocketPlatform(0) {
    private val validators: List<ValidationPlatform>

    init {
        // Order sets priority: the API 29+ platform, added only on a Dalvik VM, comes first, then
        // the OpenSSL, Conscrypt and JDK 8 delegates; listOfNotNull drops the first entry when it
        // is absent.
        val candidates = listOfNotNull<ValidationPlatform>(
            if (CommonUtils.isDalvikVm() && Build.VERSION.SDK_INT >= 29) Android29Platform() else null,
            DelegatingSocketPlatform(OpenSSLPlatform.factory),
            DelegatingSocketPlatform(ConscryptPlatform.factory),
            DelegatingSocketPlatform(Jdk8Platform.factory)
        )
        // Unsupported candidates are dropped here, so the per-socket scans below never consult
        // them.
        this.validators = candidates.filter { it.isSupported() }
    }

    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        val validator = validators.firstOrNull { it.matchesSocket(sslSocket) }

        // With no matching validator the socket is left unconfigured instead of failing.
        if (validator != null) {
            validator.configureTls(sslSocket, hostname, protocols)
        }
    }

    override fun selectProtocol(sslSocket: SSLSocket): String? {
        val validator = validators.firstOrNull { it.matchesSocket(sslSocket) }

        return if (validator != null) validator.getSelectedProtocol(sslSocket) else null
    }

    override fun isCleartextTrafficPermitted(hostname: String): Boolean {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
    }

    override fun buildTrustRootIndex(trustManager: X509TrustManager): CertificateChainCleaner {
        var extensions: X509TrustManagerExtensions? = null
        try {
            // The platform constructor rejects trust managers it cannot wrap with
            // IllegalArgumentException, and that case falls through to the basic cleaner below.
            extensions = X509TrustManagerExtensions(trustManager)
        } catch (ignored: IllegalArgumentException) {
        }

        var index: CertificateChainCleaner? = null
        if (extensions != null) {
            index = AndroidTrustRootIndex(trustManager, extensions)
        }

        return if (index != null) index else BasicCertificateChainCleaner(buildCertificateChainCleaner(trustManager))
    }

    override fun createCloseGuard(): Any? {
        val closeGuard: Any?
        if (Build.VERSION.SDK_INT >= 30) {
            val guard: CloseGuard = b_2.k()
            closeGuard = guard
            b_2.s(guard)
        } else {
            closeGuard = super.createCloseGuard()
        }

        return closeGuard
    }

    override fun logCloseableLeak(closeGuard: Any?, message: String) {
        if (Build.VERSION.SDK_INT >= 30) {
            (closeGuard as CloseGuard).warnIfOpen()
        } else {
            super.logCloseableLeak(closeGuard, message)
        }

    }

    companion object {
        /**
         * Same Dalvik and API 29 test that gates the first validator candidate.
         */
        val isAndroid10Plus = CommonUtils.isDalvikVm() && Build.VERSION.SDK_INT >= 29
    }
}
