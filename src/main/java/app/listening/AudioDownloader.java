package app.listening;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.logging.Logger;

import kotlinx.coroutines.CoroutineScope;

import app.async.CoroutineAwaiter;
import app.core.Unit;
import app.coroutine.ArityLambda;
import app.coroutines.Continuation;
import app.functions.BinaryFunction;
import app.http.HttpClient;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.intrinsics.CoroutineState;
import app.network.HttpCall;
import app.newsdetail.util.CommonUtils;
import app.stream.ByteSource;
import app.stream.Deadline;
import app.stream.StreamLogging;
import app.stream.StreamSink;

/**
 * Coroutine body that downloads one audio file into AudioStorage.audioDir. It returns the File, or
 * null on a non-success response or any Exception.
 */
public final class AudioDownloader extends ArityLambda implements BinaryFunction {
    public final HttpRequest $client;
    public final String fileName;

    public AudioDownloader(HttpRequest client, String fileName, Continuation continuation) {
        super(2, continuation);
        this.$client = client;
        this.fileName = fileName;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AudioDownloader(this.$client, this.fileName, continuation);
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object scope, Object continuation) {
        // Every invocation goes through create, so each run gets a fresh instance with its own
        // state.
        return ((AudioDownloader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState state = CoroutineState.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailed(result);
        try {
            HttpResponse response = new HttpCall(new HttpClient(), this.$client).execute();
            // A non-success response returns null without reading the body or touching the disk.
            if (!response.successful) {
                return null;
            }
            ByteSource source = response.body.source();
            File file;
            // source and sink are each closed with the failure passed as cause
            try {
                file = new File(AudioStorage.audioDir, this.fileName);
                Logger logger = StreamLogging.logger;
                // false truncates any existing file with this name, so a second download
                // overwrites the file rather than appending to it.
                StreamSink sink = new StreamSink(new FileOutputStream(file, false), new Deadline(), 1);
                try {
                    source.readAll(sink);
                } catch (Throwable th) {
                    CoroutineAwaiter.closeFinally(sink, th);
                    throw th;
                }
                CoroutineAwaiter.closeFinally(sink, null);
            } catch (Throwable th) {
                CoroutineAwaiter.closeFinally(source, th);
                throw th;
            }
            CoroutineAwaiter.closeFinally(source, null);
            return file;
        } catch (Exception e) {
            Log.w("X", "Failed to download audio", e);
            return null;
        }
    }
}
