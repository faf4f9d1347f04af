package launcher;

/**
 * A position in a method's code that jump instructions refer to; bound by
 * {@link MethodWriter#label(JumpLabel)}, before or after the jumps that use it.
 */
public final class JumpLabel {
    /** Code offset once bound, -1 before. */
    int offset = -1;
    /** The method it was bound in, or first used in. */
    MethodWriter owner;

    boolean isBound() {
        return offset >= 0;
    }
}
