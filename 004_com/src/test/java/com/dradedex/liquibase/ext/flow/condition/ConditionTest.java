/*
 * Checks that Condition evaluates flow if-expressions with numeric comparison, strings in either
 * quote style, !, && and ||, and the startsWith and contains functions, and that an incomplete
 * expression or unknown function throws.
 */
package com.dradedex.liquibase.ext.flow.condition;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConditionTest {

    @Test
    void evaluatesComparisonsLogicAndFunctions() {
        assertTrue(new Condition("10 > 9 && \"a\" != 'b'").evaluate());
        // False because both sides of || are false.
        assertFalse(new Condition("!(1 == 1) || startsWith('abc', 'x')").evaluate());
        assertTrue(new Condition("contains('deployed v1', 'v1')").evaluate());
    }

    @Test
    void rejectsMalformedCondition() {
        assertThrows(RuntimeException.class, () -> new Condition("1 == ").evaluate());
        assertThrows(RuntimeException.class, () -> new Condition("nosuch('a')").evaluate());
    }
}
