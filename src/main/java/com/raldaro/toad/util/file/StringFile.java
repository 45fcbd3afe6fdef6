package com.raldaro.toad.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * Class for accessing the content of a file as string.<br>
 */
public class StringFile {

	private final static  String UTF_8 = "UTF-8";
	
	private final File file;
	private final String encoding;
	
	/**
	 *	Default constructor with UTF-8 encoding
	 * @param file file to be accessed
	 */
	public StringFile(File file) {
		this(file, UTF_8);
	}
	
	/**
	 * Constructor with user-defined encoding
	 * @param file file to be accessed
	 * @param encoding desired encoding
	 */
	public StringFile(File file, String encoding) {
		this.file = file;
		this.encoding = encoding;
	}
	
	public String get() throws IOException, SecurityException, IllegalCharsetNameException{

		// A missing file reads as an empty string instead of throwing.
		if(file.exists()) {
			// The encoding name is only checked here, not in the constructor. An illegal or
			// unsupported name throws on each read or write.
			return new String(Files.readAllBytes(file.toPath()), Charset.forName(encoding));
		}
		else {
			return "";
		}
	}
	
	public void set(String string) throws IOException, SecurityException, IllegalCharsetNameException{

		// Replaces any existing content. The parent directory must already exist.
		Files.write(file.toPath(), string.getBytes(Charset.forName(encoding)), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);

	}
}
