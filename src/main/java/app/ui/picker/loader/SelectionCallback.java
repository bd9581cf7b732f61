/*
 * Receives the selected Uris on each change and a separate signal when the selection is cleared.
 */
package app.ui.picker.loader;

import android.net.Uri;

import java.util.ArrayList;

public interface SelectionCallback {
    void onSelectionChanged(ArrayList<Uri> uris);

    void onSelectionCleared();
}
