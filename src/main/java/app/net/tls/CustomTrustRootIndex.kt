/*
 * Finds the trusted root certificate that issued and signed a given certificate by calling a
 * lookup method on a trust manager through reflection. The trust manager and the method are fixed
 * at construction, and together they define value equality, hashing and the string form.
 */
package app.net.tls

import app.net.tls.cert.TrustRootIndex
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class CustomTrustRootIndex(trustManager: X509TrustManager, findByIssuerAndSignatureMethod: Method) :
    TrustRootIndex {
    private val trustManager: X509TrustManager
    private val findByIssuerAndSignatureMethod: Method
    override fun findByIssuerAndSignature(certificate: X509Certificate?): X509Certificate? {
        try {
            // The reflected method returns a TrustAnchor; an exception thrown inside it arrives as
            // InvocationTargetException and is read as no matching root, giving null.
            val trustAnchor = findByIssuerAndSignatureMethod.invoke(trustManager, certificate) as TrustAnchor
            return trustAnchor.trustedCert
        } catch (e: IllegalAccessException) {
            throw AssertionError("unable to get issues and signature", e)
        } catch (e: InvocationTargetException) {
            return null
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is CustomTrustRootIndex) {
            return false
        } else {
            if (trustManager == other.trustManager) {
                return findByIssuerAndSignatureMethod == other.findByIssuerAndSignatureMethod
            } else {
                return false
            }
        }
    }

    override fun hashCode(): Int {
        val trustManagerHash: Int = trustManager.hashCode()
        // Combines the two hashes with a multiplier of 31, so hashes 2 and 5 give 2 * 31 + 5 = 67.
        return trustManagerHash * 31 + findByIssuerAndSignatureMethod.hashCode()
    }

    override fun toString(): String {
        return "CustomTrustRootIndex(trustManager=" + trustManager + ", findByIssuerAndSignatureMethod=" + findByIssuerAndSignatureMethod + ")"
    }

    init {
        this.trustManager = trustManager
        this.findByIssuerAndSignatureMethod = findByIssuerAndSignatureMethod
    }
}
