package app.ui;

/**
 * Dialog listener that passes a confirm on to target.performAction(arg). Every $id value takes
 * that same path.
 */
public final class ActionTask implements DialogListener {
    public final int $id;
    public final ItemActionHost target;
    public final int arg;

    public ActionTask(ItemActionHost receiver, int i, int i2) {
        this.$id = i2;
        this.target = receiver;
        this.arg = i;
    }

    @Override // app.ui.DialogListener
    public final void onConfirm() {
        switch (this.$id) {
            case 0:
                this.target.performAction(this.arg);
                return;
            case 1:
                this.target.performAction(this.arg);
                return;
            default:
                this.target.performAction(this.arg);
                return;
        }
    }

    @Override // app.ui.DialogListener
    public final void onCancel() {
        // Cancel never calls back into the target, whatever $id holds.
        switch (this.$id) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }
}
