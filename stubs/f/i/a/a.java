// Stand-in for the touch-effects library's global setup under its shrunk name (not served by any
// registry here): keeps the default effect, the view kinds it applies to and the effect chosen for
// them. The effects themselves are visual only and are not drawn by this stand-in.
package f.i.a;

import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

import java.util.ArrayList;
import java.util.List;

public final class a {

    private static a instance;

    private final TouchEffectsWholeType defaultType;
    private final List<String> viewTypes = new ArrayList<>();
    private TouchEffectsWholeType viewTypesEffect;

    private a(TouchEffectsWholeType defaultType) {
        this.defaultType = defaultType;
    }

    /** Starts the setup with the default effect. */
    public static a b(TouchEffectsWholeType defaultType) {
        instance = new a(defaultType);
        return instance;
    }

    /** Adds a kind of view ("ALL" for every kind) the next effect applies to. */
    public a a(String viewType) {
        viewTypes.add(viewType);
        return this;
    }

    /** The effect for the kinds of view added. */
    public a a(TouchEffectsWholeType type) {
        viewTypesEffect = type;
        return this;
    }
}
