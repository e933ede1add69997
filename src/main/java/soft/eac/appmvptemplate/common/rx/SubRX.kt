package soft.eac.appmvptemplate.common.rx

/**
 * A subscriber for [standardIO]: the result goes to onSuccess, a failure to onError.
 */
open class SubRX<T>(
    val onSuccess: (T) -> Unit,
    val onError: (Throwable) -> Unit = { it.printStackTrace() }
)
