package session

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/** The schedulers that session work hands its results to. */
object SchedulerConfig {
    val UI_THREAD: Scheduler = AndroidSchedulers.mainThread()
}
