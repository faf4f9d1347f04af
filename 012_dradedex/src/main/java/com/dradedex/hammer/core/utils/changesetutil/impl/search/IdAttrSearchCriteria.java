/*
 * Matches a container whose id equals any configured id, ignoring case and surrounding whitespace.
 * A null configured list or a container without an id never matches.
 */
package com.dradedex.hammer.core.utils.changesetutil.impl.search;

import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;

import java.util.List;

public class IdAttrSearchCriteria extends AbstractAttrSearchCriteria{

    private List<String> containerIds = null;

    public IdAttrSearchCriteria(List<String> containerIds) {
        this.containerIds = containerIds;
    }

    @Override
    public void validate() throws ValidationException {

    }

    @Override
    public boolean match(DradedexChangelogContainer container) {
        if(this.containerIds != null) {

            for(String id: this.containerIds) {
                String containerId = container.getId();

                // Both sides are trimmed here because the constructor stores the list exactly as
                // given, unlike the context and label criteria, which trim at construction.
                if(containerId != null && id.trim().equalsIgnoreCase(containerId.trim())) {
                    return true;
                }

            }

            return false;
        }
        return false;
    }
}
