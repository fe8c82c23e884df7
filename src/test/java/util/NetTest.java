/*
 * Draws polyhedron nets on A4 SVG pages through SVGUtil and reads the line endpoints back. It
 * checks that a net is scaled and placed to fit the page less its margins, that glue tabs sit
 * outside their face, and that an unknown face count ends the process with status 1 and no closing
 * svg tag.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Polyhedron nets on the page.
 */
class NetTest extends SVGUtil {
  /** {xmin, ymin, xmax, ymax} of the net as it is drawn. */
  static double[] drawnBounds(List<double[]> lines) {
    // The bounds start inverted, so the first endpoint sets all four.
    double[] b = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
    for (double[] l : lines) {
      // i = 0 and i = 2 pick out the (x1, y1) and (x2, y2) ends of each line.
      for (int i = 0; i < 4; i += 2) {
        b[0] = Math.min(b[0], l[i]);
        b[1] = Math.min(b[1], l[i + 1]);
        b[2] = Math.max(b[2], l[i]);
        b[3] = Math.max(b[3], l[i + 1]);
      }
    }
    return b;
  }

  @Test
  void cubeNetFitsTheLandscapePage() {
    String svg = Capture.stdout(() -> {
      a4Landscape();
      start();
      setRegularPolyhedronNet(6);
      drawBackgroundPolyhedron();
      finish();
    });
    List<double[]> lines = Capture.lines(svg);
    // Six square faces with four edges each give 24 lines, so an edge shared by two faces is drawn
    // once for each of them.
    assertEquals(24, lines.size());
    // The cube net's bounds are 8 by 6 and come out 240 by 180, a scale of 30. Vertically they
    // fill the 210 mm page less 15 mm top and bottom.
    assertArrayEquals(new double[] { 21, 15, 261, 195 }, drawnBounds(lines), 1e-6);
  }

  @Test
  void portraitNetFitsThePageLessItsMargins() {
    String svg = Capture.stdout(() -> {
      a4Portrait();
      start();
      setRegularPolyhedronNet(20);
      drawBackgroundPolyhedron();
      finish();
    });
    double[] b = drawnBounds(Capture.lines(svg));
    // On the 210 mm wide portrait page the net spans 15 to 195, leaving 15 on each side, with its
    // vertical centre at 156.
    assertEquals(15, b[0], 1e-6);
    assertEquals(195, b[2], 1e-6);
    assertEquals(156, (b[1] + b[3]) / 2, 1e-6);
  }

  @Test
  void netOfTheUsersOwnIsCentredOnTheBox() {
    // Each face's row is cloned and its x values, at even indexes, are shifted by 10, so the
    // shared hexahedronNet stays untouched. The drawing must match the unshifted cube, which shows
    // the net is placed by its own bounds.
    double[][] shifted = new double[8][];
    for (int i = 0; i < 8; i++) {
      shifted[i] = Polyhedron.hexahedronNet.vertices[i].clone();
      for (int j = 0; j < shifted[i].length; j += 2) {
        shifted[i][j] += 10;
      }
    }
    a4Landscape();
    setPolyhedronNet(new Polyhedron.Net(Polyhedron.hexahedron, shifted, Polyhedron.hexahedronNet.offsets));
    String svg = Capture.stdout(() -> drawBackgroundPolyhedron());
    assertArrayEquals(new double[] { 21, 15, 261, 195 }, drawnBounds(Capture.lines(svg)), 1e-6);
  }

  @Test
  void glueTabsStandOutsideTheirEdges() {
    double[] tab = new SVGUtil().genTab;
    // spec[face][edge]: a null entry means no tab. Here face 0 gets a tab on edge 3 and face 4 on
    // edge 0.
    double[][][] spec = new double[6][4][];
    spec[0][3] = tab; // the closing edge, from vertex 3 back to vertex 0
    spec[4][0] = tab;
    a4Landscape();
    setRegularPolyhedronNet(6);
    String svg = Capture.stdout(() -> fillBackgroundPolyhedron(spec));
    List<double[]> paths = Capture.shapes(svg, "path");
    // Six face paths plus two tabs; index 1 is face 0's tab, so each tab follows its face.
    assertEquals(8, paths.size());
    double[] face0 = __polyhedronNet.get2DPolygons()[0];
    double[] tab0 = paths.get(1);
    // The tab starts on its edge, from vertex 3 (numbers 6 and 7) to vertex 0 (numbers 0 and 1).
    assertArrayEquals(new double[] { face0[6], face0[7], face0[0], face0[1] }, java.util.Arrays.copyOf(tab0, 4), 1e-6);
    double edge = Math.hypot(face0[0] - face0[6], face0[1] - face0[7]);
    // Points 2 and 3 of the tab are its outer corners; each must lie outside face 0, at 0.2 times
    // the edge length from the edge.
    for (int i = 4; i < 8; i += 2) {
      double[] p = { tab0[i], tab0[i + 1] };
      assertFalse(__polyhedronNet.isInFace(p, 0));
      assertEquals(0.2 * edge, Math.abs(p[0] - face0[0]), 1e-6); // the closing edge of face 0 is vertical
    }
  }

  /**
   * Runs as a separate program, because the failing call ends the whole process.
   */
  public static class NoSuchPolyhedron extends SVGUtil {
    public static void main(String[] args) {
      start();
      setRegularPolyhedronNet(5);
      finish();
    }
  }

  @Test
  void otherFaceCountsPrintAnErrorAndExit1() throws Exception {
    // Starts the same java binary with the test class path, so the exit status can be read without
    // ending the test JVM.
    Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        "-cp", System.getProperty("java.class.path"), NoSuchPolyhedron.class.getName()).start();
    String err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(1, p.waitFor());
    assertTrue(err.startsWith("no such regular polyhedron (5)"), err);
    // No closing svg tag means finish was never reached.
    assertFalse(out.contains("</svg>"));
  }
}
