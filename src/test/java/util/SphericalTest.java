package util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * Drawing on the sphere.
 */
class SphericalTest extends SVGUtil {
  /** The net faces that hold the filled pieces. */
  static Set<Integer> filledFaces(String svg) {
    Set<Integer> faces = new TreeSet<>();
    for (double[] t : Capture.shapes(svg, "polygon")) {
      int f = __polyhedronNet.inWhichFace(new double[] { (t[0] + t[2] + t[4]) / 3, (t[1] + t[3] + t[5]) / 3 });
      assertTrue(f >= 0);
      faces.add(f);
    }
    return faces;
  }

  @Test
  void fillsAroundAVertexWhereFourOrFiveFacesMeet() {
    String svg = Capture.stdout(() -> {
      start();
      setRegularPolyhedronNet(8);
      fill(0x0000ff);
      stroke(0xff0000);
      triangleSpherical(0.1, -0.7, 0.5, 0.9, -0.1, -0.3, -0.5, -0.6, -0.6);
      finish();
    });
    assertTrue(svg.endsWith("</svg>\n"));
    // the triangle holds vertex (0, -1, 0), shared by faces 4 to 7
    assertEquals(Set.of(4, 5, 6, 7), filledFaces(svg));
    svg = Capture.stdout(() -> {
      start();
      setRegularPolyhedronNet(20);
      circleSpherical(0.1, 1, 1.5, 20);
      finish();
    });
    assertTrue(svg.endsWith("</svg>\n"));
    // the circle holds vertex (0, 1, phi), shared by faces 10 to 14
    assertEquals(Set.of(10, 11, 12, 13, 14), filledFaces(svg));
  }

  @Test
  void triangleWithACornerOnAFaceEdgeIsCutAtTheEdge() {
    setRegularPolyhedronNet(6);
    // (1,0,1) lies on the edge between face 0 (x = 1) and face 1 (z = 1)
    String svg = Capture.stdout(() -> triangleSpherical(1, 0, 1, 1, -0.5, -0.5, 0, 0, 1));
    assertEquals(2, Capture.shapes(svg, "polygon").size());
    assertEquals(Set.of(0, 1), filledFaces(svg));
  }

  @Test
  void circleOnEitherPoleIsFilled() {
    setRegularPolyhedronNet(6);
    for (double z : new double[] { 1, -1 }) {
      String svg = Capture.stdout(() -> circleSpherical(0, 0, z, 20));
      // sixteen wedges, and the first one degenerate, all on the face that holds the pole
      assertEquals(17, Capture.shapes(svg, "polygon").size());
      assertEquals(Set.of(z > 0 ? 1 : 4), filledFaces(svg));
    }
  }

  @Test
  void lineIsCutAtTheFaceEdgeAndLaidOntoTheNet() {
    setRegularPolyhedronNet(6);
    List<double[]> lines = Capture.lines(Capture.stdout(() -> lineSpherical(1, 0.2, 0.1, 0.1, 0.2, 1)));
    // from face 0 (x = 1) to face 1 (z = 1), which the net lays side by side
    assertEquals(2, lines.size());
    double[] start = __polyhedronNet.to2D(new double[] { 1, 0.2, 0.1 }, 0);
    assertArrayEquals(start, new double[] { lines.get(0)[0], lines.get(0)[1] }, 1e-5);
    assertArrayEquals(new double[] { lines.get(0)[2], lines.get(0)[3] }, new double[] { lines.get(1)[0], lines.get(1)[1] }, 1e-5);
    double[] end = __polyhedronNet.to2D(new double[] { 0.1, 0.2, 1 }, 1);
    assertArrayEquals(end, new double[] { lines.get(1)[2], lines.get(1)[3] }, 1e-5);
  }
}
