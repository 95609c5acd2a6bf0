/*
 * Maps each ServerEnvironment ordinal to a 1-based switch case number: LOCAL 1, DEV 2, PRODUCTION
 * 3.
 */
package app.feedback;

public abstract class EnvironmentSwitchMap {
    public static final int[] $SwitchMap$app$feedback$Environment;

    static {
        // Slots not assigned below stay 0; a NoSuchFieldError from a missing constant is
        // swallowed.
        int[] iArr = new int[ServerEnvironment.values().length];
        try {
            iArr[ServerEnvironment.LOCAL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ServerEnvironment.DEV.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[ServerEnvironment.PRODUCTION.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$app$feedback$Environment = iArr;
    }
}
