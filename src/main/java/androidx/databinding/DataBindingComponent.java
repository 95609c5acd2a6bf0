package androidx.databinding;

/**
 * The component interface the data binding compiler generates for an app (not part of
 * databinding-runtime). The app declares no BindingAdapter instance methods, so it is empty.
 */
public interface DataBindingComponent {
    /** The app's component: DataBindingUtil passes null when no default component is set. */
    DataBindingComponent APP = new DataBindingComponent() {
    };
}
