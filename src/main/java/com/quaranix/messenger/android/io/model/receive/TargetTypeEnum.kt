package com.quaranix.messenger.android.io.model.receive

/** Kinds of things that can be liked, followed and commented on, with the server's name for each. */
enum class TargetTypeEnum(val key: String) { BLOG_ARTICLE("blog-article") }
