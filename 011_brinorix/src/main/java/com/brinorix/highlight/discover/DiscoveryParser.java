/*
 * Reads a semicolon-separated discovery CSV and groups file paths by technology. The first
 * non-blank line is a header that locates the Directory, File name or File, techno and Technos
 * columns. If the directory column, the file column or both technology columns are missing, later
 * lines are read but ignored. Otherwise each row adds its directory plus separator plus file name
 * under its technology, and getFileTechnoMap stays null until such a header is seen.
 */
package com.brinorix.highlight.discover;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoveryParser {
	private final Logger logger = LoggerFactory.getLogger("highlight");

	private ProgressState state;
	private final File progressFile;

	interface IProgressInterpreter {
	}

	public enum ProgressState {
		HEAD, DATA, ERROR
	}
	/**
	 * Never filled within this class, so the Technos column always resolves to the first
	 * technology it lists.
	 */
	private List<String> defaultTechnosPreferences = new ArrayList<>();

	private int indexDirectory = -1;
	private int indexFileName = -1;
	private int indexTechnos = -1;
	private int indexTechno = -1;
	private final StringBuilder buffer;
	private static final Charset CHARSET = StandardCharsets.UTF_8;

	/**
	 * Created lazily from the first stream passed in and reused for later reads, so every line
	 * comes from that one stream.
	 */
	private BufferedReader reader = null;
	private Map<String, List<String>> fileTechnoMap;

	public Map<String, List<String>> getFileTechnoMap() {
		return this.fileTechnoMap;
	}

	DiscoveryParser(File file) {
		this.progressFile = file;
		this.buffer = new StringBuilder();
		state = ProgressState.HEAD;
	}

	public boolean parse() throws IOException {
		FileInputStream input;

		try {
			input = new FileInputStream(progressFile);
		} catch (IOException e) {
			// A file that cannot be opened returns false rather than throwing, leaving the map
			// null.
			return false;
		}
		return parseAvailableContent(input);
	}

	private boolean parseAvailableContent(InputStream in) throws IOException {
		try {
			boolean hasReadSomething = false;
			while (readOneEntry(in))
				hasReadSomething = true;

			// Setting in to null after a normal close stops the finally block from closing it
			// again; on a read error the finally block does the closing.
			in.close();
			in = null;
			return hasReadSomething;
		} catch (IOException e) {
			logger.error("Failed to parse discover progress", e);
			throw e;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				logger.error("Failed to close input for discover progress parser", e);
			}
		}
	}

	private String readOneLine_UTF8(InputStream in) throws IOException {
		if (reader == null)
			reader = new BufferedReader(new InputStreamReader(in, CHARSET));

		String line = null;
		// skip blank lines
		for (line = reader.readLine(); line != null && line.trim().isEmpty(); line = reader.readLine()) {
		}
		return line;
	}

	private boolean readOneEntry(InputStream in) throws IOException {
		String line = readOneLine_UTF8(in);
		if (line == null)
			return false;

		// split drops trailing empty fields, so the length checks below guard short rows.
		String lineElements[] = line.split(";");
		if (state == ProgressState.HEAD) {
			for (int i = 0; i < lineElements.length; i++) {
				if (lineElements[i].trim().equals("Directory"))
					indexDirectory = i;

				if (lineElements[i].trim().equals("File name") || lineElements[i].trim().equals("File"))
					indexFileName = i;

				if (lineElements[i].trim().equals("techno"))
					indexTechno = i;

				if (lineElements[i].trim().equals("Technos"))
					indexTechnos = i;
			}
			if ((indexTechno == -1 && indexTechnos == -1) || indexDirectory == -1 || indexFileName == -1) {
				state = ProgressState.ERROR;
			} else {
				state = ProgressState.DATA;
				fileTechnoMap = new HashMap<>();
			}
		} else if (state == ProgressState.DATA) {
			String techno = "";

			// When both techno and Technos columns exist, the Technos value overrides the techno
			// value for that row.
			if (indexTechno != -1 && lineElements.length > indexTechno)
				techno = lineElements[indexTechno];

			if (indexTechnos != -1 && lineElements.length > indexTechnos) {
				String technosString[] = lineElements[indexTechnos].split(",");
				if (defaultTechnosPreferences.isEmpty()) {
					techno = technosString[0];
				} else {
					int position = Integer.MAX_VALUE;

					for (String technoIter : technosString) {
						if (defaultTechnosPreferences.contains(technoIter)) {
							position = Math.min(position, defaultTechnosPreferences.indexOf(technoIter));
						}
					}
				}
			}

			if (!techno.isEmpty() && lineElements.length > indexDirectory) {
				List<String> files = fileTechnoMap.computeIfAbsent(techno, k -> new ArrayList<>());

				// A non-empty directory gets a trailing separator, so Directory src and File name
				// A.java give src/A.java on Unix; an empty directory leaves the bare file name.
				String prefix = lineElements[indexDirectory];
				if (null != prefix && !prefix.isEmpty())
					prefix = prefix + File.separatorChar;
				if (null == prefix)
					prefix = "";
				files.add(prefix + lineElements[indexFileName]);
			}
		}

		// Returns true for every non-null line, header and skipped rows included, so the caller's
		// loop runs to end of file.
		return true;
	}

}
