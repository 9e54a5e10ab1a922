/*
 * Base of every screen. onCreate sets app-wide display scaling from the configured width, inflates
 * the subclass layout, puts the optional background picture behind it, and then calls both init
 * hooks in order.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: shows the layout of getLayoutId(), then runs the initView() and initViews()
 * hooks (screens override one of them).
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Activity activity;
    public Context context;

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        // 管家设置's 界面宽度 (AutoSizeWidthDp): the density makes the screen that many dp wide.
        android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
        metrics.density = metrics.scaledDensity = metrics.widthPixels / (float) com.weltatro.appmanage.util.AppConfig.instance.autoSizeWidthDp;
        metrics.densityDpi = (int) (metrics.density * 160);
        // The density is changed before the layout is inflated, so the inflated views are sized
        // with it.
        setContentView(getLayoutId());
        // The picture of 管家设置's 设置背景图片 (BgImagePath), behind every screen.
        String bg = com.weltatro.appmanage.util.AppConfig.instance.bgImagePath;
        // An empty setting keeps the theme's background. The picture is read from its path on
        // every screen creation.
        if (!bg.isEmpty()) getWindow().setBackgroundDrawable(android.graphics.drawable.Drawable.createFromPath(bg));
        // initView runs before initViews, and both run only after the layout exists, so the hooks
        // can look up views.
        initView();
        initViews();
    }
}
