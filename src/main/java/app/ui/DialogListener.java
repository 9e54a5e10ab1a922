/*
 * Callback pair for a dialog's confirm and cancel outcomes.
 */
package app.ui;

// 监听器接口
public interface DialogListener {
    void onConfirm();
    void onCancel();
}
