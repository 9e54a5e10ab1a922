package a6;

/** A floating window that is showing; g() closes it. */
public interface d_2 {
    void g();
}
