/*
 * Shows, in a read-only text pane, the log text whose position in a list matches the row currently
 * selected in a checkbox list.
 */
package csg.presentation.uilistener;

import com.jidesoft.swing.CheckBoxList;

import java.util.List;

import javax.swing.JTextPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ParagraphListSelectionListener implements ListSelectionListener{
    private final JTextPane logText;
    private final List<String> listOfLogs;
    private final CheckBoxList ftfCaches;
    
    public ParagraphListSelectionListener(final JTextPane textPane, final List<String> logList, final CheckBoxList checkBoxList){
        logText = textPane;
        listOfLogs = logList;
        ftfCaches = checkBoxList;
    }
    @Override
    public void valueChanged(final ListSelectionEvent event){
        // The log list must be kept in the same order as the checkbox list; a selected index of -1
        // (nothing selected) or past the list's end makes get throw.
        logText.setText(listOfLogs.get(ftfCaches.getSelectedIndex()));
        // Moving the caret to 0 scrolls the pane to the start of the new text.
        logText.setCaretPosition(0);
        logText.setEditable(false);
    }
}
