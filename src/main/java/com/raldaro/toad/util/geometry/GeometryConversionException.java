/*
 * Checked exception for a failed geometry conversion; it carries only a message.
 */
package com.raldaro.toad.util.geometry;

public class GeometryConversionException extends Exception {

   private static final long serialVersionUID = -7170867560238875096L;

   public GeometryConversionException(String message) {
      super(message);
   }
}
