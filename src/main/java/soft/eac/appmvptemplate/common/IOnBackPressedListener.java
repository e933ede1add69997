package soft.eac.appmvptemplate.common;

/**
 * A subscriber to back presses.
 * @see IOnBackPressedProvider
 */
public interface IOnBackPressedListener {
    /**
     * @return true when the listener consumed the back press.
     */
    boolean onBackPressed();
}
