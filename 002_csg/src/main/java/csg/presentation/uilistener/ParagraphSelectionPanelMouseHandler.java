/*
 * Lets the user reorder a checkbox list by dragging an entry. A press records the selected entry,
 * its index and whether its checkbox is ticked; each following drag event moves that entry in the
 * backing list model to the row under the pointer. A press must come before the drags, since the
 * drag step works only from the fields the press stored.
 */
package csg.presentation.uilistener;

import com.jidesoft.swing.CheckBoxList;

import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.event.MouseInputAdapter;

public class ParagraphSelectionPanelMouseHandler extends MouseInputAdapter{
    private Object draggedObject; //NOPMD
    private int fromIndex;//NOPMD
    private boolean state;//NOPMD
    private final CheckBoxList checkBoxList;
    private final DefaultListModel listModel; //JDK legacy

    public ParagraphSelectionPanelMouseHandler(final CheckBoxList checkBoxList, final DefaultListModel listModel){
        this.checkBoxList = checkBoxList;
        this.listModel = listModel;
    }
    
    @Override
    public void mousePressed(final MouseEvent evt){
        draggedObject = checkBoxList.getSelectedValue();
        fromIndex = checkBoxList.getSelectedIndex();
        state = checkBoxList.getCheckBoxListSelectionModel().isSelectedIndex(fromIndex);
    }
    
    @Override
    public void mouseDragged(final MouseEvent evt){
        final int toIndex = checkBoxList.locationToIndex(evt.getPoint());

        // An entry is moved only when the pointer has reached a different row, so small movements
        // within one row change nothing.
        if (toIndex != fromIndex) {
            //errors while removing the dragged entry are ignored
            try{
                listModel.remove(fromIndex);
            }
            catch (final Exception e){
            }
            // Entries are cast back to String, so the model is expected to hold only strings.
            listModel.insertElementAt((String) draggedObject,toIndex);
            // Storing the new position lets the next drag event move the entry on from where it
            // now sits.
            fromIndex = toIndex;
        }
        // Removing and reinserting loses the tick, so an entry that was ticked at press time is
        // ticked again at its new row.
        if(state){
            checkBoxList.addCheckBoxListSelectedIndex(toIndex);
        }
    }
}
