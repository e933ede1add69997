package soft.eac.appmvptemplate.common.rx

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Runs the single on the IO scheduler and delivers its result on the main thread.
 */
fun <T : Any> Single<T>.standardIO(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ onSuccess(it) }, { onError(it) })

fun <T : Any> standardIO(single: Single<T>, subscriber: SubRX<T>): Disposable =
    single.standardIO(subscriber.onSuccess, subscriber.onError)
