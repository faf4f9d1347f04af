/*
 * Declares an empty class with no fields or methods.
 */
package csg.statistic;

public class TopCacher
{
}
