package pelrabex.entity.threads;

import pelrabex.entity.AstServerConnection;
import pelrabex.util.LOGGER;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

/**
 * This thread takes WriterJobs and writes their content to files on the local file
 * system
 * @see Thread
 * @see pelrabex.entity.threads.WriterJob
 * @see Runnable
 */
public class FileWriterThread extends Thread {
	
	/**
	 * Cleared only by shutdown; once false, enqueue and dequeue reject all work and run exits its
	 * loop.
	 */
	private boolean running = true;
	/**
	 * Guarded by its own monitor in enqueue, dequeue and queueSize, but run polls it without that
	 * lock.
	 */
	private final LinkedList<WriterJob> jobs;
	private AstServerConnection connection;
	
	/**
	 * Create a new FileWriterThread for the given AstServerConnection
	 * @param connection The server connection this file writer should bind to
	 */
	public FileWriterThread(AstServerConnection connection) {
		this.connection = connection;
		jobs = new LinkedList<WriterJob>();
	}
	
	/**
	 * Enqueue a new job
	 * @param job The job to append to the write queue
	 */
	public void enqueue(WriterJob job) {
		if (job == null)
			return;
		if (!running)
			return;
		synchronized(jobs) {
			jobs.offer(job);
			LOGGER.out(9, "Added file writer job. Now in queue: "+jobs.size(), this);
		}
		// Wakes run out of its sleep so the new job is written now rather than after up to 10
		// seconds.
		interrupt();
	}
	
	/**
	 * Dequeue one WriterJob
	 * @return The oldest WriterJob of the queue
	 */
	private WriterJob dequeue() {
		if (!running)
			return null;
		WriterJob job;
		synchronized(jobs) {
			job = jobs.poll();
		}
		return job;
	}
	
	/**
	 * Get the current size of this file writer queue
	 * @return The number of queued jobs
	 */
	public Integer queueSize() {
		synchronized(jobs) {
			return jobs.size();
		}
	}
	
	/**
	 * Shutdown this file writer queue. Any queued jobs will be discarded.
	 */
	public synchronized void shutdown() {
		// Queued jobs stay in the list but are never written once this is false.
		running = false;
		interrupt();
	}
	
	/**
	 * Write the data of a WriterJob to its file
	 * @param job The WriterJob to process
	 * @return <code>true</code> if the write was successfull, else <code>false</code>
	 */
	public boolean writeJob(WriterJob job) {
		if (job == null)
			return false;
		File f = job.getFile();
		byte[] data = job.getData();
		// A job with no file or no data fails without touching the file system.
		if (f == null || data == null)
			return false;
		FileOutputStream f_stream;
		try {
			// Opening with this constructor truncates an existing file, so each job replaces the
			// whole file content.
			f_stream = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			LOGGER.out(3, "Can not write file "+f.getAbsolutePath(), this);
			LOGGER.out(3, e.toString(), this);
			return false;
		}
		f_stream.getChannel();
		try {
			f_stream.write(data);
		} catch (IOException e) {
			LOGGER.out(3, "Could write to file: "+e.toString(), this);
			closeStream(f_stream);
			return false;
		}
		// The stream is closed on both the success and failure paths; a close failure is only
		// logged and still counts as success.
		closeStream(f_stream);
		return true;
	}
	
	/**
	 * Safely close a file output stream
	 * @param stream The stream to close
	 * @return <code>true</code> if the stream was closed successfully, else <code>false</code>
	 */
	private boolean closeStream(FileOutputStream stream) {
		try {
			stream.close();
		} catch (IOException e) {
			LOGGER.out(3, "Could not close file: "+e.toString(), this);
			return false;
		}
		return true;
	}
	
	/**
	 * Writes all queued jobs to the hard disk and
	 * enters an idle state 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		while (running) {
			//Process job queue
			WriterJob job = jobs.poll();
			// Checking running here lets shutdown stop the drain between jobs, leaving the rest
			// unwritten.
			while (job != null && running) {
				writeJob(job);
				job = jobs.poll();
			}
			if (running) {
				try {
					// Idles 10 seconds between drains; enqueue and shutdown interrupt this to wake
					// it early.
					sleep(10000);
				} catch (InterruptedException e) {
					//Allow new jobs to be received
				}
			}
		}
	}
}
