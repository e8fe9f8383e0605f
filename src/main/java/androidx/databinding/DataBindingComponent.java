package androidx.databinding;

/**
 * The app's data-binding component, in the generated style: the app declares no binding adapters that
 * need an instance, so it has no members.
 */
public interface DataBindingComponent {
}
