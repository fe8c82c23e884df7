import util.Polyhedron;
import util.SVGTurtle;
import util.data.Pair;

/**
 * A sketch: an A4 page with the net of a regular polyhedron, glue tabs on its cut edges, and a turtle star that runs
 * across its faces. After the build: java -cp target/classes example/NetExample.java 20 > net.svg
 */
public class NetExample extends SVGTurtle {
  public static void main(String[] args) {
    start();
    // 4, 6, 8, 12 or 20 faces; any other count prints an error and exits with status 1.
    setRegularPolyhedronNet(Integer.parseInt(args[0]));
    fill(0xeeeeee);
    stroke(0x000000);
    strokeWeight(0.3);
    fillBackgroundPolyhedron(tabSpec(new NetExample().genTab));
    stroke(0xcc0000);
    strokeWeight(0.8);
    for (int i = 0; i < 5; i++) {
      forward(90);
      turn(144);
    }
    finish();
  }

  /**
   * One tab for each pair of edges that the net cuts apart, on the face with the smaller index.
   */
  static double[][][] tabSpec(double[] tab) {
    double[][] polygons = __polyhedronNet.get2DPolygons();
    double[][][] spec = new double[polygons.length][][];
    for (int k = 0; k < polygons.length; k++) {
      int n = polygons[k].length / 2;
      spec[k] = new double[n][];
      for (int j = 0; j < n; j++) {
        // The neighbour runs the shared edge the other way: its vertex other._2 is our vertex j+1, the next one ours j.
        Pair<Integer, Integer> other = __polyhedronNet.polyhedron.findFace(k, j);
        double[] o = polygons[other._1];
        int m = (other._2 + 1) % (o.length / 2);
        int j1 = (j + 1) % n;
        double gap = Math.abs(polygons[k][2 * j] - o[2 * m]) + Math.abs(polygons[k][2 * j + 1] - o[2 * m + 1])
            + Math.abs(polygons[k][2 * j1] - o[2 * other._2]) + Math.abs(polygons[k][2 * j1 + 1] - o[2 * other._2 + 1]);
        if (gap > 1e-6 && k < other._1) {
          spec[k][j] = tab;
        }
      }
    }
    return spec;
  }
}
