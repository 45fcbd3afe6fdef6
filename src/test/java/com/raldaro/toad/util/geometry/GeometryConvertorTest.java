/*
 * Exercises the shared IGeometryConvertor: parsing WKT, writing plain WKB and a form with a
 * four-byte prefix, reading either one back, rendering geometries as nested SQL-style constructor
 * text, and classifying geometry types. Geometries are handed around as Object, so only objects
 * produced by the convertor are meaningful inputs.
 */
package com.raldaro.toad.util.geometry;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class GeometryConvertorTest {

   private final IGeometryConvertor convertor = GeometryConvertor.getInstance();

   @Test
   void convertsPrefixedWkbAndPlainWkb() throws GeometryConversionException {
      Object point = convertor.wktToGeom("POINT (1 2)");
      byte[] wkb = convertor.geomToWkb(point);
      byte[] prefixed = convertor.geomToEsriWkb(point);
      // The prefixed form is the plain WKB with four extra bytes in front.
      assertEquals(wkb.length + 4, prefixed.length);
      assertEquals("POINT (1 2)", convertor.geomToWkt(convertor.bytesToGeom(prefixed)));

      // Changing the first two prefix bytes must still decode to the same point.
      byte[] srid4326 = prefixed.clone();
      srid4326[0] = (byte) 0xE6;
      srid4326[1] = 0x10;
      assertArrayEquals(wkb, convertor.geomToWkb(convertor.bytesToGeom(srid4326)));
      // Plain WKB without a prefix is recognised too, so bytesToGeom accepts both forms.
      assertEquals("POINT (1 2)", convertor.geomToWkt(convertor.bytesToGeom(wkb)));

      // null input gives null, while four zero bytes alone cannot be decoded and fail with
      // GeometryConversionException.
      assertNull(convertor.bytesToGeom(null));
      assertThrows(GeometryConversionException.class, () -> convertor.bytesToGeom(new byte[] { 0, 0, 0, 0 }));
   }

   @Test
   void writesSqlTextAndTellsTypes() throws GeometryConversionException {
      Object polygon = convertor.wktToGeom("POLYGON ((0 0, 10 0, 10 10, 0 0), (1 1, 2 2, 2 1, 1 1))");
      // Each ring becomes a LINESTRING of POINTs, and coordinates print as doubles, so 0 becomes
      // 0.0.
      assertEquals("POLYGON(LINESTRING(POINT(0.0, 0.0), POINT(10.0, 0.0), POINT(10.0, 10.0), POINT(0.0, 0.0)), "
            + "LINESTRING(POINT(1.0, 1.0), POINT(2.0, 2.0), POINT(2.0, 1.0), POINT(1.0, 1.0)))", convertor.geomToSql(polygon));
      assertEquals(GeometryType.POLYGON, convertor.getGeometryType(polygon));

      Object multiPoint = convertor.wktToGeom("MULTIPOINT ((1234.5 2), (3 4))");
      // 1234.5 prints as plain decimal, with no grouping or exponent.
      assertEquals("MULTIPOINT(POINT(1234.5, 2.0), POINT(3.0, 4.0))", convertor.geomToSql(multiPoint));
      assertEquals(GeometryType.MULTIPOINT, convertor.getGeometryType(multiPoint));

      Object collection = convertor.wktToGeom("GEOMETRYCOLLECTION (POINT (1 2), LINESTRING (0 0, 1 1))");
      assertEquals("GEOMETRYCOLLECTION(POINT(1.0, 2.0), LINESTRING(POINT(0.0, 0.0), POINT(1.0, 1.0)))", convertor.geomToSql(collection));
      assertEquals(GeometryType.GEOMETRYCOLLECTION, convertor.getGeometryType(collection));
      // A WKT string is not a geometry object, so it is classed UNKNOWN instead of being parsed.
      assertEquals(GeometryType.UNKNOWN, convertor.getGeometryType("POINT (1 2)"));
      assertFalse(convertor.isValidGeometry(null));
   }

   @Test
   void rejectsBadWktAndSkipsEmptyText() throws GeometryConversionException {
      assertThrows(GeometryConversionException.class, () -> convertor.wktToGeom("POINT (1"));
      // Empty WKT gives null rather than an exception, while truncated WKT throws.
      assertNull(convertor.wktToGeom(""));
   }
}
