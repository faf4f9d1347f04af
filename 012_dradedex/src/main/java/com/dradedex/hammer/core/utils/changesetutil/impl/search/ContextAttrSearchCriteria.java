/*
 * Matches a changelog container whose context string, split on commas, has at least one entry
 * found in the configured contexts. The lookup is done by StringUtils.containsIgnoreCase on each
 * trimmed entry. A null configured list or a container without a context never matches.
 */
package com.dradedex.hammer.core.utils.changesetutil.impl.search;

import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.utils.StringUtils;

import java.util.List;

public class ContextAttrSearchCriteria extends AbstractAttrSearchCriteria{

    private List<String> contexts = null;

    public ContextAttrSearchCriteria(List<String> contexts) {
        this.contexts = StringUtils.trimAll(contexts);
    }

    @Override
    public void validate() throws ValidationException {

    }

    @Override
    public boolean match(DradedexChangelogContainer container) {
        if(this.contexts != null) {

            String containerContextStr = container.getContext();

            if(containerContextStr == null) {
                return false;
            }

            // Example: a container context "dev, QA" yields the entries "dev" and " QA". Each is
            // trimmed before the lookup, and the first hit ends the loop.
            String[] containerContexts = StringUtils.split(containerContextStr, ",");

            for(String containerContext: containerContexts) {
                if(StringUtils.containsIgnoreCase(this.contexts, containerContext.trim())) {
                    return true;
                }
            }

            return false;
        }
        return false;
    }
}
