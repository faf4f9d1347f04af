/*
 * Selects the table row under the pointer whenever the right mouse button is pressed, replacing
 * any earlier selection with that one row.
 */
package csg.presentation.uilistener;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;

public class CacheListMouseHandler extends MouseInputAdapter{
    private final JTable cacheListTable;

    public CacheListMouseHandler(final JTable table){
        cacheListTable = table;
    }
    
    @Override
    public void mousePressed(final MouseEvent evt){
        if(evt.getButton() == MouseEvent.BUTTON3){
            // Passing the same row index as both ends makes the interval a single row.
            cacheListTable.getSelectionModel().setSelectionInterval(cacheListTable.rowAtPoint(evt.getPoint()), cacheListTable.rowAtPoint(evt.getPoint()));
        }
    }
}
