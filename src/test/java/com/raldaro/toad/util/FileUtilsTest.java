package com.raldaro.toad.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.raldaro.toad.util.FileUtils.OSFileNameSettings;

class FileUtilsTest {

    @TempDir
    Path dir;

    @Test
    void makesNamesSafeForEachOs() {
        assertEquals("a_b_c__é", FileUtils.convertStringToFilename("a:b/c?\u0001é", OSFileNameSettings.WIN));
        assertEquals("a_b_c?_", FileUtils.convertStringToFilename("a:b/c?\u0085", OSFileNameSettings.MAC));
        assertEquals("a:b_c?", FileUtils.convertStringToFilename("a:b/c?", OSFileNameSettings.LINUX));
        assertEquals(OSFileNameSettings.LINUX, OSFileNameSettings.getCurrent());

        assertEquals("a+b~2Ac~25~C3~BC", FileUtils.encodeStringForUrl("a b*c%ü"));
        String encoded = FileUtils.encodeStringForUrl("x".repeat(125) + "ü");
        assertEquals(125, encoded.length());

        assertEquals("gz", FileUtils.getExtension(new File("a.tar.gz")));
        assertEquals("", FileUtils.getExtension(new File("Makefile")));
        assertEquals(dir.toString(), FileUtils.getFileDirectory(dir.resolve("none.txt").toString()));
        assertEquals(dir.toFile().getAbsolutePath(), FileUtils.getFileDirectory(dir.toString()));
    }

    @Test
    void copiesAndSavesUntilCancelled() throws Exception {
        File source = dir.resolve("a").toFile();
        Files.write(source.toPath(), new byte[1024 * 1024 + 10]);
        NullProgressMonitor monitor = new NullProgressMonitor();

        File copy = FileUtils.getInstance().addExtension(".txt", source, monitor);
        assertEquals(source.getPath() + ".txt", copy.getPath());
        assertEquals(source.length(), copy.length());
        assertEquals(source, FileUtils.getInstance().addExtension("", source, monitor));

        File saved = dir.resolve("s").toFile();
        FileUtils.getInstance().saveStreamToFile(new ByteArrayInputStream(new byte[] { 1, 2 }), saved, null);
        assertEquals(2, saved.length());

        monitor.setCanceled(true);
        File partial = dir.resolve("b").toFile();
        assertThrows(InterruptedException.class, () -> FileUtils.getInstance().copyFile(source, partial, monitor));
        assertEquals(512 * 1024, partial.length());
        assertThrows(InterruptedException.class,
                () -> FileUtils.getInstance().saveStreamToFile(Files.newInputStream(source.toPath()), partial, monitor));

        File plain = dir.resolve("c").toFile();
        FileUtils.copyFile(source, plain);
        assertEquals(source.length(), plain.length());
    }

    @Test
    void readsWritesAndGuessesCharset() {
        File file = dir.resolve("t.txt").toFile();
        FileUtils.writeToFile(file, "Grüße, schöne Welt, äöü und ß sind hier zu Hause");
        assertEquals("Grüße, schöne Welt, äöü und ß sind hier zu Hause", FileUtils.readFileContent(file.getPath()));
        assertEquals("UTF-8", FileUtils.getInstance().getEncoding(file)[0].getName());
        assertEquals("", FileUtils.readFileContent(dir.resolve("missing").toFile()));
    }

    @Test
    void detectsAndRestoresOldDialogSettings() throws IOException {
        String xml = OldDialogSettingsFileHelper.OLD_FILE_FIRST_LINE + "\n<section name=\"s\">\n\t<item key=\"k\" value=\"secret\"/>\n</section>\n";
        File file = dir.resolve("dialog_settings.xml").toFile();
        Files.writeString(file.toPath(), xml, StandardCharsets.UTF_8);
        assertTrue(OldDialogSettingsFileHelper.isOldCnFile(file));
        assertFalse(OldDialogSettingsFileHelper.isOldCnFile(dir.resolve("missing").toFile()));
        assertEquals("secret", OldDialogSettingsFileHelper.restoreOldCnFile(new StringReader(xml)));

        String withDoctype = "<?xml version=\"1.0\"?>\n<!DOCTYPE section [<!ENTITY x SYSTEM \"file:///etc/passwd\">]>\n"
                + "<section>\n<item value=\"&x;\"/>\n</section>";
        assertNull(OldDialogSettingsFileHelper.restoreOldCnFile(new StringReader(withDoctype)));
    }
}
