package pelrabex.entity.worker;

import pelrabex.util.LOGGER;

/**
 *
 *  Basic Klasse for all worker of PelraBex
 */
public class PelraBexWorker {

    protected WorkerTask task;

    /**
     * Dummy Constructor
     */
    public PelraBexWorker() {}

    /**
     * @param task the task of this worker
     * */
    public PelraBexWorker(WorkerTask task ) {
        // Links worker and task both ways so the task can find its worker.
        super();

        this.task = task;
        if( this.task != null ){
            this.task.setWorker(this);
        }   
    }

    /**
     * @return  the task
     */
    public WorkerTask getTask() {
        return task;
    }

    /**
     * @param task the task set
     */
    public void setTask(WorkerTask task) {
        this.task = task;

        if(this.task != null ){
            this.task.setWorker(this);
        }
    }

    /**
     * Handles (forward) the message to the task master and logger class
     *
     * @param message the message to
     * @param status for taskMaster: true or false
     * @param loglvl for the logger, negative to skip logging
     */
    protected void reportTaskMessage(String message, boolean status, int loglvl){

        if( task != null && task.getTaskMaster() != null){
            // The task master is notified only if both the task and its master exist.
            task.getTaskMaster().notifyTaskmaster(message, status, task);
        }

        // A negative loglvl skips logging but still notifies the task master.
        if(loglvl >= 0){
            // Logs under the task's worker if there is a task, otherwise under this worker.
            LOGGER.out(loglvl, message, task != null ? task.getWorker() : this);
        }

    }
}
