/*
 * Bar renderer that hides the label of any bar whose dataset value is zero and otherwise leaves
 * label visibility to the inherited settings.
 */
package csg.presentation;

import org.jfree.chart.renderer.category.BarRenderer;

public class CsgBarRenderer extends BarRenderer {

    private static final long serialVersionUID = 7623531158107640083L;
    
    @Override
    public boolean isItemLabelVisible(final int row, final int column) {
        final Number value=getPlot().getDataset().getValue(row, column);
        if (value.doubleValue()==Double.valueOf(0)) {
            return false;
        } else {
            return super.isItemLabelVisible(row, column);
        }
    }

}
