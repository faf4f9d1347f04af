package com.dradedex.hammer.core.utils;

import java.io.File;
import java.nio.file.Path;
import java.util.Comparator;

import org.apache.commons.io.FilenameUtils;

/**
 * Sorts files the same way as the EclipsePackageExplorer. Lists all files on the top sorted by
 * base name, then extension, then the list of sub folders files is added. Sub folders are sorted
 * by the folder they are in.
 */
public class FilesFirstAlphaNumericalComparator implements Comparator<File> {
	@Override
	public int compare(File file1, File file2) {
		return compareFiles(file1, file2);
	}

	public static int compareFiles(File file1, File file2) {
		// A plain file is placed by its parent folder; getParentFile() must not be null, so a bare
		// relative file name throws.
		Path path1 = file1.isDirectory() ? file1.getAbsoluteFile().toPath() : file1.getParentFile().getAbsoluteFile().toPath();
		Path path2 = file2.isDirectory() ? file2.getAbsoluteFile().toPath() : file2.getParentFile().getAbsoluteFile().toPath();

		// files are in the same folders, so do just a compare based on name and extension
		if (path1.equals(path2)) {
			return compareFileBaseNameAndExtension(file1, file2);
		}

		// file2 is a sub folder of file folder1
		if (path2.startsWith(path1)) {
			// Files in an ancestor folder sort ahead of anything in its subfolders.
			return -1;
		}

		// file1 is a sub folder of file folder2
		if (path1.startsWith(path2)) {
			return 1;
		}

		// file1 and file2 are in different dir structures, so do just a compare based on the full
		// paths
		return file1.compareTo(file2);
	}

	private static int compareFileBaseNameAndExtension(File file1, File file2) {
		String baseName1 = FilenameUtils.getBaseName(file1.getName());
		String baseName2 = FilenameUtils.getBaseName(file2.getName());
		// Example: "a.xml" comes before "a.sql.bak", because base names "a" and "a.sql" are
		// compared first.
		int result = baseName1.compareTo(baseName2);
		if (result == 0) {
			String ext1 = FilenameUtils.getExtension(file1.getName());
			String ext2 = FilenameUtils.getExtension(file2.getName());
			return ext1.compareTo(ext2);
		}
		return result;
	}
}
