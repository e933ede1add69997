/*
 * Shows a borderless, transparent-backed dialog with a fixed message and one button that closes
 * it; onCreate removes the title, inflates the bound layout and only then wires the views.
 */
package soft.eac.startup.frames.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import soft.eac.startup.databinding.AlDialogBinding

class AlDialog(private val activity: Activity, private val message: String) : Dialog(
    activity
) {

    private lateinit var binding: AlDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The binding must exist before initViews reads messageTextView and proceedTextView.
        binding = AlDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        binding.messageTextView.text = message

        binding.proceedTextView.setOnClickListener {
            dismiss()
        }
    }

}
