/*
 * Checks the turtle's position, heading and pen on a plain page and on a cube net, reading its
 * strokes back as SVG lines. The turtle state is static and shared, so each test starts from a
 * reset.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The 2D turtle.
 */
class SVGTurtleTest extends SVGTurtle {
  @BeforeEach
  void newTurtle() {
    __polyhedronNet = null;
    __turtleX = 148.5;
    __turtleY = 105;
    __turtleHeading = 0;
    __turtlePen = UP;
  }

  @Test
  void pathContinuesAcrossTheFacesOfANet() {
    List<double[]> lines = Capture.lines(Capture.stdout(() -> {
      start();
      setRegularPolyhedronNet(6);
      stroke(0x000000);
      go(171, 80);
      // Heading 270 points up the page, so forward(10) leaves face 3 through its top edge.
      direction(270);
      forward(10);
      finish();
    }));
    // up out of face 3, whose neighbour across that edge is face 0, laid on its side elsewhere on the net
    assertEquals(2, lines.size());
    double length = 0;
    for (double[] l : lines) {
      length += Math.hypot(l[2] - l[0], l[3] - l[1]);
    }
    assertEquals(10, length, 1e-9);
    double[] last = lines.get(1);
    assertEquals(0, __polyhedronNet.inWhichFace(new double[] { (last[0] + last[2]) / 2, (last[1] + last[3]) / 2 }));
    assertEquals(0, __turtleFace);
    // Crossing into the turned face changes the heading by a multiple of 90, so it is no longer
    // 270.
    assertEquals(0, Math.abs(getAngle() - 270) % 90, 1e-9);
    assertNotEquals(270, getAngle(), 1e-9);
  }

  @Test
  void goCenterAndBackwardMoveTheTurtleToAnotherFace() {
    String svg = Capture.stdout(() -> {
      start();
      setRegularPolyhedronNet(6);
      stroke(0x000000);
      go(50, 100); // face 5
      forward(5);
      center();
      forward(5);
      backward(100);
      forward(5);
    });
    List<double[]> lines = Capture.lines(svg);
    assertEquals(3, lines.size());
    // Heading 0 moves along +x. center() puts the turtle at (148.5, 105), and backward(100) from
    // 153.5 reaches 53.5 without drawing.
    assertArrayEquals(new double[] { 50, 100, 55, 100 }, lines.get(0), 1e-9);
    assertArrayEquals(new double[] { 148.5, 105, 153.5, 105 }, lines.get(1), 1e-9);
    assertArrayEquals(new double[] { 53.5, 105, 58.5, 105 }, lines.get(2), 1e-9);
    // off the net the turtle is put at the centre of face 0
    go(5, 5);
    assertEquals(111, getX(), 1e-9);
    assertEquals(45, getY(), 1e-9);
  }

  @Test
  void headingAndPenOnAPlainPage() {
    String svg = Capture.stdout(() -> {
      start();
      stroke(0x000000);
      // turn(90) then forward(10) moves y from 105 to 115, so positive turns go clockwise on the
      // page.
      turn(90);
      forward(10);
      penUp();
      forward(10);
      penDown();
      // Neither backward call in these tests draws: the second line is the zero-length forward(0)
      // at y = 120.
      backward(5);
      turn(-120);
      forward(0);
      finish();
    });
    List<double[]> lines = Capture.lines(svg);
    assertEquals(2, lines.size());
    assertArrayEquals(new double[] { 148.5, 105, 148.5, 115 }, lines.get(0), 1e-9);
    assertArrayEquals(new double[] { 148.5, 120, 148.5, 120 }, lines.get(1), 1e-9);
    assertEquals(148.5, getX(), 1e-9);
    assertEquals(120, getY(), 1e-9);
    // 90 - 120 = -30, which wraps to 330; direction(-450) wraps to 270.
    assertEquals(330, getAngle(), 1e-9);
    direction(-450);
    assertEquals(270, getAngle(), 1e-9);
  }
}
