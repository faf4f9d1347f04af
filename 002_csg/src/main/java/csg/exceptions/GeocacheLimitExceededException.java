package csg.exceptions;

/**
 * Exception, wird geworfen, wenn man versucht, 
 * zu viele Caches aus der Live-API zu holen.
 * 
 * 
 */
public class GeocacheLimitExceededException extends Exception {

	/** serialVersionId */
	private static final long serialVersionUID = 2070915068782042330L;

}
