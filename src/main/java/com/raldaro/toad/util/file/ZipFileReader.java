package com.raldaro.toad.util.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 *  ZipFileReader extend BufferedReader class.<br>
 *  The important parameter is to load file, it get the first InputStream in ZIP Archive File.<br>
 *  The class will keep handle of ZipFile therefore it cannot be instantiate by the class.  <br>
 *  Ensure that each ZipFileReader is closed once it finish to use.
 *
 */
public class ZipFileReader extends BufferedReader {
    
    /**
     * Stays -1 when ZipEntry.getSize reports the size as unknown.
     */
    long zipContentSize = -1;
    ZipFile zipFile = null;

    /**
     * Private, so instances come only from createReader, which hands over the ZipFile so that
     * close() releases it.
     */
    private ZipFileReader(Reader in, long fileSize, ZipFile zipFile) {
		super(in);
		zipContentSize = fileSize;
		this.zipFile = zipFile;
	}
    
    public static ZipFileReader createReader(String zipFilePath) throws IOException {
    	
    	ZipFile zipFile = null;
        try {
			zipFile = new ZipFile(zipFilePath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // An archive without entries gives null, not an empty reader.
            if(!entries.hasMoreElements()) {
                zipFile.close();
                return null;
            }
            // Only the first entry is read; any others are ignored.
            ZipEntry zipEntry = entries.nextElement();
            return new ZipFileReader(new InputStreamReader(zipFile.getInputStream(zipEntry),"UTF-8"), zipEntry.getSize(), zipFile);
        }
        catch (Exception e){
			if(zipFile != null)
				zipFile.close();
        	throw e;
        }
    }

    @Override
    public void close() throws IOException {
    	if(zipFile != null)
    		zipFile.close();
    	super.close();
    }
    
	public long getZipContentSize() {
		return zipContentSize;
	}
}
