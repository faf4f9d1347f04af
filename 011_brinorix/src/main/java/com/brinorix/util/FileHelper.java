package com.brinorix.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.LinkedList;
import java.util.Locale;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

/**
 * This classes provides file management helper methods.
 */
public class FileHelper
{
	
	private static final Logger logger = LoggerFactory.getLogger(FileHelper.class);

	/**
	 * The platform independent character to use when specifying file paths. Per URL specification, forward slash is
	 * the standard separator.
	 */
	public static final char PORTABLE_PATH_SEPARATOR_CHAR = '/';

	/**
	 * The platform independent string to use when specifying file paths.
	 */
	public static final String PORTABLE_PATH_SEPARATOR = String.valueOf(PORTABLE_PATH_SEPARATOR_CHAR);

	/**
	 * Indicates what should be the best size to use for I/O buffers.
	 */
	private static final int PREFERRED_IO_BUFFER_SIZE = 8192;

	/**
	 * UTF-8 encoding
	 */
	private static Charset utf8Charset = Charset.forName("UTF-8");

	public static final Charset getUtf8Charset()
	{
		return utf8Charset;
	}

	/**
	 * Defines the number of sub-folders to use when creating files.
	 */
	private static int subFoldersNb = 1;

	/**
	 * Constructor of the class. Can't be instantiated.
	 */
	private FileHelper()
	{
		// Purely static class
	}

	/**
	 * Creates a file path based upon the given parameters and using the platform specific path separator.
	 * 
	 * @param fileRootPath
	 *        the folder root path where the file might be located
	 * @param fileRelativePath
	 *        the file relative path
	 * 
	 * @return the path to the file
	 */
	public static String buildFilePath(String fileRootPath, String fileRelativePath)
	{
		// Fail safe
		if (StringHelper.isEmpty(fileRootPath))
		{
			return fileRelativePath;
		}

		// Check whether the root folder already ends with the specific separator
		if (isCompleteFolderPath(fileRootPath))
		{
			// Directly append the file relative path to the path
			return fileRootPath + fileRelativePath;
		}
		else
		{
			// Put a separator between the 2 path elements
			return fileRootPath + File.separator + fileRelativePath;
		}
	}

	/**
	 * Creates a file path based upon the given parameters and using the platform independent path separator.
	 * 
	 * @param fileRootPath
	 *        the folder root path where the file might be located
	 * @param fileRelativePath
	 *        the file relative path
	 * 
	 * @return the path to the file
	 */
	public static String buildPortableFilePath(String fileRootPath, String fileRelativePath)
	{
		return getPortablePath(buildFilePath(fileRootPath, fileRelativePath));
	}

	/**
	 * Indicates whether the given path ends with a path separator ('/' or '\') and as such is considered as
	 * complete.
	 * 
	 * @param folderPath
	 *        the path a folder
	 * 
	 * @return <code>true</code> if it already ends with a path separator, otherwise
	 *         <code>false</code>
	 */
	private static boolean isCompleteFolderPath(String folderPath)
	{
		// Requires a non-empty path; buildFilePath returns early on an empty root before calling
		// this.
		char lastChar = folderPath.charAt(folderPath.length() - 1);
		return (lastChar == PORTABLE_PATH_SEPARATOR_CHAR) || (lastChar == '\\');
	}

	/**
	 * Creates a file path based upon the given parameters.
	 * 
	 * @param folderPath
	 *        the folder path where the file will be located
	 * @param fileName
	 *        the file name, without its extension
	 * @param extension
	 *        the file extension
	 * 
	 * @return the path to the file
	 */
	public static String buildFilePath(String folderPath, String fileName, String extension)
	{
		// The file name is normalized before hashing and joining, so the bucket and the final name
		// agree.
		fileName = normalizeFileName(fileName);
		if (subFoldersNb > 1)
		{
			// The bucket folder comes from hashBytes(fileName) % subFoldersNb. Files with the same
			// normalized name always land in the same sub-folder. This branch runs only when
			// subFoldersNb is above 1.
			return buildSubFolderPath(folderPath, StringHelper.hashBytes(fileName) % subFoldersNb) + "/" + fileName + "." + extension; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return folderPath + File.separator + fileName + "." + extension; //$NON-NLS-1$
	}

	public static String normalizeFileName(String fileName){
		// Replaces each of / \ ? * : " < > | with '_'. For example, "a:b?c" becomes "a_b_c".
		return fileName.replaceAll("\\/|\\\\|\\?|\\*|\\:|\\\"|\\<|\\>|\\|", "_");
	}
	
	public static String getPortablePath(String filePath)
	{
		return filePath.replace('\\', '/');
	}

	public static String getFileName(String filePath)
	{
		filePath = getPortablePath(filePath);
		int slashPos = filePath.lastIndexOf('/');
		if (slashPos == -1) return filePath;
		return filePath.substring(slashPos + 1);
	}
	
	/**
	 * Creates a sub-folder path located in the given folder path.
	 * 
	 * @param folderPath
	 *        the initial folder path
	 * @param subFolderIndex
	 *        the sub-folder index
	 * 
	 * @return the path to the sub-folder
	 */
	private static String buildSubFolderPath(String folderPath, int subFolderIndex) {
		return buildFilePath(folderPath, Integer.toString(subFolderIndex));
	}

	/**
	 * Builds a buffered UTF-8 reader over the specified input stream.
	 * 
	 * @param inputStream
	 *        the input stream
	 * 
	 * @return the buffered character reader
	 */
	public static final Reader createUTF8Reader(InputStream inputStream)
	{
		return new BufferedReader(new InputStreamReader(inputStream, utf8Charset));
	}

	/**
	 * Builds a buffered UTF-8 writer over the specified output stream.
	 * 
	 * @param outputStream
	 *        the output stream
	 * 
	 * @return the buffered character writer
	 */
	public static final Writer createUTF8Writer(OutputStream outputStream)
	{
		return new BufferedWriter(new OutputStreamWriter(outputStream, utf8Charset));
	}


	/**
	 * Creates a new input source used to read XML documents. This helper method tries to find the encoding by
	 * reading the BOM. If no encoding can be found we let the Java XML API identify the encoding by itself.
	 * 
	 * @param inputStream
	 *        the document input stream
	 * @param isXmlStrictMode
	 *        true if XML should be parsed in strict mode
	 * 
	 * @return the input source
	 * 
	 * @throws IOException
	 */
	public static InputSource createInputSource(InputStream inputStream, boolean isXmlStrictMode) throws IOException
	{
		BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
		InputSource inputSource = new InputSource(bufferedInputStream);

		// read first bytes in order to determine encoding
		bufferedInputStream.mark(4);

		// Read at most four bytes and stop at end of stream, so missing bytes stay -1 and never
		// match a BOM byte.
		int byte1 = bufferedInputStream.read();
		// A -1 from an earlier byte short-circuits later reads, so the stream is never read past
		// its end.
		int byte2 = byte1 == -1 ? -1 : bufferedInputStream.read();
		int byte3 = byte2 == -1 ? -1 : bufferedInputStream.read();
		int byte4 = byte3 == -1 ? -1 : bufferedInputStream.read();

		// Rewind to the mark so the document starts at its first byte; only a recognised BOM is
		// skipped below.
		bufferedInputStream.reset();

		// check BOM
		if (byte1 == 0 && byte2 == 0 && byte3 == 0xfe && byte4 == 0xff) // UTF-32, big-endian
		{
			inputSource.setEncoding("UTF-32BE");
			bufferedInputStream.skip(4);
		}
		else if (byte1 == 0xff && byte2 == 0xfe && byte3 == 0x0 && byte4 == 0x0) // UTF-32, little-endian
		{
			inputSource.setEncoding("UTF-32LE");
			bufferedInputStream.skip(4);
		}
		else if (byte1 == 0xff && byte2 == 0xfe) // UTF-16, little-endian
		{
			inputSource.setEncoding("UTF-16LE");
			bufferedInputStream.skip(2);
		}
		else if (byte1 == 0xfe && byte2 == 0xff) // UTF-16, big-endian
		{
			inputSource.setEncoding("UTF-16BE");
			bufferedInputStream.skip(2);
		}
		else if (byte1 == 0xef && byte2 == 0xbb && byte3 == 0xbf) // UTF-8
		{
			inputSource.setEncoding("UTF-8");
			bufferedInputStream.skip(3);
		}

		// outside strict mode, decode the characters ourselves with the encoding found
		if (!isXmlStrictMode && null != inputSource.getEncoding())
		{
			Reader reader = new InputStreamReader(bufferedInputStream, inputSource.getEncoding());
			inputSource.setCharacterStream(reader);
		}
		return inputSource;
	}

    /**
     * Returns an URI built using the given file path.
     * 
     * @param filePath
     *            the file path to use
     * 
     * @return the URI
     */
    public static URI buildURI(String filePath)
    {
        try
        {
            return new URI("file:///" + filePath.replace('\\', '/'));
        }
        catch (URISyntaxException e)
        {
            return null;
        }
    }

    public static String getURLFilePath(URL url)
    {
        if (!"file".equals(url.getProtocol())) { //$NON-NLS-1$
            logger.warn("cast.utilities.urlDecodeNotAFileUrl", ("URL"), url); // Not a file URL
            return null;
        }
        URI uri;
        try
        {
            uri = url.toURI();
        }
        catch (URISyntaxException e)
        {
            // Can't canonicalize file path, localize as-is
            String urlStr = url.getPath();
            // Turns "/C:/dir" into "C:/dir" so a Windows drive path is not read as rooted at '/'.
            if ((urlStr.length() > 3) && (urlStr.charAt(0) == '/') && (urlStr.charAt(2) == ':'))
            {
                urlStr = urlStr.substring(1);
            } else if (!StringHelper.isEmpty(url.getHost())) { // Check an UNC file URL
                // A file URL with a host is rebuilt as a UNC path "//host/path".
                urlStr = "//" + url.getHost() + url.getPath();
            }
            return new File(urlStr).getAbsolutePath();
        }

        try
        {
        	// File(URI) accepts only URIs with no authority, so a URI with a host is handled as a
        	// UNC path instead.
        	if(StringHelper.isEmpty(uri.getHost()))
                return new File(uri).getAbsolutePath(); // Make the path absolute
        	
        	else return new File("//"+uri.getHost()+uri.getPath()).getAbsolutePath();// UNC
			
        }
        catch (IllegalArgumentException e)
        {
            // Path contains invalid character
            logger.warn("cast.utilities.urlDecodeFailure", "URL", url, e); //$NON-NLS-1$
            return null;
        }
    }

	/**
	 * A shutdown hook keeping track of the temporary directories.
	 */
	private static Thread tempDirectoryCleaner = null;

	/**
	 * Create and return a temporary directory.
	 * 
	 * @param suffix
	 *        not used.
	 * 
	 * @param prefix
	 *        not used.
	 * 
	 * @return the temporary folder file object.
	 */
	public static File createTempDirectory(String suffix, String prefix)
	{
		File tempDir = null;
		try
		{
			// createTempFile reserves a unique name. Deleting the file and creating a folder under
			// the same name gives a unique temporary folder.
			tempDir = File.createTempFile("tmp", "");
		}
		catch (IOException ioe)
		{
			return null;
		}
		if (tempDir.delete() && tempDir.mkdirs())
		{
			// addFolder is synchronized so folders can be recorded from several threads.
			class Cleaner extends Thread
			{
				final LinkedList<File> folders = new LinkedList<>();

				synchronized void addFolder(File folder)
				{
					this.folders.add(folder);
				}
			}
			// The lock makes sure only one shutdown hook is ever registered. Every later folder is
			// added to that same hook's list.
			synchronized (Cleaner.class)
			{
				if (tempDirectoryCleaner == null)
				{
					Runtime.getRuntime().addShutdownHook(tempDirectoryCleaner = new Cleaner());
				}
				((Cleaner) tempDirectoryCleaner).addFolder(tempDir);
			}
			return tempDir;
		}
		return null;
	}

	/**
	 * Clean the given folder or create it.
	 * 
	 * @param folder
	 *        the folder to clean.
	 */
	public static void clearFolder(File folder)
	{
		// A missing folder is created. An existing one keeps its sub-folders and loses only its
		// files.
		if (!clearFileOrFolder(folder))
		{
			folder.mkdir();
		}
	}

	/**
	 * Recursively delete all files of the given file or folder, keeping the folders.
	 * 
	 * @param file
	 *        the file or folder to clear.
	 * 
	 * @return true if the file or folder existed.
	 */
	private static boolean clearFileOrFolder(File file)
	{
		if (!file.exists())
		{
			return false;
		}
		if (file.isFile())
		{
			file.delete();
		}
		else
		{
			File[] subFiles = file.listFiles();
			for (File subFile : subFiles)
			{
				clearFileOrFolder(subFile);
			}
		}
		return true;
	}

    /**
     * Translates a file masks to a pattern (case sensitive).
     * 
     * @param fileMask
     *            a list of file masks separated by semi-colon
     * 
     * @return the pattern
     */
    public static String getPatternFromFileMask(String fileMask)
    {
        return getPatternFromFileMask(fileMask, true);
    }

    /**
     * Translates a file masks to a pattern.
     * 
     * @param fileMask
     *            a list of file masks separated by semi-colon
     * @param isCaseSensitive
     *            <code>true</code> if the pattern must match case sensitively
     * 
     * @return the pattern
     */
    public static String getPatternFromFileMask(String fileMask, boolean isCaseSensitive)
    {
        StringBuilder maskBuffer = new StringBuilder();
        // By default the pattern is case sensitive. If the pattern is not case sensitive we add '(?i:XXX)'
        if (!isCaseSensitive)
        {
            maskBuffer.append("(?i:");
        }

        // Each mask character maps to regex text. For example, "*.java;a?.txt" gives
        // ".*\.java|a.\.txt". '?' matches one character, '*' any run, and ';' separates
        // alternatives.
        for (int i = 0; i < fileMask.length(); i++)
        {
            char ch = fileMask.charAt(i);
            switch (ch)
            {
                case '?':
                    maskBuffer.append(".");
                    break;
                case '*':
                    maskBuffer.append(".*");
                    break;
                case ';':
                    maskBuffer.append("|");
                    break;
                // These regex metacharacters are escaped so they match literally.
                case '^':
                case '\\':
                case '$':
                case '+':
                case '.':
                case '|':
                case '(':
                case '{':
                case '[':
                    maskBuffer.append('\\').append(ch);
                    break;
                default:
                    maskBuffer.append(ch);
            }
        }

        if (!isCaseSensitive)
        {
            maskBuffer.append(")");
        }
        return maskBuffer.toString();
    }
    
    /**
     * Computes the size of a file or directory.
     * 
     * @param root
     *          The file or directory to measure
     * @return
     *          the length of the file or the sum of the length of the files in the directory.
     */
    public static long size(File root) {
    	// Returns -1 for a null or missing root. A directory's size is the sum over its contents,
    	// read recursively.
    	if(root==null || !root.exists()) return -1;
    	if(root.isFile()) return root.length();
    	long length=0;
    	for(File file:root.listFiles()) {
    		length+=size(file);
    	}
    	return length;
    }
    
    public static File getJarFileFromURL(URL jarUrl) {
		URL url = getJarUrlFromURL(jarUrl);
		if (url == null)
			return null;
		String path = getURLFilePath(url);
		if (path == null)
			return null;
		return new File(path);
	}

	public static URL getJarUrlFromURL(URL jarUrl) {
		if (jarUrl == null)
			return null;

		try {
			URLConnection urlCon = jarUrl.openConnection();
			if (!(urlCon instanceof JarURLConnection))
				return null;
			// Returns the URL of the jar file itself rather than of an entry inside it. Non-jar
			// URLs and connection errors give null.
			return ((JarURLConnection) urlCon).getJarFileURL();
		} catch (IOException ioe) {
			return null;
		}

	}

	
	public static URL getJarUrlFromClass(ClassLoader classLoader, String className) {

		try {

			if (classLoader == null) {
				classLoader = Thread.currentThread().getContextClassLoader();
			}

			Class<?> clazz = classLoader.loadClass(className);

			URL jarUrl = classLoader.getResource(clazz.getName().replace('.', '/') + ".class");

			if (jarUrl == null)
				return null;

			// On Jar file, an URL returned by getResource method only point to the
			// directory of jar and not the jar file itself.

			Package pkg = clazz.getPackage();

			// Each package segment becomes "..", so resolving against the class file URL climbs to
			// the root of the jar or class folder. For example, com.brinorix.util gives
			// "../../..". With no package, "." resolves to the class's own folder.
			String jarSpec = pkg == null ? "." : pkg.getName().replace('.', '/').replaceAll("\\w+", "..");

			jarUrl = new URL(jarUrl, jarSpec);

			URLConnection urlCon = jarUrl.openConnection();

			// A class loaded from a plain folder gives a file URL, so the folder URL itself is
			// returned.
			if (!(urlCon instanceof JarURLConnection))
				return jarUrl;

			return ((JarURLConnection) urlCon).getJarFileURL();

		} catch (IOException ioe) {
			return null;
		} catch (ClassNotFoundException e) {
			return null;
		}

	}

	public static File getJarFileFromClass(ClassLoader classLoader, String className) {
		try {
			URL url = getJarUrlFromClass(classLoader, className);
			// The jar URL must be a valid file URI for File to accept it. A syntax error gives
			// null.
			return url == null ? null : new File(url.toURI());
		} catch (URISyntaxException use) {
			return null;
		}
	}

	public static File getExeDirectory() {
		// This system property is read first, and the executable's parent folder is used when it
		// is set.
		String exePath = System.getProperty("launch4j.exefile");
		
		if(exePath !=null) {
			File exeDirectory = new File(exePath).getParentFile();
			
			return exeDirectory;
		}else {
			File jarPath=getJarFileFromClass(null, FileHelper.class.getName());
			// A class loaded from a folder gives that folder, not a file, so the parent lookup is
			// skipped.
			if(jarPath.isFile()) {
				jarPath = jarPath.getAbsoluteFile().getParentFile();
				if(jarPath!=null)
					return jarPath;
			}
			// Falls back to the current working directory when no containing jar file is found.
			return new File("").getAbsoluteFile();
		}
	}
	
	public static boolean isExtension(String path, String extension){
		// Both sides are lower-cased with Locale.ROOT so the match ignores case and does not
		// depend on the default locale. For example, "A.JAVA" matches "java".
		return path!=null && extension !=null &&  path.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).endsWith("."+extension.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT));
	}
	
	public static String getExtension(String path) {
		return splitExtension(path)[1];
	}
	
	public static String removeExtension(String path,String...expectedExtensions) {
		return splitExtension(path,expectedExtensions)[0];
	}
	
	
	/**
	* Return the path splitted into <code>{prefix,extension}</code>.
	* If no extension is matched, then extension will equals to null.
	*/
	public static String[] splitExtension(String path,String... expectedExtensions) {
		
		if(path==null) return new String[] {null,null};
		
		// Splits at the last dot. For example, "a.b.txt" gives {"a.b", "txt"}, and a path with no
		// dot gives {path, null}.
		int lastSeparatorIndex = path.lastIndexOf(".");
		if(lastSeparatorIndex<0) return new String[] {path,null};
		
		String suffix = path.substring(lastSeparatorIndex+1);
		String prefix = path.substring(0,lastSeparatorIndex);
		
		if(expectedExtensions.length==0) 				return new String[] {prefix,suffix};		
		// Expected extensions are compared exactly, including case. If none of them matches, the
		// whole path is returned with a null extension.
		for(String expectedExtension:expectedExtensions) if(expectedExtension!=null && expectedExtension.equals(suffix))						return new String[] {prefix,suffix};
		
		return new String[]{path,null};
		
	}
	
	
	/**
	* Recursively delete the given root paths
	*/
	public static void recursiveDelete(File ... rootPaths) {
		for(File rootPath:rootPaths) {
			if(rootPath==null || !rootPath.exists()) continue;
			if(rootPath.isDirectory()) {
				// Children are deleted first so the directory is empty by the time it is deleted.
				recursiveDelete(rootPath.listFiles());
			}
			rootPath.delete();
		}
	}
	
	public static void move(File source, File target) throws IOException {
		if(source==null||target==null) return;
		// An existing target is removed first because renameTo may fail when the destination
		// exists.
		if(target.exists() && !target.delete()) throw new IOException("Failed to delete file "+target.getAbsolutePath());
		if(!source.renameTo(target)) throw new IOException("Failed to rename file "+source.getAbsolutePath()+" in "+target.getAbsolutePath());
		source.delete();
	}
	
	
	/**
	 * Example: <br>
	 * <code>
	 * 	 findByGlobPattern("c:",2,"*.java",(file) -> System.out.println("String in file: "+readContent(file.toFile())));
	 * </code>
	 * @param baseDir
	 *			The path to begin the search, example: c:/some/folder
	 * @param maxDepth
	 *			The max depth of the search.
	 * @param pattern
	 *			a glob pattern used to detect files
	 * @param pathConsumer
	 * 			A consumer used to process each file matching the glob pattern
	 */
	public static void findByGlobPattern(final String baseDir, final int maxDepth, final String pattern, Consumer<Path> pathConsumer) throws IOException {
		// The glob is matched against the whole path that Files.find yields, which starts with
		// baseDir. A bare "*.java" therefore matches only entries with no directory part.
		final PathMatcher pathMatcher = FileSystems.getDefault().getPathMatcher("glob:"+pattern);
		// A maxDepth of 0 visits only baseDir itself; 1 adds its direct children.
		Files.find(Paths.get(baseDir), maxDepth, (path, basicFileAttributes) -> pathMatcher.matches(path))
			.forEach(pathConsumer);
	}
}
