/*
 * Matches a container whose original file path, trimmed, is found in the configured paths by
 * StringUtils.containsIgnoreCase. The configured paths go through StringUtils.trimAll once at
 * construction. A container with no original file path never matches.
 */
package com.dradedex.hammer.core.utils.changesetutil.impl.search;

import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.utils.StringUtils;

import java.util.List;

public class OrigFilePathAttrSearchCriteria extends AbstractAttrSearchCriteria{

    private List<String> origFilePaths = null;

    public OrigFilePathAttrSearchCriteria(List<String> origFilePaths) {
        this.origFilePaths = StringUtils.trimAll(origFilePaths);
    }

    @Override
    public void validate() throws ValidationException {

    }

    @Override
    public boolean match(DradedexChangelogContainer container) {

        String containerOrigFilePath = container.getOrigFilePath();

        if(containerOrigFilePath != null) {
            return StringUtils.containsIgnoreCase(this.origFilePaths,containerOrigFilePath.trim());
        }
        return false;
    }

}
