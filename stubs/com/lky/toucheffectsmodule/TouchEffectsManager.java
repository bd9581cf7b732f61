// Stand-in for the touch-effects library's global setup (not served by any registry here): keeps
// the default effect, the view kinds it applies to and the effect chosen for views inside lists.
// The effects themselves are visual only and are not drawn by this stand-in.
package com.lky.toucheffectsmodule;

import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

import java.util.ArrayList;
import java.util.List;

public final class TouchEffectsManager {

    private static TouchEffectsManager instance;

    private final TouchEffectsWholeType defaultType;
    private final List<String> viewTypes = new ArrayList<>();
    private TouchEffectsWholeType listWholeType;

    private TouchEffectsManager(TouchEffectsWholeType defaultType) {
        this.defaultType = defaultType;
    }

    /** Starts the setup with the default effect. */
    public static TouchEffectsManager build(TouchEffectsWholeType defaultType) {
        instance = new TouchEffectsManager(defaultType);
        return instance;
    }

    /** Adds a kind of view ("ALL" for every kind) the default effect applies to. */
    public TouchEffectsManager addViewType(String viewType) {
        viewTypes.add(viewType);
        return this;
    }

    /** The effect for views whose parent is a list. */
    public TouchEffectsManager setListWholeType(TouchEffectsWholeType type) {
        listWholeType = type;
        return this;
    }
}
