package com.dradedex.hammer.dbsim.api;

/**
 * A result from the simulation
 *
 */
public class SimResult {

}
