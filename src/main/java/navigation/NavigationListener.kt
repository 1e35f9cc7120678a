package navigation

/** A host screen whose navigation bar its pages may hide. */
interface NavigationListener {
    fun setNavigationVisible(visible: Boolean)
}
