/*
 * Final result of a coverage run: type, version, uuid and per-file coverage, all fixed at
 * construction, with the file list kept by reference. EMPTY has null type, version and uuid and an
 * empty immutable file list. ScopeAgent's exit hook serializes this object to JSON.
 */
package com.pelbedor.scope.coverage.extractor.model;

import java.util.Collections;
import java.util.List;

public class ScopeCoverageData {
    public static final ScopeCoverageData EMPTY = new ScopeCoverageData(null, null, null, Collections.<ScopeCoverageFile>emptyList());

    private final String type;
    private final String version;
    private final String uuid;
    private final List<ScopeCoverageFile> files;

    public ScopeCoverageData(String type, String version, String uuid, List<ScopeCoverageFile> files) {
        this.type = type;
        this.version = version;
        this.uuid = uuid;
        this.files = files;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getUuid() {
        return uuid;
    }

    public List<ScopeCoverageFile> getFiles() {
        return files;
    }
}
