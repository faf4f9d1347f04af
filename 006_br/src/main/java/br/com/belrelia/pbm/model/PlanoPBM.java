/*
 * Carries no data: an empty class that only implements Serializable.
 */
package br.com.belrelia.pbm.model;

public class PlanoPBM implements java.io.Serializable {

}
