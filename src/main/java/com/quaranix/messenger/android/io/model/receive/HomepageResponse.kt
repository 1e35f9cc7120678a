package com.quaranix.messenger.android.io.model.receive

import widgets.HomepageWidget

/** The user's homepage: its name and its widgets, top to bottom. */
class HomepageResponse(val name: String?, val widgets: List<HomepageWidget>)
