/*
 * Builds pie section labels with a section's count and its share of the total; for example, a
 * value of 3 out of a sum of 12 gives "3 (25.0%)".
 */
package csg.presentation;

import java.text.AttributedString;
import java.text.DecimalFormat;

import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.data.general.PieDataset;

public class CustomLabelGenerator implements PieSectionLabelGenerator
{
    
	@Override
	public String generateSectionLabel(final PieDataset dataset,@SuppressWarnings("rawtypes")final Comparable key) {
		String result=null;
		
		// Each value is truncated to int before being added, while the section's own share divides
		// its full double value by that sum.
		Double sum = 0.0;
		for(int i = 0; i < dataset.getItemCount(); i++)
			sum += dataset.getValue(i).intValue();
		
		if (dataset != null) {
			result = Integer.toString(dataset.getValue(key).intValue())+" ("+new DecimalFormat("0.0%").format(dataset.getValue(key).doubleValue()/sum)+")";
		}
		return result;
	}
 
	@Override
	public AttributedString generateAttributedSectionLabel(final PieDataset dataset, @SuppressWarnings("rawtypes") final Comparable key) {
		// Attributed labels are not produced; any call throws.
		throw new UnsupportedOperationException("Not supported yet.");
	}
 
}
