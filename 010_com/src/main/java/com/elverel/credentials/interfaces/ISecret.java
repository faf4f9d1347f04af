package com.elverel.credentials.interfaces;

/** One secret value, text or binary. */
public interface ISecret {

    String getString();

    byte[] getBytes();

    boolean isBinary();

    boolean isString();
}
