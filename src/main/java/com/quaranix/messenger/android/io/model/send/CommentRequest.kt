/*
 * The text of a new comment, sent as the request's body.
 */
package com.quaranix.messenger.android.io.model.send

data class CommentRequest(val message: String)
