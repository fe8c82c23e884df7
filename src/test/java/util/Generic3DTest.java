/*
 * Runs Generic3D drawing calls through Capture.stdout and parses the printed scene with Jackson.
 * It then checks the order of the top-level tags, the style fields, how pushMatrix/popMatrix and
 * finish nest transforms, and how shape vertices are written as path commands.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON 3D scene scripts.
 */
class Generic3DTest extends Generic3D {
  /**
   * readTree throws on output that is not JSON, which fails the test; the root must also be an
   * array.
   */
  static JsonNode json(String out) throws Exception {
    JsonNode root = new ObjectMapper().readTree(out);
    assertTrue(root.isArray());
    return root;
  }

  /**
   * Collects the "tag" field of each item, in order.
   */
  static List<String> tags(JsonNode items) {
    List<String> ret = new ArrayList<>();
    items.forEach(item -> ret.add(item.get("tag").asText()));
    return ret;
  }

  @Test
  void sceneIsAJsonArrayWithTransformsNestingTheirChildren() throws Exception {
    JsonNode scene = json(Capture.stdout(() -> {
      start();
      stroke(0xff0000);
      fill(0x00ff00);
      box(1, 2, 3);
      pushMatrix();
      translate(1, 2, 3);
      rotateX(30);
      sphere(2);
      popMatrix();
      cone(1, 2);
      cylinder(1, 2);
      line(0, 0, 0, 1, 1, 1);
      triangle(0, 0, 0, 1, 0, 0, 0, 1, 0);
      point(1, 2, 3);
      thickness(0.5);
      rect(4, 5, 1, 2);
      roundRect(0, 0, 1, 2, 0.1, 0.1);
      ellipse(0, 0, 1, 2);
      beginShape();
      vertex(0, 0, 0);
      vertex(1, 0, 0);
      qbezierVertex(1, 1, 0, 2, 1, 0);
      bezierVertex(2, 2, 0, 3, 2, 0, 3, 3, 0);
      endShape(true);
      begin2DShape();
      vertex2D(0, 0);
      qbezierVertex2D(1, 1, 2, 0);
      bezierVertex2D(1, 1, 2, 2, 3, 3);
      end2DShape();
      image("a.png", 0, 0, 0, 1, 1);
      object("o.obj", 1, 2, 3);
      text("hello", 1, 2, 3);
      applyMatrix(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1);
      rotate(10);
      rotateY(20);
      rotateZ(30);
      scale(1, 2, 3);
      box(1, 1, 1);
      finish();
    }));
    // Seventeen top-level items: the translate block holds the sphere, and point becomes "pixels".
    // rect, roundRect and ellipse each bring their own translate, at indexes 8 to 10. thickness
    // adds no item of its own.
    assertEquals(List.of("nop", "box", "translate", "cone", "cylinder", "polyline", "triangleMesh", "pixels", "translate",
        "translate", "translate", "path", "path2D", "image", "object", "text", "matrix"), tags(scene));
    assertEquals("#ff0000", scene.get(1).get("stroke").asText());
    assertEquals("#00ff00", scene.get(1).get("fill").asText());
    // Index 1 is used because every children list starts with a "nop", as the next assertion
    // shows.
    JsonNode rotateX = scene.get(2).get("children").get(1);
    assertEquals(30, rotateX.get("rotateX").asDouble());
    assertEquals(List.of("nop", "sphere"), tags(rotateX.get("children")));
    // a rect is placed by a translate of its own
    assertEquals("[4.0,5.0,0.0]", scene.get(8).get("translate").toString());
    // The thickness set before rect shows up on the rect inside its translate, printed with six
    // decimals.
    assertEquals("0.500000", scene.get(8).get("children").get(1).get("thickness").asText());
    // M comes from the first vertex and L from the next. Q carries a control point and an end
    // point, C carries two controls and an end, and endShape(true) adds the closing Z.
    assertEquals("[[\"M\",[0.0,0.0,0.0]],[\"L\",[1.0,0.0,0.0]],[\"Q\",[1.0,1.0,0.0,2.0,1.0,0.0]],"
        + "[\"C\",[2.0,2.0,0.0,3.0,2.0,0.0,3.0,3.0,0.0]],[\"Z\"]]", scene.get(11).get("d").toString());
    // The 2D path takes two numbers per point and has no Z, since end2DShape takes no close flag.
    assertEquals("[[\"M\",[0.0,0.0]],[\"Q\",[1.0,1.0,2.0,0.0]],[\"C\",[1.0,1.0,2.0,2.0,3.0,3.0]]]",
        scene.get(12).get("d").toString());
    // the transforms left open are closed by finish, each inside the one before
    JsonNode inner = scene.get(16);
    // Steps down one level per transform through children[1], past each level's leading nop.
    for (String tag : new String[] { "rotate", "rotateY", "rotateZ", "scale" }) {
      inner = inner.get("children").get(1);
      assertEquals(tag, inner.get("tag").asText());
    }
    assertEquals("box", inner.get("children").get(1).get("tag").asText());
    // curve and bezier join their points by lines
    scene = json(Capture.stdout(() -> {
      start();
      curve(0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0);
      bezier(0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0);
      finish();
    }));
    // For these four points, the two calls give six polylines in all.
    assertEquals(List.of("nop", "polyline", "polyline", "polyline", "polyline", "polyline", "polyline"), tags(scene));
  }
}
