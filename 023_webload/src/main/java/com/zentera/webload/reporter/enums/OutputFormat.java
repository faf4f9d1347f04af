package com.zentera.webload.reporter.enums;

public enum OutputFormat {
	/**
	 * RAW must stay declared last: the static helpers below leave out only the final constant as
	 * internal.
	 */
	DOC("doc","Word Document(*.doc)"),
	PDF("pdf", "PDF (*.pdf)"),
	XLSX("xlsx","Excel Workbook(*.xlsx)"),
	XLS("xls","Excel 97-2003 (*.xls)"),
	HTML("html","HTML (*.html)"),
	RTF("rtf","Rich Text Format(*.rtf)"),
	ODT("odt","OpenDocument Text (*.odt)"),
	CSV("csv","CSV(Comma delimited) (*.csv)"),
	/**
	 * JUNIT shares the xml extension; RAW below reuses the CSV extension and filter name.
	 */
	JUNIT("xml","JUnit XML format (validation results) (*.xml)"),
	RAW("csv", "CSV(Comma delimited) (*.csv)");
	
	private String fileExtension; 
	private String filterName;
	
	OutputFormat(String extension, String name) {
		this.fileExtension = extension;
		this.filterName = name;
	}
	
	public String getfileExtension() {
		return fileExtension;
	}

	public String getfilterName() {
		return filterName;
	}

	public static String[] getfileExtensions(){
		// Length is values().length-1, so the last constant, RAW, is left out; XLS, for example,
		// maps to "*.xls".
		String[] fileExtensions = new String[values().length-1]; //last format is an internal format
		for (int i=0;i<values().length-1;i++) {
			fileExtensions[i] = "*."+values()[i].getfileExtension();
		}
		return fileExtensions;
	}
	public static String[] getfilterNames(){
		String[] filterNames = new String[values().length-1]; //last format is an internal format
		for (int i=0;i<values().length-1;i++) {
			filterNames[i] = values()[i].getfilterName();
		}
		return filterNames;
	}
	/**
	 * Returns 2 dimentional string arrays with the names of the formats 
	 * Used to display a drop down menu with possible formats the user can choose from
	 */
	public static String[][] getformatStrings(){
		
		String[][] strings = new String[values().length-1][2];
		for (int i=0;i<values().length-1;i++) {
			// Both columns hold the constant name, e.g. {"PDF","PDF"}.
			strings[i][0] = values()[i].name();
			strings[i][1] = values()[i].name();
		}
		return strings;
	}
	/**
	 * Returns a string array with the names of the formats.
	 * Does not return the RAW format since it is an internal format. 
	 */
	public static String[] getformatValues(){
		
		String[] formatStrings = new String[values().length-1];
		for (int i=0;i<values().length-1;i++) {
			formatStrings[i] = values()[i].name();
		}
		return formatStrings;
	}
}
