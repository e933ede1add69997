/*
 * Collects an app rating from a rating bar, logs every change to statistics and closes itself
 * after a short delay. High ratings reach the caller's callback before the dialog closes, while
 * low ratings only show a thanks message. At most one pending close is kept in job, so the latest
 * rating decides the outcome.
 */
package soft.eac.startup.frames.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import soft.eac.startup.R
import soft.eac.startup.app.App
import soft.eac.startup.app.statistics.Statistics
import soft.eac.startup.databinding.ReviewDialogBinding

class ReviewDialog(private val activity: Activity, private val callBack: (rating: Float) -> Unit) :
    Dialog(activity) {

    private lateinit var binding: ReviewDialogBinding
    /**
     * Pending delayed close, replaced on each rating change.
     */
    private var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        binding = ReviewDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        // The listener fires on every change, so each change logs an event and replaces the
        // delayed dismiss of the one before.
        binding.ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            handleRating(rating)
        }
    }

    private fun handleRating(rating: Float) {
        logRating(rating)
        // Cancelling first stops an earlier rating from calling back or closing the dialog.
        job?.cancel()
        // Example: a rating of 4.5 waits 2 seconds, then calls callBack(4.5) and dismisses; a
        // rating of 3.0 shows the thanks text and dismisses after 3 seconds without calling back.
        job = if (rating >= 4) {
            CoroutineScope(Dispatchers.IO).launch {
                delay(TimeUnit.SECONDS.toMillis(2))
                callBack.invoke(rating)
                dismiss()
            }
        } else {
            binding.displayTextView.text = context.getString(R.string.thank_you_for_your_feedback)
            CoroutineScope(Dispatchers.IO).launch {
                delay(TimeUnit.SECONDS.toMillis(3))
                dismiss()
            }
        }
    }

    private fun logRating(rating: Float) {
        App.statistics.event("Rate App", Statistics.args().apply { put("rating", rating) })
    }

}
