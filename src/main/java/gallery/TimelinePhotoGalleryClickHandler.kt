package gallery

import data.TimelineListItem

/** Opens the photos of a timeline item. */
interface TimelinePhotoGalleryClickHandler {
    fun onPhotoClicked(item: TimelineListItem)
}
