package pelrabex.entity.threads;

import java.io.File;

/**
 * This class provides a container for jobs to be queued by the FileWriterThread
 * @see pelrabex.entity.threads.FileWriterThread
 */
public class WriterJob {
	
	private File file;
	private byte[] data;
	
	/**
	 * Create a new WriterJob
	 * @param file The file to be written to
	 * @param data The data to write
	 */
	public WriterJob(File file, byte[] data) {
		this.file = file;
		// Stores the array reference as given, so later changes by the caller show up in what gets
		// written.
		this.data = data;
	}
	
	/**
	 * Get the File attached to this WriterJob
	 * @return The File this WriterJob intends to write to
	 */
	public File getFile() {
		return file;
	}
	
	/**
	 * Set which file this WriterJob intends to write its data to
	 * @param file The file to write the data to
	 * @see pelrabex.entity.threads.WriterJob#getData()
	 */
	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Get the data contained within this WriterJob
	 * @return The data this WriterJob intends to write to its file
	 * @see pelrabex.entity.threads.WriterJob#getFile()
	 */
	public byte[] getData() {
		return data;
	}
	
	/**
	 * Set the data of this WriterJob to write to its file
	 * @param data The data to write
	 * @see pelrabex.entity.threads.WriterJob#getFile()
	 */
	public void setData(byte[] data) {
		// Null is accepted here, but it makes the writer reject the job.
		this.data = data;
	}
}
