/*
 * A Parcelable rule deciding whether a file list is accepted, given an append flag, an index and a
 * picker.
 */
package app.ui.picker.loader;

import android.content.Context;
import android.os.Parcelable;

import java.util.ArrayList;

public interface SelectionFilter  extends Parcelable {
    boolean accept(Context context, ArrayList<String> fileList, boolean append, int index, PickerCallback picker);
}
