/*
 * Builds a ToastMessage from a string resource id, with the second argument fixed at 1.
 */
package app.feedback;

import com.galsatra.easyjapanese.lib.ToastMessage;

public final class ToastFactory {
    public static ToastMessage create(int textRes) {
        return new ToastMessage(textRes, 1);
    }
}
