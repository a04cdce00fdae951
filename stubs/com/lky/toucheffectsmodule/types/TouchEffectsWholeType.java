// Stand-in for TouchEffects 0.4.1's touch effect type (com.github.likaiyuan559:TouchEffects, not
// served).
package com.lky.toucheffectsmodule.types;

public enum TouchEffectsWholeType {
    NONE,
    SCALE
}
