/*
 * Matches a feed app's key string to its enum entry by searching the entries in order.
 */
package com.quaranix.messenger.android.feature.apps

/** The apps the feeds screen knows by key. */
enum class AppType(val key: String) {
    TIMELINE("timeline"), BLOG("blog"), FILE_LIBRARY("file-library"), NON_NATIVE_APPS("non_native_apps"),
    USER_PROFILE("user_profile"), COMMUNITY_INFO("community_info"), PAGE_INFO("page_info"), WIKI("wiki"),
    CONTENT("content");

    companion object {
        /**
         * A null key, or one no entry has, gives null.
         */
        fun of(key: String?): AppType? = values().firstOrNull { it.key == key }
    }
}
