/*
 * Collects CSS properties keyed by property name and renders them as one inline style attribute.
 * Adding a property whose name is already present replaces the earlier one, so the last value
 * given for a name wins.
 */
package com.raldaro.toad.util.html;

import java.util.HashMap;

public class CSSStyle {

   /**
    * HashMap iteration order is unspecified, so the order of declarations in the rendered
    * attribute is not fixed.
    */
   private final HashMap<String, CSSProperty> properties = new HashMap<String, CSSProperty>();

   public CSSStyle() {}

   public CSSStyle(CSSProperty... cssProperties) {
      for (CSSProperty p : cssProperties) {
         this.properties.put(p.getProperty(), p);
      }
   }

   public CSSStyle(PredefinedCSSProperty... cssProperties) {
      for (PredefinedCSSProperty p : cssProperties) {
         // Stores the enum constant's own CSSProperty instance, keyed by its property name.
         this.properties.put(p.getProperty().getProperty(), p.getProperty());
      }
   }

   public void addCSSProperty(CSSProperty property) {
      this.properties.put(property.getProperty(), property);
   }

   public void addCSSProperty(PredefinedCSSProperty property) {
      this.properties.put(property.getProperty().getProperty(), property.getProperty());
   }

   public String getInlineScript() {
      // Each property ends in a semicolon. Two properties give style="a:1;b:2;" in map order, and
      // a style with no properties gives style="".
      StringBuilder sb = new StringBuilder("style=\"");
      for (CSSProperty property : this.properties.values()) {
         sb.append(property.getScript()).append(";");
      }
      sb.append("\"");
      return sb.toString();
   }
}
