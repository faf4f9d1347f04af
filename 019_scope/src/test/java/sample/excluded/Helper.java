/*
 * Returns "hello " plus the name; it sits in the package marked NotInstrument, so it is the
 * excluded part of the sample.
 */
package sample.excluded;

public class Helper {
    public static String greet(String name) {
        return "hello " + name;
    }
}
