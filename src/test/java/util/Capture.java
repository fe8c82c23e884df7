package util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a sketch's body and returns what it printed to standard output.
 */
class Capture {
  static String stdout(Runnable sketch) {
    PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
    try {
      sketch.run();
    } finally {
      System.setOut(old);
    }
    return buf.toString(StandardCharsets.UTF_8);
  }

  private static final Pattern LINE = Pattern
      .compile("<line x1=\"([-\\d.]+)\" y1=\"([-\\d.]+)\" x2=\"([-\\d.]+)\" y2=\"([-\\d.]+)\"");

  /**
   * The SVG line elements of a page, each as x1, y1, x2, y2.
   */
  static List<double[]> lines(String svg) {
    List<double[]> ret = new ArrayList<>();
    Matcher m = LINE.matcher(svg);
    while (m.find()) {
      ret.add(new double[] { Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)),
          Double.parseDouble(m.group(3)), Double.parseDouble(m.group(4)) });
    }
    return ret;
  }

  /**
   * The numbers of each path's or polygon's points, in order.
   */
  static List<double[]> shapes(String svg, String element) {
    List<double[]> ret = new ArrayList<>();
    Matcher m = Pattern.compile("<" + element + " (?:d|points)=\"([^\"]*)\"").matcher(svg);
    while (m.find()) {
      ret.add(Pattern.compile("[-\\d.]+").matcher(m.group(1)).results()
          .mapToDouble(r -> Double.parseDouble(r.group())).toArray());
    }
    return ret;
  }
}
