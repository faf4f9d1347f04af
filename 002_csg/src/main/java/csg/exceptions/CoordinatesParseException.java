package csg.exceptions;

/**
 * Exception, wird geworfen wenn Koordinaten nicht geparst werden können.
 * 
 * 
 */
public class CoordinatesParseException extends Exception {

	/** serialVersionId */
	private static final long serialVersionUID = -2245811068067584962L;
}
