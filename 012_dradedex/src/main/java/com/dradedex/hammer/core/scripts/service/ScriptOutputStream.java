/*
 * Writes each string as UTF-8 bytes to every stream copied in at construction, in list order. When
 * a JobMonitor is present, strings that start with "***** " also become its subtask with the
 * prefix removed; for example "***** Loading data" sets the subtask "Loading data". An IOException
 * on any stream is logged and rethrown as RuntimeException, which skips the remaining streams and
 * the monitor update.
 */
package com.dradedex.hammer.core.scripts.service;

import com.dradedex.hammer.core.JobMonitor;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptOutputStream  {
	private static final Logger logger = LoggerFactory.getLogger(ScriptOutputStream.class);
	
	private static final String MONITOR_PREFIX = "***** ";
	
	private JobMonitor monitor;
	private List<OutputStream> outputStreams = Lists.newArrayList();
	
	public ScriptOutputStream(JobMonitor monitor, List<OutputStream> outputStreams) {
		this.monitor = monitor;
		this.outputStreams.addAll(outputStreams);
	}

	public void write(String outputString) {
		for (OutputStream outputStream : outputStreams) {
			try {
				outputStream.write(outputString.getBytes("UTF-8"));
			} catch (IOException ioe) {
				String message = "Unable to write to the OutputStream " + outputStream + ": " + ioe.getMessage();
				logger.error(message);
				throw new RuntimeException(message, ioe);
			}
		}
		
		if (monitor != null) {
			String prefix = MONITOR_PREFIX;
			if (outputString.startsWith(prefix)) {
				monitor.setSubTask(outputString.replaceAll("^[\\*]{5} ", ""));
			}
		}
	}

}
