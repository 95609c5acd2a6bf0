/*
 * Resolves the app's audio folder once, when the class loads, as an "audio" subfolder of the app's
 * external files directory, and creates it if it does not exist yet.
 */
package app.listening;

import com.galsatra.easyjapanese.MyApplication;

import java.io.File;

public abstract class AudioStorage {
    public static final File audioDir;

    static {
        MyApplication instance = MyApplication.instance;
        File file = new File(instance.getExternalFilesDir(""), "audio");
        if (!file.exists()) {
            file.mkdirs();
        }
        audioDir = file;
    }
}
