/*
 * Schedules a one-shot background job that posts a high-priority notification after a given delay
 * in milliseconds; tapping the notification opens MainActivity. start cancels any pending job with
 * the same tag before enqueuing, so only the latest timeout remains, and cancel removes it. When
 * the job runs, doWork creates the notification channel before posting, because the notification
 * is built with that channel id.
 */
package soft.eac.startup.wokers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import soft.eac.startup.R
import soft.eac.startup.frames.main.MainActivity

class WaitTimeExpiredWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    companion object {
        private const val CHANNEL_ID = "control_points_channel_id"
        private const val WORKER_TAG = "wait_action_timeout_worker"

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelAllWorkByTag(WORKER_TAG)
        }

        fun start(context: Context, timeout: Long) {
            // A timeout of zero or less schedules nothing and leaves any already pending job in
            // place.
            if (timeout < 1) return

            // Cancelling first makes repeated start calls replace the pending reminder instead of
            // stacking several.
            cancel(context)

            val timeExpiredWorkerRequest = OneTimeWorkRequest
                .Builder(WaitTimeExpiredWorker::class.java)
                .addTag(WORKER_TAG)
                .setInitialDelay(timeout, TimeUnit.MILLISECONDS)
                .build()

            WorkManager
                .getInstance(context).enqueue(timeExpiredWorkerRequest)

        }

    }

    /**
     * Resolved once, on first use by initChannel or doWork.
     */
    private val manager by lazy {
        applicationContext
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }


    override fun doWork(): Result {

        // On Android O and later a notification needs an existing channel, so this must run before
        // notify.
        initChannel()

        val builder = NotificationCompat
            .Builder(applicationContext, CHANNEL_ID)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(applicationContext.getString(R.string.app_name))
            .setContentText("The event timeout is coming to an end")
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        val notification = builder
            .setContentIntent(
                getPendingIntent(4221, MainActivity.intent(applicationContext))
            )
            .build()

        // The fixed id 4221 makes each run replace the previous notification rather than add
        // another; the same number is the PendingIntent request code.
        manager.notify(4221, notification)

        // Always reports success, so WorkManager never retries this job.
        return Result.success()
    }

    /**
     * FLAG_ONE_SHOT lets the returned intent be sent only once; FLAG_IMMUTABLE is required from
     * Android 12 on.
     */
    private fun getPendingIntent(
        id: Int,
        intent: Intent
    ): PendingIntent? = PendingIntent
        .getActivity(
            applicationContext, id, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

    private fun initChannel() {
        // Notification channels exist only from API 26; below that the channel id passed to the
        // builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID, "Action pending",
                NotificationManager.IMPORTANCE_DEFAULT
            )

            manager.createNotificationChannel(channel)
        }
    }

}
