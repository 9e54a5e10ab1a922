/*
 * A TaskDialog with a close button that makes its image view visible in onCreate, so a bitmap set
 * later by background work has somewhere to appear. imageView stays null until onCreate runs.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.yunpantv.app.R;

/** Shows an image made in the background (TaskObserver kind 11 sets the bitmap). */
public final class ImageHost extends TaskDialog {
    public ImageView imageView;

    public ImageHost(Activity activity, Context context, String title) {
        super(activity, context, title, "", "关闭");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = findViewById(R.id.v_image);
        imageView.setVisibility(View.VISIBLE);
    }
}
