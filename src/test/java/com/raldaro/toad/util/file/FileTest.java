/*
 * Tests three file helpers: StringFile reading and writing text in a named encoding,
 * ToadFileUtil's string-based path matching and naming, and ZipFileReader reading lines from the
 * first entry of a zip archive. Every file lives in a JUnit temporary directory, so the tests
 * share no state.
 */
package com.raldaro.toad.util.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileTest {

	@TempDir
	Path dir;

	@Test
	void readsAndWritesInTheGivenEncoding() throws Exception {
		File file = dir.resolve("latin.txt").toFile();
		new StringFile(file, "ISO-8859-1").set("é");
		// ISO-8859-1 stores é as a single byte.
		assertEquals(1, file.length());
		assertEquals("é", new StringFile(file, "ISO-8859-1").get());
		// Read without an encoding, that lone byte is decoded as malformed input and yields the
		// replacement character.
		assertEquals("\uFFFD", new StringFile(file).get());
		// A missing file reads as empty text, not an error.
		assertEquals("", new StringFile(dir.resolve("missing").toFile()).get());
	}

	@Test
	void matchesPathsAndNamesFiles() {
		// An empty path matches null, while a non-empty path does not match an empty one.
		assertTrue(ToadFileUtil.match("", null));
		assertFalse(ToadFileUtil.match("a", ""));
		assertTrue(ToadFileUtil.match("/tmp/a.txt", "/tmp/a.txt"));
		// Paths are compared as given, with no normalization of .. segments.
		assertFalse(ToadFileUtil.match("/tmp/../tmp/a.txt", "/tmp/a.txt"));
		assertEquals("a.txt", ToadFileUtil.getFileName("/tmp/a.txt"));
		// Text that names no usable file gives the marker <invalid>; a bare name with no directory
		// has no location either.
		assertEquals("<invalid>", ToadFileUtil.getFileName(" "));
		assertEquals(new File("/tmp").getAbsolutePath(), ToadFileUtil.getLocation("/tmp/a.txt"));
		assertEquals("<invalid>", ToadFileUtil.getLocation("a.txt"));
	}

	@Test
	void readsTheFirstZipEntry() throws Exception {
		File zip = dir.resolve("a.zip").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("first.sql"));
			out.write("SELECT 1\nFROM dual".getBytes("UTF-8"));
			out.putNextEntry(new ZipEntry("second.sql"));
			out.write("other".getBytes("UTF-8"));
		}
		try (ZipFileReader reader = ZipFileReader.createReader(zip.getPath())) {
			// Lines come only from first.sql, and reading stops at that entry's end instead of
			// moving on to second.sql.
			assertEquals("SELECT 1", reader.readLine());
			assertEquals("FROM dual", reader.readLine());
			assertNull(reader.readLine());
		}

		File empty = dir.resolve("empty.zip").toFile();
		new ZipOutputStream(new FileOutputStream(empty)).close();
		// A zip with no entries gives a null reader rather than one that returns no lines.
		assertNull(ZipFileReader.createReader(empty.getPath()));
		Files.writeString(dir.resolve("bad.zip"), "not a zip");
		// A file that is not a zip fails with IOException when the reader is created.
		assertThrows(IOException.class, () -> ZipFileReader.createReader(dir.resolve("bad.zip").toString()));
	}
}
