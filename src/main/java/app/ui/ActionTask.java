package app.ui;

/**
 * Dialog listener that passes a confirm on to target.performAction(arg). Every kind takes
 * that same path.
 */
public final class ActionTask implements DialogListener {
    public final int kind;
    public final ItemActionHost target;
    public final int arg;

    public ActionTask(ItemActionHost target, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override // app.ui.DialogListener
    public final void onConfirm() {
        switch (this.kind) {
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
        // Cancel never calls back into the target, whatever kind holds.
        switch (this.kind) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }
}
