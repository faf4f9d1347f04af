/*
 * Reads a class file from the class path and collects the line numbers in its line table, which
 * stand for the class's executable lines. The ASM class visitor returns one method visitor per
 * method, and its visitLineNumber callback adds each line to a shared sorted set that is then
 * copied to a list. The map form repeats this for each class name, keeping the input set's
 * iteration order.
 */
package com.pelbedor.scope.coverage.utils;

import com.pelbedor.scope.coverage.instrumentation.CoverageInstrumenterUtils;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import net.bytebuddy.jar.asm.ClassReader;
import net.bytebuddy.jar.asm.ClassVisitor;
import net.bytebuddy.jar.asm.Label;
import net.bytebuddy.jar.asm.MethodVisitor;

/**
 * Finds the executable lines of a class: the line numbers of its class file's line table.
 */
public enum CoverageAnalyzerUtils {
    INSTANCE;

    /**
     * Sorted executable lines of the class; empty when its class file cannot be read.
     */
    public List<Integer> buildAllLinesPerClassName(String className) {
        // A TreeSet drops lines seen in several methods or more than once in one method, and keeps
        // them ascending; for example, 12, 12, 7 becomes [7, 12].
        final Set<Integer> lines = new TreeSet<Integer>();
        byte[] classData = readClassFile(className);
        if (classData != null) {
            ClassReader reader = CoverageInstrumenterUtils.INSTANCE.classReaderFor(classData);
            // Stack map frames are skipped because only line numbers are read.
            reader.accept(new ClassVisitor(CoverageInstrumenterUtils.ASM_API_VERSION) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                    return new MethodVisitor(CoverageInstrumenterUtils.ASM_API_VERSION) {
                        @Override
                        public void visitLineNumber(int line, Label start) {
                            lines.add(line);
                        }
                    };
                }
            }, ClassReader.SKIP_FRAMES);
        }
        return new ArrayList<Integer>(lines);
    }

    public Map<String, List<Integer>> buildAllLinesPerClassName(Set<String> classNames) {
        Map<String, List<Integer>> result = new LinkedHashMap<String, List<Integer>>();
        for (String className : classNames) {
            result.put(className, buildAllLinesPerClassName(className));
        }
        return result;
    }

    private byte[] readClassFile(String className) {
        // The binary name maps to a resource path; for example, a.b.C becomes a/b/C.class, and a
        // nested a.b.C$D keeps its dollar sign.
        String resource = className.replace('.', '/') + ".class";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ClassLoader.getSystemClassLoader();
        }
        try (InputStream in = loader.getResourceAsStream(resource)) {
            return in != null ? in.readAllBytes() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
