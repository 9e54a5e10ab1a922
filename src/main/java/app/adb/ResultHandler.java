/*
 * Callback for a result made of a category and a code.
 */
package app.adb;

/** Receives a (category, code) result. */
public interface ResultHandler {

    void onResult(int category, int code);
}
