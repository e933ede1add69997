/*
 * Asks the user to confirm starting over: cancel only closes the dialog, while proceed runs the
 * caller's callback and then closes it. Setup matches the other dialogs, with a transparent,
 * untitled window whose binding is built before the listeners are attached.
 */
package soft.eac.startup.frames.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import soft.eac.startup.databinding.StartOverDialogBinding

class StartOverDialog(private val activity: Context, private val callBack: () -> Unit) : Dialog(
    activity
) {

    private lateinit var binding: StartOverDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        binding = StartOverDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        binding.cancelTextView.setOnClickListener {
            dismiss()
        }

        binding.proceedTextView.setOnClickListener {
            // The callback runs before dismiss.
            callBack.invoke()
            dismiss()
        }
    }

}
