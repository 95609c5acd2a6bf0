// A stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech): the service is not here
// and the SDK's native library does not load on the JVM, so recognition and synthesis answer Canceled
// and the app's own error paths run.
package com.microsoft.cognitiveservices.speech;

/** The outcome of one synthesis: its reason and, when completed, the audio bytes. */
public class SpeechSynthesisResult {
    private final ResultReason reason;
    private final byte[] audioData;

    SpeechSynthesisResult(ResultReason reason, byte[] audioData) {
        this.reason = reason;
        this.audioData = audioData;
    }

    public ResultReason getReason() {
        return reason;
    }

    public byte[] getAudioData() {
        return audioData;
    }

    /** Nothing to release: the stand-in holds no native handle. */
    public void close() {
    }
}
