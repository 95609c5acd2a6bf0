/*
 * Builds a lookup table from Pluto.State ordinals to the case numbers 1 to 3.
 */
package newslist;

import com.mushare.plutosdk.Pluto;

public abstract class PlutoStateMapping {
    public static final int[] $SwitchMap$com$mushare$plutosdk$Pluto$State;

    // Maps each Pluto state to its switch index.
    static {
        // The table is sized by the number of State constants, and any ordinal that is not set
        // below stays 0.
        int[] mapping = new int[Pluto.State.values().length];
        // Catching NoSuchFieldError lets the table still build when one of these constants is
        // absent from the State class at runtime.
        try {
            mapping[Pluto.State.signIn.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Pluto.State.notSignIn.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Pluto.State.loading.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mushare$plutosdk$Pluto$State = mapping;
    }
}
