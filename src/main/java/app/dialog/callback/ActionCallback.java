/*
 * Lets a caller pass an anonymous subclass to a dialog and implement one callback, with the other
 * three ignored.
 */
package app.dialog.callback;

/** DialogCallback with no-op defaults: override only what is needed. */
public abstract class ActionCallback implements DialogCallback {
    @Override
    public void onCreated() {
    }

    @Override
    public void onConfirm(Object result) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(Object result) {
    }
}
