/*
 * Callback contract for a zip job's chosen archive name and password.
 */
package app.ui;

/** Receives the archive name and password typed for a zip job. */
public interface ZipNameCallback {
    void onZipNamed(String newFileName, String zipPwd);
}
