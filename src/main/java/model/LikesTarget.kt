package model

import java.io.Serializable

/** What was liked: a timeline item, news or file (typeName) and its id. */
data class LikesTarget(val typeName: String, val id: String) : Serializable
