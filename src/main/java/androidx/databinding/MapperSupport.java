package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * Lets the app's DataBinderMapperImpl, which builds some bindings inline, reach the two protected
 * ViewDataBinding helpers it calls (in the generated code the binding constructors call them).
 */
public final class MapperSupport {
    private MapperSupport() {
    }

    public static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, ViewDataBinding.IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return ViewDataBinding.mapBindings(bindingComponent, root, numBindings, includes, viewsWithIds);
    }

    public static void setRootTag(ViewDataBinding binding, View root) {
        binding.setRootTag(root);
    }
}
