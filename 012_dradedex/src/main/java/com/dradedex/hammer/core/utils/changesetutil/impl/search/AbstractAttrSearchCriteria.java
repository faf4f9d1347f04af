/*
 * Default AttrSearchCriteria whose validate accepts everything and whose match returns false for
 * every container; the context, id, label, file, ignore and version criteria extend it and
 * override both.
 */
package com.dradedex.hammer.core.utils.changesetutil.impl.search;

import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.utils.changesetutil.AttrSearchCriteria;

public class AbstractAttrSearchCriteria implements AttrSearchCriteria{

    public void validate() throws ValidationException {

    }

    public boolean match(DradedexChangelogContainer container) {
        return false;
    }

}
