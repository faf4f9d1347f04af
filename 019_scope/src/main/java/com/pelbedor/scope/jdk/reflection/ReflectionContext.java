package com.pelbedor.scope.jdk.reflection;

public enum ReflectionContext {
    INSTANCE;

    /**
     * Loads the class by name from the given loader without initialising it. A class that cannot be
     * found there comes back as Void, of which nothing is an instance.
     */
    public Class<?> getScopeClass(String className, ClassLoader classLoader) {
        try {
            return Class.forName(className, false, classLoader);
        } catch (ClassNotFoundException | LinkageError e) {
            return Void.class;
        }
    }
}
