// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.liquibase.ext.appdba;

import java.io.File;

/**
 * A change run by an external client, whose console output is kept.
 */
public interface CommandOutputGenerator {

    String getCommandOutput();

    File getCommandOutputFile();

    String getCommandOutputFilename();
}
