/*
 * Base for controllers that run cursor loaders. attachActivity stores the activity as the context
 * and takes its LoaderManager, so it must run before either field is used.
 */
package app.ui.picker.loader;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.database.Cursor;

public abstract class LoaderHostBase implements LoaderManager.LoaderCallbacks<Cursor> {

    public LoaderManager loaderManager;
    public Context context;

    public void attachActivity(Activity activity) {
        this.context = activity;
        this.loaderManager = activity.getLoaderManager();
    }
}
