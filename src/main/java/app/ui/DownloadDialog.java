/*
 * Extends TaskDialog with download details: the destination line, a visible progress view and the
 * two base buttons under download names. The listener, handler and options are only stored here;
 * this class does not read them.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yunpantv.app.R;

/**
 * Downloads an entry (listener, a WpPathBean; or the DownloadConnectCallback of a connect) into the
 * folder inputPath.
 */
public final class DownloadDialog extends TaskDialog {
    /** mode 2 saves a directory as one .rar file. */
    public static final class Options {
        public final int mode;

        public Options(int mode) {
            this.mode = mode;
        }
    }

    public final Object listener;
    public final Object inputPath;
    public final Options options;
    public final Object handler;
    public View progressView;
    public TextView cancelButton;
    public TextView submitButton;

    public DownloadDialog(Activity activity, Context context, Object listener, String inputPath, Options options, DownloadTarget handler) {
        super(activity, context, "下载", "下载", "等待中");
        this.listener = listener;
        this.inputPath = inputPath;
        this.options = options;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the base message with the destination folder.
        text.setText("保存到：" + inputPath);
        progressView = findViewById(R.id.v_progress);
        progressView.setVisibility(View.VISIBLE);
        // These copy the base buttons as they stand after super.onCreate; reassigning yesButton or
        // noButton later does not change them.
        submitButton = yesButton;
        cancelButton = noButton;
    }
}
