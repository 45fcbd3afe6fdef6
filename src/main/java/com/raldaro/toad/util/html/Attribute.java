/*
 * Gives the two parts of a Pair the roles of an HTML attribute's name and value, read straight
 * from the fields a and b.
 */
package com.raldaro.toad.util.html;

import com.raldaro.toad.util.structures.Tuples;

public class Attribute extends Tuples.Pair<String, String> {

   private static final long serialVersionUID = 1L;

   public Attribute(String name, String value) {
      super(name, value);
   }

   public String getName() {
      return a;
   }

   public String getValue() {
      return b;
   }
}
