package com.dradedex.hammer.core.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Compares two files paths in such a way that it will re-order the list of files based on the
 * transformFolderPaths such that for each group of elements (relative to the path in
 * transformFolderPaths)a list of workflow and rollback files and a list of refactor files,
 * re-ordered together.
 * 
 *
 */
public class FolderOrderPathComparator implements Comparator<String> {

	private List<String> folderOrder;
	private List<String> paths;

	public FolderOrderPathComparator(List<String> folderOrder, List<String> paths) {
		this.folderOrder = folderOrder;
		// The paths are copied so that later changes to the caller's list do not change the
		// tie-breaking order.
		this.paths = new ArrayList<>(paths);
	}

	@Override
	public int compare(String o1, String o2) {
		return comparePathsUsingFolderOrder(o1, o2, folderOrder, paths);
	}

	/**
	 * compare two paths using a folder order list and the original list of files
	 * 
	 * @param path1        the first path being compared against
	 * @param path2        the second path being compared with
	 * @param folderOrder  the order that files should be sorted
	 * @param originalList the original list of files
	 * @return
	 */
	public static int comparePathsUsingFolderOrder(String path1, String path2, List<String> folderOrder, List<String> originalList) {
		// The earliest folder in folderOrder that only one of the paths contains decides the
		// order.
		for (String folder : folderOrder) {
			boolean path1HasFolder = DradedexFileUtils.containsDirNameInPathIgnoreCase(path1, folder);
			boolean path2HasFolder = DradedexFileUtils.containsDirNameInPathIgnoreCase(path2, folder);

			if (path1HasFolder && !path2HasFolder) {
				return -1;
			}
			if (!path1HasFolder && path2HasFolder) {
				return 1;
			}
		}

		// files are at the same folder transform target level, so order them by workflow/rollback
		// status and then by original order
		boolean isFile1WfFile = isWorkflowOrRollbackFile(path1);
		boolean isFile2WfFile = isWorkflowOrRollbackFile(path2);

		// if one file is a workflow/rollback file and other is not order the workflow file last
		// path1 is a workflow file and path2 is not
		if (isFile1WfFile && !isFile2WfFile) {
			return 1;
		}
		// path2 is a workflow file and path1 is not
		if (!isFile1WfFile && isFile2WfFile) {
			return -1;
		}

		// lastly sort by order of original file list
		Integer file1Order = originalList.indexOf(path1);
		Integer file2Order = originalList.indexOf(path2);

		return file1Order.compareTo(file2Order);
	}

	private static boolean isWorkflowOrRollbackFile(String path) {
		return WorkflowUtils.isWorkflowFile(path) || WorkflowUtils.isRollbackFile(path);
	}

}
