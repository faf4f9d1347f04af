/*
 * Checked exception declared by the ITransporte operations; each constructor passes its message,
 * cause and suppression flags straight to Exception.
 */
package br.com.belrelia.transporte.api.interfaces;

public class TransporteException extends Exception {
	
	public TransporteException(String message) {
		super(message);
	}
	
	public TransporteException(String message, Throwable cause) {
		super(message, cause);
	}

	public TransporteException(Throwable cause){
		super(cause);
	}
	
	public TransporteException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
