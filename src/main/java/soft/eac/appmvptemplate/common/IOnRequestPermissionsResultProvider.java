package soft.eac.appmvptemplate.common;

import java.util.List;

/**
 * Requests and checks permissions, and hands the results to its subscribers.
 * @see IOnRequestPermissionsResultListener
 */
public interface IOnRequestPermissionsResultProvider {
    boolean addListener(IOnRequestPermissionsResultListener l);

    boolean removeListener(IOnRequestPermissionsResultListener l);

    void clearOnRequestPermissionsResultListeners();

    List<IOnRequestPermissionsResultListener> getOnRequestPermissionsResultListeners();

    /**
     * @return the request started or not.
     */
    boolean runRequestPermissions(String[] permissions, int requestCode);

    /**
     * @return the granted to all given permissions ratio, 1f when every one is granted.
     */
    float checkPermissions(String[] permissions);

    /**
     * @param grantResults The grant results of a request.
     * @return the granted to all results ratio, 1f when every one is granted.
     */
    float checkPermissions(int[] grantResults);
}
