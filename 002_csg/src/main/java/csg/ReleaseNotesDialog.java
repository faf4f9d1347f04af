/*
 * Shows the release notes as HTML in a scrollable text pane, with an OK button that disposes the
 * dialog. The constructor reads the notes from a resource in CsgApp's package and falls back to a
 * short German message if the resource is missing or unreadable. It then lays out the pane above
 * the button and packs.
 */
package csg;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class ReleaseNotesDialog extends JDialog {
	private static final long serialVersionUID = 5619836536454351915L;

	public ReleaseNotesDialog(Frame parent, boolean modal) {
		super(parent, modal);
		ResourceMap resourceMap = Application.getInstance(CsgApp.class).getContext().getResourceMap(ReleaseNotesDialog.class);
		ActionMap actionMap = Application.getInstance(CsgApp.class).getContext().getActionMap(ReleaseNotesDialog.class, this);
		
		//Components.
        JTextPane releaseNotesTextPane = new JTextPane();
        // The button gets its action by the name of the @Action method below, so that string and
        // the method name must stay equal.
        JButton okButton = new JButton(actionMap.get("okButtonPressed"));
        JScrollPane scrollPane = new JScrollPane();
        
        //Get release notes.
		String releaseNotes = "";
		// The content type is set before setText, so the text is rendered as HTML and not shown as
		// raw markup.
		releaseNotesTextPane.setContentType("text/html");
		try {
			// The path is relative, so Class.getResourceAsStream resolves it inside CsgApp's
			// package. It returns null instead of throwing when the file is absent, so the
			// explicit IOException is what routes that case to the fallback text.
			InputStream releaseNotesStream = CsgApp.class.getResourceAsStream("releasenotes/releasenotes.html");
			if (releaseNotesStream == null) {
				throw new IOException("releasenotes/releasenotes.html not found");
			}
			// InputStreamReader without a charset decodes with the platform's default encoding.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(releaseNotesStream));
			String zeile = "";
			// readLine strips line terminators, so the lines are concatenated with nothing between
			// them.
			while((zeile = bufferedReader.readLine()) != null) {
				releaseNotes = releaseNotes.concat(zeile);
			}
			releaseNotesTextPane.setText(releaseNotes);
		} catch (IOException ex) {
			releaseNotesTextPane.setText("Keine Releasenotes gefunden.");
		}
		// Moving the caret to 0 makes the scroll pane open at the top of the notes.
		releaseNotesTextPane.setCaretPosition(0);
        
        //Main frame configuration.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(resourceMap.getString("dialog.title"));
        
        scrollPane.setViewportView(releaseNotesTextPane);

        //Layout.
        GroupLayout layout = new GroupLayout(this.getContentPane());
        getContentPane().setLayout(layout);
        // The scroll pane prefers 380 by 158 pixels and can grow without limit, while the button
        // keeps its preferred size, right-aligned beneath it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
	            .addGroup(layout.createSequentialGroup()
	            	.addContainerGap()
	            	.addGroup(layout.createParallelGroup(Alignment.LEADING)
	                	.addComponent(okButton, Alignment.TRAILING)
		            	.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
	            	).addContainerGap()
	            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                	.addContainerGap()
                	.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(okButton)
                    .addContainerGap()
                )
        );
        
        pack();            
    }

    @Action
    public void okButtonPressed() {
        this.dispose();
    }    
}
