package search

/** The global search. */
class GlobalSearch {

    /** What can be searched for: the search field shows its hint. */
    class SearchItem(@JvmField val hint: String?)
}
