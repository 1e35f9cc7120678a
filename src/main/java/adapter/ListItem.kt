package adapter

/**
 * A row of a list bound through BaseViewHolder.
 */
interface ListItem
