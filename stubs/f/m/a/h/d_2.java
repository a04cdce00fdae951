// Stand-in for TouchEffects 0.4.1's touch effect type (com.github.likaiyuan559:TouchEffects, not
// served), under the obfuscated name the app uses.
package f.m.a.h;

public enum d_2 {
    NONE,
    SCALE
}
