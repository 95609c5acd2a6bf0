/*
 * Implements several unrelated callback interfaces in one class, with kind affecting only
 * construct. It applies system window insets as view padding and adjusts popup window layout
 * params. It also trims oversized stack traces, creates pooled objects and collections, and
 * rewraps named components with NamedComponentFactory. Static helpers turn a hex string or a UTF-8
 * string into ImmutableBytes, and the remaining callbacks are empty.
 */
package app.util2

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import app.activity.ActivityCallback
import app.components.ComponentDefinition
import app.factory.InstanceFactory
import app.hex.HexDigits
import app.image.BitmapCallback
import app.imagesource.ImageSource
import app.insets.InsetsPadding
import app.insets.InsetsPaddingListener
import app.io.ImmutableBytes
import app.log.DebugLog
import app.pool.PooledObject
import app.purchase.NamedComponentFactory
import app.reflect.ObjectCreator
import app.trace.StackTraceTrimmer
import app.window.CutoutCompat
import com.google.firebase.components.ComponentRegistrar
import razerdp.basepopup.d_2
import razerdp.basepopup.y
import java.util.ArrayDeque
import java.util.LinkedHashMap
import kotlin.text.Charsets

class CompatHelper(@JvmField val kind: Int) : InsetsPaddingListener, BitmapCallback, InstanceFactory, ActivityCallback, StackTraceTrimmer, y, ObjectCreator {
    /**
     * values and animator are not stored; the instance gets kind 5, so construct returns a
     * LinkedHashMap.
     */
    constructor(values: IntArray, animator: ValueAnimator) : this(5)

    override fun construct(): Any {
        return when (kind) {
            // Kind 7 gives an empty ArrayDeque, and every other kind gives an empty LinkedHashMap.
            0x7 -> ArrayDeque<Any?>()
            else -> LinkedHashMap<Any?, Any?>()
        }
    }

    override fun applyInsets(
        view: View,
        windowInsetsCompat: WindowInsetsCompat,
        initialPadding: InsetsPadding
    ): WindowInsetsCompat {
        // The insets are added into the passed padding object itself, so its fields hold the sums
        // afterward, and those sums are applied to the view.
        initialPadding.bottom += windowInsetsCompat.systemWindowInsetBottom

        val isRtl = ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL
        val systemWindowInsetLeft = windowInsetsCompat.systemWindowInsetLeft
        val systemWindowInsetRight = windowInsetsCompat.systemWindowInsetRight
        // Left and right insets map to start and end by layout direction: in RTL the right inset
        // becomes start padding.
        val paddingStart: Int = if (isRtl) systemWindowInsetRight else systemWindowInsetLeft
        initialPadding.start += paddingStart
        val paddingEnd: Int = if (isRtl) systemWindowInsetLeft else systemWindowInsetRight
        initialPadding.end += paddingEnd

        val paddingBottom = initialPadding.bottom

        ViewCompat.setPaddingRelative(
                view,
                initialPadding.start,
                initialPadding.top,
                initialPadding.end,
                paddingBottom
        )

        return windowInsetsCompat
    }

    override fun onBitmap(bitmap: Bitmap?, source: ImageSource) {}

    override fun attach(activity: FragmentActivity) {}

    override fun create(): Any {
        return PooledObject()
    }

    override fun e(layoutParams: ViewGroup.LayoutParams?, basePopupHelper: d_2?) {
        if (layoutParams is WindowManager.LayoutParams && basePopupHelper != null) {
            val lp: WindowManager.LayoutParams = layoutParams
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val activity: Activity? = basePopupHelper.a.d
                if (activity != null) {
                    androidx.webkit.internal.b_2.s(lp, activity.window.attributes.layoutInDisplayCutoutMode)
                }
            }

            // Only when the helper's e() is true, and on API 28 and later b() gives TOP or BOTTOM,
            // does CutoutCompat adjust the cutout mode.
            if (basePopupHelper.e()) {
                DebugLog.d("WindowManagerProxy", "applyHelper  >>>  覆盖状态栏")

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val linkOrientation: Int = basePopupHelper.b()
                    if (linkOrientation == Gravity.TOP || linkOrientation == Gravity.BOTTOM) {
                        CutoutCompat.adjustCutoutMode(lp)
                    }
                }
            }


            // This mask is ORed in for every WindowManager params with a non-null helper, whatever
            // the branches above did.
            lp.flags = lp.flags or 0x2000300
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun trim(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        val MAX_STACK_TRACE_LENGTH = 1024
        // Example: 3000 frames become frames 0 to 511 followed by 2488 to 2999; 1024 or fewer are
        // returned unchanged as the same array.
        if (stackTrace.size <= MAX_STACK_TRACE_LENGTH) {
            return stackTrace
        }

        // Keep the first and the last half of the frames
        val newStackTrace: Array<StackTraceElement?> = arrayOfNulls(MAX_STACK_TRACE_LENGTH)
        val tipIndex = MAX_STACK_TRACE_LENGTH / 2
        System.arraycopy(stackTrace, 0, newStackTrace, 0, tipIndex)
        System.arraycopy(stackTrace, stackTrace.size - tipIndex, newStackTrace, tipIndex, tipIndex)
        return newStackTrace as Array<StackTraceElement>
    }

    override fun release() {}

    companion object {
        @JvmField
        var sharedInstance : CompatHelper? = null

        @JvmStatic
        fun decodeHex(s: String): ImmutableBytes {
            // Odd lengths are rejected because each byte takes two characters.
            if (s.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $s")
            }
            val size = s.length / 2
            val bytes = ByteArray(size)
            for (index in 0 until size) {
                val charIndex = index * 2
                // The first character gives the high four bits and the second the low four; digit
                // values 10 and 1 give 161, stored as byte -95.
                val high = HexDigits.digitValue(s[charIndex]) shl 4
                bytes[index] = (HexDigits.digitValue(s[charIndex + 1]) + high).toByte()
            }
            return ImmutableBytes(bytes)
        }

        @JvmStatic
        fun encodeUtf8(s: String): ImmutableBytes {
            val bytes = s.toByteArray(Charsets.UTF_8)
            val result = ImmutableBytes(bytes)
            // The source string is kept on the result next to its encoded bytes.
            result.utf8 = s
            return result
        }
    }

    // Wraps the factory of every named component
    fun processComponents(registrar: ComponentRegistrar): List<ComponentDefinition> {
        val result = mutableListOf<ComponentDefinition>()

        for (item in registrar.components) {
            var component: ComponentDefinition = item
            val name = component.name
            // Components without a name pass through unchanged; named ones are rebuilt with the
            // same fields except the factory, and input order is kept.
            if (name != null) {
                val factory = NamedComponentFactory(name, component, 2)
                component = ComponentDefinition(name, component.providedInterfaces, component.dependencies, component.instantiation, component.type, factory, component.publishedEvents)
            }
            result += component
        }


        return result
    }

}
