/*
 * Checked exception, since it extends Exception, so any method that throws it must declare it; its
 * five constructors only pass their arguments to the matching Exception constructors and add no
 * state.
 */
package br.zenrotec.pbm.calmevo.exception;

public class CodigoEanNullException extends Exception {
    
    public CodigoEanNullException(){
    }
    
    public CodigoEanNullException(String message){
        super(message);
    }
    
    public CodigoEanNullException(String message, Throwable cause){
        super(message, cause);
    }
    
    public CodigoEanNullException(Throwable cause){
        super(cause);
    }
    
    public CodigoEanNullException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace){
        super(message, cause, enableSuppression, writableStackTrace);
    }
    
}
