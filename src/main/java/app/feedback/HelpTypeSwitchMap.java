/*
 * Maps each HelpSource ordinal to a 1-based switch case number: APP 1, DICTIONARY 2, GPT 3.
 */
package app.feedback;

public abstract class HelpTypeSwitchMap {
    public static final int[] $SwitchMap$app$feedback$HelpSource;

    static {
        // Unassigned slots stay 0, which matches no case; a NoSuchFieldError from a missing
        // constant is ignored.
        int[] iArr = new int[HelpSource.values().length];
        try {
            iArr[HelpSource.APP.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[HelpSource.DICTIONARY.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[HelpSource.GPT.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$app$feedback$HelpSource = iArr;
    }
}
