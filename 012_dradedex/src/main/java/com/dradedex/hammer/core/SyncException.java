package com.dradedex.hammer.core;

import java.util.ArrayList;

public class SyncException extends RuntimeException {

    public SyncException(Exception arg0, ArrayList<String> arg1) {}
}
