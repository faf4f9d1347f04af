/*
 * One named opcode value with its group, as listed by ServerOpcodeTable.all.
 */
package com.raldanor.core.protocol;

public record OpcodeDefinition(String group, String name, int value)
{
}
