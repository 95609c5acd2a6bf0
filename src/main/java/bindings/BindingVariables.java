package bindings;

import android.util.SparseArray;

/**
 * Binding variable ids mapped to their names; id 0 is "_all".
 */
public abstract class BindingVariables {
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
