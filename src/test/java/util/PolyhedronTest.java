/*
 * Checks Polyhedron geometry on the five regular solids and their nets. It covers face normals and
 * the symmetric edge adjacency that findFace gives, mapping points to faces, lines laid over the
 * faces between two directions, the mapping of each net between 3D and 2D, and a net line that
 * turns as it crosses into a neighbouring face.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;
import static util.Polyhedron.*;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import util.data.Pair;
import util.data.Triple;

/**
 * Polyhedron geometry.
 */
class PolyhedronTest {
  /**
   * SOLIDS and NETS pair up by index, so the net for SOLIDS[k] is NETS[k].
   */
  static final Polyhedron[] SOLIDS = { tetrahedron, hexahedron, octahedron, dodecahedron, icosahedron };
  static final Net[] NETS = { tetrahedronNet, hexahedronNet, octahedronNet, dodecahedronNet, icosahedronNet };

  /**
   * Averages the vertices: each number adds polygon[i] / n to coordinate i % dim, where n = length
   * / dim. For a 2D square of 8 numbers, each x is weighted 2/8 = 1/4.
   */
  static double[] centroid(double[] polygon, int dim) {
    double[] c = new double[dim];
    for (int i = 0; i < polygon.length; i++) {
      c[i % dim] += polygon[i] * dim / polygon.length;
    }
    return c;
  }

  @Test
  void regularSolidsHaveCounterClockwiseFacesThatMeetAlongEdges() {
    // The normal is not normalized: the first tetrahedron face gives (4, -4, -4).
    assertArrayEquals(new double[] { 4, -4, -4 }, normalVector(tetrahedron.get3DPolygons()[0]));
    for (Polyhedron solid : SOLIDS) {
      double[][] polygons = solid.get3DPolygons();
      for (int f = 0; f < polygons.length; f++) {
        double[] c = centroid(polygons[f], 3);
        // Each face normal points away from the face centroid, so their dot product is negative.
        assertTrue(Static3D.dotVector(normalVector(polygons[f]), c) < 0);
        assertEquals(f, solid.inWhichFace(c));
        for (int e = 0; e < solid.faces[f].length; e++) {
          // findFace gives the neighbouring face and its edge index. Applying it twice must lead
          // back to (f, e).
          Pair<Integer, Integer> other = solid.findFace(f, e);
          Pair<Integer, Integer> back = solid.findFace(other._1, other._2);
          assertEquals(f, back._1);
          assertEquals(e, back._2);
        }
      }
    }
    // The cube corner (1, 1, 1) lies in three faces. The point (2, 0.2, 0.4) is off the surface
    // but still maps to face 0 alone.
    assertEquals(3, hexahedron.inWhichFaces(new double[] { 1, 1, 1 }).length);
    assertArrayEquals(new int[] { 0 }, hexahedron.inWhichFaces(new double[] { 2, 0.2, 0.4 }));
    assertFalse(hexahedron.isInFace(new double[] { 2, 0.2, 0.4 }, 1));
  }

  @Test
  void lineRunsFromP1ToP2OverTheFacesItCrosses() {
    double[] p1 = { 0.3, -0.9, 0.2 };
    double[] p2 = { -0.4, 0.5, 0.8 };
    for (Polyhedron solid : SOLIDS) {
      // Each piece is a face index with six numbers: a start x, y, z and an end x, y, z.
      ArrayList<Pair<Integer, double[]>> pieces = solid.line(p1, p2);
      assertTrue(pieces.size() >= 2);
      double[] first = pieces.get(0)._2;
      double[] last = pieces.get(pieces.size() - 1)._2;
      // The first piece starts on the same side and line as p1; the last ends on p2's line.
      assertTrue(Static3D.parallelVector(p1, new double[] { first[0], first[1], first[2] }));
      assertTrue(Static3D.dotVector(p1, first) > 0);
      assertTrue(Static3D.parallelVector(p2, new double[] { last[3], last[4], last[5] }));
      double[] end = null;
      for (Pair<Integer, double[]> piece : pieces) {
        double[] s = piece._2;
        // Consecutive pieces must join: the end of one is the start of the next, within 1e-9.
        if (end != null) {
          assertArrayEquals(end, new double[] { s[0], s[1], s[2] }, 1e-9);
        }
        end = new double[] { s[3], s[4], s[5] };
        double[] middle = { (s[0] + s[3]) / 2, (s[1] + s[4]) / 2, (s[2] + s[5]) / 2 };
        assertTrue(solid.isInFace(middle, piece._1));
      }
    }
    // Equal points and opposite directions (p2 = -2 * p1) both give an empty list.
    assertTrue(icosahedron.line(p1, p1).isEmpty());
    assertTrue(icosahedron.line(p1, Static3D.scaleVector(p1.clone(), -2)).isEmpty());
  }

  @Test
  void turnsPast179DegreesAreWalkedInSteps() {
    double[] p = { 0, 0, -1 };
    double[] n = { 0, -1, 0 };
    // Starts at (0, 0, -1) in its face and turns 270 degrees about (0, -1, 0).
    ArrayList<Pair<Integer, double[]>> pieces = hexahedron.line(n, hexahedron.inWhichFace(p), p, 270);
    // round the cube from (0,0,-1) over (1,0,0) and (0,0,1) to (-1,0,0): four faces, the third in two steps
    assertEquals(5, pieces.size());
    assertEquals(pieces.get(2)._1, pieces.get(3)._1);
    // The split face's two steps join: the end of piece 2 is the start of piece 3.
    assertArrayEquals(java.util.Arrays.copyOfRange(pieces.get(2)._2, 3, 6), java.util.Arrays.copyOf(pieces.get(3)._2, 3), 1e-9);
    double[] last = pieces.get(4)._2;
    assertArrayEquals(new double[] { -1, 0, 0 }, new double[] { last[3], last[4], last[5] }, 1e-9);
  }

  @Test
  void netsMapEachFaceBetween3DAnd2D() {
    // The bounds are {xmin, ymin, xmax, ymax}: the cube net is 8 by 6.
    assertArrayEquals(new double[] { -4, -3, 4, 3 }, hexahedronNet.getBounds());
    for (int k = 0; k < SOLIDS.length; k++) {
      double[][] polygons3D = SOLIDS[k].get3DPolygons();
      double[][] polygons2D = NETS[k].get2DPolygons();
      for (int f = 0; f < polygons3D.length; f++) {
        for (int i = 0; 3 * i < polygons3D[f].length; i++) {
          double[] v = { polygons3D[f][3 * i], polygons3D[f][3 * i + 1], polygons3D[f][3 * i + 2] };
          // to2D of the i-th 3D vertex of face f must give the net's i-th 2D vertex.
          assertArrayEquals(new double[] { polygons2D[f][2 * i], polygons2D[f][2 * i + 1] }, NETS[k].to2D(v, f), 1e-9);
        }
        double[] c = centroid(polygons3D[f], 3);
        // to3D undoes to2D, checked on the face centroid.
        assertArrayEquals(c, NETS[k].to3D(NETS[k].to2D(c, f), f), 1e-9);
        assertEquals(f, NETS[k].inWhichFace(centroid(polygons2D[f], 2)));
      }
    }
  }

  @Test
  void netLineTurnsAtAnEdgeAndKeepsItsLength() {
    // the cube net unscaled: face 3 is the square (0,-1)-(2,1), and across its top edge lies face 0, laid out
    // turned by a quarter turn at (-2,-3)-(0,-1)
    Net net = new Net(hexahedron, hexahedronNet.vertices, hexahedronNet.offsets);
    double[] p0 = { 1, 0.5 };
    // Heading (0, -2) has length 2. From y = 0.5, face 3's edge at y = -1 is 1.5 away, so the last
    // 0.5 runs in face 0.
    ArrayList<Triple<Integer, Double, double[]>> pieces = net.line(3, p0, new double[] { 0, -2 });
    assertEquals(2, pieces.size());
    assertEquals(3, pieces.get(0)._1);
    assertEquals(0, pieces.get(1)._1);
    // The piece's Double is the turn at the edge, here a quarter turn.
    assertEquals(Math.PI / 2, Math.abs(pieces.get(1)._2), 1e-9);
    double length = 0;
    for (Triple<Integer, Double, double[]> piece : pieces) {
      double[] s = piece._3;
      length += Math.hypot(s[2] - s[0], s[3] - s[1]);
    }
    assertEquals(2, length, 1e-9);
    double[] s = pieces.get(1)._3;
    assertArrayEquals(new double[] { s[0], s[1] }, p0, 1e-9);
    assertTrue(net.isInFace(new double[] { s[2], s[3] }, 0));
    // the example of jumpEdge's comment
    Pair<Double, double[]> jump = Net.jumpEdge(new double[] { 0, 0, 1, 0, 1, 1 }, 0, new double[] { 2, 1, 2, 0, 3, 0 }, 0,
        new double[] { 0.5, 0.5 });
    assertEquals(Math.PI / 2, jump._1, 1e-12);
    assertArrayEquals(new double[] { 1.5, 0.5 }, jump._2, 1e-12);
  }
}
