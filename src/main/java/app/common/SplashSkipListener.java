/*
 * Lets AdManager.showSplashAd tell the caller to move past the splash.
 */
package app.common;

public interface SplashSkipListener {
    void skipNextPager();
}
