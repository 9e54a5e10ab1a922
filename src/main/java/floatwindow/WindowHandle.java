/*
 * The part of a floating window that a click listener may use.
 */
package floatwindow;

/** A floating window that is showing; close() closes it. */
public interface WindowHandle {
    void close();
}
