/*
 * Tests a turtle that walks on the unit sphere and draws onto a polyhedron net. Each test puts the
 * turtle back at the south pole with its pen up, drives it with go and forward, and checks its
 * position, heading, right vector and face. Where a path is drawn, the test also checks the
 * captured SVG lines. The turtle state lives in inherited fields, which the tests set and read
 * directly.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The spherical turtle.
 */
class SphericalTurtleTest extends SphericalTurtle {
  /**
   * Every test starts from this frame, where right is turtle × heading: (0,0,-1) × (1,0,0) =
   * (0,-1,0).
   */
  @BeforeEach
  void newTurtle() {
    __turtle = new double[] { 0, 0, -1 };
    __direction = new double[] { 1, 0, 0 };
    __right = new double[] { 0, -1, 0 };
    __turtlePen = UP;
  }

  @Test
  void goCarriesTheHeadingAndForwardFollowsTheGreatCircle() {
    String svg = Capture.stdout(() -> {
      start();
      setRegularPolyhedronNet(20);
      stroke(0x000000);
      go(1, 0, 0);
      assertArrayEquals(new double[] { 0, 0, 1 }, getDirection(), 1e-9);
      // Ninety degrees along the great circle that leaves (1,0,0) heading (0,0,1) reaches the
      // north pole, where the heading has turned to (-1,0,0).
      forward(90);
      finish();
    });
    assertArrayEquals(new double[] { 0, 0, 1 }, getTurtle(), 1e-9);
    assertArrayEquals(new double[] { -1, 0, 0 }, getDirection(), 1e-9);
    // a quarter of a great circle crosses several faces, each piece drawn on its own
    List<double[]> lines = Capture.lines(svg);
    assertTrue(lines.size() >= 2);
    for (double[] l : lines) {
      // A negative face index would mean a piece's midpoint fell outside every face of the net.
      assertTrue(__polyhedronNet.inWhichFace(new double[] { (l[0] + l[2]) / 2, (l[1] + l[3]) / 2 }) >= 0);
    }
  }

  @Test
  void goToTheOppositePointKeepsGoingStraightOn() {
    String svg = Capture.stdout(() -> {
      start();
      setRegularPolyhedronNet(20);
      stroke(0x000000);
      // Going to the antipode of (0,0,-1) still leaves a usable heading, here (-1,0,0).
      go(0, 0, 1);
      assertEquals(__polyhedronNet.polyhedron.inWhichFace(new double[] { 0, 0, 1 }), __turtleFace);
      forward(30);
      finish();
    });
    // Thirty degrees from the pole toward (-1,0,0) gives (-sin 30°, 0, cos 30°).
    assertArrayEquals(new double[] { -0.5, 0, Math.sqrt(3) / 2 }, getTurtle(), 1e-9);
    // (-1, 0, 1.7) lies in the same plane y = 0, so the first piece the polyhedron gives for that
    // path starts where the turtle's first drawn line should start.
    double[] start = __polyhedronNet.polyhedron.line(new double[] { 0, 0, 1 }, new double[] { -1, 0, 1.7 }).get(0)._2;
    double[] from = __polyhedronNet.to2D(new double[] { start[0], start[1], start[2] }, __polyhedronNet.polyhedron.inWhichFace(start));
    double[] l = Capture.lines(svg).get(0);
    assertArrayEquals(from, new double[] { l[0], l[1] }, 1e-5);
  }

  @Test
  void goKeepsTheFrameOnTheSphere() {
    setRegularPolyhedronNet(12);
    // Targets of any length, including (0,0,5) on the pole, check that go lands on the normalized
    // point.
    double[][] targets = { { 1, 0, 0 }, { -1, 0.2, 0.1 }, { 0.3, -2, 0.5 }, { -0.3, 2, -0.5 }, { 0, 0, 5 } };
    for (double[] t : targets) {
      go(t[0], t[1], t[2]);
      double[] turtle = getTurtle();
      assertArrayEquals(Static3D.normalizeVector(t.clone()), turtle, 1e-9);
      assertEquals(0, Static3D.dotVector(turtle, getDirection()), 1e-9);
      assertEquals(1, Static3D.normVector(getDirection()), 1e-9);
      // the right side stays turtle x heading, as at the start
      assertArrayEquals(Static3D.crossVector(turtle.clone(), getDirection()), __right, 1e-9);
      assertEquals(__polyhedronNet.polyhedron.inWhichFace(turtle), __turtleFace);
    }
  }
}
