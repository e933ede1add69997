package soft.eac.appmvptemplate.common;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * A subscriber to activity results.
 * @see IPermissionAndResultProvider
 */
public interface IOnActivityResultListener {
    /**
     * @return true when the listener consumed the result.
     */
    boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
}
