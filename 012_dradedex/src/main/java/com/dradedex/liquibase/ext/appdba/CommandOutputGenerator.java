package com.dradedex.liquibase.ext.appdba;

import java.io.File;

public class CommandOutputGenerator {

    public String getCommandOutput() {
        throw new UnsupportedOperationException("getCommandOutput");
    }

    public File getCommandOutputFile() {
        throw new UnsupportedOperationException("getCommandOutputFile");
    }

    public String getCommandOutputFilename() {
        throw new UnsupportedOperationException("getCommandOutputFilename");
    }
}
