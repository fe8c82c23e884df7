/*
 * Tests a 3D turtle that prints a JSON scene of polylines and triangle meshes. Each test runs a
 * sketch between start and finish, parses the scene and compares a one-line summary of each item
 * with expected strings. Line mode yields polylines in the stroke colour. Ribbon and triangle mode
 * yield triangle meshes in the fill colour. Triangle mode meshes the tracks of two turtles, a
 * right one and a left one.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The 3D turtle.
 */
class Turtle3DTest extends Turtle3D {
  /**
   * The throwaway sketch's output is discarded; only the mode, pen and colours it leaves behind
   * matter.
   */
  @BeforeEach
  void newTurtle() {
    // back to line mode with the pen up, the last drawn colours blue and red, at the origin heading x
    Capture.stdout(() -> {
      start();
      lineMode();
      fill(0x0000ff);
      stroke(0xff0000);
      forward(0);
      finish();
    });
    __turtle = new double[] { 0, 0, 0 };
    __direction = new double[] { 1, 0, 0 };
    __right = new double[] { 0, -1, 0 };
    __up = new double[] { 0, 0, -1 };
    // Clones keep the previous pose in separate arrays from the current one.
    __prevTurtle = __turtle.clone();
    __prevDirection = __direction.clone();
    __prevRight = __right.clone();
    __prevUp = __up.clone();
  }

  /** The drawn items, each as its tag, colour, vertices and faces. */
  static List<String> items(Runnable sketch) throws Exception {
    JsonNode scene = Generic3DTest.json(Capture.stdout(() -> {
      start();
      sketch.run();
      finish();
    }));
    List<String> ret = new ArrayList<>();
    // Index 0 is skipped. Each summary takes the fill colour when present, else the stroke, and
    // adds faces only for items that carry them.
    for (int i = 1; i < scene.size(); i++) {
      JsonNode item = scene.get(i);
      JsonNode colour = item.has("fill") ? item.get("fill") : item.get("stroke");
      ret.add(item.get("tag").asText() + " " + colour.asText() + " " + item.get("vertices")
          + (item.has("faces") ? " " + item.get("faces") : ""));
    }
    return ret;
  }

  @Test
  void lineModeDrawsPolylines() throws Exception {
    // backward ends the path, and the next one starts where it lands
    assertEquals(List.of("polyline #ff0000 [[0.0,0.0,0.0],[10.0,0.0,0.0],[10.0,-10.0,0.0]]",
        "polyline #ff0000 [[10.0,-10.0,-5.0],[10.0,-10.0,5.0]]",
        "polyline #ff0000 [[1.0,2.0,3.0],[1.0,2.0,5.0]]"), items(() -> {
          forward(10);
          turn(90);
          forward(10);
          // pitch(90) turns the heading from -y to +z. bank(45) moves nothing, so backward(5)
          // lands at (10,-10,-5) and forward(10) draws up to (10,-10,5).
          pitch(90);
          bank(45);
          backward(5);
          forward(10);
          go(1, 2, 3);
          forward(2);
        }));
  }

  @Test
  void ribbonCutsItsJointsAlongTheBisector() throws Exception {
    assertEquals(List.of("triangleMesh #0000ff [[0.0,-1.0,0.0],[0.0,1.0,0.0],[9.0,-1.0,0.0],[11.0,1.0,0.0],"
        + "[9.0,-10.0,0.0],[11.0,-10.0,0.0],[9.0,-20.0,0.0],[11.0,-20.0,0.0]]"), items(() -> {
          ribbonWidth(2);
          // Width 2 puts each edge 1 away from the path. At the 90° corner the edges meet at
          // (9,-1,0) and (11,1,0), on the bisector.
          forward(10);
          turn(90);
          forward(10);
          // A full turn leaves the heading as it was, so the joint at (10,-10,0) is cut straight
          // across.
          turn(360);
          forward(10);
        }));
  }

  @Test
  void triangleModeMeshesThePathsOfTwoTurtles() throws Exception {
    assertEquals(List.of("triangleMesh #0000ff [[0.0,-1.0,0.0],[0.0,1.0,0.0],[10.0,-1.0,0.0],[10.0,1.0,0.0],"
        + "[20.0,-1.0,0.0],[20.0,1.0,0.0]] [0,1,2,2,1,3,2,3,4,4,3,5]",
        "triangleMesh #0000ff [[20.0,-1.0,0.0],[20.0,1.0,0.0],[30.0,-1.0,0.0],[30.0,1.0,0.0]]"), items(() -> {
          ribbonWidth(2);
          // The right turtle starts at (0,-1,0) and the left at (0,1,0). Each new vertex makes a
          // triangle with the two before it.
          triangleMode();
          rightTurtle();
          forward(10);
          leftTurtle();
          forward(10);
          rightTurtle();
          forward(10);
          // yourTurn hands over to the left turtle, which moves from (10,1,0) to (20,1,0).
          yourTurn();
          forward(10);
          // back to one turtle midway, the ribbon as wide as the turtles are apart
          ribbonMode();
          // This ribbon mesh is summarised without faces, unlike the triangle mesh before it.
          forward(10);
        }));
    // go moves the current turtle alone
    newTurtle();
    assertEquals(List.of("triangleMesh #0000ff [[0.0,-1.0,0.0],[0.0,1.0,0.0],[10.0,-1.0,0.0]] [0,1,2]",
        "triangleMesh #0000ff [[0.0,5.0,0.0],[0.0,1.0,0.0],[10.0,1.0,0.0]] [0,1,2]"), items(() -> {
          ribbonWidth(2);
          triangleMode();
          forward(10);
          // go moves the right turtle to (0,5,0) and closes the first mesh. The next mesh starts
          // from it and from the left turtle, still at (0,1,0).
          go(0, 5, 0);
          leftTurtle();
          forward(10);
        }));
  }

  @Test
  void aColourChangeCommitsThePathInItsOwnColour() throws Exception {
    assertEquals(List.of("polyline #ff0000 [[0.0,0.0,0.0],[10.0,0.0,0.0],[10.0,-10.0,0.0]]",
        "polyline #00ff00 [[10.0,-10.0,0.0],[10.0,-15.0,0.0]]"), items(() -> {
          forward(10);
          turn(90);
          forward(10);
          // The stroke change closes the red polyline at (10,-10,0), and the green one starts
          // there.
          stroke(0x00ff00);
          forward(5);
        }));
    newTurtle();
    assertEquals(List.of("triangleMesh #0000ff [[0.0,-1.0,0.0],[0.0,1.0,0.0],[10.0,-1.0,0.0],[10.0,1.0,0.0]] [0,1,2,2,1,3]",
        "triangleMesh #ff0000 [[10.0,-1.0,0.0],[10.0,1.0,0.0],[20.0,-1.0,0.0],[20.0,1.0,0.0]] [0,1,2,2,1,3]"), items(() -> {
          ribbonWidth(2);
          triangleMode();
          forward(10);
          leftTurtle();
          forward(10);
          // Both turtles are at x = 10, so the blue mesh closes there and the red one restarts
          // from (10,-1,0) and (10,1,0).
          fill(0xff0000);
          rightTurtle();
          forward(10);
          leftTurtle();
          forward(10);
        }));
  }
}
