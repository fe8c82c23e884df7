/*
 * Checks that Common's colour helpers pack 0xRRGGBB ints from channels on 0–1, 0–100, 0–255 or
 * degree scales, and that its seeded random and degree trigonometry helpers behave as expected.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Colours and style.
 */
class CommonTest {
  @Test
  void coloursArePackedRgb() {
    assertEquals(0x00ffff, Common.hsb1(0.5, 1, 1));
    assertEquals(0xff8000, Common.rgb255(255, 128, 0));
    // The 1e-9 keeps 128/255 from rounding just under 128 before the channel is truncated, so
    // green comes out as exactly 0x80.
    assertEquals(0xff8000, Common.rgb1(1, 128 / 255.0 + 1e-9, 0));
    assertEquals(0x00ff00, Common.hsb360(120, 100, 100));
    assertEquals(Common.hsb1(0.25, 1, 1), Common.hsl1(0.25, 1, 0.5));
    assertEquals(0xffffff, Common.bw100(100));
    assertEquals(0xffffff, Common.rgb100(100, 100, 100));
    assertEquals(0x00ff00, Common.rotateH360(0xff0000, 120));
    // Halving full red gives 255 * 0.5 = 127.5, which truncates to 127, or 0x7f.
    assertEquals(0x7f0000, Common.scaleB(0xff0000, 0.5));
    assertEquals(0xffffff, Common.addS100(0xff0000, -100));
  }

  @Test
  void channelsTruncateThenClampAndHueWraps() {
    // 255.9 truncates to 255, -3 clamps to 0 and 0.5 truncates to 0.
    assertEquals(0xff0000, Common.rgb255(255.9, -3, 0.5));
    assertEquals(Common.hsb1(0.5, 1, 1), Common.hsb1(-0.5, 1, 1));
    // 480 degrees wraps to 120, which is pure green.
    assertEquals(0x00ff00, Common.hsb360(480, 100, 100));
    // light colours take the l > 0.5 branch, and l = 0 is black
    assertEquals(0xff7f7f, Common.hsl1(0, 1, 0.75));
    assertEquals(0x000000, Common.hsl1(0.3, 1, 0));
    // red with a little blue has a hue just below 360: its sub is negative and wraps
    assertEquals(0xff0000, Common.rotateH360(0xff0033, 12));
    assertEquals(0x0000ff, Common.rotateH360(0xff0000, 240));
  }

  @Test
  void randomAndTrigonometry() {
    // Reseeding with the same value must repeat the draw, and the range is half-open, [2, 3).
    Common.randomSeed(7);
    double a = Common.randomInRange(2, 3);
    Common.randomSeed(7);
    assertEquals(a, Common.randomInRange(2, 3));
    assertTrue(a >= 2 && a < 3);
    assertEquals(0.5, Common.cos360(60), 1e-12);
    assertEquals(0.5, Common.sin360(30), 1e-12);
    assertEquals(1, Common.tan360(45), 1e-12);
  }
}
