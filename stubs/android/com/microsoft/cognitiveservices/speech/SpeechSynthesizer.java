// A stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech): the service is not here
// and the SDK's native library does not load on the JVM, so recognition and synthesis answer Canceled
// and the app's own error paths run.
package com.microsoft.cognitiveservices.speech;

/** Speaks text with the configured voice; here the service cannot be reached. */
public class SpeechSynthesizer implements AutoCloseable {
    private final SpeechConfig speechConfig;

    public SpeechSynthesizer(SpeechConfig speechConfig) {
        this.speechConfig = speechConfig;
    }

    /** Answers Canceled with no audio: there is no speech service on this machine. */
    public SpeechSynthesisResult SpeakText(String text) {
        return new SpeechSynthesisResult(ResultReason.Canceled, new byte[0]);
    }

    @Override
    public void close() {
    }
}
