// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core;

public class SnapshotException extends RuntimeException {

    public SnapshotException(String arg0) { super(arg0); }

    public SnapshotException(Exception arg0) { super(arg0); }
}
