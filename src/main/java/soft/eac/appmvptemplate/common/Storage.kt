/*
 * Wraps SharedPreferences, taken from a named file or from an activity's own preferences, behind
 * typed getters and chainable writers. The companion keeps one process-wide instance: the first
 * getInstance overload with arguments builds it, and later calls return that same instance. Writes
 * are staged on one editor created at construction and reach the preferences only when apply runs.
 */
package soft.eac.appmvptemplate.common

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

class Storage {
  private val editor: SharedPreferences.Editor
  private val pref: SharedPreferences

  constructor(context: Context, name: String, mode: Int = Context.MODE_PRIVATE) {
    pref = context.getSharedPreferences(name, mode)
    editor = pref.edit()
  }

  constructor(activity: Activity, mode: Int = Context.MODE_PRIVATE) {
    pref = activity.getPreferences(mode)
    editor = pref.edit()
  }

  companion object {
    private var instance: Storage? = null

    @Synchronized
    fun getInstance(): Storage {
      // Throws until one of the argument-taking overloads has stored an instance.
      return when (instance != null) {
        true -> instance!!
        false -> throw IllegalStateException("Create preferences storage!")
      }
    }

    @Synchronized
    fun getInstance(activity: Activity, mode: Int = Context.MODE_PRIVATE): Storage {
      // Once an instance exists, the activity and mode passed here are ignored.
      return instance ?: Storage(activity, mode).also {
        instance = it
      }
    }

    @Synchronized
    fun getInstance(context: Context, name: String, mode: Int = Context.MODE_PRIVATE): Storage {
      return instance ?: Storage(context, name, mode).also {
        instance = it
      }
    }
  }

  fun contains(key: String): Boolean {
    return pref.contains(key)
  }

  /**
   * The nullable getters return null when the key is absent, so the 0F passed below is never
   * returned for a missing key.
   */
  fun getFloat(key: String): Float? {
    var res: Float? = null
    if (contains(key)) {
      res = pref.getFloat(key, 0F)
    }
    return res
  }

  fun getFloat(key: String, defValue: Float): Float {
    return pref.getFloat(key, defValue)
  }

  fun getInt(key: String): Int? {
    var res: Int? = null
    if (contains(key)) {
      res = pref.getInt(key, 0)
    }
    return res
  }

  fun getInt(key: String, defValue: Int): Int {
    return pref.getInt(key, defValue)
  }

  fun getLong(key: String): Long? {
    var res: Long? = null
    if (contains(key)) {
      res = pref.getLong(key, 0)
    }
    return res
  }

  fun getLong(key: String, defValue: Long): Long {
    return pref.getLong(key, defValue)
  }

  fun getString(key: String): String? {
    return pref.getString(key, null)
  }

  fun getString(key: String, defValue: String): String {
    // With a non-null default the lookup yields a String, which the assertion relies on.
    return pref.getString(key, defValue)!!
  }

  fun getBoolean(key: String): Boolean? {
    var res: Boolean? = null
    if (contains(key)) {
      res = pref.getBoolean(key, false)
    }
    return res
  }

  fun getBoolean(key: String, defValue: Boolean): Boolean {
    return pref.getBoolean(key, defValue)
  }

  /**
   * Each put only stages the value and returns this for chaining, for example put("a", 1).put("b",
   * true).apply().
   */
  fun put(key: String, value: Float): Storage {
    editor.putFloat(key, value)
    return this
  }
  fun put(key: String, value: Int): Storage {
    editor.putInt(key, value)
    return this
  }

  fun put(key: String, value: Long): Storage {
    editor.putLong(key, value)
    return this
  }

  fun put(key: String, value: String): Storage {
    editor.putString(key, value)
    return this
  }

  fun put(key: String, value: Boolean): Storage {
    editor.putBoolean(key, value)
    return this
  }

  fun remove(key: String): Storage {
    editor.remove(key)
    return this
  }

  /**
   * Saves the staged changes asynchronously. The getters see staged values only after this call.
   */
  fun apply() {
    editor.apply()
  }
}
