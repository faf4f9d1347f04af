/*
 * Turns a text file of named blocks into an array of connection settings, one per block. getConfig
 * reads all lines with readConfig, then checkBlocks confirms that block openers and closers
 * alternate, then makeConfigs walks the same lines again, filling an AstConnectionSetting from key
 * = "value" lines and keeping it by name once it validates. Every error is handled by logging at
 * level 0 and ending the process with System.exit, each kind of failure with its own status code,
 * so a caller that gets a result always gets a non-empty array. No state is kept between calls;
 * the patterns are immutable constants.
 */
package pelrabex.util;

import pelrabex.entity.AstConnectionSetting;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigLoader {

	/**
	 * Matches a block opener such as "(main) {": a name of 1 to 20 word characters in parentheses,
	 * then an opening brace as the last non-space character; group 1 is the name. "( main ) {"
	 * does not match because no spaces are allowed inside the parentheses.
	 */
	public final static Pattern BLOCK_START_PATTERN = Pattern.compile("^\\s*\\((\\w{1,20})\\)\\s*\\{\\s*$");
	/**
	 * A closing line holds nothing but "}" and optional whitespace, so "} # end" is not a closer.
	 */
	public final static Pattern BLOCK_END_PATTERN = Pattern.compile("^\\s*}\\s*$");
	/**
	 * Matches a line whose first non-space character is "#".
	 */
	public final static Pattern BLOCK_COMMENT_PATTERN = Pattern.compile("^\\s*#.*$");
	/**
	 * Matches key = "value" with a non-empty quoted value. The greedy group 2 runs to the last
	 * quote, so Port = "1" "2" yields 1" "2, while Port = "" and Port = "1" # c match nothing and
	 * are ignored.
	 */
	public final static Pattern BLOCK_VALUE_PATTERN = Pattern.compile("^\\s*(\\w+)\\s*=\\s*\"(.+)\"\\s*");

	/**
	 * Returns every line of the file in order, as Strings. A missing file ends the process with
	 * status 1 and any read failure with status 2, so the caller never receives null.
	 */
	private static Vector readConfig(String filepath) {
		Vector temp = new Vector();
		String line;
		BufferedReader input = null;
		FileReader configFileReader = null;
		try {
			LOGGER.out(0, "Trying to load: " + filepath, "ConfigLoader");
			File configFile = new File(filepath);
			configFileReader = new FileReader(configFile);
		}
		catch (FileNotFoundException ex) {
			LOGGER.out(0, "Configfile not found. Terminating programm", "ConfigLoader");
			System.exit(1);
		}
		try {
			input = new BufferedReader(configFileReader);
			// readLine strips the line terminators, so the patterns are matched against the bare
			// line text.
			while ( (line = input.readLine ()) != null) {
				temp.add(line);
			}
		}
		catch (Exception ex) {
			LOGGER.out(0, "Error opening the ConfigFile. Terminating programm", "ConfigLoader");
			System.exit(2);
		}
		return temp;
	}

	/**
	 * Checks only that openers and closers alternate, one block at a time, exiting with status 3
	 * otherwise. A block still open after the last line is not reported here but by makeConfigs,
	 * with status 7.
	 */
	private static boolean checkBlocks(Vector inpLines) {
		// 0 while outside a block and 1 inside; it never takes any other value.
		int blockOpen = 0;
		for (Enumeration e = inpLines.elements(); e.hasMoreElements(); ) {
			String line = (String) e.nextElement();
			Matcher startBlock = BLOCK_START_PATTERN.matcher(line);
			if (startBlock.matches() && blockOpen == 0) {
				// Level 4 messages print only when the LOGGER level is set to 4 or more.
				LOGGER.out(4, "start/false", "ConfigLoader");
				blockOpen = 1;
			}
			else if (startBlock.matches() && blockOpen == 1) {
				// Blocks cannot be nested; the open block has to be closed first
				LOGGER.out(0, "Config Error: New Config Block Opened, but last not closed.", "ConfigLoader");
				LOGGER.out(0, "Terminating programm", "ConfigLoader");
				System.exit(3);
			}

			Matcher stopBlock = BLOCK_END_PATTERN.matcher(line);
			if (stopBlock.matches() && blockOpen == 1) {
				LOGGER.out(4, "end/false", "ConfigLoader");
				blockOpen = 0;
			}
			else if (stopBlock.matches() && blockOpen == 0) {
				LOGGER.out(0, "Config Error: Config-Block has been closed, but it has not been opened before.", "ConfigLoader");
				LOGGER.out(0, "Terminating programm", "ConfigLoader");
				System.exit(3);
			}
		}
		return true;
	}

	/**
	 * Builds the name-to-setting table. Lines matching none of the three patterns are skipped
	 * silently, including # comments. Value lines outside any block and unknown keys are also
	 * skipped. Key names are compared case-sensitively.
	 */
	private static Hashtable makeConfigs(Vector inpLines) {
		Hashtable final_configs = new Hashtable();
		// Non-null exactly while a block is open; it is the setting that value lines are written
		// into.
		AstConnectionSetting current_config = null;
		for (Enumeration e = inpLines.elements(); e.hasMoreElements(); ) {
			String line = (String) e.nextElement();
			Matcher startBlock = BLOCK_START_PATTERN.matcher(line);
			if (startBlock.matches()) {
				// Only blocks already closed and validated are in the table, so this catches a
				// name reused by a later block, e.g. a second "(main) {", with status 4.
				if (final_configs.containsKey(startBlock.group(1))) {
					LOGGER.out(0, "Config Error: Config-Block-Name alrealy exists.", "ConfigLoader");
					LOGGER.out(0, "Terminating programm", "ConfigLoader");
					System.exit(4);
				}
				LOGGER.out(4, "Started new Block: " + startBlock.group(1), "ConfigLoader");
				current_config = new AstConnectionSetting(startBlock.group(1));
			}
			Matcher stopBlock = BLOCK_END_PATTERN.matcher(line);
			// A block joins the table only after validate() accepts it; otherwise the process
			// exits with status 5, as it also does for a closer with no open block.
			if (stopBlock.matches() && current_config != null) {
				if (current_config.validate()) {
					final_configs.put(current_config.getName(), current_config);
					LOGGER.out(4, "Block closed", "ConfigLoader");
					current_config = null;
				}
				else {
					LOGGER.out(0, "Config Error: Something is not ok with your configuration", "ConfigLoader");
					LOGGER.out(0, "Terminating programm", "ConfigLoader");
					System.exit(5);
				}
			}
			else if (stopBlock.matches() && current_config == null) {
				LOGGER.out(0, "Config Error: Something is not ok with your config-file", "ConfigLoader");
				LOGGER.out(0, "Terminating programm", "ConfigLoader");
				System.exit(5);
			}
			// All three matchers run on every line, but a line can match only one of them: an
			// opener starts with "(" and ends with "{", a closer holds only "}", and a value line
			// starts with a word character and needs "=" and quotes.
			Matcher isBlockLine = BLOCK_VALUE_PATTERN.matcher(line);
			if (isBlockLine.matches() && current_config != null) {
				String key = isBlockLine.group(1);
				String value = isBlockLine.group(2);
				LOGGER.out(4, key + "/" + value, "ConfigLoader");
				// Each of these fields may be set once per block, and a second occurrence goes to
				// errorExitExists. Text fields count as unset while their getter returns null,
				// numeric ones while it returns 0 or less; the raw quoted text is passed to every
				// setter.
				if (key.equals("Username")) {
					if (current_config.getUsername() == null) {
						current_config.setUsername(value);
					}
					else {
						errorExitExists();
					}
				}
				else if (key.equals("Password")) {
	                if (current_config.getPassword() == null) {
	                    current_config.setPassword(value);
	                }
	                else {
	                    errorExitExists();
	                }
	            }
				else if (key.equals("Port")) {
	                if (current_config.getAsteriskPort() <= 0) {
	                    current_config.setAsteriskPort(value);
	                }
	                else {
	                    errorExitExists();
	                }
	            }
				else if (key.equals("SqlServer")) {
	                if (current_config.getSqlServerIp() == null) {
	                    current_config.setSqlServerIp(value);
	                }
	                else {
	                    errorExitExists();
	                }
	            }
				else if (key.equals("SqlPassword")) {
	                if (current_config.getSqlPassword() == null) {
	                    current_config.setSqlPassword(value);
	                }
	                else {
	                    errorExitExists();
	                }
	            }
				else if (key.equals("SqlUser")) {
	                if (current_config.getSqlUsername() == null) {
	                    current_config.setSqlUsername(value);
	                }
	                else {
	                    errorExitExists();
	                }
	            }
				else if (key.equals("SqlDB")) {
	                if (current_config.getSqlDbName() == null) {
	                    current_config.setSqlDbName(value);
	                }
	                else {
	                    errorExitExists();
	                }
	            }
				else if (key.equals("SqlPort")) {
	                if (current_config.getSqlPort() <= 0) {
	                    current_config.setSqlPort(value);
	                }
	                else {
	                    errorExitExists();
	                }
	            }
				else if (key.equals("ServerPort")) {
	                if (current_config.getServerPort() <= 0) {
	                    current_config.setServerPort(value);
	                }
	                else {
	                    errorExitExists();
	                }
	            }
				else if (key.equals("ServerIp")) {
	                if (current_config.getServerIp() == null) {
	                    current_config.setServerIp(value);
	                }
	                else {
	                    errorExitExists();
	                }
	            }
				else if (key.equals("RotateDelay")) {
	                // RotateDelay is not checked for repeats, so a later line overwrites an
	                // earlier one; the same holds for every key from GroupPickupInfo onward.
	                current_config.setRotateDelay(value);
	            }
				else if (key.equals("ABdSqlServer")) {
	                if (current_config.getButtonSqlServerIp() == null) {
	                    current_config.setButtonSqlServerIp(value);
	                }
	                else {
	                    errorExitExists();
	                }
	            }
				else if (key.equals("ABdSqlPassword")) {
	                if (current_config.getButtonSqlPassword() == null) {
	                    current_config.setButtonSqlPassword(value);
	                }
	                else {
	                    errorExitExists();
	                }
	            }
				else if (key.equals("ABdSqlUser")) {
	                if (current_config.getButtonSqlUsername() == null) {
	                    current_config.setButtonSqlUsername(value);
	                }
	                else {
	                    errorExitExists();
	                }
	            }
				else if (key.equals("ABdSqlDB")) {
	                if (current_config.getButtonSqlDbName() == null) {
	                    current_config.setButtonSqlDbName(value);
	                }
	                else {
	                    errorExitExists();
	                }
	            }
				else if (key.equals("ABdSqlPort")) {
	                if (current_config.getButtonSqlPort() <= 0) {
	                    current_config.setButtonSqlPort(value);
	                }
	                else {
	                    errorExitExists();
	                }
	            }
				else if (key.equals("Language")) {
	                if (current_config.getDialPrefix() == null) {
	                    current_config.setDialPrefix(value);
	                }
	                else {
	                    errorExitExists();
	                }
	            }
				else if (key.equals("DisplayOutputDir")) {
	                if (current_config.getChannelPrefix() == null) {
	                    current_config.setChannelPrefix(value);
	                }
	                else {
	                    errorExitExists();
	                }
	            }
				else if (key.equals("GroupPickupInfo")) {
	                current_config.setLogAsterisk(value);
	            }
				else if (key.equals("ShowUserNames")) {
	                current_config.setLogSql(value);
	            }
				else if (key.equals("ShowCallerNames")) {
	                current_config.setLogServer(value);
	            }
				else if (key.equals("HidePickupInfo")) {
	                current_config.setLogMessages(value);
	            }
				else if (key.equals("HideDiversionParallel")) {
	                current_config.setRestrictHostEnabled(value);
	            }
				else if (key.equals("UdpSocketIp")) {
	                current_config.setUdpSocketIp(value);
	            }
				else if (key.equals("RestrictHost")) {
	                current_config.setRestrictHostId(value);
	            }
				else if (key.equals("HideDisplayPaused")) {
	                current_config.setDailyLogEnabled(value);
	            }
				else if (key.equals("QCallWaitingLight")) {
	                current_config.setRotateTemplate(value);
	            }
				else if (key.equals("IgnoreWrapupTime")) {
	                current_config.setDisplayEnabled(value);
	            }
				else if (key.equals("PBXBasePath")) {
	                current_config.setContextPath(value);
	            }
			}
		}
		// Reaching the last line with a block still open exits with status 7.
		if (current_config != null) {
			LOGGER.out(0, "Blocks not closed correctly.", "ConfigLoader");
			LOGGER.out(0, "Terminating programm", "ConfigLoader");
			System.exit(7);
		}
		return final_configs;
	}

	/**
	 * Shared exit for a key repeated within one block, with status 6.
	 */
	private static void errorExitExists() {
		LOGGER.out(0, "Key already exists in block.", "ConfigLoader");
		LOGGER.out(0, "Terminating programm", "ConfigLoader");
		System.exit(6);
	}

	/**
	 * Returns one setting per block or ends the process. Status codes: 1 missing file, 2 read
	 * error, 3 nested block or stray closer, 4 duplicate block name, 5 failed validation, 6
	 * repeated key, 7 unclosed block, 8 empty file or no block.
	 */
	public static AstConnectionSetting[] getConfig(String filepath) {
		Vector config_lines = readConfig(filepath);
		// A file with zero lines exits with status 8 before any parsing.
		if (config_lines == null || config_lines.size() == 0) {
			LOGGER.out(0, "Config-File is empty.", "ConfigLoader");
			LOGGER.out(0, "Terminating programm", "ConfigLoader");
			System.exit(8);
		}
		if (checkBlocks(config_lines)) {
			Hashtable config = makeConfigs(config_lines);
			// A file with lines but no complete block, e.g. only comments, yields an empty table
			// and exits with status 8.
			if (config == null || config.size() == 0) {
				LOGGER.out(0, "No config found in file.", "ConfigLoader");
				LOGGER.out(0, "Terminating programm", "ConfigLoader");
				System.exit(8);
			}
			Vector result = new Vector();
			// Hashtable enumeration order is unspecified, so the array need not follow the order
			// of the blocks in the file.
			for (Enumeration configs = config.keys(); configs.hasMoreElements(); ) {
				AstConnectionSetting one = (AstConnectionSetting) config.get( (String) configs.nextElement());
				result.add(one);
			}
			return (AstConnectionSetting[]) result.toArray(new AstConnectionSetting[result.size()]);
		}
		else {
			LOGGER.out(0, "No config-block in file.", "ConfigLoader");
			LOGGER.out(0, "Terminating programm", "ConfigLoader");
			System.exit(8);
		}
		return null;
	}
}
