package com.dradedex.hammer.core.driver;

/**
 * The single shared DradedexDriverManager, created eagerly when the class loads.
 */
public class DriverManagerSingleton {

    private static DradedexDriverManager instance = new DradedexDriverManager();

    public static DradedexDriverManager instance() {
        return instance;
    }

}
