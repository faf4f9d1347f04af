package br.zenrotec.api;

/**
 * Checked exception, so callers must handle or declare it. The four constructors pass message and
 * cause straight to Exception.
 */
public class BaixaFaturaException extends Exception{
	private static final long serialVersionUID = 1L;

	public BaixaFaturaException() {
		super();
	}


	public BaixaFaturaException(String message) {
		super(message);
	}


	public BaixaFaturaException(String message, Throwable cause) {
		super(message, cause);
	}


	public BaixaFaturaException(Throwable cause) {
		super(cause);
	}
	
	
}
