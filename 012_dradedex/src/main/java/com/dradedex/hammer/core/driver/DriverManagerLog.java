/*
 * Holds one PrintWriter on a log file, encoded with the shared Dradedex encoding, and can read the
 * file back as lines. The constructor opens the file at once and creates any missing parent
 * directories. getWriter hands the writer to JDBC logging, and getLog flushes it before reading.
 */
package com.dradedex.hammer.core.driver;

import com.dradedex.hammer.core.CoreUtil;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Owns a single writer on one log file, encoded with CoreUtil.DRADEDEX_ENCODING.
 */
class DriverManagerLog {
    private PrintWriter writer;
    private File file;

    DriverManagerLog(File file) {
        beginWriting(file);
    }

    public void close() {
        // Quiet close, so errors on close are ignored and a still-null writer on first open is
        // tolerated.
        IOUtils.closeQuietly(writer);
    }

    private void beginWriting(File file) {
        Preconditions.checkNotNull(file);
        try {
            ensureDirsExist(file);
            // The file is truncated on open, so earlier contents of a reused path are lost.
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), CoreUtil.DRADEDEX_ENCODING));

            // we have an open pipe. close the old one before this affects future writes.
            close();

            this.writer = writer;
            this.file = file;
        } catch (IOException e) {
            // Failures become unchecked, so constructing a log can throw RuntimeException rather
            // than IOException.
            throw new RuntimeException("Unable to create log file at " + file, e);
        }
    }

    private void ensureDirsExist(File dir) throws IOException {
        FileUtils.forceMkdir(dir.getParentFile());
    }

    public PrintWriter getWriter() {
        return writer;
    }

    public List<String> getLog() throws IOException {
        // Flushing first makes buffered entries visible to the read below.
        writer.flush();

        try (InputStream input = new FileInputStream(file)) {
            List<String> lines = IOUtils.readLines(input);
            return lines;

        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);

        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }

    }

}
