/*
 * When subscribed, builds the entry list of folder dir, sorts it, emits it once and completes.
 * Code 4 lists the real file system, and code 5 reads the folder's rows from the app database
 * index. Any other code fails with an IOException naming state.type, which reaches the
 * subscriber's onError. Both constructors take the same three values in a different order.
 */
package task;

import adapter.PathRequestState;

import com.weltatro.appmanage.bean.WpPathBean;
import com.weltatro.appmanage.db.FileInfo;
import com.weltatro.appmanage.db.MyDb;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Lists the entries of one folder for a folder dialog, on the caller's scheduler. */
public final class TaskRequest implements ObservableOnSubscribe<List<WpPathBean>> {

    public final PathRequestState state;
    public final WpPathBean dir;
    public final int code;

    public TaskRequest(PathRequestState state, WpPathBean dir, int code) {
        this.state = state;
        this.dir = dir;
        this.code = code;
    }

    public TaskRequest(WpPathBean dir, PathRequestState state, int code) {
        this(state, dir, code);
    }

    @Override
    public void subscribe(ObservableEmitter<List<WpPathBean>> emitter) throws Exception {
        List<WpPathBean> list = new ArrayList<>();
        switch (code) {
            case 4: {
                // listFiles returns null when the path is missing, is not a folder or cannot be
                // read. Throwing turns that into an error instead of an empty list.
                File[] files = new File(dir.path).listFiles();
                if (files == null) throw new IOException("无法读取 " + dir.path);
                for (File file : files) {
                    list.add(entry(file.getPath(), file.getName(), file.isDirectory(), file.length()));
                }
                break;
            }
            case 5:
                for (FileInfo info : MyDb.get().getFileInfoDao().getDirFiles(dir.path)) {
                    // Index rows carry no size, so size is 0, and the name is the last segment of
                    // the stored path.
                    list.add(entry(info.path, new File(info.path).getName(), info.isDir, 0));
                }
                break;
            default:
                // Any code other than 4 and 5 fails before anything is emitted.
                throw new IOException("不支持此存储类型：" + state.type);
        }
        // Case is ignored, so "a.mp3" sorts before "B.mp3", which plain String order would
        // reverse. Both codes are sorted.
        list.sort(Comparator.comparing(bean -> bean.name.toLowerCase()));
        emitter.onNext(list);
        emitter.onComplete();
    }

    /**
     * Sets only the four listing fields; every other WpPathBean field keeps its default.
     */
    public static WpPathBean entry(String path, String name, boolean isDir, long size) {
        WpPathBean bean = new WpPathBean();
        bean.path = path;
        bean.name = name;
        bean.is_dir = isDir;
        bean.size_long = size;
        return bean;
    }
}
