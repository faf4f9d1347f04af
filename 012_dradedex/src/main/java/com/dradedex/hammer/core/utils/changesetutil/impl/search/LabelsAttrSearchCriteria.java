/*
 * Matches a container whose comma-separated label string shares at least one entry with the
 * configured labels, as StringUtils.containsIgnoreCase decides for each trimmed entry. The
 * configured labels pass through StringUtils.trimAll once in the constructor. A null configured
 * list or a container without labels never matches.
 */
package com.dradedex.hammer.core.utils.changesetutil.impl.search;

import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.utils.StringUtils;

import java.util.List;

public class LabelsAttrSearchCriteria extends AbstractAttrSearchCriteria{

    private List<String> labels;

    public LabelsAttrSearchCriteria(List<String> labels) {
        this.labels = StringUtils.trimAll(labels);
    }

    @Override
    public void validate() throws ValidationException {

    }

    @Override
    public boolean match(DradedexChangelogContainer container) {

        if(this.labels == null) {
            return false;
        }

        String containerLabelStr = container.getLabels();

        if(containerLabelStr == null) {
            return false;
        }

        // Example: labels "alpha,beta" give "alpha" and "beta"; a hit on either returns true at
        // once.
        String[] containerLabels = StringUtils.split(containerLabelStr, ",");

        for(String containerLabel: containerLabels) {
            if(StringUtils.containsIgnoreCase(this.labels,containerLabel.trim())) {
                return true;
            }
        }

        return false;
    }

}
