package csg.webservices;

/**
 * Base class for communication with the user interface. Every implementation of this class
 * triggers updates of modal gui elements (like progress-windows).
 * 
 */
public abstract class AbstractApiStatusListener {
    /** The current phase of the api call.*/
    protected int phase;
    /** The total number of phases.*/
    protected int phasesTotal;
    /** The current target of the api call.*/
    protected int target;
    /** The main status of the api call.*/
    protected String mainStatus;
    /** The current status of the api call.*/
    protected ApiCallStatus status;

    /**
     * Implementations push these updates to modal GUI elements. This base class stores only
     * status, phasesTotal and target itself, so phase and mainStatus are held only if a subclass
     * assigns them.
     */
    public abstract void setProgress(final int value);
    public abstract void setMainStatus(final String mainStatus);
    public abstract void setStatusMessage(final String statusMsg);
    public abstract void setPhase(int phase);

    public ApiCallStatus getStatus() {
        return status;
    }
    public void setStatus(final ApiCallStatus status) {
        this.status = status;
    }
    public void setPhasesTotal(final int totalPhases) {
        phasesTotal=totalPhases;
    }
    public void setTarget(int target) {
        this.target = target;
    }
}
