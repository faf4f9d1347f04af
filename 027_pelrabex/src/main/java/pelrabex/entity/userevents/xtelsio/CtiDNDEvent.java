/*
 * Holds an extension and a value that is stored as an int but read and written as a string. The
 * three-argument constructor maps enabled true to 1 and false to 0, and the one-argument
 * constructor leaves the value at 0.
 */
package pelrabex.entity.userevents.xtelsio;

import org.asteriskjava.manager.event.UserEvent;

public class CtiDNDEvent extends UserEvent {
    private String exten;
    private int value = 0;
    public CtiDNDEvent(Object source) {
        super(source);
    }

     public CtiDNDEvent(Object source,String exten,boolean enabled){
        super(source);
        this.exten = exten;
        if(enabled)
            value = 1;
        else
            value = 0;
    }

    public int valueAsInt(){
        return this.value;
    }

    public String getValue(){
        return Integer.toString(this.value);
    }

    @Override
    public String getExten(){
        return this.exten;
    }

    public void setValue(String value){
        // Input that is not numeric is ignored and the previous value is kept. For example,
        // setValue("1") followed by setValue("x") still gives getValue() "1". Other integers such
        // as "5" are accepted as they are.
        try{
            this.value = Integer.parseInt(value);
        } catch(NumberFormatException e){
        }
    }

    @Override
    public void setExten(String exten){
        this.exten = exten;
    }
}
