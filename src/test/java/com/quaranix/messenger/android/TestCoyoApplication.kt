package com.quaranix.messenger.android

import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/** The app under Robolectric: each test starts its own Koin and ends it afterwards. */
class TestCoyoApplication : CoyoApplication(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}
    override fun prepareTest(test: Any) {}
    override fun afterTest(method: Method) {
        stopKoin()
    }
}
