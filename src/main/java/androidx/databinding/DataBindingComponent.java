package androidx.databinding;

/**
 * The compiler's per-build component interface; this app has no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
