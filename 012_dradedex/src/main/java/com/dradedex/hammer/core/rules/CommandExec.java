package com.dradedex.hammer.core.rules;

import java.util.List;

public class CommandExec {

    public static List sysExec(List<String> arg0) {
        throw new UnsupportedOperationException("sysExec");
    }
}
