/*
 * Holds a FreePlayView given at construction and has the type AudioPlayer.PlaybackMarker; it
 * declares nothing else.
 */
package app.ui.picker;

import com.raldator.wallpaper.view.FreePlayView;

import app.reward.AudioPlayer;

public final class FreePlayBinder implements AudioPlayer.PlaybackMarker {

    private final FreePlayView view;

    public FreePlayBinder(FreePlayView view) {
        this.view = view;
    }
}
