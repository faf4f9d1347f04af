/*
 * Lets a Swing file chooser show only directories, so the user can still navigate, and files
 * ending in ".ccp" in any letter case.
 */
package csg.presentation.filefilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class CcpFileFilter extends FileFilter {

	@Override
	public boolean accept(final File f) {
		if (f.isDirectory()
				|| f.getName().toLowerCase().endsWith(".ccp")) {
			return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		return "CSG-Colorprofile";
	}

}
