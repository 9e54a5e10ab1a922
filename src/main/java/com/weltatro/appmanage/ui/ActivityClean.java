/*
 * Cleanup screen. A list is filled in the background through ListCallback mode 2 and shown through
 * a KeyMapAdapter, with two spinning images as progress. deleteDirectory removes directories
 * recursively, using the file index in MyDb for child lookup. The activity registers with EventBus
 * at setup, and on destroy it posts StorageEvent 10 and then unregisters. The confirm button gets
 * focus first and handles clicks and keys through ButtonClickListener and KeyEventListener.
 */
package com.weltatro.appmanage.ui;

import adapters.KeyMapAdapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.KeyEventListener;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.db.FileInfo;
import com.weltatro.appmanage.db.MyDb;
import com.weltatro.appmanage.util.StorageUtils;
import com.yunpantv.app.R;

import base.BaseActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.message.StorageEvent;

import org.greenrobot.eventbus.ThreadMode;

import app.ui.ButtonClickListener;
import action.ErrorCallback;
import action.ListCallback;

public class ActivityClean extends BaseActivity {

    public TvRecyclerView list;
    public TextView tipsText;
    public TextView yesButton;
    public ObjectAnimator rotateAnimator1;
    public ObjectAnimator rotateAnimator2;
    public ImageView rotateImage1;
    public ImageView rotateImage2;

    public final KeyMapAdapter adapter = new KeyMapAdapter(2);

    // 递归删除目录，子项全部删除后才删除目录本身
    public static boolean deleteDirectory(String dir) {
        // Children come from the database index, not from a filesystem listing, so files on disk
        // but missing from the index are never visited.
        List<FileInfo> files = MyDb.get().getFileInfoDao().getDirFiles(dir);
        int count = 0;

        // Subdirectories recurse and count only when fully removed. Plain files are counted as
        // handled without being deleted here.
        for (FileInfo file : files)
            if (file.isDir)
                count = deleteDirectory(file.path) ? count + 1 : count;
            else
                count++;

        // The directory is removed only when every child counted. Example: 2 files plus a
        // subdirectory that fails gives 2 of 3, so it returns false and nothing is deleted. An
        // empty child list gives 0 of 0 and goes ahead.
        if (count == files.size()) {
            new File(dir).delete();
            // The database record is dropped only after StorageUtils confirms the path is gone. If
            // the delete fails, both the entry and the false result remain.
            if (!StorageUtils.exists(dir)) {
                MyDb.get().getFileInfoDao().delete(dir);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        // The event is posted before unregistering; other subscribers receive it as the screen
        // closes.
        EventBus.getDefault().post(new StorageEvent(10));
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_clean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(String event) {
    }

    @Override
    public final void initView() {

        EventBus.getDefault().register(this);

        TextView backBtn = findViewById(R.id.v_btn_return);
        backBtn.setOnClickListener(new ButtonClickListener(this, 0));

        tipsText = findViewById(R.id.v_text_ts);

        yesButton = findViewById(R.id.v_btn_yes);
        yesButton.requestFocus();
        yesButton.setOnClickListener(new ButtonClickListener(this, 1));
        yesButton.setOnKeyListener(new KeyEventListener(this, 7));

        list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(activity, V7LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        // ListCallback mode 0 handles key events that reach the list border; mode 1 handles item
        // clicks.
        list.setOnInBorderKeyEventListener(new ListCallback(this, 0));

        adapter.onItemClickListener = new ListCallback(this, 1);

        rotateImage1 = findViewById(R.id.v_dh_bj1);
        rotateImage2 = findViewById(R.id.v_dh_bj2);

        // Both spinners turn a full 360 degrees every 700 ms at constant speed and repeat forever.
        // They are only configured here, not started.
        rotateAnimator1 = ObjectAnimator.ofFloat(rotateImage1, "rotation", 0f, 360f);
        rotateAnimator1.setDuration(700);
        rotateAnimator1.setInterpolator(new LinearInterpolator());
        rotateAnimator1.setRepeatCount(ValueAnimator.INFINITE);

        rotateAnimator2 = ObjectAnimator.ofFloat(rotateImage2, "rotation", 0f, 360f);
        rotateAnimator2.setDuration(700);
        rotateAnimator2.setInterpolator(new LinearInterpolator());
        rotateAnimator2.setRepeatCount(ValueAnimator.INFINITE);

        // ListCallback mode 2 runs on an IO thread, and ErrorCallback gets the result on the main
        // thread.
        Observable.create(new ListCallback(this, 2)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorCallback(this, 0));

    }
}
