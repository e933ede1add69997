package soft.eac.appmvptemplate.common;

/**
 * A subscriber to permission request results.
 * @see IOnRequestPermissionsResultProvider
 */
public interface IOnRequestPermissionsResultListener {
    /**
     * @return true when the listener consumed the result.
     */
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
