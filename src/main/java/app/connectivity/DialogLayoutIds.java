/*
 * Maps one layout tag string to its integer id in a static map filled once at class load.
 */
package app.connectivity;

import java.util.HashMap;

public abstract class DialogLayoutIds {
    public static final HashMap layoutIds;

    static {
        HashMap hashMap = new HashMap(1);
        layoutIds = hashMap;
        hashMap.put("layout/content_dialog_no_internet_0", Integer.valueOf(2131558453));
    }
}
