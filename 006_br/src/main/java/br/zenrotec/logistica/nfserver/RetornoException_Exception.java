/*
 * Checked exception that JAX-WS raises when importaXML returns the RetornoException fault. The
 * exception message comes from the fault, while the structured code and text live in the bean that
 * getFaultInfo returns.
 */
package br.zenrotec.logistica.nfserver;

import javax.xml.ws.WebFault;

@WebFault(name = "RetornoException", targetNamespace = "http://server.nf.zenrotec.com/" )
public class RetornoException_Exception
    extends Exception
{

	/**
	 * Neither constructor checks this for null, so getFaultInfo returns whatever was passed in.
	 */
	private RetornoException faultInfo;

    public RetornoException_Exception(String message, RetornoException faultInfo)
    {
        super( message );
        this.faultInfo = faultInfo;
    }

    public RetornoException_Exception(String message, RetornoException faultInfo, Throwable cause)
    {
        super( message, cause );
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return returns fault bean: {@link br.zenrotec.logistica.nfserver.RetornoException}
     */
    public RetornoException getFaultInfo()
    {
        return faultInfo;
    }

}
