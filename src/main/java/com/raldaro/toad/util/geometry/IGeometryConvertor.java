package com.raldaro.toad.util.geometry;

/**
 * Geometries pass through as Object. isValidGeometry tells whether an implementation accepts one.
 */
public interface IGeometryConvertor {

   /**
    * Convert geometry from Dataspace format to Geometry Factory format.
    * 
    * @param bytes Specific WKB format with 4 bytes at the begin of byte string which represents an SRID
    *        for the geometry or null
    * @return any geometry factory geometry
    */
   public Object bytesToGeom(byte[] bytes) throws GeometryConversionException;

   /**
    * Renders keyword-and-parentheses text with nested members spelled out, not WKT.
    */
   public String geomToSql(Object geom);

   /**
    * Convert from any GeometryFactory object to WKB format without SRID.
    * @param geom - any GeometryFactory geometry
    * @return WKB geometry = byte[]
    */
   public byte[] geomToWkb(Object geom);

   /**
    * Convert from any GeometryFactory object to DataSpace WKB format.
    * It's WKB which has SRID at the begin of byte string
    * @param geom - any GeometryFactory geometry
    * @return WKB geometry = byte[]
    */
   public byte[] geomToEsriWkb(Object geom);

   /**
    * Standard WKT, without SRID.
    */
   public String geomToWkt(Object geom);

   public GeometryType getGeometryType(Object geom);

   /**
    * Check this before passing an object to the other methods.
    */
   public boolean isValidGeometry(Object geom);

   /**
    * Null or empty text returns null instead of throwing.
    */
   public Object wktToGeom(String wkt) throws GeometryConversionException;
}
