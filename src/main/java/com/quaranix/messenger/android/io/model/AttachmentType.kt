package com.quaranix.messenger.android.io.model

/** The kind of a file, as its icon and type name show it. */
enum class AttachmentType { WORD, POWERPOINT, EXCEL, PDF, IMAGE, VIDEO, TEXT, ZIP, RAR, PAGES, KEY_NOTE, NUMBERS, SKETCH, OTHER }
