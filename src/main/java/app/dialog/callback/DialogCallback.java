/*
 * Four dialog events; confirm and result pass an untyped Object to the listener.
 */
package app.dialog.callback;

/** Listener of the app's dialogs. */
public interface DialogCallback {
    void onCreated();

    void onConfirm(Object result);

    void onCancel();

    void onResult(Object result);
}
