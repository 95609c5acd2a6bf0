/*
 * Downloads one audio resource over HTTP inside a coroutine and saves the body into a file in
 * AudioStorage.audioDir, yielding that File, or null on any failure. create makes a new instance
 * with the same request and file name for each launch. invoke casts its arguments and runs the
 * body through invokeSuspend. invokeSuspend makes a blocking OkHttp call, streams the body into
 * the file, and logs any Exception instead of throwing it.
 */
package app.listening;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.logging.Logger;

import kotlinx.coroutines.CoroutineScope;

import kotlin.io.CloseableKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

public final class AudioDownloader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The OkHttp Request sent on each run, carried unchanged into every copy made by create.
     */
    public final Request $client;
    /**
     * Name of the target file, resolved inside AudioStorage.audioDir rather than as a free path.
     */
    public final String fileName;

    public AudioDownloader(Request client, String fileName, Continuation continuation) {
        super(2, continuation);
        this.$client = client;
        this.fileName = fileName;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AudioDownloader(this.$client, this.fileName, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((AudioDownloader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so no request is sent in that
        // case.
        ResultKt.throwOnFailure(result);
        try {
            // execute blocks the calling thread until the response arrives; a new OkHttpClient is
            // built for every run.
            Response response = new OkHttpClient().newCall(this.$client).execute();
            // A non-success status closes the response and returns null, the same result a thrown
            // error gives, so callers cannot tell the two apart.
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            BufferedSource source = response.body().source();
            File file;
            // source and sink are each closed with the failure passed as cause
            try {
                file = new File(AudioStorage.audioDir, this.fileName);
                Logger logger = Logger.getLogger("okio.Okio");
                // Opening with append set to false truncates any existing file of the same name
                // before writing.
                Sink sink = Okio.sink(new FileOutputStream(file, false));
                try {
                    // readAll copies until the body is exhausted; if it throws, the sink is closed
                    // with that error as cause, and then the source is closed the same way.
                    source.readAll(sink);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(sink, th);
                    throw th;
                }
                CloseableKt.closeFinally(sink, null);
            } catch (Throwable th) {
                CloseableKt.closeFinally(source, th);
                throw th;
            }
            CloseableKt.closeFinally(source, null);
            // Reached only after the copy finished and both streams closed without error.
            return file;
        } catch (Exception e) {
            Log.w("X", "Failed to download audio", e);
            return null;
        }
    }
}
