/*
 * Holds one CSS property name and its value. getScript and toString render the pair as name:value
 * with no spaces or trailing semicolon, so the name border with the value none gives border:none.
 */
package com.raldaro.toad.util.html;

import com.raldaro.toad.util.structures.Tuples;

public class CSSProperty extends Tuples.Pair<String, String> {

   private static final long serialVersionUID = -2868348546305578084L;

   public CSSProperty(String property, String value) {
      super(property, value);
   }

   public String getProperty() {
      return a;
   }

   public String getScript() {
      return getProperty() + ":" + getValue();
   }

   public String getValue() {
      return b;
   }

   @Override
   public String toString() {
      return getScript();
   }
}
