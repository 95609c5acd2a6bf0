/*
 * Bundles several unrelated callbacks into one class whose behaviour is set by kind and by what
 * target holds. Each method casts target to the type it needs, so a method only works on an
 * instance built with a matching target; a wrong pairing fails with a ClassCastException. The
 * secondary constructors build target themselves, from the app's manifest meta-data, from a kind
 * number, or as a thread pool around a given ThreadFactory. The two-argument constructor takes any
 * target as given.
 */
package app.settings

import app.dispatch.DispatchTask
import app.handlers.SwitchDispatcher
import app.util.AppUtils
import app.databinding.DetailBinding
import app.databinding.EditTextBinding
import app.databinding.PasswordEntryBinding
import app.databinding.TextEntryBinding
import com.galsatra.easyjapanese.ui.settings.AgreementActivity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.TextViewBindingAdapter
import com.google.firebase.encoders.DataEncoder
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.reflect.ReflectionHelper
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.Optional
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Converter

class MultiTypeHandler : InverseBindingListener, Callback, OnApplyWindowInsetsListener, Converter<ResponseBody, Optional<*>> {
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    /**
     * Network failures are ignored, and nothing is reported to the activity.
     */
    override fun onFailure(call: Call, exception: IOException) {

    }
    override fun onResponse(call: Call, response: Response) {
        val context = target as AgreementActivity
        // The response is handed to a DispatchTask run on the activity's UI thread, since OkHttp
        // delivers enqueued callbacks on a background thread.
        context.runOnUiThread(DispatchTask(context, response, 4))
    }

    fun serialize(`object`: Any?): String {
        val stringWriter = StringWriter()
        try {
            // target is the JSON data encoder (firebase-encoders-json); it writes and closes the
            // JSON value into the writer.
            (target as DataEncoder).encode(`object`!!, stringWriter)
        } catch (e: IOException) {
            // Writing into a StringWriter does not fail in practice
        }
        return stringWriter.toString()
    }

    /**
     * Target is stored as given, so the caller must pair kind with the target type that later
     * calls expect.
     */
    constructor(self: Any?, kind: Int) {
        this.kind = kind
        this.target = self
    }

    /** Converter */
    override fun convert(e: ResponseBody): Optional<*> {
        // A null result from the wrapped converter becomes Optional.empty() rather than a null
        // return.
        return Optional.ofNullable((target as Converter<ResponseBody, *>).convert(e))
    }

    /** InverseBindingListener */
    override fun onChange() {
        val self = this.target
        // Acts as a two-way binding listener. kind chooses which binding target is, and the view's
        // current text is copied into the matching view-model field: 22 goes to mobile, 23 to
        // accountId, 24 to inputText, and any other kind to email.
        when (kind) {
            22 -> {
                val detailBinding = self as DetailBinding
                val textAttrChanged = TextViewBindingAdapter.getTextString(detailBinding.inputField)
                val data = detailBinding.viewModel
                // A binding without a view model yet just drops the change.
                if (data != null) {
                    val currentLiveData = data.mobile
                    currentLiveData.value = textAttrChanged
                }
            }
            23 -> {
                val inputTitleBinding = self as EditTextBinding
                val textAttrChanged = TextViewBindingAdapter.getTextString(inputTitleBinding.editText)
                val data = inputTitleBinding.mitem
                if (data != null) {
                    val currentObservableField = data.accountId
                    currentObservableField.set(textAttrChanged)
                }
            }
            24 -> {
                val textEntryBinding = self as TextEntryBinding
                val textAttrChanged = TextViewBindingAdapter.getTextString(textEntryBinding.inputField)
                val data = textEntryBinding.viewModel
                if (data != null) {
                    val objectField = data.inputText
                    objectField.set(textAttrChanged)
                }
            }
            else -> {
                val passwordEntryBinding = self as PasswordEntryBinding
                val iconTextAttrChanged = TextViewBindingAdapter.getTextString(passwordEntryBinding.inputField)
                val data = passwordEntryBinding.viewModel
                if (data != null) {
                    val currentLiveData = data.email
                    currentLiveData?.value = iconTextAttrChanged
                }
            }
        }
    }

    fun readSessionsEnabled(): Boolean? {
        val bundle = target as Bundle
        // Returning null when the key is absent lets callers tell an unset flag from an explicit
        // false.
        return if (bundle.containsKey("firebase_sessions_enabled")) {
            bundle.getBoolean("firebase_sessions_enabled")
        } else null
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // The bottom sheet dialog's edge-to-edge inset callback (Material internals, not public)
        // is not re-attached here: the insets pass through unchanged.
        return insets
    }

    fun getSettingsJson(): JSONObject? {
        // Level 3 is Log.DEBUG, so this message only appears when debug logging is enabled for the
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }

        var fis: FileInputStream? = null
        try {
            val settingsFile = target as File
            if (settingsFile.exists()) {
                fis = FileInputStream(settingsFile)
                // Reads the whole file as text. A malformed file makes JSONObject throw, and the
                // catch below turns that into a logged error and a null result.
                val settingsStr = fis.bufferedReader().readText()
                return JSONObject(settingsStr)
            } else {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            // Runs on every path, including the early returns, so an opened stream gets closed;
            // fis is still null when the file did not exist.
            AppUtils.closeQuietly(fis)
        }
    }

    fun createInstance(): Any? {
        val self = target

        // Kind 14 means target is a Class to allocate without running any constructor. Any other
        // kind expects a no-argument Constructor.
        if (kind == INSTANCE_ALLOCATOR) {
            val type = self as Class<*>
            try {
                return UnsafeAllocator.INSTANCE.newInstance(type)
            } catch (e: Exception) {
                throw RuntimeException(("Unable to create instance of " + type + ". Registering an InstanceCreator"
                        + " or a TypeAdapter for this type, or adding a no-args constructor may fix this problem."), e)
            }
        }
        val constructor = self as Constructor<*>
        try {
            return constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e)
        } catch (e: InvocationTargetException) {
            // Rethrows with the constructor's own exception as the cause, instead of the
            // reflective wrapper.
            throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args",
                    e.cause)
        } catch (e: IllegalAccessException) {
            throw RuntimeException(
                    "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                    e
            )
        }
    }

    constructor(context: Context) {
        kind = 13
        val applicationInfo: ApplicationInfo =
            context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA)
        val rawBundle: Bundle? = applicationInfo.metaData
        // metaData is null when the manifest has no meta-data entries. The Bundle.EMPTY fallback
        // keeps readSessionsEnabled from failing on a null cast.
        target = rawBundle ?: Bundle.EMPTY
    }
    constructor(`object`: Int) {
        kind = `object`
        // target by kind: 17 a single-thread executor, 18 left null, 27 OkHttp's connection pool
        // (idle connections kept 5 minutes), any other kind an empty HashSet.
        when (`object`) {
            17 -> {
                target = Executors.newSingleThreadExecutor()
            }
            18 -> {
            }
            27 -> {
                target = ConnectionPool()
            }
            else -> {
                target = HashSet<Any?>()
            }
        }
    }
    constructor(`object`: ThreadFactory) {
        kind = 29
        // Zero core threads, no upper limit and a SynchronousQueue mean each task goes straight to
        // an idle thread or to a new one. Threads left idle for 60 seconds exit.
        target = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), `object`)
    }
    companion object {
        @Volatile
        @JvmField
        var instance: MultiTypeHandler? = null

        /**
         * The kind value that makes createInstance use UnsafeAllocator.
         */
        private val INSTANCE_ALLOCATOR = 14
    }
}
