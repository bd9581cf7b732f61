// Stand-in for the touch-effects library's effect types (not served by any registry here).
package com.lky.toucheffectsmodule.types;

public enum TouchEffectsWholeType {
    NONE,
    SCALE
}
