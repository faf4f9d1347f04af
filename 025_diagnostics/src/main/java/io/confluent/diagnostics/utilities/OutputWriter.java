/*
 * Builds a timestamped output directory tree and packs it into a .tar.gz archive.
 * createBaseOutputDirectory names the root from a prefix, the host name and the UTC time, and
 * createSubDirectory nests folders under it. The copy and write methods place sanitized files,
 * plain copies and YAML documents in the tree; they log failures and return null instead of
 * throwing. tarAndZipOutputDirectory archives whatever the tree holds at call time, and
 * deleteDirectory can remove the tree afterwards.
 */
package io.confluent.diagnostics.utilities;

import io.confluent.diagnostics.errors.BusinessExceptionMessage;
import io.confluent.diagnostics.errors.UserFacingException;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.commons.io.filefilter.RegexFileFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class OutputWriter {
  private static final Logger log = LoggerFactory.getLogger(OutputWriter.class);
  private final YamlMapper yamlMapper;
  private final FileSanitizer fileSanitizer;

  @Inject
  public OutputWriter(YamlMapper yamlMapper, FileSanitizer fileSanitizer) {
    this.yamlMapper = yamlMapper;
    this.fileSanitizer = fileSanitizer;
  }

  public String createBaseOutputDirectory(String baseNamePrefix) {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    // The name has the form prefix-host-yyyy-MM-dd-HH-mm-ss in UTC. If the host lookup fails, the
    // host part is empty and two hyphens appear side by side. A relative prefix resolves against
    // the working directory.
    String outputDirectoryFullName =
        baseNamePrefix + "-" + getHostname() + "-" + dateFormat.format(System.currentTimeMillis());
    File outputDirFile = new File(outputDirectoryFullName);

    // An existing directory is reused with only a warning, so two runs in the same second on one
    // host share a directory.
    createDirectory(outputDirFile);
    log.info("Base directory {} created", outputDirFile);
    return outputDirFile.getAbsolutePath();
  }

  public String createSubDirectory(String parentOutputDir, String subDirName) {
    File outputDirFile = new File(parentOutputDir, subDirName);

    createDirectory(outputDirFile);
    log.debug("Sub directory :{} created", outputDirFile);

    return outputDirFile.getAbsolutePath();
  }

  public String sanitizeAndCopyFile(File file, String destinationDirectory,
      List<String> keywordsToExclude) {
    String sanitizedFileContent =
        fileSanitizer.sanitizePropertiesFileContent(file, keywordsToExclude);

    // Null means the source could not be read, so nothing is written.
    if (sanitizedFileContent == null) {
      return null;
    }
    // The copy keeps the source file name. Files.newBufferedWriter writes UTF-8 and creates or
    // truncates the target.
    Path destinationFilePath = Paths.get(destinationDirectory, file.getName());

    try (BufferedWriter writer = Files.newBufferedWriter(destinationFilePath)) {
      writer.write(sanitizedFileContent);
      return destinationFilePath.toAbsolutePath().toString();
    } catch (IOException exception) {
      log.error("Failed to write file {} to destination directory {}", file, destinationDirectory,
          exception);
    }

    return null;
  }

  public String copyFileCreateParentDirectories(Path sourceFile, Path destinationFile) {
    try {
      // Missing parent directories are created first. Files.copy without options fails if the
      // target exists; that failure is logged and the method returns null.
      Files.createDirectories(destinationFile.getParent());
      Path destinationFilePath = Files.copy(sourceFile, destinationFile);
      return destinationFilePath.toFile().getAbsolutePath();
    } catch (IOException exception) {
      log.error("Failed to copy file {} to destination path {}", sourceFile.toAbsolutePath(),
          destinationFile, exception);
    }
    return null;
  }

  public String writeToYamlFile(String fileName, String destinationDirectory, Object clazz) {
    if (clazz == null) {
      log.debug("File {} not written in {} as object is null", fileName, destinationDirectory);
      return null;
    }

    String destinationFile = Paths.get(destinationDirectory)
        .resolve(Paths.get(cleanFileName(fileName).concat(".yaml"))).toFile().getAbsolutePath();
    try {
      yamlMapper.serializeToFile(destinationFile, clazz);
      return destinationFile;
    } catch (IOException exception) {
      log.error("Failed to write YAML to file: {}", destinationFile, exception);
    }
    return null;
  }

  public String tarAndZipOutputDirectory(String baseOutputDirectory) throws IOException {
    // The archive is written beside the directory, not inside it, so it never lists itself.
    String tarFileName = baseOutputDirectory + ".tar.gz";

    try (TarArchiveOutputStream tOut = new TarArchiveOutputStream(
        new GzipCompressorOutputStream(
            new BufferedOutputStream(Files.newOutputStream(Paths.get(tarFileName)))))) {
      File fileToZip = new File(baseOutputDirectory);
      // POSIX big-number mode allows entries larger than the classic tar header limit, and GNU
      // long-name mode allows paths longer than 100 characters.
      tOut.setBigNumberMode(TarArchiveOutputStream.BIGNUMBER_POSIX);
      tOut.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);

      // The pattern matches every name and DIRECTORY recurses into all subfolders. Only files are
      // returned, so empty directories are left out of the archive.
      List<File> files = new ArrayList<>(
          FileUtils.listFiles(fileToZip, new RegexFileFilter("^(.*?)"), DirectoryFileFilter.DIRECTORY));

      for (File currentFile : files) {
        // This gives the path relative to the root, for example root /out/diag and file
        // /out/diag/meta/a.yaml give "meta/a.yaml".
        String relativeFilePath =
            fileToZip.toURI().relativize(new File(currentFile.getAbsolutePath()).toURI()).getPath();
        TarArchiveEntry tarEntry = new TarArchiveEntry(currentFile, relativeFilePath);
        // The tar header needs the size before the data, and each file is read fully into memory.
        tarEntry.setSize(currentFile.length());
        tOut.putArchiveEntry(tarEntry);
        tOut.write(Files.readAllBytes(currentFile.toPath()));
        tOut.closeArchiveEntry();
      }
    } catch (IOException exception) {
      throw new IOException("Failed to create tar.gz file from " + baseOutputDirectory, exception);
    }

    return tarFileName;
  }

  public void deleteDirectory(String directoryPath) {
    File directory = Paths.get(directoryPath).toFile();
    // A missing directory is a no-op, and a deletion failure is only logged.
    if (directory.exists()) {
      try {
        FileUtils.deleteDirectory(directory);
      } catch (IOException exception) {
        log.error("Failed to delete directory {}", directory, exception);
      }
    }
  }

  private void createDirectory(File outputDirectoryFile) {
    // mkdirs also creates missing parents. If it fails, the run stops with a user-facing error.
    if (outputDirectoryFile.exists()) {
      log.warn("Directory {} already exists", outputDirectoryFile);
    } else if (!outputDirectoryFile.mkdirs()) {
      throw new UserFacingException(BusinessExceptionMessage.CREATE_DIRECTORY_ERROR,
          new Exception("Failed to create directory " + outputDirectoryFile));
    }
  }

  private String getHostname() {
    try {
      return InetAddress.getLocalHost().getHostName();
    } catch (UnknownHostException exception) {
      log.error("Failed to get hostname", exception);
    }
    return "";
  }

  public File writeByteArrayToYamlFile(String fileName, String metaDataOutputDirectory,
      byte[] contents) {
    // Null contents create no file. FileUtils creates missing parent directories, and the bytes
    // are written as given.
    if (contents == null) {
      return null;
    }

    File destinationFile = Paths.get(metaDataOutputDirectory)
            .resolve(Paths.get(cleanFileName(fileName).concat(".yaml"))).toFile();
    try {
      FileUtils.writeByteArrayToFile(destinationFile, contents);
      return destinationFile;
    } catch (IOException exception) {
      log.error("Failed to write file: {}", destinationFile, exception);
    }
    return null;
  }

  /**
   * Spaces and other non-alphanumeric characters become hyphens, and runs of hyphens collapse to
   * one. For example, "Broker Config #1" becomes "Broker-Config--1" and then "Broker-Config-1".
   */
  private String cleanFileName(String fileName) {
    return fileName.replace(" ", "-").replaceAll("[^a-zA-Z0-9-]", "-").replaceAll("-{2,}", "-");
  }
}
