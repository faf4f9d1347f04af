// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.deploypackager;

/**
 * One SQL script of a packager item in the manifest: its path and the kind of script it is (for
 * example sql, or the name of a client such as sqlplus that runs it).
 */
public class PackagerFile {

    private String path;
    private String type;

    /**
     * Jackson needs this no-argument constructor to build files while reading a manifest.
     */
    public PackagerFile() {
    }

    public PackagerFile(String path, String type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
