/*
 * Holds two-value pairs whose fields are final and protected, so subclasses such as Attribute add
 * named getters. Serializing a Pair works only when both values are serializable.
 */
package com.raldaro.toad.util.structures;

import java.io.Serializable;

/**
 * Simple value tuples.
 */
public class Tuples {

   private Tuples() {
   }

   public static class Pair<A, B> implements Serializable {

      private static final long serialVersionUID = 1L;

      protected final A a;

      protected final B b;

      public Pair(A a, B b) {
         this.a = a;
         this.b = b;
      }
   }
}
