package androidx.databinding;

/**
 * No binding adapter in the app or its libraries needs an instance, so the component declares no
 * getters.
 */
public interface DataBindingComponent {
}
