// A stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech): the service is not here
// and the SDK's native library does not load on the JVM, so recognition and synthesis answer Canceled
// and the app's own error paths run.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/** Recognizes speech in the configured audio; here the service cannot be reached. */
public class SpeechRecognizer implements AutoCloseable {
    private final SpeechConfig speechConfig;
    private final AudioConfig audioConfig;

    public SpeechRecognizer(SpeechConfig speechConfig, AudioConfig audioConfig) {
        this.speechConfig = speechConfig;
        this.audioConfig = audioConfig;
    }

    /** Answers Canceled: there is no speech service on this machine. */
    public Future<SpeechRecognitionResult> recognizeOnceAsync() {
        return CompletableFuture.completedFuture(new SpeechRecognitionResult(ResultReason.Canceled, ""));
    }

    @Override
    public void close() {
    }
}
