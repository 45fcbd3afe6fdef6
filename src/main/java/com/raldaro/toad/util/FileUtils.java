/*
 * File helpers that sanitize names for a file system, squeeze a string into a bounded token
 * without percent signs, read extensions, copy with cancellation, guess a file's charset from its
 * first megabyte and read or write whole text files. Static methods hold no state. The monitored
 * copies and charset detection are instance methods reached through the lazily created getInstance
 * singleton. The copy methods throw their I/O errors, but readFileContent, writeToFile and close
 * only log them.
 */
package com.raldaro.toad.util;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;
import com.raldaro.toad.util.logging.Logger;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.eclipse.core.runtime.IProgressMonitor;

public class FileUtils {

    public static final String ALL_FILES_ASTERISK = "*.*"; //$NON-NLS-1$

    /**
     * The holder class is initialized on the first getInstance call, and the JVM runs that
     * initialization once, even with concurrent callers.
     */
    private static class LazyHolder {
        static final FileUtils INSTANCE = new FileUtils();
    }

    public static FileUtils getInstance() {
        return LazyHolder.INSTANCE;
    }

    private FileUtils() {

    }

    /**
     * A 512 KiB chunk for the monitored copies; cancellation is checked once per chunk.
     */
    private static int BUFFER_SIZE = 1024 * 512;

    /**
     * Upper bound on the length of encodeStringForUrl's result.
     */
    private static final int MAX_LENGTH = 127;

    public enum OSFileNameSettings {
        WIN, MAC, LINUX, OTHER, ALL;

        /**
         * The checks run in this order, so a platform that matches no test falls to OTHER.
         */
        public static OSFileNameSettings getCurrent() {
            if (OsType.isWindows()) {
                return WIN;
            } else if (OsType.isMacOs()) {
                return MAC;
            } else if (OsType.isLinuxOrUnix()) {
                return LINUX;
            } else {
                return OTHER;
            }
        }
    }

    /**
     * Convert passed string to more file-system friendly, using the given file name settings.
     *
     * @param unsafeName
     * @return
     */
    public static String convertStringToFilename(String unsafeName, OSFileNameSettings os) {
        StringBuilder sb = new StringBuilder();
        String invalid = ""; //$NON-NLS-1$
        // ALL uses the Windows set, the largest one, while LINUX and OTHER forbid only the slash.
        switch (os) {
            case WIN:
            case ALL:
                invalid = "\\/:*?\"<>|"; //$NON-NLS-1$
                break;
            case MAC:
                invalid = "/:"; //$NON-NLS-1$
                break;
            case LINUX:
            case OTHER:
            default:
                invalid = "/"; //$NON-NLS-1$
                break;
        }

        for (char c : unsafeName.toCharArray()) {
            // Also replaces control characters below space and those from 127 to 159; characters
            // from 160 up pass through. On WIN, a:b?.txt becomes a_b_.txt.
            if (invalid.indexOf(c) >= 0 || (c < ' ') || (c > '~' && c < 160)) {
                sb.append('_');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Convert passed string to more file-system friendly. Conversion is on curent OS rules.
     *
     * @param unsafeName
     * @return
     */
    public static String convertStringToFilename(String unsafeName) {
        return convertStringToFilename(unsafeName, OSFileNameSettings.getCurrent());
    }

    /**
     * Used internally to create the file name based on the queries.
     *
     * @param in
     * @return the escaped string
     */
    public static String encodeStringForUrl(String in) {

        StringBuilder sb = new StringBuilder();

        String afterEncoding;
        // The lookahead split yields one string per char, so the result can stop cleanly between
        // characters.
        for (String split : in.split("(?!^)")) { //$NON-NLS-1$
            try {
                // switch the character "*" to "%2A" and "%" to ~
                afterEncoding = URLEncoder.encode(split, "UTF-8").replaceAll("\\*", "%2A").replaceAll("%", "~"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                // Stops at the first char whose full escape would pass the limit, so no escape
                // sequence is cut in half.
                if (sb.length() + afterEncoding.length() > MAX_LENGTH) {
                    break;
                } else {
                    sb.append(afterEncoding);
                }
            } catch (UnsupportedEncodingException e) {
                Logger.getLogger(FileUtils.class).error(e);
                // If encoding fails, the raw character is kept, and the final substring still caps
                // the length.
                sb.append(split);
            }

        }
        afterEncoding = sb.toString();
        int end = Math.min(afterEncoding.length(), MAX_LENGTH);

        return afterEncoding.substring(0, end);
}

    /**
     * Get file extension for given file
     *
     * @param f
     * @return if exist extension as String otherwise empty String
     */
    public static String getExtension(File f) {

        if (f == null) {
            return ""; //$NON-NLS-1$
        }
        String filename = f.getName();
        int dot = filename.lastIndexOf('.');

        // Splits at the last dot: archive.tar.gz gives gz, .profile gives profile and README gives
        // an empty string.
        return dot == -1 ? "" : filename.substring(dot + 1); //$NON-NLS-1$

    }

    /**
     * @param source
     * @param target
     * @param monitor
     * @throws IOException
     * @throws InterruptedException
     */
    public void copyFile(File source, File target, IProgressMonitor monitor) throws IOException, InterruptedException {
        
            // Both streams close on exit. On cancellation the target keeps the bytes written so
            // far.
            try(FileInputStream inputStream = new FileInputStream(source);
                FileOutputStream outputStream = new FileOutputStream(target);) {
            // copy by streams
            byte[] buf = new byte[BUFFER_SIZE];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
                // cancel copying
                if (monitor != null) {
                    if (monitor.isCanceled()) {
                        throw new InterruptedException();
                    }
                }
            }
        }
    }

    /**
     * Writes source to target in 512 KiB chunks. The caller owns source and must close it.
     */
    public void saveStreamToFile(InputStream source, File target, IProgressMonitor monitor) throws IOException, InterruptedException {
        // copy by streams
        byte[] buffer = new byte[BUFFER_SIZE]; // 512kb
        int length;
            
        try(FileOutputStream outputStream = new FileOutputStream(target);) {
            while ((length = source.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
                // cancel copying
                if (monitor != null) {
                    if (monitor.isCanceled()) {
                        close(outputStream);
                        throw new InterruptedException();
                    }
                }
            }
        }
    }

    /**
     * Create copy of file and add extension
     *
     * @param ext           - extension; sample: ".doc", ".txt"...
     * @param fromFile      - origin file
     * @param monitor       - progress monitor, may cancel the copying
     * @return              - file containing extension
     */
    public File addExtension(final String ext, final File fromFile, IProgressMonitor monitor) throws IOException, InterruptedException {

        // no extension given - keep the origin file
        if( (ext == null) || ext.length() == 0 ) {
            return fromFile;
        }

        // The extension is appended to the whole path, so report with .doc gives a copy named
        // report.doc beside it, and the original stays.
        File toFile = new File(fromFile.getPath() + ext);

        copyFile(fromFile, toFile, monitor);

        return toFile;

    }

    public static String getFileDirectory(String path) {
        File file = new File(path);
        // Anything that is not an existing directory, including a missing path, yields its parent,
        // which is null for a bare name such as data.txt.
        return file.isDirectory() ? file.getAbsolutePath() : file.getParent();
    }

    /**
     * Reads at most about 1 MB. The size is checked before each 4096-byte write, so the result can
     * exceed 1,048,576 bytes by less than one buffer.
     */
    private byte[] read(File file) {
        ByteArrayOutputStream out = null;
        InputStream in = null;
        try {
            byte[] buffer = new byte[4096];
            out = new ByteArrayOutputStream();
            in = new FileInputStream(file);
            int b = 0;
            while ((b = in.read(buffer)) != -1) {
                if (out.size() < 1048576) //1MB
                    out.write(buffer, 0, b);
                else
                    break;
            }
        } catch (IOException e) {
            // A read error leaves the method returning whatever bytes were gathered before it.
            e.printStackTrace();
        } finally {
            close(out);
            close(in);
        }
        return out.toByteArray();
    }

    public CharsetMatch[] getEncoding(File file) {
        return getEncoding(read(file));
    }

    public CharsetMatch[] getEncoding(byte[] in) {
        // detectAll returns the candidate charsets ordered by confidence, best first.
        CharsetDetector det = new CharsetDetector();
        det.setText(in);
        return det.detectAll();
    }


    /**
     * A plain copy without cancellation, using a 1 KiB buffer.
     */
    public static void copyFile(File source, File dest) throws IOException {

        try (InputStream is = new FileInputStream(source);
             OutputStream os = new FileOutputStream(dest);){
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        }
    }

    public static String readFileContent(String filePath) {
        return readFileContent(new File(filePath));
    }

    public static String readFileContent(File file) {
        try {
            // Decodes with the platform default charset, while writeToFile always writes UTF-8.
            return new String(Files.readAllBytes(file.toPath()));
        } catch (IOException ex) {
            Logger.getLogger(FileUtils.class).error(ex);
        }
        // An unreadable file yields the same empty string as an empty file.
        return ""; //$NON-NLS-1$
    }

    public static void writeToFile(File file, String content) {
        // Replaces any existing content; failures are logged, not thrown.
        try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),"utf-8"))){
            writer.write(content);
        } catch (IOException ex) {
            Logger.getLogger(FileUtils.class).error(ex);
        }
    }

    public static void close(Closeable object) {
        if (object != null) {
            try {
                // Close errors are logged and swallowed, so callers in finally blocks keep going.
                object.close();
            } catch (Exception ex) {
                Logger.getLogger(FileUtils.class).error(ex);
            }
        }
    }
}
