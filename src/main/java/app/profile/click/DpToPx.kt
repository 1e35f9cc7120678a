/*
 * Converts a dp count to pixels via DimensionUtils, with no context passed.
 */
package app.profile.click

import dimens.DimensionUtils

fun Int.dpToPx(): Int = DimensionUtils.dpToPx(this)
