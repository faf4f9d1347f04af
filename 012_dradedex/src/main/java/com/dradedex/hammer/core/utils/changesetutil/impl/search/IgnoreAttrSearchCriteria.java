package com.dradedex.hammer.core.utils.changesetutil.impl.search;

import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;

/**
 * Matches a container whose ignore flag equals the flag given at construction, so true selects
 * ignored containers and false selects the others; validate accepts either value.
 */
public class IgnoreAttrSearchCriteria extends AbstractAttrSearchCriteria{

    private boolean ignoreValue;

    public IgnoreAttrSearchCriteria(boolean ignoreValue) {
        this.ignoreValue = ignoreValue;
    }

    @Override
    public void validate() throws ValidationException {

    }

    @Override
    public boolean match(DradedexChangelogContainer container) {
        if(container.isIgnore() == this.ignoreValue) {
            return true;
        }
        return false;
    }
}
