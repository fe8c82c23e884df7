/*
 * Static drawing helpers: shared constants, a random generator, degree-based trigonometry, style
 * state and integer colour packing. Style setters store stroke and fill as "#rrggbb" or "none"
 * strings, plus width, opacity and font, in protected static fields for subclasses to read. Every
 * colour builder returns a packed 0xRRGGBB int; HSB and HSL variants rescale into hsb1, which goes
 * through rgb1 to rgb255. The hue, saturation and brightness adjusters unpack a colour with
 * rgb2hsb360, change one component and rebuild it through hsb360. randomInRange works only after
 * randomSeed or randomizeByTime has created the generator.
 */
package util;

import java.util.Random;

// ColorMode(RGB) only
@SuppressWarnings("unused")
public class Common {
   /**
    * Null until randomSeed or randomizeByTime assigns it.
    */
   protected static Random randGen;

   public static final double PI = Math.PI;
   public static final double PHI = 1.6180339887;
   public static final double PHYLLOTAXIS = 2.3999632296089075;
   /**
    * The same angle as PHYLLOTAXIS, but in degrees (2.39996 × 180 / π ≈ 137.5); rotateH uses it as
    * its default hue step.
    */
   public static final double PHYLLOTAXIS360 = 137.5077640431769;

   public static void printf(String format, Object... args) {
      System.out.printf(format, args);
   }

   // bounders
   public static double bound1(double d) {
      if (d < 0.0) {
         d = 0.0;
      }
      if (d > 1.0) {
         d = 1.0;
      }
      return d;
   }

   public static int bound255(int i) {
      if (i < 0) {
         i = 0;
      }
      if (i > 255) {
         i = 255;
      }
      return i;
   }

   // constants
   public static final int WIDTH = 297;
   public static final int HEIGHT = 210;

   // random functions
   public static void randomSeed(long seed) {
      randGen = new Random();
      randGen.setSeed(seed);
   }

   public static void randomizeByTime() {
      randGen = new Random();
   }

   public static double randomInRange(double min, double max) {
      double r = randGen.nextDouble();
      // Maps nextDouble's [0, 1) onto [min, max), e.g. min 2, max 6, r 0.25 gives 3.
      return (max - min) * r + min;
   }

   // trigonometric functions
   public static double radians(double deg) {
      return deg / 180.0 * Math.PI;
   }

   public static double cos360(double deg) {
      return Math.cos(radians(deg));
   }

   public static double sin360(double deg) {
      return Math.sin(radians(deg));
   }

   public static double tan360(double deg) {
      return Math.tan(radians(deg));
   }

   // style parameters
   protected static double __strokeWeight = 1;

   public static void strokeWeight(double width) {
      __strokeWeight = width;
   }

   protected static String __stroke = "none";

   public static void stroke(int color) {
      if (color > 0xffffff) {
         color = 0xffffff;
      }
      // Values above 0xffffff are capped, then written as six lowercase hex digits, e.g. 255
      // becomes "#0000ff".
      __stroke = String.format("#%06x", color);
   }

   public static void noStroke() {
      __stroke = "none";
   }

   protected static double __strokeOpacity = 1.0;

   public static void strokeOpacity(double opacity) {
      // Clamped to 0..1 by bound1.
      __strokeOpacity = bound1(opacity);
   }

   protected static String __fill = "#000000";

   public static void fill(int color) {
      if (color > 0xffffff) {
         color = 0xffffff;
      }
      __fill = String.format("#%06x", color);
   }

   public static void noFill() {
      __fill = "none";
   }

   protected static double __fillOpacity = 1.0;

   public static void fillOpacity(double opacity) {
      __fillOpacity = bound1(opacity);
   }

   protected static String __fontFamily = "MS-Mincho";
   protected static double __fontSize = 12;

   public static void textFont(String font, double size) {
      __fontFamily = font;
      __fontSize = size;
   }

   // color functions
   public static int rgb255(double r, double g, double b) {
      int r0 = bound255((int) r);
      int g0 = bound255((int) g);
      int b0 = bound255((int) b);
      // Each channel is truncated and clamped before packing, e.g. (300, 128.7, -5) becomes 255,
      // 128, 0, which is 0xff8000.
      return r0 * 65536 + g0 * 256 + b0;
   }

   public static int rgb1(double r, double g, double b) {
      // Scaling by 255 followed by the cast in rgb255 truncates, so 0.999 gives 254, not 255.
      return rgb255(r * 255.0, g * 255.0, b * 255.0);
   }

   public static int rgb100(double r, double g, double b) {
      return rgb255(r * 255.0 / 100.0, g * 255.0 / 100.0, b * 255.0 / 100.0);
   }

   public static int hsb1(double h, double s, double v) {
      double r = 0.0;
      double g = 0.0;
      double b = 0.0;
      // Hue arrives as a fraction of a turn and is wrapped into [0, 360), e.g. 1.25 becomes 450,
      // then 90.
      h *= 360.0;
      while (h >= 360.0) {
         h -= 360.0;
      }
      while (h < 0) {
         h += 360.0;
      }
      s = bound1(s);
      // With zero saturation all channels equal v; v is not bounded here, but rgb255 clamps it
      // later.
      if (s == 0.0) {
         b = v;
         g = v;
         r = v;
      } else {
         v = bound1(v);
         // h1 is the 60-degree sector (0..5) and f is the position within it; e.g. h 180, s 1, v 1
         // gives h1 3, f 0, so p 0 and q 1, which yields cyan 0x00ffff.
         int h1 = (int) h / 60;
         double f = h / 60.0 - h1;
         double p = v * (1 - s);
         double q = v * (1 - f * s);
         double t = v * (1 - (1 - f) * s);
         switch (h1) {
         case 0:
            r = v;
            g = t;
            b = p;
            break;
         case 1:
            r = q;
            g = v;
            b = p;
            break;
         case 2:
            r = p;
            g = v;
            b = t;
            break;
         case 3:
            r = p;
            g = q;
            b = v;
            break;
         case 4:
            r = t;
            g = p;
            b = v;
            break;
         case 5:
            r = v;
            g = p;
            b = q;
            break;
         }
      }
      return rgb1(r, g, b);
   }

   public static int hsb100(double h, double s, double v) {
      return hsb1(h / 100.0, s / 100.0, v / 100.0);
   }

   public static int hsb360(double h, double s, double v) {
      return hsb1(h / 360.0, s / 100.0, v / 100.0);
   }

   public static int hsb255(double h, double s, double v) {
      return hsb1(h / 255.0, s / 255.0, v / 255.0);
   }

   public static int hsl1(double h, double s, double l) {
      // Zero lightness is black whatever the hue or saturation.
      if (l == 0) {
         return hsb1(h, 0.0, 0.0);
      } else {
         if (l <= 0.5) {
            double diff = s * l;
            double max = l + diff;
            double min = l - diff;
            // Converts HSL to HSB: max is brightness and (max − min) / max is saturation, e.g. l
            // 0.5, s 1 gives diff 0.5, max 1, min 0, so full saturation and brightness.
            return hsb1(h, 1.0 - min / max, max);
         } else {
            double diff = s * (1 - l);
            double max = l + diff;
            double min = l - diff;
            return hsb1(h, 1.0 - min / max, max);
         }
      }
   }

   public static int hsl100(double h, double s, double l) {
      return hsl1(h / 100.0, s / 100.0, l / 100.0);
   }

   public static int hsl360(double h, double s, double l) {
      return hsl1(h / 360.0, s / 100.0, l / 100.0);
   }

   public static int hsl255(double h, double s, double l) {
      return hsl1(h / 255.0, s / 255.0, l / 255.0);
   }

   public static int bw255(double v) {
      return rgb255(v, v, v);
   }

   public static int bw100(double v) {
      return bw255(v * 255.0 / 100.0);
   }

   public static int bw1(double v) {
      return bw255(v * 255.0);
   }

   private static double[] rgb2hsb360(int rgb) {
      double[] ret = new double[3];
      // Unpacks the 0xRRGGBB channels.
      int b = rgb % 256;
      int g = rgb / 256 % 256;
      int r = rgb / 65536 % 256;
      int max, min, sub, angle;

      if (r >= g) {
         if (g >= b) {
            max = r;
            min = b;
            sub = g - b;
            angle = 0;
         } else if (b >= r) {
            max = b;
            min = g;
            sub = r - g;
            angle = 240;
         } else {
            max = r;
            min = g;
            sub = g - b;
            angle = 0;
         }
      } else if (r >= b) {
         max = g;
         min = b;
         sub = b - r;
         angle = 120;
      } else if (b >= g) {
         max = b;
         min = r;
         sub = r - g;
         angle = 240;
      } else {
         max = g;
         min = r;
         sub = b - r;
         angle = 120;
      }
      // sub / (max − min) is an offset of −1..1 from the sector's base angle, and a negative
      // result wraps, e.g. (255, 0, 128) gives 60 × (−128 / 255) ≈ −30.1, which becomes 329.9.
      ret[0] = 60.0 * ((double) sub / (max - min)) + angle;
      if (ret[0] < 0) {
         ret[0] += 360.0;
      }
      // Saturation and brightness are returned on a 0..100 scale to match what hsb360 expects.
      ret[1] = 100.0 * (max - min) / max;
      ret[2] = max / 255.0 * 100.0;
      return ret;
   }

   public static int rotateH360(int color, double delta) {
      double[] hsb = rgb2hsb360(color);
      hsb[0] += delta;
      // hsb1 wraps the hue, so a delta of any size or sign works.
      return hsb360(hsb[0], hsb[1], hsb[2]);
   }

   public static int rotateH(int color) {
      return rotateH360(color, Common.PHYLLOTAXIS360);
   }

   public static int rotateH(int color, double radians) {
      // Converts radians to degrees for rotateH360.
      return rotateH360(color, radians * 180.0 / Math.PI);
   }

   public static int addS100(int color, double amount) {
      double[] hsb = rgb2hsb360(color);
      hsb[1] += amount;
      // The summed saturation is rescaled and clamped to 0..1 inside hsb1.
      return hsb360(hsb[0], hsb[1], hsb[2]);
   }

   public static int scaleS(int color, double factor) {
      double[] hsb = rgb2hsb360(color);
      hsb[1] *= factor;
      return hsb360(hsb[0], hsb[1], hsb[2]);
   }

   public static int addB100(int color, double amount) {
      double[] hsb = rgb2hsb360(color);
      hsb[2] += amount;
      return hsb360(hsb[0], hsb[1], hsb[2]);
   }

   public static int scaleB(int color, double factor) {
      double[] hsb = rgb2hsb360(color);
      // Scaling works on the 0..100 value, e.g. factor 0.5 turns brightness 80 into 40.
      hsb[2] *= factor;
      return hsb360(hsb[0], hsb[1], hsb[2]);
   }

}
