package com.pelbedor.scope.coverage.instrumentation;

import net.bytebuddy.jar.asm.ClassReader;
import net.bytebuddy.jar.asm.ClassWriter;
import net.bytebuddy.jar.asm.Opcodes;

/**
 * Helper methods to deal with ASM modifications.
 * <p>
 * Holds solving for incompatible ASM version with JDK-13.
 */

public enum CoverageInstrumenterUtils {

    INSTANCE;

    public static final int ASM_API_VERSION = Opcodes.ASM7;

    /**
     * Reads the major version from a ClassReader.
     *
     * @param classReader Class Reader from source.
     * @return Major version of a provided class.
     */
    public int getMajorVersion(ClassReader classReader) {
        // Constant pool item 1 begins one byte after its tag, so subtracting 1 gives the tag
        // offset, which directly follows the pool count.
        int firstEntryOffset = classReader.getItem(1) - 1;
        // The layout is magic (4 bytes), minor (2), major (2), pool count (2), so the major
        // version sits 4 bytes before the first tag; for example, tag offset 10 reads offset 6.
        return classReader.readUnsignedShort(firstEntryOffset - 4);
    }

    /**
     * Overrides the major version in a byte array of a class.
     *
     * @param targetVersion The target version.
     * @param classData     Original bytes of a class.
     */
    public void setMajorVersion(int targetVersion, byte[] classData) {
        // Bytes 6 and 7 of a class file hold the major version in big-endian order, after the
        // 4-byte magic and the 2-byte minor version; the array is modified in place.
        classData[6] = (byte) (targetVersion >>> 8);
        classData[7] = (byte) targetVersion;
    }

    /**
     * Gets major version from byte array class.
     *
     * @param classData Original bytes of the class.
     * @return Major version stored in the file.
     */
    public int getMajorVersion(byte[] classData) {
        // Masking with 0xFF stops sign extension, so version 57 is read as 0x00, 0x39 and gives
        // 57.
        return ((classData[6] & 0xFF) << 8) | (classData[7] & 0xFF);
    }

    /**
     * Creates a ClassReader from the provided class data.
     * For JDK-13 classes (major version 57) it temporarily sets the class version to 56 in the class data
     * until the ClassReader is created.
     *
     * @param classData Original bytes of the class.
     * @return Created ClassReader.
     */
    public ClassReader classReaderFor(byte[] classData) {
        int originalVersion = getMajorVersion(classData);

        // Only version 57 is lowered, to 56, so the ClassReader accepts it; every other version
        // goes through unchanged.
        if (originalVersion == 57) {
            setMajorVersion(56, classData);
        }

        ClassReader reader = new ClassReader(classData);
        // The original version is written back straight after parsing, so the caller's array ends
        // up as it started, even though the reader was built from the lowered bytes.
        setMajorVersion(originalVersion, classData);
        return reader;
    }

    /**
     * Creates a ClassWriter from the provided ClassReader.
     *
     * @param classReader The class reader.
     * @param flags       The ClassWriter required flags.
     * @return The Class Writer.
     */
    public ClassWriter classWriterFor(ClassReader classReader, int flags) {
        return new ClassWriter(classReader, flags);
    }

    /**
     * Checks if a class is JDK-6 or newer, from which stack map frames are mandatory.
     *
     * @param majorVersion Class major version.
     * @return True if JDK-6 or higher otherwise false.
     */
    public static boolean needsFrames(int majorVersion) {
        // Only the low 16 bits are compared, so a value with the minor version packed into the
        // upper half still compares by major version; 50 is the JDK 6 class format.
        return (majorVersion & 0xFFFF) >= 50;
    }
}
