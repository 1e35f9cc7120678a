/*
 * Declares DialogHelper, a class with no members or state.
 */
package app.dialog

class DialogHelper
