package launcher;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes one method's code for {@link BytecodeWriter}: instructions by JVM opcode, with jumps to
 * {@link JumpLabel}s. {@link #maxs(int, int)} ends the code; the stack and local sizes written are
 * at least what the code needs, computed from the instructions (so {@code maxs(0, 0)} is enough).
 * No stack-map frames are written, so the class must be version 50 or lower.
 */
public final class MethodWriter {
    private static final int ACC_STATIC = 0x0008;
    private static final int ACC_NATIVE = 0x0100;
    private static final int ACC_ABSTRACT = 0x0400;
    private static final int NOT_ZERO_OPERAND = Integer.MIN_VALUE;
    /** Stack change of each instruction that has no operands; NOT_ZERO_OPERAND for the others. */
    private static final int[] ZERO_OPERAND_DELTA = new int[202];

    static {
        Arrays.fill(ZERO_OPERAND_DELTA, NOT_ZERO_OPERAND);
        String deltas =
                // 0 nop, 1 aconst_null, 2-8 iconst, 9-10 lconst, 11-13 fconst, 14-15 dconst
                "0 1 1 1 1 1 1 1 1 2 2 1 1 1 2 2 "
                // 16-25 bipush, sipush, ldc, ldc_w, ldc2_w, iload..aload (operands)
                + "x x x x x x x x x x "
                // 26-45 iload_n, lload_n, fload_n, dload_n, aload_n
                + "1 1 1 1 2 2 2 2 1 1 1 1 2 2 2 2 1 1 1 1 "
                // 46-53 iaload laload faload daload aaload baload caload saload
                + "-1 0 -1 0 -1 -1 -1 -1 "
                // 54-58 istore..astore (operands)
                + "x x x x x "
                // 59-78 istore_n, lstore_n, fstore_n, dstore_n, astore_n
                + "-1 -1 -1 -1 -2 -2 -2 -2 -1 -1 -1 -1 -2 -2 -2 -2 -1 -1 -1 -1 "
                // 79-86 iastore lastore fastore dastore aastore bastore castore sastore
                + "-3 -4 -3 -4 -3 -3 -3 -3 "
                // 87-95 pop pop2 dup dup_x1 dup_x2 dup2 dup2_x1 dup2_x2 swap
                + "-1 -2 1 1 1 2 2 2 0 "
                // 96-115 add, sub, mul, div, rem (int long float double each)
                + "-1 -2 -1 -2 -1 -2 -1 -2 -1 -2 -1 -2 -1 -2 -1 -2 -1 -2 -1 -2 "
                // 116-119 neg; 120-125 shifts; 126-131 and or xor
                + "0 0 0 0 -1 -1 -1 -1 -1 -1 -1 -2 -1 -2 -1 -2 "
                // 132 iinc (operands); 133-147 conversions
                + "x 1 0 1 -1 -1 0 0 1 1 -1 0 -1 0 0 0 "
                // 148-152 lcmp fcmpl fcmpg dcmpl dcmpg
                + "-3 -1 -1 -3 -3 "
                // 153-171 jumps, jsr, ret, switches (operands)
                + "x x x x x x x x x x x x x x x x x x x "
                // 172-177 ireturn lreturn freturn dreturn areturn return
                + "-1 -2 -1 -2 -1 0 "
                // 178-189 field, method, invokedynamic, new, newarray, anewarray (operands)
                + "x x x x x x x x x x x x "
                // 190 arraylength, 191 athrow, 192-193 checkcast instanceof (operands), 194-195 monitors
                + "0 -1 x x -1 -1";
        String[] parts = deltas.trim().split("\\s+");
        for (int opcode = 0; opcode < parts.length; opcode++) {
            if (!parts[opcode].equals("x")) {
                ZERO_OPERAND_DELTA[opcode] = Integer.parseInt(parts[opcode]);
            }
        }
    }

    private final BytecodeWriter.ConstantPool pool;
    final int access;
    final String name;
    final String descriptor;
    final int signatureIndex;
    final int[] exceptionIndexes;

    private final BytecodeWriter.Bytes code = new BytecodeWriter.Bytes();
    private final List<Instruction> instructions = new ArrayList<>();
    private final List<Instruction> jumps = new ArrayList<>();
    private int localsNeeded;
    private int maxStack;
    private int maxLocals;
    private boolean ended;

    MethodWriter(BytecodeWriter.ConstantPool pool, int access, String name, String descriptor,
                 String signature, String[] exceptions) {
        this.pool = pool;
        this.access = access;
        this.name = name;
        this.descriptor = descriptor;
        this.signatureIndex = signature == null ? 0 : pool.utf8(signature);
        this.exceptionIndexes = exceptions == null ? null
                : Arrays.stream(exceptions).mapToInt(pool::classRef).toArray();
        this.localsNeeded = argumentSlots(descriptor) + ((access & ACC_STATIC) == 0 ? 1 : 0);
    }

    /** An instruction without operands (iconst_0, dup, aastore, areturn, ...). */
    public void insn(int opcode) {
        int delta = opcode >= 0 && opcode < ZERO_OPERAND_DELTA.length ? ZERO_OPERAND_DELTA[opcode] : NOT_ZERO_OPERAND;
        if (delta == NOT_ZERO_OPERAND) {
            throw new IllegalArgumentException("Opcode " + opcode + " takes operands");
        }
        if (opcode >= 26 && opcode <= 45) {
            int kind = (opcode - 26) / 4;
            useLocal((opcode - 26) % 4, kind == 1 || kind == 3);
        } else if (opcode >= 59 && opcode <= 78) {
            int kind = (opcode - 59) / 4;
            useLocal((opcode - 59) % 4, kind == 1 || kind == 3);
        }
        boolean ends = (opcode >= 172 && opcode <= 177) || opcode == 191;
        add(opcode, delta, ends, null).u1(opcode);
    }

    /** A load or store of a local variable (iload..aload 21-25, istore..astore 54-58) or ret (169). */
    public void varInsn(int opcode, int var) {
        int delta;
        boolean wide;
        if (opcode >= 21 && opcode <= 25) {
            wide = opcode == 22 || opcode == 24;
            delta = wide ? 2 : 1;
        } else if (opcode >= 54 && opcode <= 58) {
            wide = opcode == 55 || opcode == 57;
            delta = wide ? -2 : -1;
        } else if (opcode == 169) {
            throw new IllegalArgumentException("ret (subroutines) is not supported");
        } else {
            throw new IllegalArgumentException("Opcode " + opcode + " is not a local variable instruction");
        }
        if (var < 0 || var > 0xFFFF) {
            throw new IllegalArgumentException("Local variable index out of range: " + var);
        }
        useLocal(var, wide);
        Instruction instruction = add(opcode, delta, false, null);
        if (var <= 0xFF) {
            instruction.u1(opcode).u1(var);
        } else {
            instruction.u1(196).u1(opcode).u2(var);
        }
    }

    /** new (187), anewarray (189), checkcast (192) or instanceof (193) of a class (internal name) or array descriptor. */
    public void typeInsn(int opcode, String type) {
        int delta = switch (opcode) {
            case 187 -> 1;
            case 189, 192, 193 -> 0;
            default -> throw new IllegalArgumentException("Opcode " + opcode + " is not a type instruction");
        };
        add(opcode, delta, false, null).u1(opcode).u2(pool.classRef(type));
    }

    /** getstatic (178), putstatic (179), getfield (180) or putfield (181). */
    public void fieldInsn(int opcode, String owner, String name, String descriptor) {
        int size = typeSlots(descriptor);
        int delta = switch (opcode) {
            case 178 -> size;
            case 179 -> -size;
            case 180 -> size - 1;
            case 181 -> -size - 1;
            default -> throw new IllegalArgumentException("Opcode " + opcode + " is not a field instruction");
        };
        add(opcode, delta, false, null).u1(opcode).u2(pool.memberRef(9, owner, name, descriptor));
    }

    /** invokevirtual (182), invokespecial (183), invokestatic (184) or invokeinterface (185). */
    public void methodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
        if (opcode < 182 || opcode > 185) {
            throw new IllegalArgumentException("Opcode " + opcode + " is not a method instruction");
        }
        int arguments = argumentSlots(descriptor) + (opcode == 184 ? 0 : 1);
        int delta = returnSlots(descriptor) - arguments;
        int reference = pool.memberRef(isInterface || opcode == 185 ? 11 : 10, owner, name, descriptor);
        Instruction instruction = add(opcode, delta, false, null).u1(opcode).u2(reference);
        if (opcode == 185) {
            instruction.u1(arguments).u1(0);
        }
    }

    /** Pushes a constant: a String, an Integer, Float, Long or Double, or a class literal ({@link TypeRef}). */
    public void ldc(Object value) {
        int index;
        boolean twoSlots = false;
        if (value instanceof String text) {
            index = pool.string(text);
        } else if (value instanceof TypeRef type) {
            pool.requireClassLiterals();
            index = pool.classRef(type.internalName());
        } else if (value instanceof Integer number) {
            index = pool.integer(number);
        } else if (value instanceof Float number) {
            index = pool.floatValue(number);
        } else if (value instanceof Long number) {
            index = pool.longValue(number);
            twoSlots = true;
        } else if (value instanceof Double number) {
            index = pool.doubleValue(number);
            twoSlots = true;
        } else {
            throw new IllegalArgumentException("Not a loadable constant: " + value);
        }
        if (twoSlots) {
            add(20, 2, false, null).u1(20).u2(index);
        } else if (index <= 0xFF) {
            add(18, 1, false, null).u1(18).u1(index);
        } else {
            add(19, 1, false, null).u1(19).u2(index);
        }
    }

    /** A conditional jump (ifeq..if_acmpne 153-166, ifnull 198, ifnonnull 199) or goto (167). */
    public void jumpInsn(int opcode, JumpLabel target) {
        int delta;
        if (opcode >= 153 && opcode <= 158 || opcode == 198 || opcode == 199) {
            delta = -1;
        } else if (opcode >= 159 && opcode <= 166) {
            delta = -2;
        } else if (opcode == 167) {
            delta = 0;
        } else {
            throw new IllegalArgumentException("Opcode " + opcode + " is not a supported jump");
        }
        claim(target);
        Instruction instruction = add(opcode, delta, opcode == 167, target).u1(opcode).u2(0);
        jumps.add(instruction);
    }

    /** Binds the label to the next instruction. */
    public void label(JumpLabel label) {
        claim(label);
        if (label.isBound()) {
            throw new IllegalStateException("Label is already bound");
        }
        requireOpen();
        label.offset = code.size();
    }

    /**
     * Ends the code. The sizes written are the larger of the given ones and those the code needs;
     * a jump to an unbound label, a stack underflow, unequal stack heights where paths meet, or
     * code that runs off its end fail here.
     */
    public void maxs(int maxStack, int maxLocals) {
        requireOpen();
        if (!hasCode()) {
            throw new IllegalStateException("Abstract and native methods have no code");
        }
        byte[] bytes = code.toByteArray();
        if (bytes.length == 0 || bytes.length > 0xFFFF) {
            throw new IllegalStateException("Method " + name + " has " + bytes.length + " bytes of code");
        }
        for (Instruction jump : jumps) {
            if (!jump.target.isBound()) {
                throw new IllegalStateException("Jump in " + name + " to an unbound label");
            }
            int relative = jump.target.offset - jump.offset;
            if (relative < Short.MIN_VALUE || relative > Short.MAX_VALUE) {
                throw new IllegalStateException("Jump in " + name + " is too far: " + relative);
            }
            bytes[jump.offset + 1] = (byte) (relative >> 8);
            bytes[jump.offset + 2] = (byte) relative;
        }
        this.maxStack = Math.max(maxStack, computeMaxStack());
        this.maxLocals = Math.max(maxLocals, localsNeeded);
        this.code.reset();
        this.code.bytes(bytes);
        this.ended = true;
    }

    boolean hasCode() {
        return (access & (ACC_ABSTRACT | ACC_NATIVE)) == 0;
    }

    /** The method_info structure; the code is ended first if {@link #maxs} was not called. */
    byte[] toBytes() {
        if (hasCode() && !ended) {
            maxs(0, 0);
        }
        int attributes = (hasCode() ? 1 : 0) + (exceptionIndexes != null ? 1 : 0) + (signatureIndex != 0 ? 1 : 0);
        BytecodeWriter.Bytes out = new BytecodeWriter.Bytes();
        out.u2(access).u2(pool.utf8(name)).u2(pool.utf8(descriptor)).u2(attributes);
        if (hasCode()) {
            byte[] bytes = code.toByteArray();
            out.u2(pool.utf8("Code")).u4(12 + bytes.length)
                    .u2(maxStack).u2(maxLocals).u4(bytes.length).bytes(bytes)
                    .u2(0)   // exception table
                    .u2(0);  // attributes
        }
        if (exceptionIndexes != null) {
            out.u2(pool.utf8("Exceptions")).u4(2 + 2 * exceptionIndexes.length).u2(exceptionIndexes.length);
            for (int index : exceptionIndexes) {
                out.u2(index);
            }
        }
        if (signatureIndex != 0) {
            out.u2(pool.utf8("Signature")).u4(2).u2(signatureIndex);
        }
        return out.toByteArray();
    }

    /** Follows every path from the first instruction and returns the highest stack height reached. */
    private int computeMaxStack() {
        Map<Integer, Integer> indexByOffset = new HashMap<>();
        for (int i = 0; i < instructions.size(); i++) {
            indexByOffset.put(instructions.get(i).offset, i);
        }
        int[] heights = new int[instructions.size()];
        Arrays.fill(heights, -1);
        Deque<Integer> pending = new ArrayDeque<>();
        heights[0] = 0;
        pending.push(0);
        int max = 0;
        while (!pending.isEmpty()) {
            int index = pending.pop();
            Instruction instruction = instructions.get(index);
            int after = heights[index] + instruction.delta;
            if (after < 0) {
                throw new IllegalStateException("Stack underflow in " + name + " at offset " + instruction.offset);
            }
            max = Math.max(max, Math.max(heights[index], after));
            List<Integer> successors = new ArrayList<>(2);
            if (!instruction.ends) {
                if (index + 1 >= instructions.size()) {
                    throw new IllegalStateException("Code of " + name + " runs off its end");
                }
                successors.add(index + 1);
            }
            if (instruction.target != null) {
                Integer target = indexByOffset.get(instruction.target.offset);
                if (target == null) {
                    throw new IllegalStateException("Jump in " + name + " to a label after the last instruction");
                }
                successors.add(target);
            }
            for (int successor : successors) {
                if (heights[successor] == -1) {
                    heights[successor] = after;
                    pending.push(successor);
                } else if (heights[successor] != after) {
                    throw new IllegalStateException("Unequal stack heights meet in " + name + " at offset "
                            + instructions.get(successor).offset);
                }
            }
        }
        return max;
    }

    private Instruction add(int opcode, int delta, boolean ends, JumpLabel target) {
        requireOpen();
        if (!hasCode()) {
            throw new IllegalStateException("Abstract and native methods have no code");
        }
        Instruction instruction = new Instruction(code.size(), delta, ends, target);
        instructions.add(instruction);
        return instruction;
    }

    private void claim(JumpLabel label) {
        if (label.owner == null) {
            label.owner = this;
        } else if (label.owner != this) {
            throw new IllegalArgumentException("Label belongs to another method");
        }
    }

    private void requireOpen() {
        if (ended) {
            throw new IllegalStateException("Code of " + name + " is already ended");
        }
    }

    private void useLocal(int var, boolean twoSlots) {
        localsNeeded = Math.max(localsNeeded, var + (twoSlots ? 2 : 1));
    }

    static int typeSlots(String descriptor) {
        char kind = descriptor.charAt(0);
        return kind == 'V' ? 0 : kind == 'J' || kind == 'D' ? 2 : 1;
    }

    static int argumentSlots(String methodDescriptor) {
        int slots = 0;
        int i = 1;
        while (methodDescriptor.charAt(i) != ')') {
            char kind = methodDescriptor.charAt(i);
            slots += kind == 'J' || kind == 'D' ? 2 : 1;
            while (methodDescriptor.charAt(i) == '[') {
                i++;
            }
            i = methodDescriptor.charAt(i) == 'L' ? methodDescriptor.indexOf(';', i) + 1 : i + 1;
        }
        return slots;
    }

    static int returnSlots(String methodDescriptor) {
        return typeSlots(methodDescriptor.substring(methodDescriptor.indexOf(')') + 1));
    }

    /** One instruction: where it starts, how it changes the stack, whether control can pass to the next. */
    private final class Instruction {
        final int offset;
        final int delta;
        final boolean ends;
        final JumpLabel target;

        Instruction(int offset, int delta, boolean ends, JumpLabel target) {
            this.offset = offset;
            this.delta = delta;
            this.ends = ends;
            this.target = target;
        }

        Instruction u1(int value) {
            code.u1(value);
            return this;
        }

        Instruction u2(int value) {
            code.u2(value);
            return this;
        }
    }
}
