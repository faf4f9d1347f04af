/*
 * Checked exception that carries only a message and is thrown when schema creation arguments are
 * unusable.
 */
package com.dradedex.hammer.admin.service;

public class CreateSchemaException extends Exception {

    private static final long serialVersionUID = 1L;

    public CreateSchemaException(String string) {
        super(string);
    }

}
