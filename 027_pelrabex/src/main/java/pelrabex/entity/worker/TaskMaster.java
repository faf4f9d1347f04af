package pelrabex.entity.worker;

/**
 * This Interface adds support for a simple worker to notify the TaskMaster about the
 * final status.
 */
public interface TaskMaster {
    /**
     * Called once with the final message and result flag of the given task.
     */
    public void notifyTaskmaster(String message, boolean success, WorkerTask task);
}
