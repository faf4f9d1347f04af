/*
 * Builds a class file in memory: begin records the header names as constant pool indexes, field
 * appends each field_info straight into a buffer, method hands out one MethodWriter per method,
 * and toBytes puts the result together. One ConstantPool is shared by the class and all its
 * MethodWriters, so equal constants anywhere in the class get one entry. begin must come first and
 * only once; field, method and toBytes throw until it has run. Every multi-byte value goes through
 * Bytes, which writes big-endian as the class file format requires.
 */
package launcher;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes a class file: {@link #begin} the class, add {@link #field}s and {@link #method}s (whose
 * code a {@link MethodWriter} writes), then take {@link #toBytes()}. Versions 45 to 50 only, since
 * no stack-map frames are written (the JVM verifies such classes by type inference).
 */
public final class BytecodeWriter {
    /**
     * The four bytes every class file starts with; toBytes writes them followed by minor version 0
     * and the major version.
     */
    private static final int MAGIC = 0xCAFEBABE;
    /**
     * Highest major version accepted; begin rejects anything newer.
     */
    private static final int NEWEST_VERSION = 50;

    /**
     * Shared with every MethodWriter this class creates, so all names and constants land in one
     * pool.
     */
    private final ConstantPool pool = new ConstantPool();
    /**
     * Holds the finished field_info structures back to back; fieldCount says how many there are.
     */
    private final Bytes fields = new Bytes();
    private final List<MethodWriter> methods = new ArrayList<>();
    /**
     * Counted as fields are added, because the buffer of written bytes cannot be counted
     * afterwards.
     */
    private int fieldCount;
    private int version;
    private int access;
    /**
     * Pool indexes of this class and its superclass; superClass stays 0 for java/lang/Object,
     * which the format reads as having no superclass.
     */
    private int thisClass;
    private int superClass;
    private int[] interfaces;
    /**
     * Pool index of the class Signature text, or 0 when none was given; toBytes writes the
     * attribute only when it is not 0.
     */
    private int signatureIndex;
    /**
     * Set once by begin; it guards against a second begin and against use before it.
     */
    private boolean begun;

    /**
     * Starts the class. {@code name}, {@code superName} and the interfaces are internal names
     * ({@code com/example/Name}); {@code superName} null only for {@code java/lang/Object}.
     */
    public void begin(int version, int access, String name, String signature, String superName, String[] interfaces) {
        if (begun) {
            throw new IllegalStateException("Class already begun");
        }
        if (version < 45 || version > NEWEST_VERSION) {
            throw new IllegalArgumentException("Class version " + version
                    + " is not supported (45 to " + NEWEST_VERSION + "; no stack-map frames are written)");
        }
        if (superName == null && !"java/lang/Object".equals(name)) {
            throw new IllegalArgumentException("Only java/lang/Object has no superclass");
        }
        this.version = version;
        // The pool keeps its own copy so that an ldc of a class literal can be checked against it
        // later.
        this.pool.version = version;
        this.access = access;
        this.thisClass = pool.classRef(name);
        this.superClass = superName == null ? 0 : pool.classRef(superName);
        this.signatureIndex = signature == null ? 0 : pool.utf8(signature);
        // A null interfaces array is treated as no interfaces.
        this.interfaces = new int[interfaces == null ? 0 : interfaces.length];
        for (int i = 0; i < this.interfaces.length; i++) {
            this.interfaces[i] = pool.classRef(interfaces[i]);
        }
        // Set only after the argument checks above, so a call they reject leaves the writer
        // unbegun.
        this.begun = true;
    }

    /** Adds a field; a non-null value (Integer, Long, Float, Double or String) becomes its ConstantValue. */
    public void field(int access, String name, String descriptor, String signature, Object value) {
        requireBegun();
        // Each attribute is counted only when its value is present; a String field with both a
        // signature and a value has 2.
        int attributes = (signature != null ? 1 : 0) + (value != null ? 1 : 0);
        fields.u2(access).u2(pool.utf8(name)).u2(pool.utf8(descriptor)).u2(attributes);
        if (signature != null) {
            // Attribute length 2: the body is one u2 pool index of the signature text.
            fields.u2(pool.utf8("Signature")).u4(2).u2(pool.utf8(signature));
        }
        if (value != null) {
            int constant;
            // The value's Java type picks the pool entry kind; 5 becomes an Integer entry, while
            // 5L becomes a Long entry taking two slots.
            if (value instanceof Integer number) {
                constant = pool.integer(number);
            } else if (value instanceof Long number) {
                constant = pool.longValue(number);
            } else if (value instanceof Float number) {
                constant = pool.floatValue(number);
            } else if (value instanceof Double number) {
                constant = pool.doubleValue(number);
            } else if (value instanceof String text) {
                constant = pool.string(text);
            } else {
                throw new IllegalArgumentException("Not a constant field value: " + value);
            }
            // ConstantValue also has a 2-byte body, the pool index of the constant.
            fields.u2(pool.utf8("ConstantValue")).u4(2).u2(constant);
        }
        fieldCount++;
    }

    /** Adds a method; exceptions are internal names of the declared checked exceptions. */
    public MethodWriter method(int access, String name, String descriptor, String signature, String[] exceptions) {
        requireBegun();
        // The MethodWriter uses this pool; its name, descriptor and code are encoded only when
        // toBytes asks for them.
        MethodWriter method = new MethodWriter(pool, access, name, descriptor, signature, exceptions);
        // Methods are written in the order they were added.
        methods.add(method);
        return method;
    }

    /** The class file. Methods whose code was not ended are ended as by {@code maxs(0, 0)}. */
    public byte[] toBytes() {
        requireBegun();
        // Members first: writing them adds their names to the constant pool, which comes before them.
        Bytes members = new Bytes();
        // fields already holds each finished field_info, so it is copied unchanged after its
        // count.
        members.u2(fieldCount).bytes(fields.toByteArray()).u2(methods.size());
        for (MethodWriter method : methods) {
            // Writing a method adds its name, descriptor and attribute names to the pool, and ends
            // its code if maxs was not called.
            members.bytes(method.toBytes());
        }
        if (signatureIndex != 0) {
            // One class attribute, Signature; otherwise the class attribute count is 0.
            members.u2(1).u2(pool.utf8("Signature")).u4(2).u2(signatureIndex);
        } else {
            members.u2(0);
        }
        Bytes out = new Bytes();
        // pool.count is one more than the highest index in use, which is exactly what
        // constant_pool_count holds; the minor version is always 0.
        out.u4(MAGIC).u2(0).u2(version).u2(pool.count).bytes(pool.entries.toByteArray())
                .u2(access).u2(thisClass).u2(superClass).u2(interfaces.length);
        for (int index : interfaces) {
            out.u2(index);
        }
        out.bytes(members.toByteArray());
        return out.toByteArray();
    }

    private void requireBegun() {
        if (!begun) {
            throw new IllegalStateException("begin() first");
        }
    }

    /** Big-endian output as class files use it. */
    static final class Bytes {
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        Bytes u1(int value) {
            // Only the low 8 bits of value are written.
            buffer.write(value);
            return this;
        }

        Bytes u2(int value) {
            // High byte first; bits above the low 16 are dropped, so 0x12345 writes 0x23 then
            // 0x45.
            buffer.write(value >> 8);
            buffer.write(value);
            return this;
        }

        Bytes u4(int value) {
            // The unsigned shift keeps the high half intact for negative values; 0xCAFEBABE gives
            // u2 0xCAFE then u2 0xBABE.
            return u2(value >>> 16).u2(value);
        }

        Bytes bytes(byte[] value) {
            buffer.writeBytes(value);
            return this;
        }

        /**
         * Serves as the code offset of the next instruction.
         */
        int size() {
            return buffer.size();
        }

        /**
         * Lets a MethodWriter replace its code with the patched copy.
         */
        void reset() {
            buffer.reset();
        }

        byte[] toByteArray() {
            return buffer.toByteArray();
        }
    }

    /** The constant pool; equal constants share one entry. */
    static final class ConstantPool {
        /**
         * Entries in index order, each starting with its tag byte.
         */
        private final Bytes entries = new Bytes();
        /**
         * Maps a kind prefix plus the value to its index, so a String "A" (key SA) and a utf8 "A"
         * (key UA) stay separate entries.
         */
        private final Map<String, Integer> indexes = new HashMap<>();
        /** Next index; long and double entries take two. */
        private int count = 1;
        /**
         * Copied from begin; only requireClassLiterals reads it.
         */
        private int version;

        int utf8(String value) {
            Integer known = indexes.get("U" + value);
            if (known != null) {
                return known;
            }
            ByteArrayOutputStream encoded = new ByteArrayOutputStream();
            try (DataOutputStream data = new DataOutputStream(encoded)) {
                data.writeUTF(value); // u2 length and modified UTF-8, as class files store text
            } catch (IOException tooLong) {
                throw new UncheckedIOException("Constant too long", tooLong);
            }
            // Tag 1, then the length and bytes from writeUTF, which throws for text longer than
            // 65535 encoded bytes.
            entries.u1(1).bytes(encoded.toByteArray());
            return remember("U" + value, 1);
        }

        int classRef(String internalName) {
            // The name's utf8 entry is created first, so its index exists before the class entry
            // refers to it.
            return reference("C" + internalName, 7, utf8(internalName));
        }

        int string(String value) {
            return reference("S" + value, 8, utf8(value));
        }

        int integer(int value) {
            return number("I" + value, 3, value, false);
        }

        int floatValue(float value) {
            // Keyed and stored by raw bits, so values whose bits differ, such as NaNs with
            // different payloads, get separate entries.
            return number("F" + Float.floatToRawIntBits(value), 4, Float.floatToRawIntBits(value), false);
        }

        int longValue(long value) {
            return number("J" + value, 5, value, true);
        }

        int doubleValue(double value) {
            long bits = Double.doubleToRawLongBits(value);
            return number("D" + bits, 6, bits, true);
        }

        /** A field (tag 9), method (10) or interface method (11) reference. */
        int memberRef(int tag, String owner, String name, String descriptor) {
            // The tag is part of the key, so a method and an interface method with the same owner,
            // name and descriptor get separate entries.
            String key = "M" + tag + owner + '.' + name + descriptor;
            Integer known = indexes.get(key);
            if (known != null) {
                return known;
            }
            int ownerIndex = classRef(owner);
            int nameAndType = nameAndType(name, descriptor);
            entries.u1(tag).u2(ownerIndex).u2(nameAndType);
            return remember(key, 1);
        }

        /** Class literals in ldc need class version 49 or newer. */
        void requireClassLiterals() {
            if (version < 49) {
                throw new IllegalStateException("ldc of a class needs class version 49 or newer");
            }
        }

        private int nameAndType(String name, String descriptor) {
            // A space separates the name from the descriptor in the key.
            String key = "N" + name + ' ' + descriptor;
            Integer known = indexes.get(key);
            if (known != null) {
                return known;
            }
            int nameIndex = utf8(name);
            int descriptorIndex = utf8(descriptor);
            entries.u1(12).u2(nameIndex).u2(descriptorIndex);
            return remember(key, 1);
        }

        private int reference(String key, int tag, int utf8Index) {
            Integer known = indexes.get(key);
            if (known != null) {
                return known;
            }
            entries.u1(tag).u2(utf8Index);
            return remember(key, 1);
        }

        private int number(String key, int tag, long value, boolean wide) {
            Integer known = indexes.get(key);
            if (known != null) {
                return known;
            }
            // Long and double bodies are 8 bytes, high word first; the other kinds have 4.
            entries.u1(tag);
            if (wide) {
                entries.u4((int) (value >>> 32));
            }
            entries.u4((int) value);
            // A wide entry uses two indexes; the second one is never written, as the class file
            // format requires.
            return remember(key, wide ? 2 : 1);
        }

        private int remember(String key, int slots) {
            int index = count;
            // Indexes are u2 and constant_pool_count must fit as well, so the next index after
            // this entry may be at most 0xFFFF; with count 0xFFFE a long is refused (0xFFFE + 2 >
            // 0xFFFF) while an int still fits.
            if (index + slots > 0xFFFF) {
                throw new IllegalStateException("Constant pool is full");
            }
            // A long at index 5 makes the next index 7.
            count += slots;
            indexes.put(key, index);
            return index;
        }
    }
}
