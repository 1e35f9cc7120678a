package base

import storage.SharedPrefsStorage

/** Which optional features the company's server has switched on for this app. */
class FeatureManager(val storage: SharedPrefsStorage) {

    fun isMuteEnabled() = "MUTE" in storage.getFeatures()

    fun isPinEnabled() = "PIN" in storage.getFeatures()

    fun isNewItemsFeatureEnabled() = "NEW_ITEMS" in storage.getFeatures()

    fun isPagesEnabled() = "PAGES" in storage.getFeatures()

    fun isCommunitiesEnabled() = "COMMUNITIES" in storage.getFeatures()

    fun isAnalyticsEnabled() = "ANALYTICS" in storage.getFeatures()

    companion object {
        /** Server versions whose search the app can use: any release version. */
        val searchVersionPatterns = listOf(Regex("""\d+(\.\d+)+.*"""))
    }
}
