/*
 * Dispatches on kind; kind 9 downloads source.url into the file at target and reports progress,
 * completion or failure to the DownloadTask. Progress is sent only when the whole percent changes,
 * so a download makes at most about 101 progress calls. Without a known length every chunk maps to
 * 0, and only one progress call is made.
 */
package app.runner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;

import app.download.DownloadTask;
import app.update.UpdateSource;

/** Work for a worker thread; kind 9 fetches the update source's URL into the target file. */
public final class TaskRunnable implements Runnable {

    public final DownloadTask task;
    public final UpdateSource source;
    public final String target;
    public final int kind;

    public TaskRunnable(DownloadTask task, UpdateSource source, String target, int kind) {
        this.task = task;
        this.source = source;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9 -> download();
        }
    }

    /** Copies the response into target, reporting each whole percent when the size is known. */
    private void download() {
        File file = new File(target);
        try {
            URLConnection connection = new URL(source.url).openConnection();
            // A 10 s connect timeout and a 30 s limit on each blocking read make a stalled server
            // fail instead of hanging the worker.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // -1 when the server sends no length.
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16384];
                long done = 0;
                int last = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // For example, total 2,000,000 and done 500,000 give 25. The multiplication is
                    // done in long, so large files do not overflow.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != last) {
                        last = percent;
                        task.progress(percent);
                    }
                }
            }
            // Called only after the try block has closed both streams, so the file is fully
            // written and closed.
            task.done(file);
        } catch (Exception e) {
            // Deletes whatever was written. When the connection failed before the file was
            // created, delete simply returns false.
            file.delete();
            task.failed(e);
        }
    }
}
