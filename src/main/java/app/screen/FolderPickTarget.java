/*
 * Pairs the object that will act on a picked folder with the name of that action; both are untyped
 * and never change.
 */
package app.screen;

/** What a folder pick is for: the target that acts on the folder, and the action's name. */
public final class FolderPickTarget {

    public final Object target;
    public final Object actionName;

    public FolderPickTarget(Object target, Object actionName) {
        this.target = target;
        this.actionName = actionName;
    }
}
