/*
 * Adapts TextWatcher to a single optional callback that receives the edited text as a String after
 * each change.
 */
package soft.eac.appmvptemplate.common

import android.text.Editable
import android.text.TextWatcher

open class ATextWatcher(var onChanged: ((text: String) -> Unit)? = null
) : TextWatcher {

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
  }

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
  }

  override fun afterTextChanged(s: Editable?) {
    // A null Editable skips the callback.
    s?.let {
      onChanged?.invoke(it.toString())
    }
  }
}
