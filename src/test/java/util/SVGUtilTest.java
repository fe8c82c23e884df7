/*
 * Drives SVGUtil drawing calls, parses the output with the JDK's DOM parser, and checks the page
 * size in millimetres, transform nesting, style attributes and path data. It also checks arc
 * flags, guide bars and rulers, the orientation-dependent trim-mark image and the symbol
 * definitions with their use element.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * SVG page drawing; print helpers and symbols.
 */
class SVGUtilTest extends SVGUtil {
  static Document parse(String svg) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Turns off external DTD loading, so parsing does not fetch one the page may declare.
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    return factory.newDocumentBuilder().parse(new InputSource(new StringReader(svg)));
  }

  @Test
  void pageIsWellFormedSvgInMillimetres() throws Exception {
    String svg = Capture.stdout(() -> {
      a4Portrait();
      start();
      stroke(0x123456);
      strokeWeight(2);
      fill(0xabcdef);
      line(0, 0, 10, 10);
      pushMatrix();
      translate(10, 20);
      rotate(Math.PI / 2);
      rect(1, 2, 3, 4);
      ellipse(5, 5, 4, 2);
      triangle(0, 0, 1, 0, 0, 1);
      popMatrix();
      scale(2, 2);
      rotate360(30);
      quad(0, 0, 1, 0, 1, 1, 0, 1);
      arc(0, 0, 20, 20, 0, Math.PI);
      bezier(0, 0, 1, 1, 2, 2, 3, 3);
      text("A", 10, 10);
      beginShape();
      vertex(0, 0);
      bezierVertex(1, 1, 2, 2, 3, 3);
      vertex(5, 5);
      endShape(true);
      image("a.png", 0, 0, 10, 10);
      finish();
    });
    Element root = parse(svg).getDocumentElement();
    assertEquals("svg", root.getTagName());
    // The page size and viewBox use two decimals; element numbers elsewhere use six.
    assertEquals("210.00mm", root.getAttribute("width"));
    assertEquals("297.00mm", root.getAttribute("height"));
    assertEquals("0 0 210.00 297.00", root.getAttribute("viewBox"));
    // translate and rotate nest and popMatrix closes both; scale and rotate360 are closed by finish
    Element rotate = (Element) root.getElementsByTagName("rect").item(0).getParentNode();
    assertEquals("rotate(90.000000)", rotate.getAttribute("transform"));
    assertEquals("translate(10.000000,20.000000)", ((Element) rotate.getParentNode()).getAttribute("transform"));
    // The quad, the second polygon, sits in a g opened by scale or rotate360 and left open until
    // finish.
    assertEquals("g", root.getElementsByTagName("polygon").item(1).getParentNode().getNodeName());
    for (String tag : new String[] { "line", "rect", "ellipse", "polygon", "path", "text" }) {
      Element e = (Element) root.getElementsByTagName(tag).item(0);
      assertEquals("#123456", e.getAttribute("stroke"), tag);
    }
    assertEquals("2.000000", ((Element) root.getElementsByTagName("line").item(0)).getAttribute("stroke-width"));
    assertEquals("#abcdef", ((Element) root.getElementsByTagName("rect").item(0)).getAttribute("fill"));
    // ellipse(5, 5, 4, 2) yields rx = 2, half the given width of 4.
    assertEquals("2.000000", ((Element) root.getElementsByTagName("ellipse").item(0)).getAttribute("rx"));
    // Four vertices give an M, three L's and the closing Z. The split on quotes picks out the d
    // attribute's value.
    assertEquals("M1.000000,2.000000 L3.000000,4.000000 L5.000000,6.000000 L7.000000,8.000000 Z",
        Capture.stdout(() -> {
          beginShape();
          vertex(1, 2);
          vertex(3, 4);
          vertex(5, 6);
          vertex(7, 8);
          endShape(true);
        }).split("\"")[1]);
  }

  @Test
  void arcRunsFromTheSmallerAngleWithLargeFlagPastPi() {
    // With radius 10, the arc starts at angle 0, (10, 0), and ends at 3PI/2, (-0, -10). A span of
    // 3PI/2 > PI sets the large-arc flag to 1.
    String svg = Capture.stdout(() -> arc(0, 0, 20, 20, 3 * Math.PI / 2, 0));
    assertTrue(svg.startsWith("<path d=\"M10.000000,0.000000 A10.000000,10.000000 0 1,1 -0.000000,-10.000000\""), svg);
    // arc360 in degrees must print exactly the same text as arc in radians.
    assertEquals(svg, Capture.stdout(() -> arc360(0, 0, 20, 20, 270, 0)));
    // A quarter arc, under PI, has the large-arc flag 0 and the sweep flag 1.
    assertTrue(Capture.stdout(() -> arc(0, 0, 20, 20, 0, Math.PI / 2)).contains(" 0 0,1 "));
  }

  @Test
  void guidesAndSymbols() throws Exception {
    String svg = Capture.stdout(() -> {
      a4Landscape();
      start();
      stroke(0xff0000);
      strokeWeight(3);
      guideBars(5);
      rulers();
      line(0, 0, 1, 1);
      trimMark();
      smilieSymbol1("s1");
      smilieSymbol2("s2");
      smilieSymbol3("s3");
      flowerSymbol("flower");
      heartSymbol("heart");
      use("#heart", 10, 20, 30, 40);
      finish();
    });
    Document doc = parse(svg);
    NodeList rects = doc.getElementsByTagName("rect");
    // On the 210 mm high landscape page the second bar's y, 181.5, is 28.5 above the bottom, the
    // same height as the tick line below.
    assertEquals("23.500000", ((Element) rects.item(0)).getAttribute("y"));
    assertEquals("181.500000", ((Element) rects.item(1)).getAttribute("y"));
    // four thin black ticks, then the caller's stroke again
    List<double[]> lines = Capture.lines(svg.substring(0, svg.indexOf("<symbol")));
    assertEquals(5, lines.size());
    // The fourth tick runs 20 mm in from the right edge of the 297 mm page, at y = 181.5.
    assertArrayEquals(new double[] { 277, 181.5, 297, 181.5 }, lines.get(3));
    assertTrue(svg.contains("<line x1=\"0.000000\" y1=\"28.500000\" x2=\"20.000000\" y2=\"28.500000\"  stroke=\"#000000\" stroke-width=\"0.200000\""));
    // After the rulers, the caller's line gets back its red 3 mm stroke.
    assertTrue(svg.contains("y2=\"1.000000\"  stroke=\"#ff0000\" stroke-width=\"3.000000\""));
    assertEquals("http://images.example/Data/landscape.png",
        ((Element) doc.getElementsByTagName("image").item(0)).getAttribute("xlink:href"));
    NodeList symbols = doc.getElementsByTagName("symbol");
    // The five symbols come out in the order they were defined, so heart is last.
    assertEquals(5, symbols.getLength());
    assertEquals("heart", ((Element) symbols.item(4)).getAttribute("id"));
    Element use = (Element) doc.getElementsByTagName("use").item(0);
    assertEquals("#heart", use.getAttribute("xlink:href"));
    // use gets width 30, and its enclosing group's style carries the current stroke and weight.
    assertEquals("30.000000", use.getAttribute("width"));
    assertTrue(((Element) use.getParentNode()).getAttribute("style").startsWith("stroke:#ff0000;stroke-width:3.000000"));
    // After switching to portrait, trimMark's image covers the whole 210 by 297 page from the
    // origin.
    a4Portrait();
    assertTrue(Capture.stdout(() -> trimMark()).startsWith("<image x=\"0.000000\" y=\"0.000000\" width=\"210.000000\" "
        + "height=\"297.000000\" xlink:href=\"http://images.example/Data/portrait.png\""));
  }
}
