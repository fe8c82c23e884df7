package util;

/**
 * Static helpers for 3D vectors and 3x3 matrices, as arrays of doubles.
 * <p>
 * Methods that compute a vector from their first argument write the result into it and return it, so callers copy
 * first with {@link #copyArray(double[])} when the argument must be kept. The others leave their arguments alone.
 */
public class Static3D {
  /**
   * Copy an array.
   * 
   * @param a
   *          the array to copy.
   * @return a new array with the same numbers.
   */
  public static double[] copyArray(double[] a) {
    return a.clone();
  }

  /**
   * Copy src into dst.
   * 
   * @return dst.
   */
  public static double[] assignArray(double[] dst, double[] src) {
    System.arraycopy(src, 0, dst, 0, src.length);
    return dst;
  }

  /**
   * a += b.
   * 
   * @return a.
   */
  public static double[] addVector(double[] a, double[] b) {
    for (int i = 0; i < a.length; i++) {
      a[i] += b[i];
    }
    return a;
  }

  /**
   * a -= b.
   * 
   * @return a.
   */
  public static double[] subVector(double[] a, double[] b) {
    for (int i = 0; i < a.length; i++) {
      a[i] -= b[i];
    }
    return a;
  }

  /**
   * a *= s.
   * 
   * @return a.
   */
  public static double[] scaleVector(double[] a, double s) {
    for (int i = 0; i < a.length; i++) {
      a[i] *= s;
    }
    return a;
  }

  /**
   * Dot product of two vectors of the same length.
   */
  public static double dotVector(double[] a, double[] b) {
    double sum = 0;
    for (int i = 0; i < a.length; i++) {
      sum += a[i] * b[i];
    }
    return sum;
  }

  /**
   * Length of a vector.
   */
  public static double normVector(double[] a) {
    return Math.sqrt(dotVector(a, a));
  }

  /**
   * Scale a to unit length.
   * 
   * @return a.
   */
  public static double[] normalizeVector(double[] a) {
    return scaleVector(a, 1.0 / normVector(a));
  }

  /**
   * a = a x b.
   * 
   * @return a.
   */
  public static double[] crossVector(double[] a, double[] b) {
    double x = a[1] * b[2] - a[2] * b[1];
    double y = a[2] * b[0] - a[0] * b[2];
    double z = a[0] * b[1] - a[1] * b[0];
    a[0] = x;
    a[1] = y;
    a[2] = z;
    return a;
  }

  /**
   * Triple product (a x b) . c.
   */
  public static double tripleVector(double[] a, double[] b, double[] c) {
    return dotVector(crossVector(copyArray(a), b), c);
  }

  /**
   * Whether a and b point the same or the opposite way, within rounding.
   */
  public static boolean parallelVector(double[] a, double[] b) {
    return normVector(crossVector(copyArray(a), b)) <= 1e-9 * normVector(a) * normVector(b);
  }

  /**
   * Rotate v about axis by angle degrees, by the right-hand rule.
   * 
   * @return v.
   */
  public static double[] rotateVector360(double[] v, double[] axis, double angle) {
    double[] k = normalizeVector(copyArray(axis));
    double c = Math.cos(Math.toRadians(angle));
    double s = Math.sin(Math.toRadians(angle));
    // Rodrigues' formula: v c + (k x v) s + k (k . v)(1 - c)
    double[] kv = scaleVector(crossVector(copyArray(k), v), s);
    double[] kk = scaleVector(k, dotVector(k, v) * (1 - c));
    return addVector(addVector(scaleVector(v, c), kv), kk);
  }

  /**
   * Normal of the plane that bisects directions a and b: a - b normalized.
   * 
   * @return a.
   */
  public static double[] bisectorPlane(double[] a, double[] b) {
    return normalizeVector(subVector(a, b));
  }

  /**
   * A new vector whose i-th number is row i of m times v.
   */
  public static double[] applyMatrix(double[][] m, double[] v) {
    double[] ret = new double[m.length];
    for (int i = 0; i < m.length; i++) {
      ret[i] = dotVector(m[i], v);
    }
    return ret;
  }

  /**
   * A new matrix, m transposed.
   */
  public static double[][] transposeMatrix(double[][] m) {
    double[][] ret = new double[m[0].length][m.length];
    for (int i = 0; i < m.length; i++) {
      for (int j = 0; j < m[i].length; j++) {
        ret[j][i] = m[i][j];
      }
    }
    return ret;
  }

  /**
   * m *= s.
   * 
   * @return m.
   */
  public static double[][] scaleMatrix(double[][] m, double s) {
    for (double[] row : m) {
      scaleVector(row, s);
    }
    return m;
  }

  /**
   * A new matrix, the inverse of the 3x3 matrix m.
   */
  public static double[][] inverseMatrix(double[][] m) {
    // The columns of the inverse are the cross products of the rows, divided by the determinant.
    double[] c0 = crossVector(copyArray(m[1]), m[2]);
    double[] c1 = crossVector(copyArray(m[2]), m[0]);
    double[] c2 = crossVector(copyArray(m[0]), m[1]);
    double det = dotVector(m[0], c0);
    return scaleMatrix(transposeMatrix(new double[][] { c0, c1, c2 }), 1.0 / det);
  }

  /**
   * Print a vector as [x, y, z] with three decimals.
   */
  public static void printVector(double[] v) {
    System.out.printf("[%.3f, %.3f, %.3f]", v[0], v[1], v[2]);
  }
}
