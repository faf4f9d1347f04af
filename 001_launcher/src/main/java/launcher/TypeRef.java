package launcher;

/**
 * A class or array type given by its descriptor ({@code Ljava/awt/Graphics2D;}, {@code [I}), used
 * as a class literal constant ({@code ldc}).
 */
public record TypeRef(String descriptor) {
    public TypeRef {
        boolean object = descriptor != null && descriptor.length() > 2
                && descriptor.charAt(0) == 'L' && descriptor.endsWith(";");
        boolean array = descriptor != null && descriptor.length() > 1 && descriptor.charAt(0) == '[';
        if (!object && !array) {
            throw new IllegalArgumentException("Not a class or array descriptor: " + descriptor);
        }
    }

    public static TypeRef of(String descriptor) {
        return new TypeRef(descriptor);
    }

    /** The name a class constant holds: {@code java/awt/Graphics2D} for a class, the descriptor for an array. */
    public String internalName() {
        return descriptor.charAt(0) == 'L' ? descriptor.substring(1, descriptor.length() - 1) : descriptor;
    }
}
