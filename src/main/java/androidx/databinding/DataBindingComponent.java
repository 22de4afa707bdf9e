package androidx.databinding;

/**
 * The app's data-binding component (the data-binding compiler writes it): empty, as no binding
 * adapter of the app's layouts needs an instance.
 */
public interface DataBindingComponent {
}
