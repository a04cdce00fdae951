/*
 * Outcome of a consent dialog: the user agreed or refused.
 */
package app.common;

public interface ConsentCallback {
    void onAgree();

    void onRefuse();
}
