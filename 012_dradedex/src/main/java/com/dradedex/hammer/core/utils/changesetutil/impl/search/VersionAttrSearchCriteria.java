/*
 * Matches a container whose version equals the single int given at construction; validate accepts
 * any number, including zero and negatives.
 */
package com.dradedex.hammer.core.utils.changesetutil.impl.search;

import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;

public class VersionAttrSearchCriteria extends AbstractAttrSearchCriteria{

    private int version;

    public VersionAttrSearchCriteria(int version) {
        this.version = version;
    }

    @Override
    public void validate() throws ValidationException {

    }

    @Override
    public boolean match(DradedexChangelogContainer container) {
        if(container.getVersion() == this.version) {
            return true;
        }
        return false;
    }
}
