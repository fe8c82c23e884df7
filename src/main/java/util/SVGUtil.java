/*
 * Writes an SVG document to standard output through printf, one element per drawing call, with
 * page size, margins, stroke and fill settings held in static fields shared by every method.
 * Transforms open nested <g> groups whose count is tracked so that popMatrix, resetMatrix and
 * finish can close exactly the groups they need. Shapes built with beginShape, vertex and endShape
 * form one path element across several calls. A polyhedron net, once set, is fitted into the page
 * margins, drawn as background outlines or fills, and used by the spherical methods to map 3D
 * lines, triangles and circles onto its flattened faces. The page must be chosen before start,
 * which reads the page size, and finish must close the document.
 */
package util;

import java.util.ArrayList;
import java.util.Stack;

import util.data.Pair;

public class SVGUtil extends Common{
	
	/**
	 * Number of <g> elements opened by translate, rotate360 and scale that are not yet closed.
	 */
	protected static int __gDepth=0;
	/**
	 * Saved values of __gDepth, one per pushMatrix; created by startEnc, so any matrix call before
	 * start dereferences null.
	 */
	protected static Stack<Integer> __gStack;
	
	/**
	 * Stays null until a net is set; the background methods then return at once, but the spherical
	 * methods dereference it without a check.
	 */
	protected static Polyhedron.Net __polyhedronNet=null;
	
	protected final static int __leftMargin=15;
	protected final static int __rightMargin=30;
	protected final static int __topMargin=15;
	protected final static int __bottomMargin=15;
	
	/**
	 * Margins in force for the current page; a4Portrait moves the wide margin from the right to
	 * the top, and setPolyhedronNet reads them only at the moment it is called.
	 */
	protected static int __currentLeftMargin=__leftMargin;
	protected static int __currentRightMargin=__rightMargin;
	protected static int __currentTopMargin=__topMargin;
	protected static int __currentBottomMargin=__bottomMargin;
	
	/**
	 * Page size in user units; startEnc writes the same numbers both as the millimetre size and as
	 * the viewBox, so one user unit equals one millimetre.
	 */
	protected static double __width=WIDTH;
	protected static double __height=HEIGHT;
	protected static boolean __landscape=true;
	
	public static void setPolyhedronNet(Polyhedron.Net net){
		__polyhedronNet=net;
		// The box is the page inside the current margins: on the A4 landscape page (297 x 210),
		// with 15 left, 30 right, 15 top and bottom, it runs from (15,15) to (267,195).
		fitPolyhedronNet(__currentLeftMargin, __currentTopMargin, __width-__currentRightMargin, __height-__currentBottomMargin);
	}
	
	/**
	 * Needs a net already set; the bounds are page coordinates, in xmin, ymin, xmax, ymax order.
	 */
	public static void fitPolyhedronNet(double xmin, double ymin, double xmax, double ymax){
		__polyhedronNet.fitBounds(xmin, ymin, xmax, ymax);
	}
	
	/**
	 * The argument is the number of faces of the regular solid.
	 */
	public static void setRegularPolyhedronNet(int n){
		switch(n){
		case 4: setPolyhedronNet(Polyhedron.tetrahedronNet); break;
		case 6: setPolyhedronNet(Polyhedron.hexahedronNet); break;
		case 8: setPolyhedronNet(Polyhedron.octahedronNet); break;
		case 12: setPolyhedronNet(Polyhedron.dodecahedronNet); break;
		case 20: setPolyhedronNet(Polyhedron.icosahedronNet); break;
		// Any other count prints an error and ends the whole process with status 1.
		default:
			System.err.printf("no such regular polyhedron (%d) %n", n);
			System.exit(1);
			break;
		}
	}
	
	/**
	 * Each polygon is a flat x,y array; consecutive vertices are joined with lines in the current
	 * stroke, and nothing is filled.
	 */
	public static void drawBackgroundPolyhedron(){
		if( __polyhedronNet==null ) return;
		double[][] polygons=__polyhedronNet.get2DPolygons();
		for(int k=0; k<polygons.length; k++){
			double[] polygon = polygons[k];
			double x0=polygon[0];
			double y0=polygon[1];
			int i=2;
			for(; i+1 < polygon.length; i+=2){
				double x1=polygon[i];
				double y1=polygon[i+1];
				line(x0, y0, x1, y1);
				x0=x1;
				y0=y1;
			}
			// Closes the outline from the last vertex back to the first; a polygon with a single
			// vertex yields one zero-length line.
			line(x0, y0, polygon[0], polygon[1]);
		}
	}
	
	public double[] genTab={
			0                                , 0,
			1                                , 0,
			1-0.2/Math.tan(Math.PI/5)        , 0.2,
			   0.2/Math.tan(Math.PI/5)       , 0.2,
	};
	
	/**
	 * draws a tab along the edge (x0,y0)-(x1,y1); spec holds x,y pairs in edge-relative units
	 */
	protected static void glueTab(double x0, double y0, double x1, double y1, double[] spec){
		double dx=x1-x0;
		double dy=y1-y0;
		
		// A null or empty spec draws no tab, which lets a caller skip single edges.
		if(spec==null || spec.length==0) return;
		
		beginShape();
		for(int i=0; i+1<spec.length; i+=2){
			double x=spec[i];
			double y=spec[i+1];
			// x runs along the edge and y across it at the same scale; for the edge (0,0)-(10,0),
			// the spec point (0.5,0.2) maps to (5,-2), so tab depth grows with edge length.
			double u1=dx*x + dy*y + x0;
			double v1=dy*x - dx*y + y0;
			vertex(u1, v1);
		}
		endShape(true);
	}

	
	public static void fillBackgroundPolyhedron(){
		fillBackgroundPolyhedron(null);
	}
	
	public static void fillBackgroundPolyhedron(double[][][] glueTabSpec){
		fillBackgroundPolyhedron(glueTabSpec, 1, 1);
	}
	
	/**
	 * Fills every face polygon as a closed path in the current fill and stroke, scaling each
	 * vertex by sx and sy, then optionally adds glue tabs along each edge.
	 */
	public static void fillBackgroundPolyhedron(double[][][] glueTabSpec, double sx, double sy){
		if( __polyhedronNet==null ) return;
		
		double[][] polygons=__polyhedronNet.get2DPolygons();
		for(int k=0; k<polygons.length; k++){
			beginShape();
			double[] polygon = polygons[k];
			double x1, y1;
			int i=0;
			for(; i+1 < polygon.length; i+=2){
				x1=polygon[i];
				y1=polygon[i+1];
				vertex(x1*sx, y1*sy);
			}
			endShape(true);
			
			if(glueTabSpec!=null){
				double x0=polygon[0];
				double y0=polygon[1];
				for(i=2; i+1 < polygon.length; i+=2){
					x1=polygon[i];
					y1=polygon[i+1];
					// One spec per edge, in vertex order: for a triangle of six numbers, the edge
					// ending at i=2 uses index 0 and the edge ending at i=4 uses index 1.
					glueTab(x0*sx, y0*sy, x1*sx, y1*sy, glueTabSpec[k][i/2-1]);
					x0=x1;
					y0=y1;
				}
				// On exit i equals the array length, so the closing edge takes the last index; for
				// a triangle, i=6 gives index 2, and each face needs one spec per vertex.
				glueTab(x0*sx, y0*sy, polygon[0]*sx, polygon[1]*sy, glueTabSpec[k][i/2-1]);
			}
		}
	}
	
	/**
	 * Changes only the size; margins, orientation and any fitted net stay as they were.
	 */
	public static void setPageSize(int w, int h){
		__width=w;
		__height=h;
	}

	
	
	public static double centerX(){
		return __width/2;
	}
	
	public static double centerY(){
		return __height/2;
	}
	
	public static double pageWidth(){
		return __width;
	}
	
	public static double pageHeight(){
		return __height;
	}
	
	/**
	 * Restores the default page and margins; a net already set is not refitted, so choose the page
	 * before calling setPolyhedronNet.
	 */
	public static void a4Landscape(){
		__width=WIDTH;
		__height=HEIGHT;
		__landscape=true;
		__currentLeftMargin=__leftMargin;
		__currentRightMargin=__rightMargin;
		__currentTopMargin=__topMargin;
		__currentBottomMargin=__bottomMargin;
	}
	
	/**
	 * Swaps width and height and puts the 30-unit margin at the top instead of the right.
	 */
	public static void a4Portrait(){
		__width=HEIGHT;
		__height=WIDTH;
		__landscape=false;
		__currentTopMargin=30;
		__currentBottomMargin=15;
		__currentLeftMargin=15;
		__currentRightMargin=15;
	}
	
	/**
	 * Emits the XML prolog and the opening svg element; the page size is read here, so the
	 * orientation must be set before this call.
	 */
	public static void startEnc(String enc){
		printf("<?xml version=\"1.0\" encoding=\"%s\"?>%n", enc);
		printf("<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\"%n");
		printf("  \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">%n");
		printf("<svg version=\"1.1\" width=\"%.2fmm\" height=\"%.2fmm\"%n", __width, __height);
		printf("  viewBox=\"0 0 %.2f %.2f\"%n", __width, __height);
		printf("  preserveAspectRatio=\"xMidYMid\"%n");
		// Root-level even-odd filling is inherited by every path, so overlapping subpaths, as in
		// flowerSymbol, alternate between filled and unfilled.
		printf("  fill-rule=\"evenodd\"%n");
		printf("  xmlns=\"http://www.w3.org/2000/svg\"%n");
		printf("  xmlns:xlink=\"http://www.w3.org/1999/xlink\">%n");
		
		randomizeByTime();
		
		// Starts each document with no open groups and an empty push stack.
		__gDepth=0;
		__gStack=new Stack<Integer>();
	}
	
	public static void start(){
		startEnc("Shift_JIS");
	}
	
	/**
	 * Closes every open transform group before the root, so the document stays well-formed even
	 * after unmatched pushMatrix calls.
	 */
	public static void finish(){
		resetMatrix();
		printf("</svg>\n");
	}
	
	/**
	 * Closes all open groups and discards every saved depth, returning to page coordinates.
	 */
	public static void resetMatrix(){
		while(__gDepth>0){
			__gDepth--;
			printf("</g>%n");
		}
		__gStack.clear();
	}
	
	/**
	 * Each transform opens a group that stays open and nests inside the earlier ones, so
	 * successive calls compose until popMatrix or resetMatrix closes them.
	 */
	public static void translate(double x, double y){
		printf("<g transform=\"translate(%f,%f)\">%n", x, y);
		__gDepth++;
	}
	
	public static void rotate360(double deg){
		printf("<g transform=\"rotate(%f)\">%n", deg);
		__gDepth++;
	}
	
	/**
	 * Takes radians and converts them for SVG, which rotates in degrees; PI/2 becomes 90.
	 */
	public static void rotate(double theta){
		rotate360(theta*180/Math.PI);
	}
	
	public static void scale(double sx, double sy){
		printf("<g transform=\"scale(%f, %f)\">%n", sx, sy);
		__gDepth++;
	}
	
	/**
	 * Records only the current group depth; the transforms themselves live in the open groups.
	 */
	public static void pushMatrix(){
		__gStack.push(__gDepth);
	}
	
	/**
	 * Closes groups down to the depth saved by the matching pushMatrix; without one, Stack.pop
	 * throws EmptyStackException.
	 */
	public static void popMatrix(){
		int tmp= __gStack.pop();
		while(__gDepth>tmp ){
			__gDepth--;
			printf("</g>%n");
		}
	}
	
	public static void line(double x1, double y1, double x2, double y2){
		printf("<line x1=\"%f\" y1=\"%f\" x2=\"%f\" y2=\"%f\"", x1, y1, x2, y2);
		printf("  stroke=\"%s\" stroke-width=\"%f\" stroke-opacity=\"%f\"", __stroke, __strokeWeight, __strokeOpacity);
		printf("  stroke-linecap=\"round\" />%n");
	}
	
	public static void rect(double x, double y, double w, double h){
		printf("<rect width=\"%f\" height=\"%f\"", w, h);
		printf("  x=\"%f\" y=\"%f\"", x, y);
		printf("  stroke=\"%s\" stroke-width=\"%f\" stroke-opacity=\"%f\"", __stroke, __strokeWeight, __strokeOpacity);
		printf("  fill=\"%s\" fill-opacity=\"%f\"", __fill, __fillOpacity);
		printf("  stroke-linecap=\"round\" />%n");
	}
	
	/**
	 * Takes the centre and the full width and height, halved here into radii.
	 */
	public static void ellipse(double x, double y, double w, double h){
		printf("<ellipse rx=\"%f\" ry=\"%f\"", w/2, h/2);
		printf("  cx=\"%f\" cy=\"%f\"", x, y);
		printf("  stroke=\"%s\" stroke-width=\"%f\" stroke-opacity=\"%f\"", __stroke, __strokeWeight, __strokeOpacity);
		printf("  fill=\"%s\" fill-opacity=\"%f\" />%n", __fill, __fillOpacity);
	}
	
	/**
	 * Stroke or fill attributes are left out when set to "none", so SVG falls back to inherited
	 * values, which lets a use group style the shape.
	 */
	public static void triangle(double x1, double y1, double x2, double y2, double x3, double y3){
		printf("<polygon points=");
		printf("\"%f,%f  %f,%f, %f,%f\"", x1, y1, x2, y2, x3, y3);
		if(!__stroke.equals("none"))
		printf("  stroke=\"%s\" stroke-width=\"%f\" stroke-opacity=\"%f\" stroke-linecap=\"round\"", __stroke, __strokeWeight, __strokeOpacity);
		if(!__fill.equals("none"))
		printf("  fill=\"%s\" fill-opacity=\"%f\"", __fill, __fillOpacity);
		printf(" />%n");
	}
	
	public static void quad(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4){
		printf("<polygon points=");
		printf("\"%f,%f  %f,%f, %f,%f, %f,%f\"", x1, y1, x2, y2, x3, y3, x4, y4);
		printf("  stroke=\"%s\" stroke-width=\"%f\" stroke-opacity=\"%f\" stroke-linecap=\"round\"", __stroke, __strokeWeight, __strokeOpacity);
		printf("  fill=\"%s\" fill-opacity=\"%f\"", __fill, __fillOpacity);
		printf(" />%n");
	}
	
	/**
	 * Angles in radians; swapping makes start the smaller one, so reversed angles draw the same
	 * arc, always taken in the increasing-angle direction.
	 */
	public static void arc(double x, double y, double w, double h, double start, double stop){
		if(stop<start){
			double tmp=stop; stop=start; start=tmp;
		}
		
		double x0 = x+w/2*Math.cos(start);
		double y0 = y+h/2*Math.sin(start);
		double x1 = x+w/2*Math.cos(stop);
		double y1 = y+h/2*Math.sin(stop);
		// A span greater than PI needs the large-arc flag: from 0 to 3*PI/2 gives 1, and from 0 to
		// PI/2 gives 0; a span of exactly 2*PI has identical endpoints, and SVG draws nothing.
		int large=(stop-start)>Math.PI ? 1 : 0;
		// Sweep 1 runs towards increasing angle, matching the cos and sin used for the endpoints
		// with y pointing down.
		int sweep=1;
		
		printf("<path d=");
		printf("\"M%f,%f A%f,%f", x0, y0, w/2, h/2);
		printf(" 0 %d,%d %f,%f\"%n", large, sweep, x1, y1);
		printf("  stroke=\"%s\" stroke-width=\"%f\" stroke-opacity=\"%f\"", __stroke, __strokeWeight, __strokeOpacity);
		printf("  fill=\"%s\" fill-opacity=\"%f\"", __fill, __fillOpacity);
		printf("  stroke-linecap=\"round\" />%n");
	}
	
	/**
	 * arc with start and stop angles given in degrees
	 */
	public static void arc360(double x, double y, double w, double h, double start, double stop){
		arc(x, y, w, h, radians(start), radians(stop));
	}
	
	/**
	 * Cubic curve from one anchor to another through two control points, always unfilled.
	 */
	public static void bezier(double ax0, double ay0, double cx0, double cy0, double cx1, double cy1, double ax1, double ay1){
		printf("<path d=");
		printf("\"M%f,%f", ax0, ay0);
		printf("  C%f,%f %f,%f %f,%f\"%n", cx0, cy0, cx1, cy1, ax1, ay1);
		printf("  stroke=\"%s\" stroke-width=\"%f\" stroke-opacity=\"%f\"", __stroke, __strokeWeight, __strokeOpacity);
		printf("  fill=\"none\"");
		printf("  stroke-linecap=\"round\" />%n");
	}
	
	/**
	 * The string is written as element content in the current font, stroke and fill.
	 */
	public static void text(String str, double x, double y){
		printf("<text x=\"%f\" y=\"%f\" %n", x, y);
		printf("  font-family=\"%s\" font-size=\"%f\" %n", __fontFamily, __fontSize);
		printf("  stroke=\"%s\" stroke-opacity=\"%f\" %n", __stroke, __strokeOpacity);
		printf("  fill=\"%s\" fill-opacity=\"%f\" >%n", __fill, __fillOpacity);
		printf("%s%n", str);
		printf("</text>%n");
	}
	
	
	
	protected static boolean __first_vertex=true;
	protected final static int DIV=16;
	
	/**
	 * Opens a path element that stays open until endShape; no other element may be printed in
	 * between, or it would land inside the d attribute.
	 */
	public static void beginShape(){
		printf("<path d=\"");
		__first_vertex=true;
	}
	
	/**
	 * The first vertex after beginShape emits a move and later ones emit lines, so a shape must
	 * start with vertex before any bezierVertex.
	 */
	public static void vertex(double x, double y){
		if(__first_vertex){
			printf("M");
			__first_vertex=false;
		}else
			printf("L");
		printf("%f,%f ", x, y);
	}
	
	/**
	 * Continues the path with a cubic segment from the previous point, through two control points,
	 * to (x1,y1).
	 */
	public static void bezierVertex(double cx0, double cy0, double cx1, double cy1, double x1, double y1){
		printf("C %f,%f %f,%f %f,%f ", cx0, cy0, cx1, cy1, x1, y1);
	}
	
	/**
	 * Z joins the last point to the first; the attributes take the stroke and fill in force now,
	 * not when beginShape was called.
	 */
	public static void endShape(boolean close){
		if(close)
			printf("Z\"%n");
		else
			printf("\"%n");
		printf("  stroke=\"%s\" stroke-width=\"%f\" stroke-opacity=\"%f\"", __stroke, __strokeWeight, __strokeOpacity);
		printf("  fill=\"%s\" fill-opacity=\"%f\"", __fill, __fillOpacity);
		printf("  stroke-linecap=\"round\" />%n");
	}
	
	public static void image(String url, double x, double y, double w, double h){
		printf("<image x=\"%f\" y=\"%f\" width=\"%f\" height=\"%f\"", x, y, w, h);
		printf(" xlink:href=\"%s\" />%n", url);
	}
	
	/**
	 * Wraps the reference in a group whose style carries the current stroke and fill, so parts of
	 * a symbol without their own style inherit them; the url points at a symbol id, such as one
	 * written by the symbol methods below.
	 */
	public static void use(String url, double x, double y, double w, double h){
		printf("<g style=\"stroke:%s;stroke-width:%f;stroke-opacity:%f",
			__stroke, __strokeWeight, __strokeOpacity
		);
		printf(";fill:%s;fill-opacity:%f\">%n",
			__fill, __fillOpacity
		);
		printf("<use x=\"%f\" y=\"%f\" width=\"%f\" height=\"%f\"", x, y, w, h);
		printf(" xlink:href=\"%s\" />%n", url);
		printf("</g>%n");
	}

	/**
	 * Fixed band whose bottom edge lies at y=28.5, spanning WIDTH whatever the current page size
	 * or orientation.
	 */
	public static void upperBar(double height){
		rect(0, 28.5-height, WIDTH, height);
	}
	
	/**
	 * Band that starts at y=181.5 and extends downward by the given height.
	 */
	public static void lowerBar(double height){
		rect(0, 181.5, WIDTH, height);
	}
	
	public static void guideBars(double height){
		upperBar(height);
		lowerBar(height);
	}
	
	/**
	 * Short 20-unit marks at both page edges at the heights used by the guide bars.
	 */
	public static void rulers(){
		double tmpW=__strokeWeight;
		strokeWeight(0.2);
		String tmpC=__stroke;
		stroke( bw1(0.0) );
		line(0,28.5, 20,28.5);
		line(277,28.5, 297,28.5);
		line(0,181.5, 20,181.5);
		line(277,181.5, 297,181.5);
		// Restores the saved colour string directly, so the caller's stroke is exactly as it was.
		__stroke=tmpC;
		strokeWeight(tmpW);
	}
	
	/**
	 * Chooses the overlay image by orientation; in portrait the width and height are swapped to
	 * match the page.
	 */
	public static void trimMark(){
		if(__landscape)
		image("http://images.example/Data/landscape.png", 0, 0, WIDTH, HEIGHT);
		else
		image("http://images.example/Data/portrait.png", 0, 0, HEIGHT, WIDTH);
	}
	
	public static void smilieSymbol1(String id){
		genericSmilieSymbol(id, "<path style=\"fill:none\" "
						+ "d=\"M 1127,3590 L 1293,3672 1462,3743 1632,3803 1804,3852 1977,3890 2151,3918 2325,3934 2500,3940 2675,3934 2849,3918 3023,3890 3196,3852 3368,3803 3538,3743 3707,3672 3873,3590\"/>");
	}
	
	public static void smilieSymbol2(String id){
		genericSmilieSymbol(id, "<line x1=\"1127\" y1=\"4000\" x2=\"3873\" y2=\"4000\" />");
	}
	
	public static void smilieSymbol3(String id){
		genericSmilieSymbol(id, "<path style=\"fill:none\" "
							+ "d=\"M 1127,4056 L 1293,3974 1462,3903 1632,3843 1804,3794 1977,3756 2151,3728 2325,3712 2500,3707 2675,3712 2849,3728 3023,3756 3196,3794 3368,3843 3538,3903 3707,3974 3873,4056\"/>");
	}
	
	/**
	 * Defines a symbol on a 5000-unit square: the outline path has no style and so takes the fill
	 * and stroke of the use group, the two filled shapes are always black, and str is drawn in the
	 * last group.
	 */
	protected static void genericSmilieSymbol(String id, String str){
		printf("<symbol viewBox=\"0 0 5000 5000\" preserveAspectRatio=\"xMidYMid\" id=\"%s\">%n", id);
		printf(  "<path d=\"M 2500,0 L 2762,13 3014,49 3257,109 3488,191 3708,294 3914,417 4105,559 4281,719 4441,895 4583,1086 4706,1292 4809,1512 4891,1743 4951,1986 4987,2238 5000,2500 4987,2762 4951,3014 4891,3257 4809,3488 4706,3708 4583,3914 4441,4105 4281,4281 4105,4441 3914,4583 3708,4706 3488,4809 3257,4891 3014,4951 2762,4987 2500,5000 2238,4987 1986,4951 1743,4891 1512,4809 1292,4706 1086,4583 895,4441 719,4281 559,4105 417,3914 294,3708 191,3488 109,3257 49,3014 13,2762 0,2500 13,2238 49,1986 109,1743 191,1512 294,1292 417,1086 559,895 719,719 895,559 1086,417 1292,294 1512,191 1743,109 1986,49 2238,13 2500,0 Z\"/>%n");
		printf(  "<g style=\"stroke:none;fill:black\">%n");
		printf(    "<path d=\"M 1690,1469 L 1718,1470 1745,1474 1771,1481 1796,1490 1820,1501 1842,1514 1863,1529 1882,1547 1899,1565 1914,1586 1927,1608 1938,1632 1947,1657 1954,1683 1958,1710 1959,1738 1958,1766 1954,1793 1947,1819 1938,1844 1927,1868 1914,1890 1899,1911 1882,1930 1863,1947 1842,1962 1820,1975 1796,1986 1771,1995 1745,2002 1718,2006 1690,2007 1662,2006 1635,2002 1609,1995 1584,1986 1560,1975 1538,1962 1517,1947 1499,1930 1481,1911 1466,1890 1453,1868 1442,1844 1433,1819 1426,1793 1422,1766 1421,1738 1422,1710 1426,1683 1433,1657 1442,1632 1453,1608 1466,1586 1481,1565 1499,1547 1517,1529 1538,1514 1560,1501 1584,1490 1609,1481 1635,1474 1662,1470 1690,1469 Z\"/>%n");
		printf(  "</g>%n");
		printf(  "<g style=\"stroke:none;fill:black\">%n");
		printf(    "<path d=\"M 3308,1469 L 3336,1470 3363,1474 3389,1481 3414,1490 3438,1501 3460,1514 3481,1529 3500,1547 3517,1565 3532,1586 3545,1608 3556,1632 3565,1657 3572,1683 3576,1710 3577,1738 3576,1766 3572,1793 3565,1819 3556,1844 3545,1868 3532,1890 3517,1911 3500,1930 3481,1947 3460,1962 3438,1975 3414,1986 3389,1995 3363,2002 3336,2006 3308,2007 3280,2006 3253,2002 3227,1995 3202,1986 3178,1975 3156,1962 3135,1947 3117,1930 3099,1911 3084,1890 3071,1868 3060,1844 3051,1819 3044,1793 3040,1766 3039,1738 3040,1710 3044,1683 3051,1657 3060,1632 3071,1608 3084,1586 3099,1565 3117,1547 3135,1529 3156,1514 3178,1501 3202,1490 3227,1481 3253,1474 3280,1470 3308,1469 Z\"/>%n");
		printf(  "</g>%n");
		// Stroke width is in symbol units, so it shrinks with the symbol when placed with use.
		printf(  "<g style=\"stroke:black;stroke-width:200;fill:none\">%n");
		printf(    "%s%n", str);
		printf(  "</g>%n");
		printf("</symbol>%n");
	}
	
	/**
	 * Two subpaths in one path element; because of the root even-odd rule, their overlap is left
	 * unfilled.
	 */
	public static void flowerSymbol(String id){
		printf("<symbol viewBox=\"0 0 5000 5000\" preserveAspectRatio=\"xMidYMid\" id=\"%s\">%n", id);
		printf(  "<path d=\"M 4505,2553 L 4505,2516 4463,2516 4428,2516 4385,2478 4428,2478 4463,2478 4505,2478 4505,2441 4795,2215 4965,1915 5001,1577 4838,1239 4633,976 4300,826 3925,826 3557,938 3515,938 3515,976 3473,976 3473,1013 3473,976 3473,938 3473,938 3473,901 3388,600 3267,375 3062,187 2815,37 2525,0 2192,37 1945,187 1733,375 1612,600 1570,901 1570,938 1570,938 1570,976 1570,1013 1527,976 1485,976 1450,938 1450,938 1075,826 700,826 367,976 162,1239 0,1577 42,1915 205,2215 495,2441 495,2478 537,2478 580,2478 622,2478 580,2516 537,2516 495,2516 495,2553 205,2779 42,3085 0,3386 162,3724 367,3987 700,4137 1075,4174 1450,4062 1450,4024 1485,4024 1527,4024 1570,3987 1570,4024 1570,4062 1570,4062 1570,4099 1612,4400 1733,4625 1945,4813 2192,4963 2525,5001 2815,4963 3062,4813 3267,4625 3388,4400 3473,4099 3473,4062 3473,4062 3473,4024 3473,3987 3473,4024 3515,4024 3515,4024 3557,4062 3925,4174 4300,4137 4633,3987 4838,3724 5001,3386 4965,3085 4795,2779 4505,2553 4505,2553 Z M 2525,1577 L 2192,1614 1902,1765 1655,1952 1527,2215 1485,2516 1527,2779 1655,3048 1902,3235 2192,3386 2525,3423 2815,3386 3098,3235 3352,3048 3473,2779 3557,2516 3473,2215 3352,1952 3098,1765 2815,1614 2525,1577 2525,1577 Z\"/>%n");
		printf("</symbol>%n");
	}
	
	public static void heartSymbol(String id){
		printf("<symbol viewBox=\"0 0 5000 5000\" preserveAspectRatio=\"xMidYMid\" id=\"%s\">%n", id);
		printf(  "<path d=\"M 2498,5000 L 74,1594 16,1397 11,1373 8,1349 5,1325 3,1300 1,1251 0,1201 2,1154 7,1106 14,1058 23,1011 34,965 48,919 63,874 81,829 101,785 122,741 146,699 171,657 198,616 227,575 257,536 289,498 323,461 358,425 395,390 433,357 473,324 513,293 555,263 598,234 642,207 688,181 734,157 782,135 830,114 879,95 929,77 980,61 1032,46 1084,34 1137,23 1190,15 1244,8 1298,4 1353,1 1408,0 1464,2 1519,6 1575,12 1630,20 1687,31 1743,44 1799,59 1854,77 1911,98 1967,121 2022,147 2075,175 2131,206 2187,240 2240,276 2292,315 2345,359 2397,406 2499,502 2706,315 2730,294 2756,275 2782,256 2809,239 2865,206 2922,175 2951,161 2984,147 3054,122 3086,110 3113,98 3124,93 3133,87 3137,85 3140,82 3142,80 3144,77 3199,59 3254,44 3310,31 3367,20 3422,12 3478,6 3534,2 3590,0 3644,1 3699,4 3753,8 3807,15 3860,23 3913,34 3965,46 4017,61 4068,77 4118,94 4167,114 4215,135 4262,157 4309,181 4354,207 4399,234 4442,263 4484,293 4524,324 4564,357 4602,390 4638,425 4674,461 4708,498 4740,536 4770,575 4799,616 4826,657 4851,698 4875,741 4896,784 4916,829 4934,873 4950,918 4963,964 4974,1011 4983,1058 4990,1106 4995,1153 4997,1201 4997,1250 4994,1300 4989,1349 4981,1397 4976,1422 4970,1447 4955,1496 4923,1594 2499,5001 2498,5000 Z\"/>%n");
		printf("</symbol>%n");
	}
	
	/**
	 * The polyhedron splits the 3D segment into pieces, each tagged with a face index f; both ends
	 * of a piece are mapped through that face onto the net and drawn as one flat line.
	 */
	public static void lineSpherical(double x1, double y1, double z1, double x2, double y2, double z2){
		double[] p1={x1, y1, z1};
		double[] p2={x2, y2, z2};
		ArrayList<Pair<Integer, double[]>> lines=__polyhedronNet.polyhedron.line(p1, p2);
		for(Pair<Integer, double[]> tmp : lines){
			int f=tmp._1;
			double[] line=tmp._2;
			double[] p1_=new double[]{line[0], line[1], line[2]};
			double[] p2_=new double[]{line[3], line[4], line[5]};
			double[] uv1=__polyhedronNet.to2D(p1_, f);
			double[] uv2=__polyhedronNet.to2D(p2_, f);
			line(uv1[0], uv1[1], uv2[0], uv2[1]);
		}
	}
	
	/**
	 * Draws a circle of angular radius theta degrees around the direction (x1,y1,z1) as a fan of
	 * DIV filled wedges with an outlined rim.
	 */
	public static void circleSpherical(double x1, double y1, double z1, double theta){
		double[] p1={1, 0, 0};
		double[] p3={x1, y1, z1};
		Static3D.normalizeVector(p3);
		// On the z axis the cross product with (0,0,1) is zero, so the fixed x axis serves as p1
		// instead. p2 = p3 x p1 keeps the basis turning the same way about p3 at either pole, so the
		// wedges below keep the orientation that the fill needs.
		if(!(x1==0 && y1==0)){
			p1=Static3D.scaleVector(
				Static3D.normalizeVector(Static3D.crossVector(new double[]{0, 0, 1}, p3)),
				-1
			);
		}
		double[] p2=Static3D.crossVector(Static3D.copyArray(p3), p1);
		// Rim points lie one unit along p3 and r across it, so they are seen at angle theta from
		// the axis; theta=45 gives r=1.
		double r=Math.tan(theta/180*Math.PI);
		double[] vi=Static3D.addVector(Static3D.copyArray(p3), Static3D.scaleVector(Static3D.copyArray(p1), r));
		double[] v0=vi;
		// Each step adds the wedge from the centre to the previous and current rim points and the
		// rim edge between them; at i=0 the rim point equals vi.
		for(int i=0; i<DIV; i++){
			double t=2*i*Math.PI/DIV;
			double[] v1=
				Static3D.addVector(
					Static3D.addVector(
						Static3D.copyArray(p3),
						Static3D.scaleVector(Static3D.copyArray(p1), r*Math.cos(t))
					),
					Static3D.scaleVector(Static3D.copyArray(p2), r*Math.sin(t))
				);
			fillTriangleSpherical(p3, v1, v0);
			lineSpherical(v0[0], v0[1], v0[2], v1[0], v1[1], v1[2]);
			v0=v1;
		}
		// Closes the fan by joining the last rim point, at angle 15*2*PI/16, back to vi.
		double[] v1=vi;
		fillTriangleSpherical(p3, v1, v0);
		lineSpherical(v0[0], v0[1], v0[2], v1[0], v1[1], v1[2]);
	}
	
	public static void triangleSpherical(
		double x1, double y1, double z1,
		double x2, double y2, double z2,
		double x3, double y3, double z3
	){
		double[] p1={x1, y1, z1};
		double[] p2={x2, y2, z2};
		double[] p3={x3, y3, z3};
		
		// A positive triple product means p1,p2,p3 turn one way about the origin; swapping p2 and
		// p3 makes every triangle use the other turn, for example (1,0,0),(0,1,0),(0,0,1) gives 1
		// and is swapped.
		double triple=Static3D.dotVector(Static3D.crossVector(Static3D.copyArray(p1), p2), p3);
		if(triple>0){
			double[] tmp=p2;
			p2=p3;
			p3=tmp;
		}
		
		fillTriangleSpherical(p1, p2, p3);
		
		lineSpherical(p1[0], p1[1], p1[2], p2[0], p2[1], p2[2]);
		lineSpherical(p2[0], p2[1], p2[2], p3[0], p3[1], p3[2]);
		lineSpherical(p3[0], p3[1], p3[2], p1[0], p1[1], p1[2]);
	}
	
	/**
	 * Each face piece of the 3D triangle becomes a flat triangle on the net; the stroke is set to
	 * the fill colour, so each piece is outlined in that colour, and it is restored when done.
	 */
	private static void fillTriangleSpherical(double[] p1, double[] p2, double[] p3){
		String stroke_=__stroke;
		// When fill is "none", the stroke becomes "none" too, so triangle writes neither
		// attribute.
		__stroke=__fill;
		ArrayList<Pair<Integer, double[]>> tris=__polyhedronNet.polyhedron.triangle(p1, p2, p3);
		for(Pair<Integer, double[]> tmp : tris){
			int f=tmp._1;
			double[] t=tmp._2;
			double[] uv1=__polyhedronNet.to2D(new double[]{t[0], t[1], t[2]}, f);
			double[] uv2=__polyhedronNet.to2D(new double[]{t[3], t[4], t[5]}, f);
			double[] uv3=__polyhedronNet.to2D(new double[]{t[6], t[7], t[8]}, f);
			triangle(uv1[0], uv1[1], uv2[0], uv2[1], uv3[0], uv3[1]);
		}
		__stroke=stroke_;
	}
	
}
