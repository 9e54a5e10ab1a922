/*
 * Reports the outcome of an extraction for one item of an ExtractItemHost, and its behaviour
 * depends on kind. Kind 0 resets the item on failure and dismisses the host on success. Any other
 * kind asks on failure whether to continue, and on completion extracts the item at the same
 * position.
 */
package app.ui;

import adapter.IconTextItem;
import com.weltatro.appmanage.util.StorageUtils;
import com.yunpantv.app.R;

public final class ExtractCallback extends app.observer.BaseObserver {

    public final int kind;
    public final ExtractItemHost extractItemHost;
    public final int position;

    public ExtractCallback(ExtractItemHost extractItemHost, int position, int kind) {
        this.kind = kind;
        this.extractItemHost = extractItemHost;
        this.position = position;
    }

    @Override
    public final void onError(Throwable e) {
        switch(this.kind) {
            case 0:
                StorageUtils.toastError("" + e.getMessage());

                try {
                    // The item's label depends on info.isUnInstall; any exception from the
                    // adapter, such as a position no longer present, is ignored.
                    this.extractItemHost.adapter.setItem(this.position, new IconTextItem(R.drawable.tp_apk1, this.extractItemHost.info.isUnInstall ? "提取应用" : "提取"));
                } catch (Exception e1) {
                }
                break;
            // ConfirmOkCallback tagged 28 receives this callback, so a confirmation can lead back
            // to the extractAt call in onComplete.
            default:
                (new ConfirmDialog(this.extractItemHost.activity, this.extractItemHost.context, "此应用不是单独一个apk文件组成，由apk和odex文件组成\n\n就算提取了此应用，你也无法安装此应用！", "是否还要继续提取？", "继续提取", "取消提取", new ConfirmOkCallback(28, this))).show();
        }

    }

    @Override
    public final void onComplete() {
        switch(this.kind) {
            case 0:
                StorageUtils.showSuccessMessage("提取成功\n已将apk文件提取到【Download】目录中", false);
                this.extractItemHost.dismiss();
                break;
            default:
                this.extractItemHost.extractAt(this.position);
        }

    }
}
