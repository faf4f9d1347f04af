package com.dradedex.hammer.core.forecast.rules;

/**
 * <p>An enum containing the following status levels:</p>
 * <ul>
 * <li>{@link #FAILED}
 * <li>{@link #WARNING}
 * <li>{@link #INFO}
 * </ul>
 * 
 * @see CompilerMessage
 */
public enum CompileStatus {
    /**
     * Order runs from most to least severe.
     */
    FAILED, WARNING, INFO
}
