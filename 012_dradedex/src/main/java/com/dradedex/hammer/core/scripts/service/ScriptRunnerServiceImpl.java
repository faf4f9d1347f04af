/*
 * Runs an external command in a given working directory and returns its exit code in a
 * ScriptResult. The command's standard output and standard error go to two caller-supplied
 * ScriptOutputStream sinks, each read on its own StreamGobbler thread. If starting or waiting
 * fails, the exception and its message are stored on the result and the return code is set to 1.
 */
package com.dradedex.hammer.core.scripts.service;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class ScriptRunnerServiceImpl implements ScriptRunnerService {

	@Override
	public ScriptResult run(File workingDirectory, List<String> parameters, ScriptOutputStream outputStream, ScriptOutputStream errorStream) {
		ScriptResult result = new ScriptResult();
		
		// The first element of parameters is the program to run and the rest are its arguments,
		// with no shell in between.
		ProcessBuilder pb = new ProcessBuilder(parameters);
		pb.directory(workingDirectory);
		
		Process process;
		InputStream is = null;
		InputStream err = null;
		try {
			process = pb.start();
			is = process.getInputStream();
			err = process.getErrorStream();

			// Both pipes are read at the same time, so a full output or error buffer cannot stall
			// the child while waitFor blocks here.
			StreamGobbler outGobbler = new StreamGobbler(is, outputStream);
			StreamGobbler errGobbler = new StreamGobbler(err, errorStream);
			outGobbler.start();
			errGobbler.start();
			
			process.waitFor();
			result.setReturnCode(process.exitValue());
		} catch (IOException ioe) {
			result.setResultException(ioe);
			result.getMessages().add(ioe.getMessage());
			result.setReturnCode(1);
		} catch (InterruptedException ie) {
			result.setResultException(ie);
			result.getMessages().add(ie.getMessage());
			result.setReturnCode(1);
		} catch (Exception e) {
			result.setResultException(e);
			result.getMessages().add(e.getMessage());
			result.setReturnCode(1);
		}
		
		return result;
	}

	
	// Reads a process stream line by line and forwards each line to the given output stream.
	private static class StreamGobbler extends Thread 
	{
		private InputStream is;
		private ScriptOutputStream stream;
		
		private StreamGobbler(InputStream is, ScriptOutputStream stream) {
			this.is = is;
			this.stream = stream;
		}
		

		@Override
		public void run()
		{
			try {
				InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			    BufferedReader br = new BufferedReader(isr);

				String line = null;
				while ((line = br.readLine()) != null) {
					// readLine strips the line terminator, so a single "\n" is added back and a
					// Windows "\r\n" reaches the sink as "\n".
					String outputString = line + "\n";
					// With a null sink the lines are dropped, but the stream is still read to its
					// end so the child is not blocked.
					if(stream!=null) stream.write(outputString);
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

}
