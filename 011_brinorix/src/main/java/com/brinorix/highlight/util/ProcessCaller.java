package com.brinorix.highlight.util;

import com.brinorix.highlight.util.windows.Kernel32Extended;
import com.brinorix.util.StringHelper;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Tlhelp32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinNT;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class whose main purpose is to perform a "robust" process call, properly handling all things when somwething goes wrong (process does not stop for whatever reason, etc.)
 */
public class ProcessCaller {
	private final Logger consoleLogger = LoggerFactory.getLogger("console");

	private final ProcessConfigurer processConfigurer;
	private final ProcessEnv processEnv;
	private final StringBuilder currentOutputLine = new StringBuilder();
	private final StringBuilder currentErrorLine = new StringBuilder();
	private final IConsoleListener consoleListener;
	private final AtomicBoolean isCanceled = new AtomicBoolean(false);
	private final AtomicBoolean isProcessFinished = new AtomicBoolean(false);
	private int exitCode;

	/**
	 * Configures the process builder before the process is started.
	 */
	interface ProcessConfigurer {
		void configure(ProcessBuilder processBuilder, ProcessEnv processEnv);
	}

	public interface IConsoleListener {
		/**
		 * Called when the process outputs something on stdout.<br><br>
		 * 
		 * @param line the stdout line
		 */
		void consoleOutput(String line);
		
		/**
		 * Called when the process outputs something on stderr.<br><br>
		 * 
		 * @param line the stderr line
		 */
		void consoleError(String line);
	}
	
	public ProcessCaller(ProcessEnv processEnv, IConsoleListener consoleListener) {
		this(processEnv, consoleListener, null);
	}
	
	public ProcessCaller(ProcessEnv processEnv) {
		this(processEnv, null, null);
	}
	
	public ProcessCaller() {
		this(null, null, null);
	}
	
	public ProcessCaller(ProcessEnv processEnv, IConsoleListener consoleListener, ProcessConfigurer processConfigurer) {
		if (processEnv == null) {
			this.processEnv = env -> { };
		} else {
			this.processEnv = processEnv;
		}
		if (consoleListener == null) {
			this.consoleListener = new IConsoleListener() {
				@Override
				public void consoleOutput(String line) {
					System.out.println(line);
				}
				@Override
				public void consoleError(String line) {
					System.err.println(line);
				}
			};
		} else {
			this.consoleListener = consoleListener;
		}
		if (processConfigurer == null) {
			this.processConfigurer = (b,e) -> {
				b.redirectErrorStream(true);
				e.copyEnvTo(b.environment());
			};
		} else {
			this.processConfigurer = processConfigurer;
		}
	}

	/**
	 * @return true if the process was finished, false otherwise
	 */
	public boolean isProcessFinished() {
		return isProcessFinished.get();
	}
	
	/**
	 * @return the exit code of the process or -1 if it has been canceled
	 */
	public int getExitCode() {
		return exitCode;
	}
	
	/**
	 * @return true if the process has been canceled by the user
	 */
	public boolean isProcessCanceled() {
		return isCanceled.get();
	}
	
	/**
	 * Cancels the process and sets the {@code exitCode} to -1 (all processes that are part of the same subtree (children) are also canceled)
	 */
	public void cancelProcess() {
		isCanceled.set(true);
	}


	/**
	 * Creates the process that will be executed and returns it. Override to configure how the process is created and started.<br><br> 
	 * 
	 * @param command the command to be run
	 * @return the started process
	 * @throws IOException Any error when trying to configure the process
	 */
	protected Process createProcess(List<String> command) throws IOException {
		if (SystemUtils.IS_OS_WINDOWS) {
			List<String> tmpArgs = new ArrayList<>(command.size());
			for (String arg : command) {
				tmpArgs.add(escapeArgumentForWindows(arg));
			}
			command = tmpArgs;
		}
		ProcessBuilder pb = new ProcessBuilder(command);
		processConfigurer.configure(pb, processEnv);
		return pb.start();
	}
	
	/**
	 * Called automatically after the process is finished ({@code execute()} or {@code execEntrypoint()} methods)<br><br>
	 * If you're not blocking certain resources during {@code createProcess()} or {@code internalExecute()}, you shouldn't need to override this
	 * 
	 * @throws IOException
	 */
	protected void cleanupAfterProcessFinished() throws IOException {}
	
	/**
	 * Executes the entrypoint, passing it the arguments.<br><br> 
	 * 
	 * @param arguments the list of arguments passed to the entrypoint
	 * @throws IOException
	 */
	public final void execEntrypoint(String... arguments) throws IOException {
		List<String> cmd = new ArrayList<>();
		cmd.add(processEnv.getEntrypoint());
		cmd.addAll(Arrays.asList(arguments));
		execute(cmd, null);
	}
	
	/**
	 * Executes the process and writes {@code inputData} to its {@code stdin}<br><br> 
	 * 
	 * @param command the command to be run
	 * @param inputData the stdin of the process; if null, the stdin will be immediatelly closed
	 * @throws IOException
	 */
	public final void execute(List<String> command, String inputData) throws IOException {
		try {
			internalExecute(command, inputData);
		} finally {
			cleanupAfterProcessFinished();
		}
	}
	
	/**
	 * Resets cancel, finished and exit-code state so one instance can be reused for several runs;
	 * a cancel requested before this call is discarded.
	 */
	private void internalExecute(List<String> command, String inputData) throws IOException {
		isCanceled.set(false);
		isProcessFinished.set(false);
		exitCode = -1;
		

		BufferedReader outputBR = null;
		BufferedReader errorBR = null;
		try {
			Process process = createProcess(command);
			
			// Stdin is always closed, with or without data, so a child that reads stdin sees end
			// of input instead of blocking forever.
			if (inputData == null) {
				process.getOutputStream().close();
			} else {
				OutputStream inputOS = process.getOutputStream();
				OutputStreamWriter inputOSR = new OutputStreamWriter(inputOS, StringHelper.UTF8_CHARSET);
				inputOSR.write(inputData);
				inputOSR.close();
			}
			
			InputStream outputIS = process.getInputStream();
			InputStreamReader outputISR = new InputStreamReader(outputIS, StringHelper.UTF8_CHARSET);
			outputBR = new BufferedReader(outputISR);

			InputStream errorIS = process.getErrorStream();
			InputStreamReader errorISR = new InputStreamReader(errorIS, StringHelper.UTF8_CHARSET);
			errorBR = new BufferedReader(errorISR);
			
			// Polling loop: exitValue() throws IllegalThreadStateException while the child is
			// alive, so output is only drained on iterations where it has not exited yet.
			do {
				boolean hasReadData = false;
				try {
					exitCode = process.exitValue();
					isProcessFinished.set(true);
				} catch (IllegalThreadStateException e) {
					isProcessFinished.set(false);
					hasReadData |= readProcessOutput(false, outputBR);
					hasReadData |= readProcessOutput(true, errorBR);
				}

				{
					// Sleeps 100 ms only when neither stream had data, so a chatty process is
					// drained without delay and an idle one is not busy-polled.
					if (!hasReadData && !isProcessFinished.get()) {
						// nothing to read yet: wait a bit before polling again
						try {
							synchronized (this) {
								this.wait(100);
							}
						} catch (InterruptedException e) {
							// An interrupt is reported as an error line and polling continues; the
							// thread's interrupt flag is not restored.
							handleLine(true, e.getMessage());
						}
					}
				}
				
				// Cancel is checked after each poll, so a kill follows a cancelProcess() call
				// within about 100 ms and then forces the exit code to -1.
				if (isProcessCanceled()) {
					killProcessSubtree(process);
					exitCode = -1;
					isProcessFinished.set(true);
				}
			} while (!isProcessFinished.get());
			// After exit, whatever is still buffered is drained and a last line without a trailing
			// newline is flushed.
			readProcessOutputRemaining(false, outputBR);
			readProcessOutputRemaining(true, errorBR);
		} catch (Exception e) {
			handleLine(true, e.getMessage());
		} finally {
			if (outputBR != null) {
				outputBR.close();
			}
			if (errorBR != null) {
				errorBR.close();
			}
		}
	}
	
	private void readProcessOutputRemaining(boolean isError, BufferedReader bufferedReader) throws IOException {
		if (bufferedReader == null) return;
		readProcessOutput(isError, bufferedReader);
		StringBuilder currentLine = isError ? currentErrorLine : currentOutputLine;
		if (currentLine.length() > 0) {
			handleLine(isError, currentLine.toString());
			currentLine.setLength(0);
		}
	}

	private void handleLine(boolean isError, String lineStr) {
		if (consoleListener != null) {
			if (isError) {
				consoleListener.consoleError(lineStr);
			} else {
				// Stdout lines starting with "error: " go to the console logger instead of the
				// listener.
				if (lineStr.startsWith("error: ")) {
					consoleLogger.error(lineStr);
				} else {
					consoleListener.consoleOutput(lineStr);
				}
			}
		}
	}
	
	private boolean readProcessOutput(boolean isError, BufferedReader bufferedReader) throws IOException {
		if (bufferedReader == null) return false;
		StringBuilder currentLine = isError ? currentErrorLine : currentOutputLine;
		boolean hasReadData = false;
		// Reads only what ready() reports, so this never blocks; it stops mid-line and keeps the
		// partial line in the per-stream builder for the next call.
		while (bufferedReader.ready()) {
			int c = bufferedReader.read();
			if (c == -1) {
				break;
			}
			hasReadData = true;
			// Both CR and LF end a line and empty lines are dropped, so "a\r\nb" yields "a" and
			// "b" once each.
			if (c == '\n' || c == '\r') {
				if (currentLine.length() > 0) {
					handleLine(isError, currentLine.toString());
				}
				currentLine.setLength(0);
			} else {
				currentLine.append((char) c);
			}
		}
		return hasReadData;
	}
	
	private static final Pattern PATTERN_ESCAPE_WINDOWS_MIDDLE = Pattern.compile("(\\\\*)\"");
	private static final Pattern PATTERN_ESCAPE_WINDOWS_END = Pattern.compile("(\\\\*)$");
	
	/**
	 * Escapes the argument {@code arg} to Windows-style
	 * 
	 * @param arg the argument to be escaped
	 * @return The escaped argument
	 */
	public static String escapeArgumentForWindows(String arg) {
		final int double_quote_index = arg.indexOf('"');
		final int whitespace_index = arg.indexOf(' ');
		final int tab_index = arg.indexOf('\t');
		// Arguments without quote, space or tab are passed unchanged; everything else is wrapped
		// in quotes. An empty argument is returned as is.
		if (double_quote_index < 0 && whitespace_index < 0 && tab_index < 0) {
			return arg;
		}
		// get the "middle" escapes
		Matcher matcher = PATTERN_ESCAPE_WINDOWS_MIDDLE.matcher(arg);
		// Each quote gets its preceding backslashes doubled plus one more escaping it: a\"b
		// becomes a\\\"b.
		arg = matcher.replaceAll("$1$1\\\\\"");
		// check if the last character is a backslash; if it is, escape it
		// we need to check it because if we're going to wrap it in a
		// double-quote, and if the string's end is finishing with a
		// backslash, the double-quote would be wrongly interpreted as a
		// "to-be-escaped" character. To avoid this, we need to duplicate
		// the backslashes at the string's end
		if ('\\' == arg.charAt(arg.length()-1)) {
			matcher = PATTERN_ESCAPE_WINDOWS_END.matcher(arg);
			arg = matcher.replaceAll("$1$1");
		}
		return '"' + arg + '"';
	}
	
	// splits Windows-style command-line arguments on unquoted spaces/tabs, keeping the escapes
	private static List<String> getRawArgumentsAsWindows(String arguments) {
		List<String> result = new ArrayList<>();
		char[] chars = arguments.toCharArray();
		int start = 0;
		while(true) {
			// findNext
			String nextRawArg = null;
			{
				// skip initial space
				while( start < chars.length ) {
					if( ' ' != chars[start] && '\t' != chars[start] ) {
						break;
					}
					++start;
				}
				boolean inQuotes = false;
				boolean wasSlash = false;
				for( int i = start; i < chars.length; ++i ) {
					char c = chars[i];
					// Spaces and tabs inside quotes do not split; a backslash makes the next
					// character literal for quote tracking only, and the escapes stay in the raw
					// argument.
					if (!inQuotes && (' ' == c || '\t' == c)) {
						nextRawArg = new String(chars, start, i-start);
						start = i+1;
						break;
					}
					if (wasSlash) {
						wasSlash = false;
					} else if( '"' == c ) {
						inQuotes = !inQuotes;
					} else if( '\\' == c ) {
						wasSlash = true;
					}
				}
			}
			// End of input reached without a separator: the remaining characters, if any, form the
			// last argument; trailing blanks give none.
			if (nextRawArg == null) {
				int count = chars.length-start;
				if (count > 0) {
					result.add(new String(chars, start, count));
				}
				return result;
			}
			result.add(nextRawArg);
		}
	}

	/**
	 * Matches 2n or 2n+1 backslashes before a quote; group 1 keeps n of them, group 2 is the odd
	 * one that makes the quote literal.
	 */
	private static final Pattern PATTERN_UNESCAPE_WINDOWS_ESCAPES = Pattern.compile("(\\\\*)\\1(\\\\?)\"");
	private static String unespaceArgumentsAsWindows(String argument) {
		assert argument != null;
		assert argument.length()>0;
		assert argument.charAt(0) != ' ';
		assert argument.charAt(0) != '\t';
		Matcher matcher = PATTERN_UNESCAPE_WINDOWS_ESCAPES.matcher(argument);
		StringBuilder strBuilder = new StringBuilder(argument.length());
		int lastUnmatchedQuotePos = -1;
		int currentStart = 0;
		while (matcher.find()) {
			if (matcher.start() > currentStart) {
				strBuilder.append(argument, currentStart, matcher.start());
			}
			strBuilder.append(matcher.group(1));
			// An odd count yields a literal quote; an even count toggles quoting, and paired
			// toggles are removed.
			if (!matcher.group(2).isEmpty()) {
				strBuilder.append('"');
			} else if (lastUnmatchedQuotePos == -1) {
				lastUnmatchedQuotePos = strBuilder.length();
			} else {
				lastUnmatchedQuotePos = -1;
			}
			currentStart = matcher.end();
		}
		// An unpaired opening quote is put back literally where it stood.
		if (lastUnmatchedQuotePos >= 0) {
			strBuilder.insert(lastUnmatchedQuotePos, '"');
		}
		strBuilder.append(argument, currentStart, argument.length());
		return strBuilder.toString();
	}
	
	/**
	 * Parses a Windows-style raw arguments (everything after the name of the executable) as if it's argv; it takes care of all the escaping.
	 * 
	 * @param commandLineArguments Windows-style command-line arguments, excluding the name of the executable.
	 * @return The arguments, parsed in the same way argc/argv would in C/C++
	 */
	public static List<String> parseArgumentsAsWindows(String commandLineArguments) {
		List<String> arguments = getRawArgumentsAsWindows(commandLineArguments);
		for(int i=0; i<arguments.size(); ++i) {
			arguments.set(i, unespaceArgumentsAsWindows(arguments.get(i)));
		}
		return arguments;
	}
	
	/**
	 * Returns the process ID of{@code process} (valid only for Windows).
	 * 
	 * @param process the process from where the PID will be retrieved
	 * @return the process' PID
	 * @throws IOException
	 */
	private static int getWindowsProcessId(Process process) throws IOException {
		try {
			// Reads the private handle field of the JDK's ProcessImpl by reflection; any
			// reflection failure is rethrown as IOException.
			Class<?> clazz = ProcessCaller.class.getClassLoader().loadClass("java.lang.ProcessImpl");
			Field field = clazz.getDeclaredField("handle");
			field.setAccessible(true);
			WinNT.HANDLE handle = new WinNT.HANDLE(new Pointer(field.getLong(process)));
			return Kernel32Extended.INSTANCE.GetProcessId(handle);
		} catch (SecurityException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException
				| ClassNotFoundException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Kills and the process' subtree/tree (i.e. all its child processes).<br><br>
	 * Destroying a process in Java does not necessarily kill its children.<br>
	 * On Windows, this method also kills all processes that are part of the same process subtree, including the process itself.
	 * 
	 * @param process the process to be killed
	 * @throws IOException
	 */
	@SuppressWarnings("all")
	private static void killProcessSubtree(Process process) throws IOException {
		boolean isWindows = SystemUtils.IS_OS_WINDOWS;
		Map<Integer, List<Integer>> processChildren = new HashMap<>();
		int topProcessId = 0;
		// The process table is snapshotted before destroy(), since children of a dead parent could
		// no longer be found through its PID.
		if (isWindows) {
			topProcessId = getWindowsProcessId(process);
			WinNT.HANDLE hSnap = Kernel32Extended.INSTANCE.CreateToolhelp32Snapshot(Tlhelp32.TH32CS_SNAPPROCESS, new WinDef.DWORD(0));
			try {
				Tlhelp32.PROCESSENTRY32.ByReference entry = new Tlhelp32.PROCESSENTRY32.ByReference();
				if (Kernel32Extended.INSTANCE.Process32First(hSnap, entry)) {
					do {
						Integer parent = Integer.valueOf(entry.th32ParentProcessID.intValue());
						// Builds a parent PID to child PIDs map from the snapshot so the tree can
						// be walked downward.
						List<Integer> children = processChildren.computeIfAbsent(parent, k -> {
							return new ArrayList<>();
						});
						children.add(Integer.valueOf(entry.th32ProcessID.intValue()));
					} while (Kernel32Extended.INSTANCE.Process32Next(hSnap, entry));
				}
			} finally {
				Kernel32Extended.INSTANCE.CloseHandle(hSnap);
			}
		}
		process.destroy();
		if (isWindows) {
			List<Integer> processesToKill = processChildren.get(topProcessId);
			if (processesToKill != null) {
				List<Integer> nextProcessesToKill = new ArrayList<>();
				// Breadth-first over descendants: each level's children are gathered before the
				// next level is terminated, swapping and reusing the two lists.
				while (!processesToKill.isEmpty()) {
					for (Integer pid : processesToKill) {
						List<Integer> children = processChildren.get(pid);
						if (children != null) {
							nextProcessesToKill.addAll(children);
						}
						// Access mask 1 is passed to OpenProcess; processes that cannot be opened
						// are skipped silently and their terminations not checked.
						WinNT.HANDLE hProc = Kernel32Extended.INSTANCE.OpenProcess(1, false, pid);
						if (hProc != null) {
							Kernel32Extended.INSTANCE.TerminateProcess(hProc, 1);
							Kernel32Extended.INSTANCE.CloseHandle(hProc);
						}
					}
					List<Integer> tmp = nextProcessesToKill;
					nextProcessesToKill = processesToKill;
					processesToKill = tmp;
					nextProcessesToKill.clear();
				}
			}
		}
	}
}
