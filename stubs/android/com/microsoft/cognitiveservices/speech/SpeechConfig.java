// A stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech): the service is not here
// and the SDK's native library does not load on the JVM, so recognition and synthesis answer Canceled
// and the app's own error paths run.
package com.microsoft.cognitiveservices.speech;

import java.util.EnumMap;
import java.util.Map;

/** Where and how to reach the speech service: token, region, languages, voice and properties. */
public class SpeechConfig {
    private final String authorizationToken;
    private final String region;
    private String speechRecognitionLanguage;
    private String speechSynthesisLanguage;
    private String speechSynthesisVoiceName;
    private final Map<PropertyId, String> properties = new EnumMap<>(PropertyId.class);

    private SpeechConfig(String authorizationToken, String region) {
        this.authorizationToken = authorizationToken;
        this.region = region;
    }

    public static SpeechConfig fromAuthorizationToken(String authorizationToken, String region) {
        if (authorizationToken == null || region == null) {
            throw new NullPointerException("authorizationToken and region must not be null");
        }
        return new SpeechConfig(authorizationToken, region);
    }

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    public String getRegion() {
        return region;
    }

    public String getSpeechRecognitionLanguage() {
        return speechRecognitionLanguage;
    }

    public void setSpeechRecognitionLanguage(String value) {
        this.speechRecognitionLanguage = value;
    }

    public String getSpeechSynthesisLanguage() {
        return speechSynthesisLanguage;
    }

    public void setSpeechSynthesisLanguage(String value) {
        this.speechSynthesisLanguage = value;
    }

    public String getSpeechSynthesisVoiceName() {
        return speechSynthesisVoiceName;
    }

    public void setSpeechSynthesisVoiceName(String value) {
        this.speechSynthesisVoiceName = value;
    }

    public void setProperty(PropertyId id, String value) {
        properties.put(id, value);
    }

    public String getProperty(PropertyId id) {
        return properties.get(id);
    }

    /** Nothing to release: the stand-in holds no native handle. */
    public void close() {
    }
}
