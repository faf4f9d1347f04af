/*
 * Lets a Swing file chooser show directories plus files ending in ".gpx" or ".zip". Names are
 * compared in lower case, so "TOUR.GPX" also passes.
 */
package csg.presentation.filefilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class GpxFileFilter extends FileFilter {

	@Override
	public boolean accept(final File f) {
		if (f.getName().toLowerCase().endsWith(".gpx")
				|| f.getName().toLowerCase().endsWith(".zip")
				|| f.isDirectory()) {
			return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		return "GPX- & ZIP-Dateien";
	}

}
