/*
 * Hands out one shared instance whose only method makes a new parser factory on each call. That
 * method turns on secure processing, rejects any DOCTYPE, switches off external entities, external
 * DTD loading, XInclude and entity expansion, and then returns a new DocumentBuilder.
 */
package com.raldaro.toad.util.xml;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Gives document builders that do not resolve external entities, DTDs or includes. Whitespace
 * text nodes are kept.
 */
public class SecuredXmlDocumentBuilder {

   private static final SecuredXmlDocumentBuilder INSTANCE = new SecuredXmlDocumentBuilder();

   private SecuredXmlDocumentBuilder() {
   }

   public static SecuredXmlDocumentBuilder getInstance() {
      return INSTANCE;
   }

   /**
    * A new builder on each call, because DocumentBuilder is not thread-safe.
    */
   public DocumentBuilder getDocumentBuilder() throws ParserConfigurationException {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      // setFeature throws ParserConfigurationException when the parser does not know a feature
      // name, so this method fails instead of returning a builder that lacks a setting.
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
      factory.setXIncludeAware(false);
      // With a DOCTYPE rejected, a document that declares one throws on parsing rather than
      // yielding content.
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
   }
}
