/*
 * One eagerly built static FileOperator that callers share instead of creating their own.
 */
package services;

import files.FileOperator;

/** The app's one file operator. */
public final class FileManager {
    public static final FileOperator operator = new FileOperator();
}
