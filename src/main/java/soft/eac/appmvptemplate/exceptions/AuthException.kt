/*
 * Exception for missing authorization; the base presenter's retry logs it and returns false
 * instead of retrying.
 */
package soft.eac.appmvptemplate.exceptions

/**
 * Описывает состояние отсутствие авторизации
 */
class AuthException : Exception {
	constructor(message: String) : super(message)
	constructor(cause: Throwable) : super(cause)
}
