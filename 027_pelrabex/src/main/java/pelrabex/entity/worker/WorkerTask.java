package pelrabex.entity.worker;

/**
 * This class holds some facts about a simple worker.
 */
public class WorkerTask {
    private Object result;
    private String message;
    private String label;
    private String key;
    
    private PelraBexWorker worker;
    
    private TaskMaster taskMaster;
    
    /**
     * The task master is fixed at construction; worker, key, label, message and result are set
     * later and stay null until then.
     */
    public WorkerTask(TaskMaster taskMaster) {
        this.taskMaster = taskMaster;
    }

    /**
     * @return the result
     */
    public Object getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(Object result) {
        this.result = result;
    }
    
    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return the taskMaster
     */
    public TaskMaster getTaskMaster() {
        return taskMaster;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param key the key to set
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @return the worker
     */
    public PelraBexWorker getWorker() {
        return worker;
    }

    /**
     * @param worker the worker to set
     */
    public void setWorker(PelraBexWorker worker) {
        this.worker = worker;
    }
}
