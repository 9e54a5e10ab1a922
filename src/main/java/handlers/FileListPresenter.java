package handlers;

import java.util.ArrayList;

/** A file list that can be filtered by a keyword or given an input typed in InputDialog. */
public interface FileListPresenter {
    /** Shows the files of list whose names hold keyword (deep: also in sub-folders). */
    void filter(boolean deep, String keyword, ArrayList list);

    /** Takes the text typed for the pending action. */
    void applyInput(String text);
}
