package soft.eac.appmvptemplate.common;

import java.util.List;

/**
 * Hands back presses to its subscribers.
 * @see IOnBackPressedListener
 */
public interface IOnBackPressedProvider {
    boolean addListener(IOnBackPressedListener l);

    boolean removeListener(IOnBackPressedListener l);

    void clearOnBackPressedListeners();

    List<IOnBackPressedListener> getOnBackPressedListeners();
}
