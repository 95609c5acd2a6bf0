// A stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech): the service is not here
// and the SDK's native library does not load on the JVM, so recognition and synthesis answer Canceled
// and the app's own error paths run.
package com.microsoft.cognitiveservices.speech;

/** Names of SpeechConfig properties (the one the app sets). */
public enum PropertyId {
    SpeechServiceConnection_SynthOutputFormat
}
