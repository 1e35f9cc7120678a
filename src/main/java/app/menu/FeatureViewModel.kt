package app.menu

/** The menu's feature state; the menu reads its flags from the FeatureManager itself. */
class FeatureViewModel
