package androidx.databinding;

/**
 * The component that the binding classes take: empty, because no binding adapter of this app is
 * an instance method.
 */
public interface DataBindingComponent {
}
