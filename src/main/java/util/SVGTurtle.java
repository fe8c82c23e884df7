package util;

import java.util.ArrayList;

import util.data.Triple;

/**
 * Utility to use SVG as a canvas, with origin (0,0) at top left, using turtle graphics.
 * <p>
 * A turtle is controlled to indicate the drawing cursor; {@link #start()} puts the pen down.
 * <p>
 * This class uses help of {@link SVGUtil}.
 * <p>
 * Convenient methods to draw on a polyhedron net is provided.
 * 
 */
public class SVGTurtle extends SVGUtil {
  /**
   * x coordinate of turtle.
   */
  protected static double __turtleX = 148.5;
  /**
   * y coordinate of turtle.
   */
  protected static double __turtleY = 105.0;
  /**
   * Direction of turtle in degrees.
   */
  protected static double __turtleHeading = 0;

  /**
   * Value to represent {@link #__turtlePen}.
   */
  protected static final int UP = 0;
  /**
   * Value to represent {@link #__turtlePen}.
   */
  protected static final int CLEAN = 1;
  /**
   * Value to represent {@link #__turtlePen}.
   */
  protected static final int DIRTY = 2;

  /**
   * State of pen: {@link #CLEAN}, {@link #DIRTY} or {@link #UP}.
   */
  protected static int __turtlePen = CLEAN;

  /**
   * Index of face that the turtle is in. -1 until a polyhedron net is set.
   */
  protected static int __turtleFace = -1;

  /**
   * Update the turtle's face; if the turtle is outside the net, move it to the center of face 0.
   *
   */
  protected static void adjustTurtle() {
    // A negative face index means the point is on no face of the net. The turtle is then put at
    // the center of face 0, so later moves always start inside a face.
    __turtleFace = __polyhedronNet.inWhichFace(new double[] { __turtleX, __turtleY });
    if (__turtleFace < 0) {
      __turtleFace = 0;
      double[] polygon = __polyhedronNet.get2DPolygons()[0];
      double[] center = Polyhedron.Net.faceCenter(polygon);
      __turtleX = center[0];
      __turtleY = center[1];
    }
  }

  /**
   * Set a new polyhedron net.
   * 
   * @param net
   *          polyhedron net.
   */
  public static void setPolyhedronNet(Polyhedron.Net net) {
    // The face index belongs to the old net, so it is recomputed right after the net changes. The
    // two methods below do the same.
    SVGUtil.setPolyhedronNet(net);
    adjustTurtle();
  }

  /**
   * Fit a new polyhedron net to the drawing box.
   * 
   * @param xmin
   *          x-coordinate of left edge
   * @param ymin
   *          y-coordinate of top edge
   * @param xmax
   *          x-coordinate of right edge
   * @param ymax
   *          y-coordinate of bottom edge
   */
  public static void fitPolyhedronNet(double xmin, double ymin, double xmax, double ymax) {
    SVGUtil.fitPolyhedronNet(xmin, ymin, xmax, ymax);
    adjustTurtle();
  }

  /**
   * Create and set a regular polyhedron net when supplied with the number of faces.
   * 
   * @param numFaces
   *          number of faces of the regular polyhedron.
   */
  public static void setRegularPolyhedronNet(int numFaces) {
    SVGUtil.setRegularPolyhedronNet(numFaces);
    adjustTurtle();
  }

  /**
   * Set the pen's position to UP, for move without drawing.
   */
  public static void penUp() {
    __turtlePen = UP;
  }

  /**
   * Set the common start part of an SVG file and put the pen down.
   */
  public static void start() {
    SVGUtil.start();
    penDown();
  }

  /**
   * Set the common end part of the SVG file.
   */
  public static void finish() {
    penUp();
    SVGUtil.finish();
  }

  /**
   * Set pen's position to 'not up'.
   */
  public static void penDown() {
    if (__turtlePen == UP) {
      __turtlePen = CLEAN;
    }
  }

  /**
   * Move turtle straight forward, according to the current direction, drawing if the pen is down. On a polyhedron net
   * the path continues across the faces' edges.
   * 
   * @param len
   *          length to go
   */
  public static void forward(double len) {
    // Heading is in degrees and y grows downward, so a positive heading turns clockwise on screen.
    // Heading 90 with len 10 gives dx 0 and dy 10, a move straight down.
    double dx = len * cos360(__turtleHeading);
    double dy = len * sin360(__turtleHeading);
    // Only a pen that is down becomes dirty. An UP pen stays UP, and the move draws nothing.
    if (__turtlePen == CLEAN) {
      __turtlePen = DIRTY;
    }
    double newX = __turtleX + dx;
    double newY = __turtleY + dy;
    // Without a net, or when the end point stays in the current face, the move is one straight
    // segment.
    if ((__polyhedronNet == null) || (__polyhedronNet.isInFace(new double[] { newX, newY }, __turtleFace))) {
      if (__turtlePen == DIRTY) {
        line(__turtleX, __turtleY, newX, newY);
      }
      __turtleX = newX;
      __turtleY = newY;
    } else {
      ArrayList<Triple<Integer, Double, double[]>> ret;
      // Otherwise the net splits the path at face edges. Each entry gives the face entered, the
      // heading change in radians, and the segment as x1, y1, x2, y2.
      ret = __polyhedronNet.line(__turtleFace, new double[] { __turtleX, __turtleY }, new double[] { dx, dy });
      for (Triple<Integer, Double, double[]> tmp : ret) {
        __turtleFace = tmp._1;
        // Radians to degrees: a change of PI/3 adds 60 to the heading.
        __turtleHeading += tmp._2 / Math.PI * 180;
        double[] ln = tmp._3;
        if (__turtlePen == DIRTY) {
          line(ln[0], ln[1], ln[2], ln[3]);
        }
        // The turtle ends where the last segment ends. This can differ from newX, newY because the
        // path bends as it crosses into other faces.
        __turtleX = ln[2];
        __turtleY = ln[3];
      }
    }
  }

  /**
   * Move turtle straight backward, without drawing.
   * 
   * @param len
   *          distance to go
   */
  public static void backward(double len) {
    // Moves in a straight line without drawing. The pen state is left as it is.
    double dx = -len * cos360(__turtleHeading);
    double dy = -len * sin360(__turtleHeading);
    __turtleX += dx;
    __turtleY += dy;
    if (__polyhedronNet != null) {
      adjustTurtle();
    }
  }

  /**
   * Turn turtle by a giving angle in degrees.
   * 
   * @param angle
   *          angle in degrees, positive for clockwise.
   */
  public static void turn(double angle) {
    __turtleHeading += angle;
    // Java's % keeps the sign of the dividend, so -30 % 360 is -30. Adding 360 gives 330, which
    // keeps the heading in [0, 360).
    __turtleHeading %= 360;
    if (__turtleHeading < 0) {
      __turtleHeading += 360;
    }
  }

  /**
   * Set the turtle's direction to supplied angle.
   * 
   * @param dir
   *          angle in degrees, clockwise from positive x axis.
   */
  public static void direction(double dir) {
    __turtleHeading = dir;
    // Same normalization as turn: dir -450 gives -90 after %, then 270.
    __turtleHeading %= 360;
    if (__turtleHeading < 0) {
      __turtleHeading += 360;
    }
  }

  /**
   * Move turtle to a new position without drawing. A dirty pen is lifted and put down again, so it becomes clean.
   * 
   * @param x
   *          the new x position.
   * @param y
   *          the new y position.
   */
  public static void go(double x, double y) {
    // Going to the current position changes nothing, so a dirty pen stays dirty.
    if ((__turtleX != x) || (__turtleY != y)) {
      // A dirty pen is cycled through UP, so it comes back CLEAN. An UP pen stays UP.
      if (__turtlePen == DIRTY) {
        penUp();
        __turtleX = x;
        __turtleY = y;
        penDown();
      } else {
        __turtleX = x;
        __turtleY = y;
      }
      // On a net the face follows the new position.
      if (__polyhedronNet != null) {
        adjustTurtle();
      }
    }
  }

  /**
   * Move turtle to its default position (148.5, 105).
   *
   */
  public static void center() {
    // Same point as the initial values of __turtleX and __turtleY.
    go(148.5, 105.0);
  }

  /**
   * Getter for the x coordinate of turtle.
   * 
   * @return x coordinate of turtle.
   */
  public static double getX() {
    return __turtleX;
  }

  /**
   * Getter for the y coordinate of turtle.
   * 
   * @return y coordinate of turtle.
   */
  public static double getY() {
    return __turtleY;
  }

  /**
   * Getter for the angle of turtle.
   * 
   * @return angle of turtle in degrees with respect to the positive x axis.
   */
  public static double getAngle() {
    return __turtleHeading;
  }
}
