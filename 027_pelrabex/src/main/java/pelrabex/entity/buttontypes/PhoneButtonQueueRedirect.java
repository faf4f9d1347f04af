/*
 * Shows whether a queue's diversion matches the target encoded in the button value. The
 * constructor parses a queue name and an optional temporary number. resolveQueue or setQueue binds
 * the queue and registers the button with it. updateState and checkState then compare the queue's
 * current diversion with the button's call source, target and number. toQueryString turns the
 * button into request parameters for switching that diversion, and subclasses change only the call
 * source.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;
import pelrabex.entity.AstQueue;
import pelrabex.entity.state.QueueDiversion;
import pelrabex.util.LOGGER;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneButtonQueueRedirect extends PhoneButton {
    /**
     * At least two digits with a non-zero first digit and an optional trailing slash, e.g. "600"
     * or "600/".
     */
    Pattern queuePattern = Pattern.compile("^([1-9]\\d+)/?$"); 
    /**
     * Queue name, a slash, then a number of at least two digits, e.g. "600/0123".
     */
    Pattern queueNumberPattern = Pattern.compile("^([1-9]\\d+)/(\\d{2,})$"); 
    public static final PhoneButtonType TYPE =  PhoneButtonType.QDIVERSION;
    public static final int DIV_TYPE_ALL = 0;
    public static final int DIV_TYPE_INTERNAL = 1;
    public static final int DIV_TYPE_EXTERNAL = 2;
    
    public static final int DIVERSION_OFF = 0;
    public static final int DIVERSION_VML = 1;
    public static final int DIVERSION_ANO = 2;
    public static final int DIVERSION_TRL  = 3;
    public static final int DIVERSION_PAR  = 4;
    public static final int DIVERSION_STD  = 5;
    public static final int DIVERSION_TMP  = 6;
    public static final int DIVERSION_UNDEF  = -1;
    
    
    /**
     * Which callers the diversion covers; DIV_TYPE_ALL adds no s parameter to the query.
     */
    protected int call_src = DIV_TYPE_ALL;
    
    protected int div_target =  DIVERSION_UNDEF;
    
    protected String tmpNumber = null;
    
    protected String qName = null;
    
    protected AstQueue aQueue;
    
    public PhoneButtonQueueRedirect(String name, AstPeer owner, String buttonValue, String label, int fNumber) {
        super(name, TYPE, owner, buttonValue, label, fNumber);
        Matcher queueNumberMatcher = queueNumberPattern.matcher(buttonValue);
        Matcher queueMatcher = queuePattern.matcher(buttonValue);
        // A value that matches neither pattern leaves qName null and the target undefined, so
        // resolveQueue never binds a queue.
        if(queueNumberMatcher.matches()) {
           this.div_target = DIVERSION_TMP;
           this.qName = queueNumberMatcher.group(1);
           this.tmpNumber = queueNumberMatcher.group(2);
        } else if(queueMatcher.matches()) {
            this.div_target = DIVERSION_STD;
            this.qName = queueMatcher.group(1);
        }
    }
    
    public void setQueue(AstQueue queue) {
        // Only the first queue is kept and registered; later calls are ignored, so onRelease
        // deregisters from that same queue.
        if(this.aQueue == null) {
            this.aQueue = queue;
            this.aQueue.setRedirect(this,true);
        }
    }
     @Override
    public void onRelease() {
        if(this.aQueue != null)
            this.aQueue.setRedirect(this,false);
    }
    
    public String toQueryString() {
        // aQueue must already be bound. Example: queue 600, state 0, value "600/0123" and an
        // internal source give "q=600&t=var&n=0123&s=internal". A lit button (state not 0) sends
        // "t=no" instead.
        String query = "q=" + this.aQueue.getNumber();
        switch(this.state) {
            case 0:
                if(this.div_target == PhoneButtonQueueRedirect.DIVERSION_TMP) {
                    query += "&t=var";
                    query += "&n=" + this.tmpNumber;
                } else
                    query += "&t=std";
                break;
            default:
               query += "&t=no";
        }
        switch(this.call_src) {
            case  PhoneButtonQueueRedirect.DIV_TYPE_INTERNAL:
                query += "&s=internal";
                break;
            case  PhoneButtonQueueRedirect.DIV_TYPE_EXTERNAL:
                query += "&s=external";
                break;
        }
        return query;
            
    }
    
    /**
     * Check state against the Queue
     */
    public void updateState() {
        if(this.aQueue == null) 
            return;
        QueueDiversion div = this.aQueue.getDiversion();
        int state = this.getState();
        int newState = 0;
        if(div != null) {
            // Lit only while the queue's diversion matches this button; a null diversion is logged
            // and forces state 0.
            if(div.matches(this.call_src, this.div_target, this.tmpNumber))
                newState = 1;
        }
        else {
            LOGGER.out(6, "QueueDiversion is NULL", this);
        }
        if( state !=  newState) {
            this.state = newState;
            this.buttonOwner.updateButton(this);
        }
    }
    /**
     * Check state against the Queue but 
     * don't refresh the phone
     */
    public void checkState() {
        // Same comparison as updateState but without calling updateButton, so the phone is not
        // refreshed.
        if(this.aQueue == null) 
            return;
        QueueDiversion div = this.aQueue.getDiversion();
        int state = this.getState();
        int newState = 0;
        if(div != null) {
            if(div.matches(this.call_src, this.div_target, this.tmpNumber))
                newState = 1;
        }
        else
            LOGGER.out(6, "QueueDiversion is NULL", this);
        if( state !=  newState) {
            this.state = newState;
        }
    }
    
    /**
     * Try to resolve queue by name
     */
    public void resolveQueue() {
        if(qName != null && aQueue == null) {
            // A null anywhere in the host or connection chain ends the lookup without checking
            // state. An unknown queue name leaves aQueue null, and checkState then returns at
            // once.
            try {
                AstQueue nQueue = this.buttonOwner.getHost().getServerConnection().getQueue(qName);
                if(nQueue != null)
                    this.setQueue(nQueue); 
            } catch(NullPointerException e) {
                return;
            }
            this.checkState();
        }
    }
}
