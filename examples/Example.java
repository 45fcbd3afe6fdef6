/*
 * Runs a handful of the library's utilities on built-in sample text and prints each result to
 * standard output: masking, argument splitting and bracket pairing on one SQL string, then HTML
 * building, geometry conversion and locale parsing. No input is read, and no step uses another's
 * result.
 */
import java.util.Collections;

import com.raldaro.toad.util.LocaleParser;
import com.raldaro.toad.util.geometry.GeometryConvertor;
import com.raldaro.toad.util.html.HtmlBuilder;
import com.raldaro.toad.util.string.Str;
import com.raldaro.toad.util.string.brackets.BracketsPairsHelper;

/**
 * Calls a few of the library's jobs on input of its own and prints the results.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // The sample holds a ')' inside a quoted string, a '(' inside a block comment and a
        // trailing line comment, so brackets that are not code sit beside real round and square
        // pairs.
        String sql = "SELECT nvl(a, ')') FROM t /* (note */ WHERE b IN (1, [2]) -- end";
        System.out.println("SQL:       " + sql);
        // The mask flags are combined with bitwise OR into one argument.
        System.out.println("masked:    " + Str.mask(sql, Str.MASK_QUOTED_STRINGS | Str.MASK_COMMENTS | Str.MASK_USE_SPACES));
        System.out.println("arguments: " + Str.splitArgumentList("a, nvl(b, c), 'd,e' -- f"));
        // The returned tree is walked depth first and gathered into a list, so it prints on one
        // line.
        System.out.println("brackets:  " + Collections.list(BracketsPairsHelper.pairBrackets(sql).depthFirstEnumeration()));

        // Each builder call returns the builder, so the calls chain.
        HtmlBuilder html = new HtmlBuilder().startDiv().appendB("Tom & Jerry").appendEscaped("\r\n<two lines>").endDiv();
        System.out.println("HTML:      " + html.getHtml());

        GeometryConvertor geometry = GeometryConvertor.getInstance();
        Object polygon = geometry.wktToGeom("POLYGON ((0 0, 4 0, 4 4, 0 0))");
        System.out.println("geometry:  " + geometry.getGeometryType(polygon) + " " + geometry.geomToSql(polygon));

        System.out.println("locale:    " + new LocaleParser("de_DE.UTF-8").getLocale());
    }
}
