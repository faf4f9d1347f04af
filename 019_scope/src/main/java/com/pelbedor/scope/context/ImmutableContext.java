package com.pelbedor.scope.context;

/**
 * The context of the current thread. Threads started from a thread inherit its context, so they
 * see the same shared map.
 */
public final class ImmutableContext {
    private static final InheritableThreadLocal<ImmutableContext> CURRENT = new InheritableThreadLocal<ImmutableContext>() {
        @Override
        protected ImmutableContext initialValue() {
            return new ImmutableContext(new SharedContextMap());
        }
    };

    private final SharedContextMap sharedContextMap;

    private ImmutableContext(SharedContextMap sharedContextMap) {
        this.sharedContextMap = sharedContextMap;
    }

    public static ImmutableContext current() {
        return CURRENT.get();
    }

    SharedContextMap getSharedContextMap() {
        return sharedContextMap;
    }
}
