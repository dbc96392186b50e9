/*
 * Callback contract with one notification for confirmation and one for cancellation.
 */
package unnamed;

    public interface Listener {
        void onConfirm();
        void onCancel();
    }
