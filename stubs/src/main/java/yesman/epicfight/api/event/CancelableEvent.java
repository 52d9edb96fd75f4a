// Stand-in for Epic Fight's cancelable events.
package yesman.epicfight.api.event;

public abstract class CancelableEvent {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }
}
