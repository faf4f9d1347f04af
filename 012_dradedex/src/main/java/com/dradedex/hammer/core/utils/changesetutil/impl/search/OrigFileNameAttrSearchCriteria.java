/*
 * Matches a container whose original file name, trimmed, is found in the configured names by
 * StringUtils.containsIgnoreCase. The configured names go through StringUtils.trimAll once at
 * construction. A container with no original file name never matches.
 */
package com.dradedex.hammer.core.utils.changesetutil.impl.search;

import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.utils.StringUtils;

import java.util.List;

public class OrigFileNameAttrSearchCriteria extends AbstractAttrSearchCriteria{

    private List<String> origFileNames = null;

    public OrigFileNameAttrSearchCriteria(List<String> origFileNames) {
        this.origFileNames = StringUtils.trimAll(origFileNames);
    }

    @Override
    public void validate() throws ValidationException {

    }

    @Override
    public boolean match(DradedexChangelogContainer container) {

        String containerOrigFileName = container.getOrigFileName();

        if(containerOrigFileName != null) {
            return StringUtils.containsIgnoreCase(this.origFileNames,containerOrigFileName.trim());
        }
        return false;
    }

}
