package com.quaranix.messenger.android.io.model.receive

/** Kinds of things that can be liked and followed. */
enum class TargetTypeEnum { BLOG_ARTICLE }
