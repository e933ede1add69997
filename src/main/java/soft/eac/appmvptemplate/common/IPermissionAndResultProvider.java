package soft.eac.appmvptemplate.common;

import android.content.Intent;

import java.util.List;

/**
 * Starts activities for a result and hands the results to its subscribers; also provides the
 * permission requests.
 * @see IOnActivityResultListener
 */
public interface IPermissionAndResultProvider extends IOnRequestPermissionsResultProvider {
    /**
     * @return the activity started or not.
     */
    boolean runActivityForResult(Intent intent, int requestCode);

    boolean addListener(IOnActivityResultListener l);

    boolean removeListener(IOnActivityResultListener l);

    void clearOnActivityResultListeners();

    List<IOnActivityResultListener> getOnActivityResultListeners();
}
