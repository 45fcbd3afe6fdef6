/*
 * Detects and reads settings files in an older XML layout. isOldCnFile only checks whether the
 * file's first line equals the XML declaration, ignoring case. restoreOldCnFile parses such
 * content with the builder from SecuredXmlDocumentBuilder and returns the value attribute of one
 * fixed child of the root.
 */
package com.raldaro.toad.util;

import com.raldaro.toad.util.xml.SecuredXmlDocumentBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Restore old dialog settings file
 */
public class OldDialogSettingsFileHelper {
   private static final String VALUE = "value";

   protected static final String OLD_FILE_FIRST_LINE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

   public static boolean isOldCnFile(File inFile) throws IOException {
      // An unreadable file is reported as not old instead of throwing.
      if (!inFile.canRead()) {
         return false;
      }

      String firstLine = null;

      try (BufferedReader br = new BufferedReader(new FileReader(inFile))) {
         // An empty file leaves this null, which equalsIgnoreCase treats as no match.
         firstLine = br.readLine();
      }

      if (OLD_FILE_FIRST_LINE.equalsIgnoreCase(firstLine)) {
         return true;
      }

      return false;
   }

   /**
    * Restores files from old toad versions
    * 
    * @param inReader
    *           input reader for some old toad version
    * @return value attribute of the stored section, or null if parsing failed
    * @throws IOException
    */
   public static String restoreOldCnFile(Reader inReader) throws IOException {
      Document document = null;
      String decrypted = null;

      try {
         DocumentBuilder documentBuilder = SecuredXmlDocumentBuilder.getInstance().getDocumentBuilder();
         document = documentBuilder.parse(new InputSource(inReader));

         Node root = document.getFirstChild();
         // item(1) is the second child node; when the tags are indented, item(0) is a whitespace
         // text node.
         Node section = root.getChildNodes().item(1);
         decrypted = section.getAttributes().getNamedItem(VALUE).getNodeValue();

      } catch (ParserConfigurationException e) {
         // Parse and configuration failures are printed and null is returned, while an IOException
         // from reading propagates to the caller.
         e.printStackTrace();
      } catch (SAXException e) {
         e.printStackTrace();
      }

      return decrypted;
   }

}
