/*
 * Holds two helpers. One downloads a web page, scrapes its time and date text and parses them into
 * a Date. The other formats amounts as dollar strings. The network work runs in a Single handed to
 * standardIO with the caller's SubRX, so both the result and any failure reach that subscriber.
 */
package soft.eac.startup.common

import io.reactivex.rxjava3.core.Single

import java.text.DateFormatSymbols
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.OkHttpClient
import okhttp3.Request

import soft.eac.appmvptemplate.common.rx.SubRX
import soft.eac.appmvptemplate.common.rx.standardIO

object Utils {
    private val format = DecimalFormat("#,###.##")
    fun getExactTime(subscriber: SubRX<Date>) {
        standardIO(
            Single.create<Date> {
                // execute() blocks until the response arrives, and anything thrown here or while
                // parsing below is delivered by Single.create as an error.
                val response = OkHttpClient.Builder().build()
                    .newCall(Request.Builder()
                        .get()
                        .url("https://time.is/ru/")
                        .build()
                    ).execute()

                if (response.isSuccessful) {
                    val page = response.body()?.string() ?: ""
                    // The text between the first '>' after the time tag and the next '<' is the
                    // clock reading, which must fit HH:mm:ss.
                    val timeStart = page.indexOf(">", page.indexOf("<time")) + 1
                    val timeEnd = page.indexOf("<", timeStart)
                    val time = page.substring(timeStart, timeEnd)
                    // the date text follows the "clockdate" marker, after the time
                    val dateStart = page.indexOf(">", page.indexOf("clockdate", timeEnd)) + 1
                    // Keeps the part after the first comma and takes its first three pieces as
                    // day, month and year, padding the day so 5 becomes 05 for the dd field.
                    val date = page.substring(dateStart, page.indexOf("<", dateStart))
                        .split(',')[1].trim()
                        .split(*charArrayOf())
                        .let {
                            "${it[0].padStart(2, '0')} ${it[1]} ${it[2]}"
                        }
                    val locale = Locale("")
                    it.onSuccess(
                        SimpleDateFormat(
                            "dd MMM yyyy HH:mm:ss",
                            locale
                        ).apply {
                            val symbols = DateFormatSymbols.getInstance(locale)
                            symbols.months = arrayOf(
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                ""
                            )
                            dateFormatSymbols = symbols
                        }.parse(
                            "$date $time"
                        )
                    )
                } else {
                    // Only a failed response is closed here; on success, reading the body with
                    // string() closes it.
                    response.close()
                    it.onError(Exception())
                }
            },
            subscriber
        )
    }

    /**
     * Exactly 1,000,000 gives "$ 1 million". Other values get at most two decimals and
     * default-locale grouping before the separators are swapped. With a no-break-space grouping
     * and a decimal comma, 1234.5 becomes "1 234,5" and then "$ 1,234.5".
     */
    fun money2text(value: Float): String =
        ("$ " + if (value == 1_000_000.0f) "1 million" else synchronized(format) {
            format.format(value)
        })
            .replace(',', '.')
                .replace('\u00A0', ',')
}
