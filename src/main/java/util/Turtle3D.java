package util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 3D turtle graphics built on {@link Generic3D Generic3D}.
 * <p>
 * In line mode (the default) the turtle draws polylines. With a non-zero {@link #ribbonWidth(double)}, the turtle
 * enters the ribbon mode and draws ribbons as triangle meshes. In {@link #triangleMode() triangle mode} a right and a
 * left turtle are used and a triangle mesh is built between their paths.
 * 
 */
public class Turtle3D extends Generic3D {
  /**
   * Position of the turtle.
   */
  protected static double[] __turtle = { 0, 0, 0 };

  /**
   * Direction of the turtle.
   */
  protected static double[] __direction = { 1, 0, 0 };

  /**
   * Turtle's right side
   * <p>
   * __direction and __right must be orthonormal.
   */
  protected static double[] __right = { 0, -1, 0 };

  /**
   * Turtle's up side.
   * <p>
   * __right and __up must be normal, __direction and __up must be normal.
   */
  protected static double[] __up = { 0, 0, -1 };

  /**
   * Previous position of the turtle.
   */
  protected static double[] __prevTurtle = Static3D.copyArray(__turtle);

  /**
   * Previous direction of the turtle.
   */
  protected static double[] __prevDirection = Static3D.copyArray(__direction);

  /**
   * Previous right side of the turtle.
   */
  protected static double[] __prevRight = Static3D.copyArray(__right);

  /**
   * Previous up side of the turtle.
   */
  protected static double[] __prevUp = Static3D.copyArray(__up);

  /**
   * Position of the right turtle in triangle mode.
   */
  protected static double[] __rightTurtle;

  /**
   * Position of the left turtle in triangle mode.
   */
  protected static double[] __leftTurtle;

  /**
   * Direction of the right turtle in triangle mode.
   */
  protected static double[] __rightDirection;

  /**
   * Direction of the left turtle in triangle mode.
   */
  protected static double[] __leftDirection;

  /**
   * Right side of the right turtle in triangle mode.
   */
  protected static double[] __rightRight;

  /**
   * Right side of the left turtle in triangle mode.
   */
  protected static double[] __leftRight;

  /**
   * Up side of the right turtle in triangle mode.
   */
  protected static double[] __rightUp;

  /**
   * Up side of the left turtle in triangle mode.
   */
  protected static double[] __leftUp;

  /**
   * Value to specify that the right turtle is the current one in triangle mode.
   */
  private static final int RIGHT = 1;

  /**
   * Value to specify that the left turtle is the current one in triangle mode.
   */
  private static final int LEFT = 2;

  /**
   * Which turtle is current in triangle mode.
   */
  private static int __target = RIGHT;

  /**
   * Index of the right turtle's latest vertex in triangle mode.
   */
  private static int __rightIdx;

  /**
   * Index of the left turtle's latest vertex in triangle mode.
   */
  private static int __leftIdx;

  /**
   * Value to represent {@link #__turtlePen}, means the pen is in up position.
   */
  private static final int UP = 0;
  /**
   * Value to represent {@link #__turtlePen}, means the pen is in down position, or in other words, not in up position.
   */
  private static final int CLEAN = 1;
  /**
   * Value to represent {@link #__turtlePen},means that pen is 'not up' and the path being drawn is not committed.
   */
  private static final int DIRTY = 2;

  /**
   * State of pen: {@link #CLEAN}, {@link #DIRTY} or {@link #UP}.
   */
  private static int __turtlePen = UP;

  /**
   * Width of the ribbon.
   * <p>
   * A width of 0 means line mode.
   */
  protected static double __ribbonWidth = 0;

  /**
   * Value to indicate the turtle is in line mode.
   */
  private static final int LINE = 0;

  /**
   * Value to indicate the turtle is in ribbon mode.
   */
  private static final int RIBBON = 1;

  /**
   * Value to indicate the turtle is in triangle mode.
   */
  private static final int TRIANGLE = 2;

  /**
   * How the turtle draws.
   */
  private static int __turtleMode = LINE;

  /**
   * Container for vertices, used by turtle to draw a ribbon or a curve or a triangle mesh.
   * <p>
   * Vertices are in order.
   */
  protected static ArrayList<double[]> __vertices;

  /**
   * Container for triangles, used by turtle to draw a triangle mesh.
   * <p>
   * Each array holds the indices of the vertices to connect.
   */
  protected static ArrayList<int[]> __indices;

  /**
   * Choose the plane that cuts the ribbon at the joint between the previous and the current direction: the crease
   * bisector or the cut bisector, whichever gives an up side closer to {@link #__up}.
   * 
   * @return return the plane used for bisect ribbons.
   */
  private static double[] cutOrCrease() {
    // Crease bisector: the plane between the old and the new heading. Cut bisector: the plane
    // between the old heading and the reversed new heading.
    double[] creaseBisector = Static3D.bisectorPlane(Static3D.copyArray(__prevDirection), __direction);
    // Each bisector meets the ribbon's old plane along a line. The up side after the joint is new
    // heading × that line, signed by the dot so that the old side's up matches __prevUp.
    double[] creaseLine = Static3D.crossVector(Static3D.copyArray(creaseBisector), __prevUp);
    double[] creaseUp = Static3D.normalizeVector(
        Static3D.scaleVector(Static3D.crossVector(Static3D.copyArray(__direction), creaseLine),
            Static3D.dotVector(Static3D.crossVector(Static3D.copyArray(__prevDirection), creaseLine), __prevUp)));
    double[] cutBisector = Static3D.bisectorPlane(Static3D.scaleVector(Static3D.copyArray(__direction), -1), __prevDirection);
    double[] cutLine = Static3D.crossVector(Static3D.copyArray(cutBisector), __prevUp);
    double[] cutUp = Static3D.normalizeVector(
        Static3D.scaleVector(Static3D.crossVector(Static3D.copyArray(__direction), cutLine),
            Static3D.dotVector(Static3D.crossVector(Static3D.copyArray(__prevDirection), cutLine), __prevUp)));
    // The candidate whose up side is closer to the current __up wins. A tie picks the crease.
    if (Static3D.dotVector(creaseUp, __up) >= Static3D.dotVector(cutUp, __up)) {
      return creaseBisector;
    } else {
      return cutBisector;
    }
  }

  /**
   * Calculate the right vertex of the ribbon at the previous position of the turtle.
   * 
   * @return the position of the right vertex.
   */
  protected static double[] calcRightVertex() {
    // Right edge point with no turn: half the width along the old right side. Width 2 at the
    // origin with right (0, -1, 0) gives (0, -1, 0).
    double[] rBuddy = Static3D.addVector(Static3D.scaleVector(Static3D.copyArray(__prevRight), 0.5 * __ribbonWidth), __prevTurtle);
    if (Static3D.parallelVector(__prevDirection, __direction)) {
      return rBuddy; // no turn, no bisecting needed
    }
    double[] usedBisector = cutOrCrease();

    // Solves for the point that lies on the joint plane through the old position, lies in the
    // ribbon's old plane, and is at half-width to the right.
    double[][] m = { usedBisector, Static3D.copyArray(__prevUp), Static3D.copyArray(__prevRight) };
    double[] d = { Static3D.dotVector(usedBisector, __prevTurtle), Static3D.dotVector(__prevUp, __prevTurtle),
        Static3D.dotVector(__prevRight, rBuddy) };
    return Static3D.applyMatrix(Static3D.inverseMatrix(m), d);
  }

  /**
   * Set the common start part of an SVG file and put the pen down.
   */
  public static void start() {
    Generic3D.start();
    penDown();
  }

  /**
   * Set the common end part of the SVG file.
   */
  public static void finish() {
    penUp();
    Generic3D.finish();
  }

  /**
   * Turn the front direction around the up side, leaving turtle's position unchanged.
   *
   * @param angle
   *          angle to rotate around vertical.
   */
  public static void turn(double angle) {
    // __up is the axis and is left untouched. The other two vectors get the same rotation and are
    // renormalized to limit rounding drift.
    Static3D.rotateVector360(__direction, __up, angle);
    Static3D.normalizeVector(__direction);
    Static3D.rotateVector360(__right, __up, angle);
    Static3D.normalizeVector(__right);
  }

  /**
   * Bank the up direction around front direction, leaving turtle's position and front direction unchanged.
   *
   * @param angle
   *          angle to rotate around the front direction.
   */
  public static void bank(double angle) {
    Static3D.rotateVector360(__right, __direction, angle);
    Static3D.normalizeVector(__right);
    Static3D.rotateVector360(__up, __direction, angle);
    Static3D.normalizeVector(__up);
  }

  /**
   * Pitch the front direction around its right side, leaving the turtle's position unchanged.
   *
   * @param angle
   *          angle to rotate around the right direction.
   */
  public static void pitch(double angle) {
    Static3D.rotateVector360(__direction, __right, angle);
    Static3D.normalizeVector(__direction);
    Static3D.rotateVector360(__up, __right, angle);
    Static3D.normalizeVector(__up);
  }

  /**
   * Line mode forward move.
   */
  protected static void lineModeForward() {
    __vertices.add(Static3D.copyArray(__prevTurtle));
  }

  /**
   * Ribbon mode forward move. Adds the right and the left vertex of the ribbon.
   */
  private static void ribbonModeForward() {
    double[] rightVertex = calcRightVertex();
    // The left vertex mirrors the right one through the old position, 2 * prev - right. Right (1,
    // -1, 0) about the origin gives (-1, 1, 0).
    double[] leftVertex = Static3D.addVector(Static3D.addVector(Static3D.scaleVector(Static3D.copyArray(rightVertex), -1), __prevTurtle), __prevTurtle);
    __vertices.add(rightVertex);
    __vertices.add(leftVertex);
  }

  /**
   * Triangle mode forward move. Adds the turtle's position and a triangle joining the latest right and left vertices.
   */
  private static void triangleModeForward() {
    __vertices.add(Static3D.copyArray(__turtle));
    int nextIdx = __vertices.size() - 1;
    // The new triangle joins both sides' latest vertices to the new one. The new vertex then
    // becomes the latest vertex of the current side.
    __indices.add(new int[] { __rightIdx, __leftIdx, nextIdx });
    switch (__target) {
    case RIGHT:
      __rightIdx = nextIdx;
      break;
    case LEFT:
      __leftIdx = nextIdx;
      break;
    }
  }

  /**
   * Fill color used by the previous forward move.
   * 
   */
  private static String __prevFill = null;

  /**
   * Stroke color used by the previous forward move.
   * 
   */
  private static String __prevStroke = null;

  /**
   * Go forward along the front, recording the path if the pen is down. A negative length moves backwards.
   * <p>
   * When the color changes, the path drawn so far is committed first.
   * 
   * @param len
   *          length to go
   */
  public static void forward(double len) {
    // Arrays.copyOf keeps __direction from being scaled, since Static3D.addVector writes into
    // __turtle.
    Static3D.addVector(__turtle, Static3D.scaleVector(Arrays.copyOf(__direction, 3), len));
    if (__turtlePen == CLEAN) {
      __turtlePen = DIRTY;
    }
    // Each step records its start point (__prevTurtle). The last end point is added at pen up.
    if (__turtlePen == DIRTY) { // record the drawn path
      switch (__turtleMode) {
      case LINE:
        lineModeForward();
        // On a color change, the path up to the joint is committed. The joint is then recorded
        // again as the first point of the new path, so the pieces meet.
        if (__prevStroke != null && !__prevStroke.equals(__stroke)) {
          lineModeCommit();
          __vertices.clear();
          lineModeForward();
        }
        break;
      case RIBBON:
        ribbonModeForward();
        if (__prevFill != null && !__prevFill.equals(__fill)) {
          ribbonModeCommit();
          __vertices.clear();
          ribbonModeForward();
        }
        break;
      case TRIANGLE:
        if (__prevFill != null && !__prevFill.equals(__fill)) {
          triangleModeCommit();
          // The new mesh starts from both turtles' latest vertices, and this move's triangle is its
          // first.
          double[] rightVertex = __vertices.get(__rightIdx);
          double[] leftVertex = __vertices.get(__leftIdx);
          __vertices.clear();
          // The indices refer to the cleared vertices, so they are cleared too.
          __indices.clear();
          __vertices.add(rightVertex);
          __rightIdx = 0;
          __vertices.add(leftVertex);
          __leftIdx = 1;
        }
        triangleModeForward();
        break;
      }
      // Before the first drawn move both colors are null, so that move never commits.
      __prevFill = __fill;
      __prevStroke = __stroke;
    }
    // The next ribbon joint is computed from this state, so it is copied here after every move,
    // drawn or not. In triangle mode the previous buffers are the other turtle and stay as they are.
    if (__turtleMode != TRIANGLE) {
      Static3D.assignArray(__prevTurtle, __turtle);
      Static3D.assignArray(__prevDirection, __direction);
      Static3D.assignArray(__prevUp, __up);
      Static3D.assignArray(__prevRight, __right);
    }
  }

  /**
   * Go backward along the back, without drawing.
   * 
   * @param len
   *          length to go
   */
  public static void backward(double len) {
    // Nothing is recorded for this move. Outside triangle mode the next forward records __prevTurtle, so the
    // turtle goes to the new position as with go, which commits the path so far.
    Static3D.addVector(__turtle, Static3D.scaleVector(Arrays.copyOf(__direction, 3), -len));
    if (__turtleMode != TRIANGLE) {
      go(__turtle[0], __turtle[1], __turtle[2]);
    }
  }

  /**
   * Pen up in line mode, commit a polyline.
   */
  private static void lineModePenUp() {
    // Adds the final end point, which forward would only record as the start of a next step.
    lineModeForward();
    lineModeCommit();
  }

  /**
   * Commit a polyline.
   */
  private static void lineModeCommit() {
    // The path is written in the stroke it was drawn with, which a color change may have replaced.
    String stroke = __stroke;
    __stroke = __prevStroke;
    polyline(__vertices.toArray(new double[__vertices.size()][]));
    __stroke = stroke;
  }

  /**
   * Pen up in ribbon mode, commit a triangle mesh
   */
  private static void ribbonModePenUp() {
    // Adds the final right and left vertex pair, using the current __ribbonWidth.
    ribbonModeForward();
    ribbonModeCommit();
  }

  /**
   * Commit ribbon mesh, equivalent to commit a triangle mesh without indice.
   */
  private static void ribbonModeCommit() {
    // Written in the fill it was drawn with, as in lineModeCommit.
    String fill = __fill;
    __fill = __prevFill;
    triangleMesh(__vertices.toArray(new double[__vertices.size()][]));
    __fill = fill;
  }

  /**
   * Pen up in triangle mode, commit a triangle mesh
   */
  private static void triangleModePenUp() {
    triangleModeCommit();
  }

  /**
   * Commit a triangle mesh
   */
  private static void triangleModeCommit() {
    String fill = __fill;
    __fill = __prevFill;
    triangleMesh(__vertices.toArray(new double[__vertices.size()][]), __indices.toArray(new int[__indices.size()][]));
    __fill = fill;
  }

  /**
   * Set the pen to UP, for move without drawing. A dirty path is committed first.
   */
  public static void penUp() {
    if (__turtlePen == DIRTY) { // draw the dirty part
      switch (__turtleMode) {
      case LINE:
        lineModePenUp();
        break;
      case RIBBON:
        ribbonModePenUp();
        break;
      case TRIANGLE:
        triangleModePenUp();
        break;
      }
      __vertices.clear();
      // indices are cleared on pen down.
    }
    __turtlePen = UP;
  }

  /**
   * To make pen down in triangle mode, start with the right and left turtles' vertices.
   */
  private static void triangleModePenDown() {
    // Triangle mode starts from both turtles' positions, so the right turtle is vertex 0 and the
    // left is vertex 1.
    __vertices.add(Static3D.copyArray(__rightTurtle));
    __rightIdx = 0;
    __vertices.add(Static3D.copyArray(__leftTurtle));
    __leftIdx = 1;
  }

  /**
   * Set pen in "not up" mode, starting a new path. Does nothing if the pen is already not up.
   */
  public static void penDown() {
    if (__turtlePen == UP) {
      // Buffers are created on first use and reused afterwards.
      if (__vertices == null) {
        __vertices = new ArrayList<double[]>();
      } else {
        __vertices.clear();
      }
      if (__indices == null) {
        __indices = new ArrayList<int[]>();
      } else {
        __indices.clear();
      }
      if (__turtleMode == TRIANGLE) {
        triangleModePenDown();
      }
      __turtlePen = CLEAN;
    }
  }

  /**
   * Set a new position for the turtle by supplying absolute 3D coordinates, without drawing.
   * <p>
   * The path drawn so far is committed; the pen stays 'not up' if it was.
   * 
   * @param x
   *          the new x position.
   * @param y
   *          the new y position.
   * @param z
   *          the new z position.
   */
  public static void go(double x, double y, double z) {
    int prevPen = __turtlePen;
    // Pen up commits the path so far, so the old position is not joined to the new one.
    penUp();
    __turtle[0] = x;
    __turtle[1] = y;
    __turtle[2] = z;
    // __prevTurtle moves too, because the next forward records it as the start of the new path. In
    // triangle mode it is the other turtle and stays.
    if (__turtleMode != TRIANGLE) {
      __prevTurtle[0] = x;
      __prevTurtle[1] = y;
      __prevTurtle[2] = z;
    }
    if (prevPen != UP) {
      penDown();
    }
  }

  /**
   * Set the ribbon width; a width of 0 goes to line mode, a positive width to ribbon mode. The path drawn so far is
   * committed.
   * <p>
   * A negative width is ignored, leaving the pen up.
   * 
   * @param w
   *          width of ribbon
   */
  public static void ribbonWidth(double w) {
    int prevPen = __turtlePen;
    // The path is committed before the width changes, so its final vertices use the old width.
    penUp();
    if (w < 0) {
      return;
    }
    __ribbonWidth = w;
    if (w == 0) {
      __turtleMode = LINE;
    } else {
      __turtleMode = RIBBON;
    }
    if (prevPen != UP) {
      penDown();
    }
  }

  /**
   * Change from triangle mode into ribbon mode, with the turtle midway between the right and left turtles and the
   * ribbon width their distance.
   */
  public static void ribbonMode() {
    if (__turtleMode == TRIANGLE) {
      // edge runs from the left to the right turtle. Its length is the new width, its direction
      // the new right side, and its midpoint the new position. Right (1, 0, 0) and left (-1, 0, 0)
      // give width 2 at the origin.
      double[] edge = Static3D.addVector(Static3D.scaleVector(Static3D.copyArray(__leftTurtle), -1), __rightTurtle);
      double w = Math.sqrt(Static3D.dotVector(edge, edge));
      Static3D.assignArray(__right, Static3D.normalizeVector(edge));
      Static3D.assignArray(__turtle, Static3D.scaleVector(Static3D.addVector(Static3D.copyArray(__rightTurtle), __leftTurtle), 0.5));
      // Up is rebuilt as heading × right, so the frame matches the new right side.
      Static3D.assignArray(__up, Static3D.normalizeVector(Static3D.crossVector(Static3D.copyArray(__direction), __right)));
      // With previous state equal to current, the first ribbon step has no joint turn.
      Static3D.assignArray(__prevTurtle, __turtle);
      Static3D.assignArray(__prevDirection, __direction);
      Static3D.assignArray(__prevRight, __right);
      Static3D.assignArray(__prevUp, __up);
      // The mode is still TRIANGLE here, so penUp inside ribbonWidth commits the triangle mesh
      // before ribbon mode starts. Coincident turtles give width 0 and line mode.
      ribbonWidth(w);
    }
  }

  /**
   * Come back to line mode.
   */
  public static void lineMode() {
    // From triangle mode, ribbonMode first rebuilds a single turtle between the two.
    if (__turtleMode == TRIANGLE) {
      ribbonMode();
    }
    ribbonWidth(0);
  }

  /**
   * Go to triangle mode. The current turtle buffers become the right turtle and the previous ones the left turtle,
   * both starting at the turtle's position; coming from ribbon mode they are placed at the ribbon's edges.
   */
  public static void triangleMode() {
    int prevPen = __turtlePen;
    penUp();

    int prevMode = __turtleMode;
    // No copies are made. The right turtle shares the current buffers and the left the previous
    // ones, so yourTurn switches turtles by swapping references.
    __rightTurtle = __turtle;
    __rightDirection = __direction;
    __rightUp = __up;
    __rightRight = __right;
    __leftTurtle = __prevTurtle;
    __leftDirection = __prevDirection;
    __leftUp = __prevUp;
    __leftRight = __prevRight;
    // Indices stay -1 until penDown seeds the first two vertices.
    __leftIdx = -1;
    __rightIdx = -1;
    __target = RIGHT;
    // Both turtles start at the same point with the same frame.
    Static3D.assignArray(__leftTurtle, __rightTurtle);
    Static3D.assignArray(__leftDirection, __rightDirection);
    Static3D.assignArray(__leftUp, __rightUp);
    Static3D.assignArray(__leftRight, __rightRight);
    if (prevMode == RIBBON) { // place the turtles at the ribbon's edges
      // Width 2 puts the right turtle 1 to the right and the left turtle 1 to the left.
      Static3D.addVector(__rightTurtle, Static3D.scaleVector(Static3D.copyArray(__rightRight), 0.5 * __ribbonWidth));
      Static3D.addVector(__leftTurtle, Static3D.scaleVector(Static3D.copyArray(__rightRight), -0.5 * __ribbonWidth));
    }

    __turtleMode = TRIANGLE;

    if (prevPen != UP) {
      penDown();
    }
  }

  /**
   * Make the right turtle's buffer current.
   *
   */
  public static void rightTurtle() {
    // Swaps only when needed, so repeated calls keep the same turtle.
    if (__target == LEFT) {
      yourTurn();
    }
  }

  /**
   * Make the left turtle's buffer current.
   *
   */
  public static void leftTurtle() {
    if (__target == RIGHT) {
      yourTurn();
    }
  }

  /**
   * Swap the current and previous turtle buffers, switching between the right and left turtles. Only works in
   * triangle mode.
   * 
   */
  public static void yourTurn() {
    // Outside triangle mode nothing is swapped, and __target is left as is.
    if (__turtleMode == TRIANGLE) {
      // Only references are swapped; no coordinates are copied.
      double[] tmp = __turtle;
      __turtle = __prevTurtle;
      __prevTurtle = tmp;
      tmp = __direction;
      __direction = __prevDirection;
      __prevDirection = tmp;
      tmp = __up;
      __up = __prevUp;
      __prevUp = tmp;
      tmp = __right;
      __right = __prevRight;
      __prevRight = tmp;
      if (__target == LEFT) {
        __target = RIGHT;
      } else if (__target == RIGHT) {
        __target = LEFT;
      }
    }
  }

}
