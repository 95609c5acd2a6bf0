/*
 * Maps each ContactType ordinal to a 1-based switch case number.
 */
package app.feedback;

public abstract class ContactTypeSwitchMap {
    public static final int[] $SwitchMap$app$feedback$ContactType;

    static {
        // Sized to all constants; a missing constant's NoSuchFieldError is swallowed, leaving its
        // slot at 0.
        int[] iArr = new int[ContactType.values().length];
        try {
            iArr[ContactType.EMAIL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ContactType.WECHAT_CS.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$app$feedback$ContactType = iArr;
    }
}
