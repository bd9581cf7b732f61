/*
 * Empty type, used as the picker argument of SelectionFilter.accept.
 */
package app.ui.picker.loader;

public interface PickerCallback {

}
