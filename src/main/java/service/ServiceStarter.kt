package service

/** Starts and stops the app's background work. This build schedules no periodic task, so stopping has nothing to end. */
class ServiceStarter {
    fun stopPeriodicTask() {}
}
