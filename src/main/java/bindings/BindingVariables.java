package bindings;

import android.util.SparseArray;

/**
 * The app's BR: binding variable ids, and the same ids mapped to their names; id 0 is "_all".
 */
public abstract class BindingVariables {
    public static final int _all = 0;
    public static final int index = 1;
    public static final int model = 2;
    public static final int position = 3;
    public static final int viewModel = 4;

    public static final SparseArray variableNames;

    static {
        SparseArray sparseArray = new SparseArray(5);
        variableNames = sparseArray;
        sparseArray.put(0, "_all");
        sparseArray.put(1, "index");
        sparseArray.put(2, "model");
        sparseArray.put(3, "position");
        sparseArray.put(4, "viewModel");
    }
}
