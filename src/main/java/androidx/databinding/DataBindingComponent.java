package androidx.databinding;

/**
 * The component that hands instance binding adapters to the bindings. The app's adapters are all
 * static, so it declares none.
 */
public interface DataBindingComponent {
}
