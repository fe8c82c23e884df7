package util;

import java.util.ArrayList;

import util.data.Pair;

/**
 * Utility to use turtle graphics on the surface of a unit sphere, drawn onto a polyhedron net.
 * <p>
 * This utility is useful to draw stuff on the net of a polyhedron, and then to help make a paper model of the
 * polyhedron.
 */
public class SphericalTurtle extends SVGUtil {
  /**
   * Turtle's heading direction.
   */
  protected static double[] __direction = { 1, 0, 0 };
  /**
   * Turtle's right side, perpendicular to {@link #__direction} and {@link #__turtle}.
   */
  protected static double[] __right = { 0, -1, 0 };
  /**
   * Turtle's position on the unit sphere.
   */
  protected static double[] __turtle = { 0, 0, -1 };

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
  protected static int __turtlePen = UP;

  /**
   * Index of face that the turtle is in.
   */
  protected static int __turtleFace;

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
   * Update the face of the polyhedron that the turtle is in.
   * 
   */
  private static void adjustTurtle() {
    // The face is found from the 3D position on the polyhedron, not from a point on the 2D net.
    __turtleFace = __polyhedronNet.polyhedron.inWhichFace(__turtle);
  }

  /**
   * Set a new polyhedron net.
   * 
   * @param net
   *          polyhedron net.
   */
  public static void setPolyhedronNet(Polyhedron.Net net) {
    // __turtleFace refers to the net's polyhedron, so it is recomputed whenever the net changes.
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
   * Set pen's position to 'not up'.
   */
  public static void penDown() {
    if (__turtlePen == UP) {
      __turtlePen = CLEAN;
    }
  }

  /**
   * Set the pen's position to UP, for move without drawing.
   */
  public static void penUp() {
    __turtlePen = UP;
  }

  /**
   * Move turtle, without drawing, to the point of the sphere in the given direction from its center. Doesn't change
   * the pen's position.
   * 
   * @param x
   *          x coord
   * @param y
   *          y coord
   * @param z
   *          z coord
   */
  public static void go(double x, double y, double z) {
    // Only the direction of (x, y, z) matters. It is scaled to unit length so the point lies on
    // the sphere.
    double[] v = Static3D.normalizeVector(new double[] { x, y, z });
    if (Static3D.parallelVector(v, __turtle)) { // just need to adjust sign
      if (Static3D.dotVector(v, __turtle) > 0) { // sign is already ok
        return;
      }
      // flipping direction
      Static3D.scaleVector(__turtle, -1);
      // Going to the antipode is half a turn about the right side: position and heading are
      // negated and the right side stays, so the great circle goes on straight ahead.
      Static3D.scaleVector(__direction, -1);
      adjustTurtle();
      return;
    }
    // Static3D operations write into their first argument, which is why __turtle is copied first.
    double[] n = Static3D.crossVector(Static3D.copyArray(__turtle), v); // normal of old position and new position
    // For unit vectors, the length of the cross product is the sine of the angle between them and
    // the dot product its cosine. So n is normalized only after that length is taken.
    double theta = Math.toDegrees(Math.atan2(Static3D.normVector(n), Static3D.dotVector(__turtle, v)));
    n = Static3D.normalizeVector(n);
    Static3D.assignArray(__turtle, v);
    // Heading and right side are rotated about the same axis as the position, which carries the
    // frame to the new point. Renormalizing limits rounding drift.
    Static3D.rotateVector360(__direction, n, theta);
    Static3D.normalizeVector(__direction);
    Static3D.rotateVector360(__right, n, theta);
    Static3D.normalizeVector(__right);
    adjustTurtle();
  }

  /**
   * Turn the heading around the turtle's position vector, leaving turtle's position unchanged.
   * 
   * @param angle
   *          angle to rotate
   */
  public static void turn(double angle) {
    // On the unit sphere the position vector is the surface normal, so turning about it keeps the
    // heading tangent to the sphere.
    Static3D.rotateVector360(__direction, __turtle, angle);
    Static3D.normalizeVector(__direction);
    Static3D.rotateVector360(__right, __turtle, angle);
    Static3D.normalizeVector(__right);
  }

  /**
   * Go forward along the front, for a given angle, drawing if the pen is down.
   * 
   * @param angle
   *          angle to go
   */
  public static void forward(double angle) {
    // draw the line first
    if (__turtlePen == CLEAN) {
      // A down pen becomes dirty on its first move. An UP pen draws nothing.
      __turtlePen = DIRTY;
    }
    if (__turtlePen == DIRTY) {
      // The path is drawn from the current position before moving. The polyhedron splits it per
      // face into 3D segments of six coordinates, and each is mapped onto the net with its own
      // face.
      ArrayList<Pair<Integer, double[]>> lines = __polyhedronNet.polyhedron.line(__right, __turtleFace, __turtle, angle);
      for (Pair<Integer, double[]> pair : lines) {
        int f = pair._1;
        double[] line = pair._2;
        double[] p1 = new double[] { line[0], line[1], line[2] };
        double[] p2 = new double[] { line[3], line[4], line[5] };
        double[] r1 = __polyhedronNet.to2D(p1, f);
        double[] r2 = __polyhedronNet.to2D(p2, f);
        line(r1[0], r1[1], r2[0], r2[1]);
      }
    }
    // Rotating about the right side moves the turtle along a great circle in its heading. The
    // heading gets the same rotation so it stays tangent, and the face is then recomputed.
    Static3D.rotateVector360(__turtle, __right, angle);
    Static3D.normalizeVector(__turtle);
    Static3D.rotateVector360(__direction, __right, angle);
    Static3D.normalizeVector(__direction);
    adjustTurtle();
  }

  /**
   * Getter for turtle's position.
   * 
   * @return turtle's position.
   */
  public static double[] getTurtle() {
    // Returns the live array, so changes made by the caller move the turtle.
    return __turtle;
  }

  /**
   * Getter for turtle's direction.
   * 
   * @return turtle's direction.
   */
  public static double[] getDirection() {
    return __direction;
  }
}
