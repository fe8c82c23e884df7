/*
 * Writes a scene description as one JSON array by printing text through the inherited printf, with
 * one object per drawing call. Each object holds the call's geometry and the stroke, fill, opacity
 * and width values current at that moment, which come from inherited static state. Transform calls
 * open an object with a "children" array and leave it open, counting the open levels in __gDepth.
 * pushMatrix saves that count, popMatrix closes levels back down to it, and finish closes any that
 * remain. Path calls collect SVG-style commands in a StringBuilder between begin and end calls,
 * and start() must run before any other call.
 */
package util;

import java.util.Stack;

/**
 * Generic3D - Produce JSON generic 3D scripts
 * 
 */
public class Generic3D extends Common
{

    /**
     * Extrusion depth written by triangle, text, end2DShape, rect, roundRect and ellipse. It
     * starts at 0, and start() does not reset it, so a value set here carries over into every
     * later item.
     */
    protected static double __thickness = 0; // thickness for 2D shapes

    public static void thickness(double t)
    {
        __thickness = t;
    }

    // separator printed before each item; start() emits a leading "nop" item,
    // so every following item can be preceded by a comma
    private static String __separatorString;

    /**
     * Prints the current separator and then keeps it at ", ". Every array this class opens begins
     * with a "nop" item, so an item may always be preceded by a comma. Without that first item the
     * leading comma would make the JSON invalid.
     */
    protected static void printSeparator()
    {
        printf(__separatorString);
        __separatorString = ", ";
    }

    /**
     * Besides printing the array head, this creates the stack used by pushMatrix, popMatrix and
     * resetMatrix. Those calls fail if start() has not run. It also resets the depth and sets the
     * font family to "monospace" for later text items.
     */
    public static void start()
    {
        printf("[\r\n");
        printf("  { \"tag\" : \"nop\" }\r\n");
        __fontFamily = "monospace";
        __separatorString = ", ";

        __gDepth = 0;
        __gStack = new Stack<Integer>();
    }

    public static void finish()
    {
        // Closes every transform object still open, so the final "]" closes the outer array and
        // not a children list.
        resetMatrix();
        printf("]\r\n");
    }

    /////////
    //
    // 3D primitives
    //
    /////////

    // print the vertices used by polyline() and triangleMesh()
    protected static void printVertices(double[][] vertices)
    {
        // Each vector is printed by Static3D.printVector after a separator and a space, so the
        // first entry gets only a space. Two vectors come out as "[ <v0>, <v1>]".
        printf("[");

        String sep = "";
        for (double[] v : vertices)
        {
            printf("%s ", sep);
            Static3D.printVector(v);
            sep = ",";
        }
        printf("]");
    }

    protected static void polyline(double[][] vertices)
    {
        // With fewer than two vertices nothing is printed, and printSeparator is not called, so no
        // comma is left dangling.
        if (vertices.length >= 2)
        {
            printSeparator();
            printf("{ \"tag\": \"polyline\"\r\n");
            printf(", \"vertices\": ");
            printVertices(vertices);
            printf("\r\n");
            printf(", \"stroke\": \"%s\"\r\n", __stroke);
            // The width is written as a quoted string with six decimals, so 1.5 becomes
            // "1.500000".
            printf(", \"stroke-width\": \"%f\"\r\n", __strokeWeight);
            printf("}\r\n");
        }
    }

    protected static void triangleMesh(double[][] vertices)
    {
        // Same two-vertex guard as polyline(). This variant writes no "faces" field, only the
        // vertex list and the fill.
        if (vertices.length >= 2)
        {
            printSeparator();
            printf("{ \"tag\": \"triangleMesh\"\r\n");
            printf(", \"vertices\": ");
            printVertices(vertices);
            printf("\r\n");
            printf(", \"fill\": \"%s\"\r\n", __fill);
            printf("}\r\n");
        }
    }

    protected static void triangleMesh(double[][] vertices, int[][] indices)
    {
        if (vertices.length >= 2)
        {
            // Same as the two-argument triangleMesh() but also writes the index list produced by
            // printFaces().
            printSeparator();
            printf("{ \"tag\": \"triangleMesh\"\r\n");
            printf(", \"vertices\": ");
            printVertices(vertices);
            printf("\r\n");
            printf(", \"faces\": ");
            printFaces(indices);
            printf("\r\n");
            printf(", \"fill\": \"%s\"\r\n", __fill);
            printf("}\r\n");
        }
    }

    protected static void printFaces(int[][] indices)
    {
        // Flattens the faces into one list by taking the first three entries of each row.
        // {{0,1,2},{2,3,0}} gives "[ 0, 1, 2, 2, 3, 0]". A row shorter than three throws
        // ArrayIndexOutOfBoundsException, and entries past the third are ignored.
        printf("[");

        String sep = "";
        for (int[] v : indices)
        {
            printf("%s ", sep);
            printf("%d, %d, %d",  v[0], v[1], v[2]);
            sep = ",";
        }
        printf("]");
    }

    public static void box(double width, double height, double depth)
    {
        printSeparator();
        printf("{ \"tag\": \"box\"\r\n");
        // Dimensions are rounded to three decimals, so 0.0004 is written as 0.000.
        printf(", \"box\": [ %.3f, %.3f, %.3f ]\r\n", width, height, depth);
        printf(", \"stroke\": \"%s\"\r\n", __stroke);
        printf(", \"fill\": \"%s\"\r\n", __fill);
        printf(", \"stroke-opacity\": \"%f\"\r\n", __strokeOpacity);
        printf(", \"stroke-width\": \"%f\"\r\n", __strokeWeight);
        printf(", \"fill-opacity\": \"%f\"\r\n", __fillOpacity);
        printf("}\r\n");
    }

    public static void sphere(double radius)
    {
        printSeparator();
        printf("{ \"tag\": \"sphere\"\r\n");
        // No line break follows the radius, so the stroke field is printed on the same output
        // line; the JSON is still well formed.
        printf(", \"sphere\": %.3f", radius);
        printf(", \"stroke\": \"%s\"\r\n", __stroke);
        printf(", \"fill\": \"%s\"\r\n", __fill);
        printf(", \"stroke-opacity\": \"%f\"\r\n", __strokeOpacity);
        printf(", \"stroke-width\": \"%f\"\r\n", __strokeWeight);
        printf(", \"fill-opacity\": \"%f\"\r\n", __fillOpacity);
        printf("}\r\n");
    }

    public static void cone(double radius, double height)
    {
        printSeparator();
        printf("{ \"tag\": \"cone\"\r\n");
        // Takes only a radius and a height; unlike cylinder() it has no separate top radius.
        printf(", \"radius\": %.3f\r\n", radius);
        printf(", \"height\": %.3f\r\n", height);
        printf(", \"stroke\": \"%s\"\r\n", __stroke);
        printf(", \"fill\": \"%s\"\r\n", __fill);
        printf(", \"stroke-opacity\": \"%f\"\r\n", __strokeOpacity);
        printf(", \"stroke-width\": \"%f\"\r\n", __strokeWeight);
        printf(", \"fill-opacity\": \"%f\"\r\n", __fillOpacity);
        printf("}\r\n");
    }

    public static void cylinder(double radius, double height)
    {
        // Passes the radius again as topRadius, so both ends get the same radius.
        cylinder(radius, height, radius);
    }

    public static void cylinder(double radius, double height, double topRadius)
    {
        printSeparator();
        printf("{ \"tag\": \"cylinder\"\r\n");
        // The base radius, height and top radius are written as three separate numeric fields.
        printf(", \"radius\": %.3f\r\n", radius);
        printf(", \"height\": %.3f\r\n", height);
        printf(", \"topRadius\": %.3f\r\n", topRadius);
        printf(", \"stroke\": \"%s\"\r\n", __stroke);
        printf(", \"fill\": \"%s\"\r\n", __fill);
        printf(", \"stroke-opacity\": \"%f\"\r\n", __strokeOpacity);
        printf(", \"stroke-width\": \"%f\"\r\n", __strokeWeight);
        printf(", \"fill-opacity\": \"%f\"\r\n", __fillOpacity);
        printf("}\r\n");
    }

    public static void line(double x1, double y1, double z1, double x2, double y2, double z2)
    {
        // Emitted as a polyline with the six coordinates flattened into one array, not through
        // printVertices(). There is no vertex-count guard here, and no fill is written.
        printSeparator();
        printf("{ \"tag\": \"polyline\"\r\n");
        printf(", \"vertices\": ");
        printf("[ %.3f, %.3f, %.3f, %.3f, %.3f, %.3f]", x1, y1, z1, x2, y2, z2);
        printf("\r\n");
        printf(", \"stroke\": \"%s\"\r\n", __stroke);
        printf(", \"stroke-opacity\": \"%f\"\r\n", __strokeOpacity);
        printf(", \"stroke-width\": \"%f\"\r\n", __strokeWeight);
        printf("}\r\n");
    }


    public static void triangle(double x1, double y1, double z1, double x2, double y2, double z2,
                                double x3, double y3, double z3)
    {   
        printSeparator();
        // Written as a triangleMesh whose nine numbers are the three corners in order. Unlike the
        // array forms, it also carries thickness and both opacities.
        printf("{ \"tag\": \"triangleMesh\"\r\n");
        printf(", \"vertices\": ");
        printf("[ %.3f, %.3f, %.3f, %.3f, %.3f, %.3f, %.3f, %.3f, %.3f]", x1, y1, z1, x2, y2, z2, x3, y3, z3);
        printf("\r\n");
        printf(", \"thickness\": \"%f\"\r\n", __thickness);
        printf(", \"stroke\": \"%s\"\r\n", __stroke);
        printf(", \"fill\": \"%s\"\r\n", __fill);
        printf(", \"stroke-opacity\": \"%f\"\r\n", __strokeOpacity);
        printf(", \"fill-opacity\": \"%f\"\r\n", __fillOpacity);
        printf(", \"stroke-width\": \"%f\"\r\n", __strokeWeight);
        printf("}\r\n");

    }
    
    public static void point(double x, double y, double z)
    {
        printSeparator();
        // A single point is written with the "pixels" tag and one three-number vertex. It has
        // stroke fields only.
        printf("{ \"tag\": \"pixels\"\r\n");
        printf(", \"vertices\": ");
        printf("[ %.3f, %.3f, %.3f]", x, y, z);
        printf("\r\n");
        printf(", \"stroke\": \"%s\"\r\n", __stroke);
        printf(", \"stroke-opacity\": \"%f\"\r\n", __strokeOpacity);
        printf(", \"stroke-width\": \"%f\"\r\n", __strokeWeight);
        printf("}\r\n");
    }


    /////////
    //
    // Transformations - these all need "children", so are functions
    // we must close each of these with a continuation line "]" and "}", emitted by popMatrix()
    //
    /////////
    
    private static int           __gDepth = 0;
    /**
     * Holds the values of __gDepth saved by pushMatrix. __gDepth counts the transform objects
     * whose children arrays are still open.
     */
    private static Stack<Integer> __gStack;
    
    public static void applyMatrix(double n00,
                                  double n01,
                                  double n02,
                                  double n03,
                                  double n10,
                                  double n11,
                                  double n12,
                                  double n13,
                                  double n20,
                                  double n21,
                                  double n22,
                                  double n23,
                                  double n30,
                                  double n31,
                                  double n32,
                                  double n33)
    {
        // The sixteen values are printed in the order n00 to n33, as given by the parameter list.
        // The object stays open after this call.
        printSeparator();
        printf("{ \"tag\": \"matrix\"\r\n");
        printf(
            ", \"matrix\": [ %.3f, %.3f, %.3f, %.3f, %.3f, %.3f, %.3f, %.3f, %.3f, %.3f, %.3f, %.3f, %.3f, %.3f, %.3f, %.3f]\r\n",
            n00, n01, n02, n03, n10, n11, n12, n13, n20, n21, n22, n23,
            n30, n31, n32, n33);
        printf(", \"children\": [\r\n");
        // Opens the children array with a "nop" item so the next item's leading comma is valid
        // inside it.
        printf(" { \"tag\" : \"nop\" }\r\n");
        // Every increment must be matched by one "]" and "}" pair printed by popMatrix or
        // resetMatrix, or the output is unbalanced.
        ++__gDepth;
    }
    
    public static void pushMatrix()
    {
        // Prints nothing; it only records how many transform levels are open at this point.
        __gStack.push(__gDepth);
    }
    
    public static void popMatrix()
    {
        // java.util.Stack.pop throws EmptyStackException when there was no matching pushMatrix.
        // Example: at depth 1, a push saves 1, then translate and rotateZ raise the depth to 3,
        // and this pop closes two objects, returning the depth to 1.
        int tmp = __gStack.pop();
        // Transforms opened without a surrounding push stay open through a pop, until resetMatrix
        // or finish closes them.
        while (__gDepth > tmp)
        {
            --__gDepth;
            printf("]\r\n");
            printf("}\r\n");
        }
    }

    public static void resetMatrix()
    {
        // Closes every open transform level, down to depth 0.
        while (__gDepth > 0)
        {
            --__gDepth;
            printf("]\r\n");
            printf("}\r\n");
        }
        // Saved depths are dropped because they point at levels that are now closed.
        __gStack.clear();
    }

    public static void scale(double x, double y, double z)
    {
        // Same open-children pattern as applyMatrix, with three scale factors.
        printSeparator();
        printf("{ \"tag\": \"scale\"\r\n");
        printf(", \"scale\": [ %.3f, %.3f, %.3f ]\r\n", x, y, z);
        printf(", \"children\": [\r\n");
        printf(" { \"tag\" : \"nop\" }\r\n");
        ++__gDepth;
    }

    public static void translate(double x, double y, double z)
    {
        // Same pattern, with a three-component offset; rect, roundRect and ellipse use this for
        // their position.
        printSeparator();
        printf("{ \"tag\": \"translate\"\r\n");
        printf(", \"translate\": [ %.3f, %.3f, %.3f ]\r\n", x, y, z);
        printf(", \"children\": [\r\n");
        printf(" { \"tag\" : \"nop\" }\r\n");
        ++__gDepth;
    }

    public static void rotate(double angle)
    {   
        // A single angle is written, with no axis given, unlike rotateX, rotateY and rotateZ.
        printSeparator();
        printf("{ \"tag\": \"rotate\"\r\n");
        printf(", \"rotate\": %.3f\r\n", angle);
        printf(", \"children\": [\r\n");
        printf(" { \"tag\" : \"nop\" }\r\n");
        ++__gDepth;
    }

    public static void rotateX(double angle)
    {   
        // Same pattern as rotate, with the angle written under the "rotateX" key.
        printSeparator();
        printf("{ \"tag\": \"rotateX\"\r\n");
        printf(", \"rotateX\": %.3f\r\n", angle);
        printf(", \"children\": [\r\n");
        printf(" { \"tag\" : \"nop\" }\r\n");
        ++__gDepth;
    }

    public static void rotateY(double angle)
    {   
        // Same pattern as rotate, with the angle written under the "rotateY" key.
        printSeparator();
        printf("{ \"tag\": \"rotateY\"\r\n");
        printf(", \"rotateY\": %.3f\r\n", angle);
        printf(", \"children\": [\r\n");
        printf(" { \"tag\" : \"nop\" }\r\n");
        ++__gDepth;
    }

    public static void rotateZ(double angle)
    {   
        // Same pattern as rotate, with the angle written under the "rotateZ" key.
        printSeparator();
        printf("{ \"tag\": \"rotateZ\"\r\n");
        printf(", \"rotateZ\": %.3f\r\n", angle);
        printf(", \"children\": [\r\n");
        printf(" { \"tag\" : \"nop\" }\r\n");
        ++__gDepth;
    }


    /////////
    //
    // content inclusion
    //
    /////////

    public static void image(String url, double x, double y, double z, double w, double h)
    {
        // Writes a position and a two-value size. The url is copied between quotes as given, so it
        // must need no JSON escaping.
        printSeparator();
        printf("{ \"tag\": \"image\"\r\n");
        printf(", \"position\": [ %.3f, %.3f, %.3f ]\r\n", x, y, z);
        printf(", \"size\": [ %.3f, %.3f ]\r\n", w, h );
        printf(", \"url\": \"%s\"\r\n", url);
        printf("}\r\n");
    }

    public static void image(String url, double x, double y, double z)
    {
        // The same image item without a size field.
        printSeparator();
        printf("{ \"tag\": \"image\"\r\n");
        printf(", \"position\": [ %.3f, %.3f, %.3f ]\r\n", x, y, z);
        printf(", \"url\": \"%s\"\r\n", url);
        printf("}\r\n");
    }
    public static void image(String url)
    {
        // Only the url is written; no position or size.
        printSeparator();
        printf("{ \"tag\": \"image\"\r\n");
        printf(", \"url\": \"%s\"\r\n", url);
        printf("}\r\n");
    }
    
    public static void object(String url, double x, double y, double z, double w, double h, double d)
    {
        // Like image(), but with a three-value "bbox" in place of a two-value size.
        printSeparator();
        printf("{ \"tag\": \"object\"\r\n");
        printf(", \"position\": [ %.3f, %.3f, %.3f ]\r\n", x, y, z);
        printf(", \"bbox\": [ %.3f, %.3f, %.3f ]\r\n", w, h, d );
        printf(", \"url\": \"%s\"\r\n", url);
        printf("}\r\n");
    }

    public static void object(String url, double x, double y, double z)
    {
        // The object item without a bbox.
        printSeparator();
        printf("{ \"tag\": \"object\"\r\n");
        printf(", \"position\": [ %.3f, %.3f, %.3f ]\r\n", x, y, z);
        printf(", \"url\": \"%s\"\r\n", url);
        printf("}\r\n");
    }

    public static void object(String url)
    {
        // Only the url is written.
        printSeparator();
        printf("{ \"tag\": \"object\"\r\n");
        printf(", \"url\": \"%s\"\r\n", url);
        printf("}\r\n");
    }


    public static void text(String data, double x, double y, double z)
    {
        printSeparator();
        printf("{ \"tag\": \"text\"\r\n");
        // The text is inserted between quotes without escaping, so a string containing a quote or
        // backslash changes the JSON structure. Font size and style come from inherited state; the
        // font family comes from start() unless changed later.
        printf(", \"text\": \"%s\"\r\n", data);
        printf(", \"position\": [ %.3f, %.3f, %.3f ]\r\n", x, y, z);
        printf(", \"font-family\": \"%s\"\r\n", __fontFamily);
        printf(", \"font-size\": \"%f\"\r\n", __fontSize);
        printf(", \"thickness\": \"%f\"\r\n", __thickness);
        printf(", \"stroke\": \"%s\"\r\n", __stroke);
        printf(", \"fill\": \"%s\"\r\n", __fill);
        printf(", \"stroke-opacity\": \"%f\"\r\n", __strokeOpacity);
        printf(", \"fill-opacity\": \"%f\"\r\n", __fillOpacity);
        printf(", \"stroke-width\": \"%f\"\r\n", __strokeWeight);
        printf("}\r\n");
    }
    
    public static void text(String data)
    {
        // Places the text at the origin of the current transform.
        text(data, 0, 0, 0);
    }
    

    /**
     * Produces three separate polyline items, each taking its own separator, not one connected
     * item.
     */
    public static void curve(double x1, double y1, double z1, double x2, double y2, double z2,
                             double x3, double y3, double z3, double x4, double y4, double z4)
    {
        // curve not implemented yet: its points are joined by lines
        line(x1, y1, z1, x2, y2, z2);
        line(x2, y2, z2, x3, y3, z3);
        line(x3, y3, z3, x4, y4, z4);
    }

    /**
     * The control points become polyline corners, so the drawn segments pass through them.
     */
    public static void bezier(double x1, double y1, double z1, double cx1, double cy1, double cz1,
                              double cx2, double cy2, double cz2, double x2, double y2, double z2)
    {
        // bezier not implemented yet: its points are joined by lines
        line(x1, y1, z1, cx1, cy1, cz1);
        line(cx1, cy1, cz1, cx2, cy2, cz2);
        line(cx2, cy2, cz2, x2, y2, z2);
    }


    
    /////////
    //
    // vector shapes
    //
    /////////

    // path commands in the style of SVG (M, L, Q, C, Z)
    private static StringBuilder dBuf;
    /**
     * Decides whether the next vertex() writes an "M" or an "L" command.
     */
    private static boolean __first_vertex = true;

    public static void beginShape()
    {   dBuf = new StringBuilder();
        __first_vertex = true;
    }

    public static void endShape(boolean close)
    {   
        // The "Z" command is added with a leading comma, so at least one command must already be
        // in the buffer.
        if (close)
        {
            dBuf.append(",[\"Z\"]");
        }
        endShape();
    }
    
    public static void endShape()
    {   
        // Needs a beginShape() first, because dBuf is set to null below. A second endShape()
        // without a new beginShape() throws NullPointerException.
        printSeparator();
        printf("{ \"tag\": \"path\"\r\n");
        printf(", \"stroke\": \"%s\"\r\n", __stroke);
        printf(", \"fill\": \"%s\"\r\n", __fill);
        printf(", \"stroke-opacity\": \"%f\"\r\n", __strokeOpacity);
        printf(", \"fill-opacity\": \"%f\"\r\n", __fillOpacity);
        printf(", \"stroke-width\": \"%f\"\r\n", __strokeWeight);
        printf(", \"d\": [ %s ]\r\n", dBuf.toString());

        printf("}\r\n");
        // Clearing the buffer makes later vertex calls do nothing until the next beginShape().
        dBuf = null;
    }

    public static void vertex(double x, double y, double z)
    {   
        // Example: vertex(0,0,0) then vertex(1,2,0) builds
        // ["M",[0.000,0.000,0.000]],["L",[1.000,2.000,0.000]].
        if (dBuf != null)
        {
            if (__first_vertex)
            {
                dBuf.append("[\"M\",");
                __first_vertex = false;
            }
            else
            {
                dBuf.append(",[\"L\",");
            }
            dBuf.append(String.format("[%.3f,%.3f,%.3f]", x, y, z));
            dBuf.append("]");
        }
    }

    public static void qbezierVertex(double cx, double cy, double cz, double x, double y, double z)
    {       
        if (dBuf != null)
        {
            // Always adds a leading comma, so an earlier vertex() is expected. It does not change
            // __first_vertex.
            dBuf.append(",[\"Q\",");
            dBuf.append(String.format("[%.3f,%.3f,%.3f,%.3f,%.3f,%.3f]", cx, cy, cz, x, y, z));
            dBuf.append("]");
        }
    }

    public static void bezierVertex(double cx1, double cy1, double cz1, double cx2, double cy2, double cz2,
                                    double x, double y, double z)
    {       
        if (dBuf != null)
        {
            // Writes both control points and the end point, nine numbers, under "C".
            dBuf.append(",[\"C\",");
            dBuf.append(String.format("[%.3f,%.3f,%.3f,%.3f,%.3f,%.3f,%.3f,%.3f,%.3f]", cx1, cy1, cz1, cx2, cy2, cz2, x, y, z));
            dBuf.append("]");
        }
    }

    /**
     * Does nothing, so points passed here do not appear in the path.
     */
    public static void curveVertex(double x, double y, double z)
    {
        // not supported
    }
    
    // 2D path commands in the style of SVG (M, L, Q, C)
    private static StringBuilder dBuf2D;
    /**
     * Kept apart from the 3D flag and buffer, so a 2D path and a 3D path can be built at the same
     * time.
     */
    private static boolean __first_vertex2D = true;
    
    public static void begin2DShape()
    {
        // Starts a new 2D command list and makes the next vertex2D() write "M".
        dBuf2D = new StringBuilder();
        __first_vertex2D = true;
    }

    public static void vertex2D(double x, double y)
    {   
        if (dBuf2D != null)
        {
            // Points carry two coordinates; otherwise the same M/L rule as vertex().
            if (__first_vertex2D)
            {
                dBuf2D.append("[\"M\",");
                __first_vertex2D = false;
            }
            else
            {
                dBuf2D.append(",[\"L\",");
            }
            dBuf2D.append(String.format("[%.3f,%.3f]", x, y));
            dBuf2D.append("]");
        }
    }

    public static void qbezierVertex2D(double cx, double cy, double x, double y)
    {       
        if (dBuf2D != null)
        {
            // Needs an earlier vertex2D() because of its leading comma; it writes one control
            // point and one end point.
            dBuf2D.append(",[\"Q\",");
            dBuf2D.append(String.format("[%.3f,%.3f,%.3f,%.3f]", cx, cy, x, y));
            dBuf2D.append("]");
        }
    }

    public static void bezierVertex2D(double cx1, double cy1, double cx2, double cy2,
                                      double x, double y)
    {       
        if (dBuf2D != null)
        {
            // Writes two control points and an end point, six numbers, under "C".
            dBuf2D.append(",[\"C\",");
            dBuf2D.append(String.format("[%.3f,%.3f,%.3f,%.3f,%.3f,%.3f]", cx1, cy1, cx2, cy2, x, y));
            dBuf2D.append("]");
        }
    }

    /**
     * Does nothing; its point is not added to the 2D path.
     */
    public static void curveVertex2D(double x, double y)
    {
        // not supported
    }   

    public static void end2DShape()
    {   
        // There is no close option here, unlike endShape(boolean), and thickness is written as
        // well. Like endShape(), it throws NullPointerException without a prior begin2DShape().
        printSeparator();
        printf("{ \"tag\": \"path2D\"\r\n");
        printf(", \"thickness\": \"%f\"\r\n", __thickness);
        printf(", \"stroke\": \"%s\"\r\n", __stroke);
        printf(", \"fill\": \"%s\"\r\n", __fill);
        printf(", \"stroke-opacity\": \"%f\"\r\n", __strokeOpacity);
        printf(", \"fill-opacity\": \"%f\"\r\n", __fillOpacity);
        printf(", \"stroke-width\": \"%f\"\r\n", __strokeWeight);
        printf(", \"d\": [ %s ]\r\n", dBuf2D.toString());
        printf("}\r\n");
        dBuf2D = null;
    }


    
    /////////
    //
    // 2D primitives
    //
    /////////

    public static void rect(double x, double y, double w, double h)
    {
        // The position becomes a translate wrapping the rect, so the rect item carries only its
        // size. The push/pop pair closes exactly that one translate: at depth 2, the push saves 2,
        // translate raises it to 3, and the pop closes one level.
        pushMatrix();
        translate(x, y, 0);

        printSeparator();
        printf("{ \"tag\": \"rect\"\r\n");
        printf(", \"rect\": [ %.3f, %.3f ]\r\n", w, h);
        printf(", \"thickness\": \"%f\"\r\n", __thickness);
        printf(", \"stroke\": \"%s\"\r\n", __stroke);
        printf(", \"fill\": \"%s\"\r\n", __fill);
        printf(", \"stroke-opacity\": \"%f\"\r\n", __strokeOpacity);
        printf(", \"fill-opacity\": \"%f\"\r\n", __fillOpacity);
        printf(", \"stroke-width\": \"%f\"\r\n", __strokeWeight);
        printf("}\r\n");

        popMatrix();
    }

    public static void roundRect(double x, double y, double w, double h, double rw, double rh)
    {
        // Same wrapping as rect(), with the two corner radii added as a "radii" field.
        pushMatrix();
        translate(x, y, 0);

        printSeparator();
        printf("{ \"tag\": \"rect\"\r\n");
        printf(", \"rect\": [ %.3f, %.3f ]\r\n", w, h);
        printf(", \"radii\": [ %.3f, %.3f ]\r\n", rw, rh);
        printf(", \"thickness\": \"%f\"\r\n", __thickness);
        printf(", \"stroke\": \"%s\"\r\n", __stroke);
        printf(", \"fill\": \"%s\"\r\n", __fill);
        printf(", \"stroke-opacity\": \"%f\"\r\n", __strokeOpacity);
        printf(", \"fill-opacity\": \"%f\"\r\n", __fillOpacity);
        printf(", \"stroke-width\": \"%f\"\r\n", __strokeWeight);
        printf("}\r\n");

        popMatrix();
    }

    public static void ellipse(double x, double y, double w, double h)
    {
        // Same wrapping as rect(): x and y become the translate, and w and h become the "ellipse"
        // pair.
        pushMatrix();
        translate(x, y, 0);

        printSeparator();
        printf("{ \"tag\": \"ellipse\"\r\n");
        printf(", \"ellipse\": [ %.3f, %.3f ]\r\n", w, h);
        printf(", \"thickness\": \"%f\"\r\n", __thickness);
        printf(", \"stroke\": \"%s\"\r\n", __stroke);
        printf(", \"fill\": \"%s\"\r\n", __fill);
        printf(", \"stroke-opacity\": \"%f\"\r\n", __strokeOpacity);
        printf(", \"fill-opacity\": \"%f\"\r\n", __fillOpacity);
        printf(", \"stroke-width\": \"%f\"\r\n", __strokeWeight);
        printf("}\r\n");

        popMatrix();
    }
}
