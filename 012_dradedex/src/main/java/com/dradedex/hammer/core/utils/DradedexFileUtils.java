package com.dradedex.hammer.core.utils;

import com.google.common.collect.Lists;

import groovy.util.CharsetToolkit;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public final class DradedexFileUtils {
  private DradedexFileUtils() {
  }

  /**
   * SimpleDateFormat is not thread-safe, so sharing this one instance across threads can garble
   * timestamps.
   */
  public static final SimpleDateFormat DRADEDEX_FILE_TIMESTAMP_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssS");

  public static boolean isZipArchive(String filePath) {
    int fileSignature = 0;

    RandomAccessFile raf = null;
    try {
      raf = new RandomAccessFile(filePath, "r");
      // readInt reads the first four bytes big-endian, so a ZIP local header "PK\3\4" reads as
      // 0x504B0304.
      fileSignature = raf.readInt();
    } catch (IOException e) {
      // DO nothing
    } finally {
      IOUtils.closeQuietly(raf);
    }

    // A file shorter than four bytes or unreadable leaves the signature at 0 and so is reported as
    // not a ZIP.
    if (fileSignature != 0x504B0304 && fileSignature != 0x504B0506 && fileSignature != 0x504B0708) {
      return false;
    }

    return true;
  }

  /**
   * Same check as the String overload; keep the two signature lists in step.
   */
  public static boolean isZipArchive(File file) {
    int fileSignature = 0;

    RandomAccessFile raf = null;
    try {
      raf = new RandomAccessFile(file, "r");
      fileSignature = raf.readInt();
    } catch (IOException e) {
      // DO nothing
    } finally {
      IOUtils.closeQuietly(raf);
    }

    if (fileSignature != 0x504B0304 && fileSignature != 0x504B0506 && fileSignature != 0x504B0708) {
      return false;
    }

    return true;
  }

  /**
   * Returns a relavite path from fromFile to toFile
   * 
   * @param fromFile the full path to the file that is furthest up the director/file hierarchy
   * @param toFile   the full path to the file that is furthest down the director/file hierarchy
   * @return
   */
  public static String getRelativePathFrom(String fromFile, String toFile) {
    Path fromPath = Paths.get(fromFile);
    Path toPath = Paths.get(toFile);
    // Both paths must be either absolute or relative, or relativize throws
    // IllegalArgumentException.
    Path relativePath = fromPath.relativize(toPath).normalize();
    return relativePath.toString();
  }

  /**
   * this function will check each element in the path's dir structure to determine if any of the
   * folder names match the given dirName (regardless of case)
   * 
   * @param path
   * @param dirName
   * @return
   */
  public static boolean containsDirNameInPathIgnoreCase(String path, String dirName) {
    // Only the parent folders are checked, so a matching file name alone never counts.
    Path relativePath = Paths.get(path).getParent();
    if (relativePath == null) {
      return false;
    }
    int elements = relativePath.getNameCount();
    for (int i = 0; i < elements; i++) {
      Path folderNamePath = relativePath.getName(i);
      String folderName = folderNamePath.toString();

      if (folderName.equalsIgnoreCase(dirName)) {
        return true;
      }
    }

    return false;
  }

  public static String readFile(File file) throws IOException {
    String fileContent = "";
    // A null or missing file yields an empty string rather than an exception.
    if (file != null && file.exists()) {
      Charset charset = detectCharset(file);
      byte[] encoded = Files.readAllBytes(Paths.get(file.toURI()));
      // The byte order mark is handled before decoding so it does not end up as a leading
      // character in the text.
      encoded = BOMUtils.replace(encoded, charset);
      return new String(encoded, charset);
    }
    return fileContent;
  }

  /**
   * UTF-16 is recognized only by its BOM; otherwise UTF-8 is tried before Windows-1252 because the
   * stricter decoder has to go first.
   */
  private static Charset detectCharset(File file) throws IOException {
    CharsetToolkit ctk = new CharsetToolkit(file);
    if (ctk.hasUTF16LEBom())
      return StandardCharsets.UTF_16LE;
    else if (ctk.hasUTF16BEBom())
      return StandardCharsets.UTF_16BE;

    List<String> possibleCharsets = Lists.newArrayList( //
        "UTF-8", //
        "Windows-1252" //
    );
    for (String charsetName : possibleCharsets) {
      Charset charset = Charset.forName(charsetName);
      if (isFileOfCharset(file, charset))
        return charset;
    }

    // Thrown only when neither candidate decodes the whole file.
    throw new UnsupportedEncodingException(
        String.format("Can't detect what charset this file is encoded as: %s", file.getAbsolutePath()));
  }

  public static boolean isFileOfCharset(File file, Charset charset) {
    try (BufferedInputStream input = new BufferedInputStream(new FileInputStream(file))) {

      CharsetDecoder decoder = charset.newDecoder();

      // Each 512-byte chunk is decoded separately, so a multibyte character split across chunks
      // can fail the check, and a short final read also decodes stale bytes left in the buffer
      // from the previous chunk.
      byte[] buffer = new byte[512];

      boolean decodedRight = true;
      while (input.read(buffer) != -1 && decodedRight) {
        try {
          decoder.decode(ByteBuffer.wrap(buffer));
        } catch (CharacterCodingException cce) {
          decodedRight = false;
        }
      }

      return decodedRight;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * This method splits the given comma separated list of file names by the given extensions.
   */
  public static List<String> splitFileNameListStrByExtensions(String fileNameList, String extensions) {
    // An empty list or an empty extension set yields an empty list instead of one blank entry.
    if (StringUtils.isEmpty(fileNameList) || StringUtils.isEmpty(extensions)) {
      return Lists.newArrayList();
    }

    /**
     * This regular expression looks behind the given extensions.
     * 
     * ?<= ---> Looks behind %s --> will be replaced by the given file extensions \\. --> the dot in
     * filename matches a dot
     */
    String splitRegExpFormat = "(?<=%s)";

    /*
     * the file names will be splitted by regular expression that looks behind the extensions. This
     * enables us to consider file names that contains dot (.)
     * 
     * For example, if the file extensions are: xml,sql the regex will be.
     * (?<=\.xml|\.sql)
     */
    String fileExtensionsForSplitRegExp = Arrays.stream(extensions.split(",")) //
        .map((temp) -> StringUtils.removeStart(temp.trim(), ".")) //
        .map((extension) -> "\\." + extension).collect(Collectors.joining("|"));

    /*
     * For example, the following file names string with following extensions:
     * file.name.in.prefix.sql,file2.sql results in: ["file.name.in.prefix.sql","file2.sql"]
     */
    return Arrays.stream(fileNameList.split(String.format(splitRegExpFormat, fileExtensionsForSplitRegExp))) //
        // the following lines to post-process the splitted file names
        .map((temp) -> StringUtils.removeStart(temp, ",")) //
        .map((temp) -> StringUtils.removeStart(temp, ";")) //
        .map(String::trim) //
        .collect(Collectors.toList());
  }
}
