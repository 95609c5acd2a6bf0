// A stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech): the service is not here
// and the SDK's native library does not load on the JVM, so recognition and synthesis answer Canceled
// and the app's own error paths run.
package com.microsoft.cognitiveservices.speech.audio;

/** Where recognition reads its audio from (a WAV file). */
public class AudioConfig {
    private final String fileName;

    private AudioConfig(String fileName) {
        this.fileName = fileName;
    }

    public static AudioConfig fromWavFileInput(String fileName) {
        return new AudioConfig(fileName);
    }

    public String getFileName() {
        return fileName;
    }

    /** Nothing to release: the stand-in holds no native handle. */
    public void close() {
    }
}
