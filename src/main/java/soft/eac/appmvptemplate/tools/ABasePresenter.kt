package soft.eac.appmvptemplate.tools

import android.os.Handler
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import moxy.MvpPresenter
import moxy.MvpView
import soft.eac.appmvptemplate.exceptions.AuthException

abstract class ABasePresenter<T : MvpView> : MvpPresenter<T>() {

	/**
	 * Handler() binds to the looper of the thread that first reads it, so delayed retries run on
	 * that thread.
	 */
	companion object {
		// Хендлер для отсрочки исполнения
		private val handler: Handler by lazy { Handler() }
	}

	// Флаг подключения presenter-a
	private val isAttached = AtomicBoolean()

	override fun attachView(view: T) {
		super.attachView(view)
		isAttached.set(true)
	}

	override fun detachView(view: T) {
		// Cleared before detaching so that a retry already posted sees the presenter as detached
		// and skips its call.
		isAttached.set(false)
		super.detachView(view)
	}

	/**
	 * Получение тега для отладки
	 */
	open fun getTag(): String {
		return javaClass.simpleName
	}

	/**
	 * Получение информации о подключении
	 *
	 * @return результат
	 */
	protected fun isAttached(): Boolean {
		return isAttached.get()
	}

	/**
	 * Метод перезапуска функции
	 *
	 * @param e исключение
	 * @param call функция
	 */
	protected fun retry(e: Throwable?, call: () -> Unit): Boolean {
		e?.printStackTrace()

		// Access and state errors are logged and never retried.
		if (e is AuthException || e is IllegalStateException) {
			Log.e(getTag(), e.message ?: "Ошибка при проверке доступа", e)
			return false
		}

		// Если не отсоединились
		if (isAttached()) {
			// The call runs 500 ms later, and only if the presenter is still attached then.
			handler.postDelayed({
				// Если не вышли, то повторяем запрос
				if (isAttached()) call()
			}, 500)
		} else return false

		return true
	}

	/**
	 * Метод перезапуска функции
	 *
	 * @param fn функция
	 */
	protected fun retry(fn: () -> Unit): Boolean {
		return retry(null, fn)
	}
}
