/*
 * Converts between Esri OGC geometry objects and byte, WKT and SQL-like text forms behind
 * IGeometryConvertor. Stored bytes carry a 4-byte SRID prefix in front of standard WKB.
 * bytesToGeom strips that prefix and parses the rest, while geomToEsriWkb puts a zeroed prefix in
 * front of geomToWkb output, so the two round-trip. geomToSql walks a geometry recursively: it
 * dispatches on the runtime class to one private overload per type and joins the children with ",
 * ". No per-call state is kept, and one lazily created instance is shared.
 */
package com.raldaro.toad.util.geometry;

import com.esri.core.geometry.GeometryException;
import com.esri.core.geometry.ogc.OGCConcreteGeometryCollection;
import com.esri.core.geometry.ogc.OGCGeometry;
import com.esri.core.geometry.ogc.OGCGeometryCollection;
import com.esri.core.geometry.ogc.OGCLineString;
import com.esri.core.geometry.ogc.OGCMultiLineString;
import com.esri.core.geometry.ogc.OGCMultiPoint;
import com.esri.core.geometry.ogc.OGCMultiPolygon;
import com.esri.core.geometry.ogc.OGCPoint;
import com.esri.core.geometry.ogc.OGCPolygon;
import com.raldaro.toad.util.string.Str;

import java.nio.ByteBuffer;
import java.text.MessageFormat;

public class GeometryConvertor implements IGeometryConvertor {

    private static GeometryConvertor instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * constructor is private, so this is the only way to get one.
     */
    public static GeometryConvertor getInstance() {
        if (instance == null) {
            instance = new GeometryConvertor();
        }
        return instance;
    }

    private GeometryConvertor() {
    }

    @Override
    public Object bytesToGeom(byte[] bytes) throws GeometryConversionException {
        // A null array yields null rather than an error. Anything shorter than 5 bytes cannot hold
        // the 4-byte prefix plus the WKB byte-order flag, so it is rejected.
        if (bytes != null) {
            if (bytes.length < 5) {
                throw new GeometryConversionException("Invalid geometry");
            }

            byte[] sridBytes = new byte[4];
            System.arraycopy(bytes, 0, sridBytes, 0, 4);

            // Byte 4 is the first byte of the WKB, its byte-order flag, where 0 means big endian.
            // The SRID prefix is read in that same order.
            boolean bigEndian = bytes[4] == 0;
            int srid = 0;
            if (bigEndian) {
                // Big endian shifts and adds, so prefix bytes {1, 2, 0, 0} give 0x01020000 =
                // 16908288.
                for (byte sridByte : sridBytes) {
                    srid <<= 8;
                    srid += sridByte & 0xff;
                }
            } else {
                // use little endian
                for (int i = 0; i < sridBytes.length; i++) {
                    // Each byte is weighted by 256 to the power of its index, so {1, 2, 0, 0}
                    // gives 1 + 2*256 = 513. Masking with 0xff keeps bytes above 127 from adding
                    // as negative values.
                    srid += (sridBytes[i] & 0xff) << (8 * i);
                }
            }

            byte[] wkb = new byte[bytes.length - 4];
            System.arraycopy(bytes, 4, wkb, 0, wkb.length);

            try {
                // Only GeometryException leads to the fallback below; any other exception from
                // parsing propagates unchanged.
                return OGCGeometry.fromBinary(ByteBuffer.wrap(wkb));
            } catch (GeometryException e) {
                // try without SRID
                try {
                    // Reparses the full array from index 0, so input that is already bare WKB with
                    // no prefix still converts.
                    return OGCGeometry.fromBinary(ByteBuffer.wrap(bytes));
                } catch (GeometryException e1) {
                    // failed on the second try -- throw the original exception
                    throw new GeometryConversionException(e.getMessage());
                }
            }
        }
        return null;
    }

    @Override
    public byte[] geomToWkb(Object geom) {
        // Throws ClassCastException for anything that is not an OGCGeometry; the result is the
        // backing array of the buffer that asBinary returns.
        return ((OGCGeometry) geom).asBinary().array();
    }

    @Override
    public byte[] geomToEsriWkb(Object geom) {
        byte[] wkb = geomToWkb(geom);
        // A new Java array starts zero-filled, so the 4-byte SRID prefix is always 0 and the WKB
        // is copied in from index 4. bytesToGeom reads this prefix as SRID 0 in either byte order.
        byte[] bytes = new byte[wkb.length + 4];
        System.arraycopy(wkb, 0, bytes, 4, wkb.length);
        return bytes;
    }

    @Override
    public String geomToSql(Object geom) {
        // The cast selects the private dispatcher overload; an argument that is not an OGCGeometry
        // throws ClassCastException.
        return geomToSql((OGCGeometry) geom);
    }

    /**
     * The checks run in this order and the first matching runtime class wins. A geometry of any
     * other type renders as an empty string, which then shows up as an empty item inside an
     * enclosing collection.
     */
    private String geomToSql(OGCGeometry geom) {
        if (geom instanceof OGCPoint) {
            return geomToSql((OGCPoint) geom);
        }
        if (geom instanceof OGCLineString) {
            return geomToSql((OGCLineString) geom);
        }
        if (geom instanceof OGCPolygon) {
            return geomToSql((OGCPolygon) geom);
        }
        if (geom instanceof OGCMultiPolygon) {
            return geomToSql((OGCMultiPolygon) geom);
        }
        if (geom instanceof OGCMultiLineString) {
            return geomToSql((OGCMultiLineString) geom);
        }
        if (geom instanceof OGCMultiPoint) {
            return geomToSql((OGCMultiPoint) geom);
        }
        if (geom instanceof OGCConcreteGeometryCollection) {
            return geomToSql((OGCConcreteGeometryCollection) geom);
        }
        return "";
    }

    private String geomToSql(OGCConcreteGeometryCollection geom) {
        StringBuilder points = new StringBuilder();
        // geometryN returns an OGCGeometry, so each child goes through the dispatcher. No
        // separator follows the last child, and an empty collection gives GEOMETRYCOLLECTION().
        for (int i = 0; i < geom.numGeometries(); i++) {
            points.append(geomToSql(geom.geometryN(i)));
            if (i < geom.numGeometries() - 1) {
                points.append(", ");
            }
        }
        return String.format("GEOMETRYCOLLECTION(%s)", points.toString());
    }

    private String geomToSql(OGCLineString geom) {
        StringBuilder points = new StringBuilder();
        for (int i = 0; i < geom.numPoints(); i++) {
            // Each point renders as POINT(x, y), so two points give LINESTRING(POINT(0.0, 0.0),
            // POINT(1.0, 1.0)).
            points.append(geomToSql(geom.pointN(i)));
            if (i < geom.numPoints() - 1) {
                points.append(", ");
            }
        }
        return String.format("LINESTRING(%s)", points.toString());
    }

    private String geomToSql(OGCMultiLineString geom) {
        StringBuilder points = new StringBuilder();
        for (int i = 0; i < geom.numGeometries(); i++) {
            points.append(geomToSql(geom.geometryN(i)));
            if (i < geom.numGeometries() - 1) {
                points.append(", ");
            }
        }
        return String.format("MULTILINESTRING(%s)", points.toString());
    }

    private String geomToSql(OGCMultiPoint geom) {
        StringBuilder points = new StringBuilder();
        for (int i = 0; i < geom.numGeometries(); i++) {
            // Each member goes through the dispatcher and renders as its own POINT(x, y) text.
            points.append(geomToSql(geom.geometryN(i)));
            if (i < geom.numGeometries() - 1) {
                points.append(", ");
            }
        }
        return String.format("MULTIPOINT(%s)", points.toString());
    }

    private String geomToSql(OGCMultiPolygon geom) {
        StringBuilder points = new StringBuilder();
        for (int i = 0; i < geom.numGeometries(); i++) {
            // Each polygon renders in full, so the result nests as MULTIPOLYGON(POLYGON(...),
            // POLYGON(...)).
            points.append(geomToSql(geom.geometryN(i)));
            if (i < geom.numGeometries() - 1) {
                points.append(", ");
            }
        }
        return String.format("MULTIPOLYGON(%s)", points.toString());
    }

    private String geomToSql(OGCPoint geom) {
        // The coordinates are passed in as strings, so MessageFormat inserts them verbatim instead
        // of applying locale number grouping. X = 1234.5 and Y = 2.0 give POINT(1234.5, 2.0), with
        // a comma rather than a space between the values.
        return MessageFormat.format("POINT({0}, {1})", Double.toString(geom.X()), Double.toString(geom.Y()));
    }

    private String geomToSql(OGCPolygon geom) {
        StringBuilder points = new StringBuilder();
        points.append(geomToSql(geom.exteriorRing()));
        // A comma follows the exterior ring only when interior rings come after it. An exterior
        // ring plus two holes yields three comma-separated ring texts, and a polygon without holes
        // yields one.
        if (geom.numInteriorRing() > 0) {
            points.append(", ");
        }
        for (int i = 0; i < geom.numInteriorRing(); i++) {
            points.append(geomToSql(geom.interiorRingN(i)));
            if (i < geom.numInteriorRing() - 1) {
                points.append(", ");
            }
        }
        return String.format("POLYGON(%s)", points.toString());
    }

    @Override
    public String geomToWkt(Object geom) {
        return ((OGCGeometry) geom).asText();
    }

    @Override
    public GeometryType getGeometryType(Object geom) {
        // The check order matches the SQL dispatcher, but the last test is the general
        // OGCGeometryCollection. Any collection subtype not matched earlier maps to
        // GEOMETRYCOLLECTION, and null or a non-geometry object gives UNKNOWN.
        if (geom instanceof OGCPoint) {
            return GeometryType.POINT;
        }
        if (geom instanceof OGCLineString) {
            return GeometryType.LINESTRING;
        }
        if (geom instanceof OGCPolygon) {
            return GeometryType.POLYGON;
        }
        if (geom instanceof OGCMultiPolygon) {
            return GeometryType.MULTIPOLYGON;
        }
        if (geom instanceof OGCMultiLineString) {
            return GeometryType.MULTILINESTRING;
        }
        if (geom instanceof OGCMultiPoint) {
            return GeometryType.MULTIPOINT;
        }
        if (geom instanceof OGCGeometryCollection) {
            return GeometryType.GEOMETRYCOLLECTION;
        }
        return GeometryType.UNKNOWN;
    }

    @Override
    public boolean isValidGeometry(Object geom) {
        // Checks only the object's type, so null yields false.
        return geom instanceof OGCGeometry;
    }

    @Override
    public Object wktToGeom(String wkt) throws GeometryConversionException {
        try {
            // Input that Str.isEmpty reports as empty returns null without parsing. Only
            // IllegalArgumentException from the parser is wrapped, and the wrapper keeps its
            // message.
            return Str.isEmpty(wkt) ? null : OGCGeometry.fromText(wkt);
        } catch (IllegalArgumentException e) {
            throw new GeometryConversionException(e.getMessage());
        }
    }
}
