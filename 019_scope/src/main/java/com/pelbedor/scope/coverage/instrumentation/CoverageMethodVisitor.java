/*
 * Wraps an ASM method visitor so that, at every line-number entry, the method first calls report
 * on the global coverage reporter with the class name and line, then passes the entry on
 * unchanged. The injected call uses up everything it pushes, so it leaves the operand stack as it
 * was.
 */
package com.pelbedor.scope.coverage.instrumentation;

import com.pelbedor.scope.logger.ScopeLogger;
import com.pelbedor.scope.logger.ScopeLoggerResolver;

import net.bytebuddy.jar.asm.Label;
import net.bytebuddy.jar.asm.MethodVisitor;
import net.bytebuddy.jar.asm.Opcodes;

public class CoverageMethodVisitor extends MethodVisitor {

    private static final ScopeLogger LOGGER = ScopeLoggerResolver.INSTANCE.get();
    private final String className;

    public CoverageMethodVisitor(String className, MethodVisitor methodVisitor) {
        super(CoverageInstrumenterUtils.ASM_API_VERSION, methodVisitor);
        this.className = className;
    }

    @Override
    public void visitLineNumber(int linenumber, Label label) {
        String visited = className + ";" + linenumber;
        mv.visitMethodInsn(Opcodes.INVOKESTATIC,
                "com/pelbedor/scope/coverage/GlobalCoverageReporter","get",
                "()Lcom/pelbedor/scope/coverage/CoverageReporter;",false);

        mv.visitLdcInsn(visited);
        mv.visitMethodInsn(Opcodes.INVOKEINTERFACE,
                "com/pelbedor/scope/coverage/CoverageReporter", "report",
                "(Ljava/lang/String;)V",true);

        mv.visitLineNumber(linenumber, label);
        LOGGER.trace(">> Class: " + className + ", Line: " + linenumber);
    }

}
