/*
 * Geometry kinds returned by GeometryConvertor.getGeometryType, which never returns GEOMETRY.
 */
package com.raldaro.toad.util.geometry;

public enum GeometryType {

   GEOMETRY,
   GEOMETRYCOLLECTION,
   LINESTRING,
   MULTILINESTRING,
   MULTIPOINT,
   MULTIPOLYGON,
   POINT,
   POLYGON,
   UNKNOWN;
}
