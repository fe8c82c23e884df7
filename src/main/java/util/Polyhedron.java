/*
 * Models a polyhedron with convex faces around the origin and maps points, great-circle paths and
 * triangles, given as directions from the origin, onto its faces. The nested Net lays the same
 * faces out flat and traces straight lines across that layout. Face membership is a cone test: a
 * point belongs to a face when the ray from the origin through it passes through that face, so
 * only its direction matters. The 3D path tracer rotates a point about an axis, finds where the
 * path leaves each face with acrossWhichEdge, and steps to the neighbour with findFace. triangle
 * builds on that tracer, and Net reuses findFace on the shared faces array and changes layouts
 * between faces with jumpEdge. Static fields at the end build five regular solids with their nets.
 */
package util;

import static util.Static3D.*;

import java.util.ArrayList;

import util.data.Pair;
import util.data.Triple;

/** 多面体。
 */
public class Polyhedron {

	/**
	 * Vertex coordinates packed flat: vertex i is (vertices[3i], vertices[3i+1], vertices[3i+2]),
	 * and the numbers in faces refer to i, not to array positions.
	 */
	public double[] vertices;

	/** 多面体の各面を、頂点のインデックス(0-origin)の列で表す。
	 *  各面は凸多角形であるとする。
	 *  反時計回りに並んでいるとする。
	 */
	public int[][] faces;

	/**
	 * Keeps the given arrays by reference, so later writes to them change this polyhedron and
	 * every Net built on it.
	 */
	public Polyhedron(double[] vertices, int[][] faces) {
		this.vertices = vertices;
		this.faces = faces;
	}

	/**
	 * Expands each face into a flat x,y,z list in the face's vertex order; for example the face
	 * {0, 2, 1} yields the nine coordinates of vertices 0, 2 and 1. A new array is built on every
	 * call, and most lookups below call this again each time.
	 */
	public double[][] get3DPolygons() {
		double[][] ret = new double[faces.length][];
		int i = 0;
		for(int[] face : faces) {
			double[] polygon = new double[face.length*3];
			int j = 0;
			for(int index : face) {
				int k = index*3;
				polygon[j++] = vertices[k++];
				polygon[j++] = vertices[k++];
				polygon[j++] = vertices[k];
			}
			ret[i++] = polygon;
		}
		return ret;
	}

	/** 隣接する面をさがす。
	 * @param f 面のインデックス
	 * @param edge 面の中での、辺の始点のインデックス
	 * @return 隣接する面のインデックスと、
	 * 		  隣接する面の中での、同じ辺の始点のインデックス
	 */
	public Pair<Integer, Integer> findFace(int f, int edge) {
		// The neighbour across an edge lists the same two vertices in the opposite order, so the
		// search looks for p0 directly followed by p1, including the wrap from the last vertex to
		// the first. Face f itself holds them as p1 then p0, so it is not matched while its
		// vertices are distinct.
		int[] face = faces[f];
		int p1 = face[edge];
		int p0 = face[(edge+1)%face.length];
		for(int i=0; i<faces.length; i++) {
			int j;
			int[] indices = faces[i];
			for(j=0; j<indices.length-1; j++) {
				if(indices[j] == p0 && indices[j+1] == p1) {
					return new Pair<Integer, Integer>(i, j);
				}
			}
			// After the inner loop j is the last index, so this checks the closing edge from the
			// last vertex back to vertex 0, and that last index is what gets returned.
			if(indices[j] == p0 && indices[0] == p1) {
				return new Pair<Integer, Integer>(i, j);
			}
		}
		// Reached when no face lists the edge in reverse, as with an open surface or faces whose
		// vertex orders disagree.
		throw new IllegalArgumentException(String.format("f=%d, edge=%d, p1=%d, p0=%d", f, edge, p1, p0));
	}

	/** 含まれる平面の法線ベクトル。
	 */
	public static double[] normalVector(double[] convex) {
		// Needs at least three points and uses only the first three, returning the cross product
		// of the first two edge vectors; the result is not normalised and its length grows with
		// the face's size.
		if(convex.length < 9) return null;
		double x0 = convex[0], y0 = convex[1], z0 = convex[2];
		double x1 = convex[3], y1 = convex[4], z1 = convex[5];
		double x2 = convex[6], y2 = convex[7], z2 = convex[8];
		double[] d0 = {x1-x0, y1-y0, z1-z0};
		double[] d1 = {x2-x1, y2-y1, z2-z1};
		return crossVector(d0, d1);
	}

	/** 射影変換のパラメータ
	 * @param p ベクトルの頭
	 * @param normal	射影変換の基準となる面の法線ベクトル
	 * @param point	射影変換の基準となる面上の点
	 * @return 点の位置
	 */
	public static double getIntersection(double[] p, double[] normal, double[] point) {
		// Returns the factor r for which r * p lies on the plane through point with the given
		// normal: n·(r p) = n·point gives r = n·point / n·p. For example normal (0,0,1), point
		// (0,0,2) and p (0,0,4) give r = 0.5. NaN means p is parallel to the plane; a negative r
		// puts the hit behind the origin.
		double denom = dotVector(normal, p);
		if(denom == 0) return Double.NaN;
		double r = dotVector(normal, point)/denom;
		return r;
	}

	/**
	 *  p が 点 v0 と v1 で作られる辺の内側にあるか。境界線上は内側として答える。
	 */
	public static boolean isInside(double[] p, double[] v0, double[] v1) {
		return isInside(p, v0, v1, true);
	}

	/**
	 *  p が 点 v0 と v1 で作られる辺の内側にあるか。
	 *  @param on p が v0 と v1 を結んだ直線上にあるときにどう答えるか
	 */
	public static boolean isInside(double[] p, double[] v0, double[] v1, boolean on) {
		// v0 x v1 is normal to the plane through the origin, v0 and v1, and p counts as inside
		// when it is on the non-positive side of that plane. A zero normal, when v0 and v1 are
		// collinear with the origin, makes every p outside. Scaling p by a positive factor never
		// changes the answer, so this tests directions, not positions.
		double[] outer = crossVector(copyArray(v0), v1);
		if(dotVector(outer, outer) == 0) return false;
		double dot = dotVector(outer, p);
		return on? dot <= 0 : dot < 0;
	}

	/**
	 *  p が 凸多角形の内側にあるか。
	 */
	public static boolean isInConvex(double[] p, double[] convex) {
		return isInConvex(p, convex, true);
	}

	/**
	 *  p が 凸多角形の内側にあるか。
	 *  反時計回りに並んでいるとする。
	 *  @param on p が v0 と v1 を結んだ直線上にあるときにどう答えるか
	 */
	public static boolean isInConvex(double[] p, double[] convex, boolean on) {
		// Tests each edge in order, then the closing edge from the last vertex to the first; any
		// failing edge means outside. With on true, a direction on the boundary between two faces
		// counts for both.
		double[] v0 = {convex[0], convex[1], convex[2]};
		for(int i=3; i+2<convex.length; i+=3) {
			double[] v1 = {convex[i], convex[i+1], convex[i+2]};
			if(! isInside(p, v0, v1, on)) return false;
			v0 = v1;
		}
		double[] v1 = {convex[0], convex[1], convex[2]};
		if(! isInside(p, v0, v1, on)) return false;
		return true;
	}

	/**
	 * Prints the first two coordinates to standard error between <!-- and --> markers and returns
	 * p unchanged, so the call can wrap an expression.
	 */
	public static double[] debugVector2D(String label, double[] p) {
	    System.err.printf("<!-- %s ", label);
	    double x0 = p[0], y0 = p[1];
	    System.err.printf("(%.3f, %.3f)", x0, y0);
	    System.err.printf("-->%n");
	    return p;
	}

	public static double[] debugVector3D(String label, double[] p) {
	    System.err.printf("<!-- %s ", label);
	    double x0 = p[0], y0 = p[1], z0 = p[2];
	    System.err.printf("(%.3f, %.3f, %.3f)", x0, y0, z0);
	    System.err.printf("-->%n");
	    return p;
	}

	/**
	 * Prints every vertex of the polygon as x,y,z, joined by dashes on one line.
	 */
	public static double[] debugPolygon3D(String label, double[] polygon) {
	    System.err.printf("<!-- %s ", label);
	    double x0 = polygon[0], y0 = polygon[1], z0 = polygon[2];
	    System.err.printf("(%.3f, %.3f, %.3f)", x0, y0, z0);
	    for(int i=3; i+2<polygon.length; i+=3) {
		    double x1 = polygon[i+0], y1 = polygon[i+1], z1 = polygon[i+2];
		    System.err.printf(" - (%.3f, %.3f, %.3f)", x1, y1, z1);
	    }
	    System.err.printf("-->%n");
	    return polygon;
	}

	/** 内分点(p1,p2を r:1-r に内分する)を求める。
	 */
	public static double[] interiorDivision(double[] p1, double[] p2, double r) {
		// r = 0 gives p1, r = 1 gives p2 and r = 0.5 the midpoint; r outside [0, 1] extrapolates
		// along the line.
		double x1 = p1[0], y1 = p1[1], z1 = p1[2];
		double x2 = p2[0], y2 = p2[1], z2 = p2[2];
		return new double[] {(1-r)*x1+r*x2, (1-r)*y1+r*y2, (1-r)*z1+r*z2};
	}

	/**
	 * 原点から見た２点の間の経路が通る面を求める。
	 * 面のインデックスと、その面上の線分を表す Pair を返す。
	 */
	public ArrayList<Pair<Integer, double[]>> line(double[] p1, double[] p2) {
		// Works on normalised copies of both points, so |p1 x p2| and p1·p2 below are the sine and
		// cosine of the angle between them.
		p1 = normalizeVector(copyArray(p1));
		p2 = normalizeVector(copyArray(p2));
		double[] normal = crossVector(copyArray(p1), p2);
		double s = normVector(normal);
		// Opposite directions also give a zero cross product and land here, since no single
		// rotation axis follows from them.
		if(s == 0) {
			// 原点と、２点が直線上にある。
			return new ArrayList<Pair<Integer, double[]>>();
		}
		normalizeVector(normal);
		double c = dotVector(p1, p2);
		// atan2 of sine and cosine gives the angle in [0, pi], turned into degrees for the
		// overload; perpendicular points give s = 1, c = 0 and 90 degrees.
		double theta = Math.atan2(s, c);
		// inWhichFace returns the first face whose cone contains p1, or -1 when none does.
		int face = inWhichFace(p1);
		ArrayList<Pair<Integer, double[]>> lines = line(normal, face, p1, theta/Math.PI*180.0);
		return lines;
	}

	/**
	 * 点 p を回転軸 n のまわりに theta 度回転させたときの経路が通る面を求める。
	 * 面のインデックスと、その面上の線分を表す Pair を返す。
	 * @param n 回転軸（正規化済み）
	 * @param f 始点を含む面
	 * @param p 始点（正規化）
	 * @param theta 角度（度）
	 */
	public ArrayList<Pair<Integer, double[]>> line(double[] n, int f, double[] p, double theta) {
		ArrayList<Pair<Integer, double[]>> ret = new ArrayList<Pair<Integer, double[]>>();
		double limit = 179.0;
		// Turns longer than 179 degrees are traced in 179-degree legs, each restarting from the
		// rotated point and its face; 200 degrees becomes a 179-degree leg followed by 21 degrees.
		// The two-point overload passes at most 180 degrees, so it splits at most once.
		while(theta > limit) {
			ArrayList<Pair<Integer, double[]>> ret2 = line(n, f, p, limit);
			ret.addAll(ret2);
			p = rotateVector360(copyArray(p), n, limit);
			p = normalizeVector(p);
			f = inWhichFace(p);
			theta -= limit;
		}
		// q is the end direction on the unit sphere; p is then pushed along its ray onto the plane
		// of face f, so recorded segments lie on the faces.
		double[] q = rotateVector360(copyArray(p), n, theta);
		normalizeVector(q);
		double[] polygon = get3DPolygons()[f];
		double u = getIntersection(p, normalVector(polygon), polygon);
		p = scaleVector(copyArray(p), u);
		// Each pass records the part of the path inside face f, from p to the exit point on edge
		// e, then moves to the face sharing that edge; the loop ends once the end direction q
		// falls inside the current face.
		while(! isInFace(q, f)) {
			polygon = get3DPolygons()[f];
			Pair<Integer, Double> tmp = acrossWhichEdge(polygon, n, q);
			int e = tmp._1;
			double r = tmp._2;
			int len = polygon.length;
			double x1 = polygon[3*e], y1 = polygon[3*e+1], z1 = polygon[3*e+2];
			// The % len wrap makes the last vertex's edge end at vertex 0, and the r from
			// acrossWhichEdge places the exit point at (1-r) * start + r * end on that edge.
			double x2 = polygon[(3*e+3)%len], y2 = polygon[(3*e+4)%len], z2 = polygon[(3*e+5)%len];
			double[] p1 = {(1-r)*x1+r*x2, (1-r)*y1+r*y2, (1-r)*z1+r*z2};
			ret.add(new Pair<Integer, double[]>(f, new double[]{p[0], p[1], p[2], p1[0], p1[1], p1[2]}));
			// Only the neighbour's index is used: the exit point is already on the shared edge, so
			// it also lies on the neighbour's plane and serves as the next segment's start.
			Pair<Integer, Integer> tmp1 = findFace(f, e);
			f = tmp1._1;
			p = p1;
		}

		// The last segment runs from the latest entry point to q projected onto the plane of the
		// face holding it. Segments come out in path order, each as six values, start then end.
		polygon = get3DPolygons()[f];
		u = getIntersection(q, normalVector(polygon), polygon);
		double[] p1 = scaleVector(q, u);
		ret.add(new Pair<Integer, double[]>(f, new double[]{p[0], p[1], p[2], p1[0], p1[1], p1[2]}));
		return ret;
	}
	
	private static boolean exists(int value, int[] values) {
		for(int j : values) {
			if(value == j) return true;
		}
		return false;
	}

	/**
	 * Returns the first entry of first that also appears in second and third, or -1 when the three
	 * share none; here it finds a face holding all three corners of a triangle.
	 */
	private static int threefold(int[] first, int[] second, int[] third) {
		for(int i : first) {
			if(exists(i, second) && exists(i, third)) return i;
		}
		return -1;
	}

	/**
	 * Collects indices of the solid's vertices whose direction from the origin falls in the cone
	 * of convex, boundary included.
	 */
	protected ArrayList<Integer> verticesInside(double[] convex) {
		ArrayList<Integer> ret = new ArrayList<Integer>();
		for(int i=0; 3*i+2<vertices.length; i++) {
			double[] vertex = {vertices[3*i], vertices[3*i+1], vertices[3*i+2]};
			if(isInConvex(vertex, convex)) ret.add(i);
		}
		return ret;
	}

	/**
	 * The centroid of three points on one face plane lies in that face, so its face names the
	 * owner of the piece; the index is -1 when no face contains the centroid.
	 */
	private Pair<Integer, double[]> triangleFace(double[] p1, double[] p2, double[] p3) {
		double[] center = {(p1[0]+p2[0]+p3[0])/3.0, (p1[1]+p2[1]+p3[1])/3.0, (p1[2]+p2[2]+p3[2])/3.0};
		int f = inWhichFace(center);
		return new Pair<Integer, double[]>(f, new double[]{p1[0], p1[1], p1[2], p2[0], p2[1], p2[2], p3[0], p3[1], p3[2]});
	}

	/** 三角形に対して、交差する面を求める。
	 * 面のインデックスと、その面上の三角形を表す Pair を返す。
	 */
	protected ArrayList<Pair<Integer, double[]>> triangle(double[] p1, double[] p2, double[] p3) {
		ArrayList<Pair<Integer, double[]>> ret = new ArrayList<Pair<Integer, double[]>>();
		if(tripleVector(p1, p2, p3) > 0) {
			// 反時計回りではない。
			return ret;
		}

		double[][] faces = get3DPolygons();
		int[] fs1 = inWhichFaces(p1, faces);
		int[] fs2 = inWhichFaces(p2, faces);
		int[] fs3 = inWhichFaces(p3, faces);
		// When one face contains all three corners, the whole triangle is a single piece: each
		// corner is scaled along its ray onto that face's plane.
		int f = threefold(fs1, fs2, fs3);

		if(f >= 0) {
			double[] polygon = get3DPolygons()[f];
			double u1 = getIntersection(p1, normalVector(polygon), polygon);
			p1 = scaleVector(copyArray(p1), u1);
			double u2 = getIntersection(p2, normalVector(polygon), polygon);
			p2 = scaleVector(copyArray(p2), u2);
			double u3 = getIntersection(p3, normalVector(polygon), polygon);
			p3 = scaleVector(copyArray(p3), u3);
			ret.add(new Pair<Integer, double[]>(f, new double[]{p1[0], p1[1], p1[2], p2[0], p2[1], p2[2], p3[0], p3[1], p3[2]}));
			return ret;
		}

		// Otherwise each edge is traced as a great-circle path, l1 from p1 to p2, l2 from p2 to p3
		// and l3 from p3 to p1; each list holds one segment per face that edge crosses.
		ArrayList<Pair<Integer, double[]>> l1 = line(p1, p2);
		ArrayList<Pair<Integer, double[]>> l2 = line(p2, p3);
		ArrayList<Pair<Integer, double[]>> l3 = line(p3, p1);

		double[] convex = {p1[0], p1[1], p1[2], p2[0], p2[1], p2[2], p3[0], p3[1], p3[2]};
		// The count of solid vertices inside the triangle picks the case below. With two or more
		// inside vertices, or with an edge crossing three or more faces without exactly one inside
		// vertex, the triangle is split at its midpoints and each piece handled again.
		ArrayList<Integer> vs = verticesInside(convex);

		// 直線を使う処理に分岐
		if(vs.size() == 1 || l1.size() <= 2 && l2.size() <= 2 && l3.size() <= 2) {
			switch(vs.size()) {
			case 0:
				// A corner on the edge between two faces leaves one piece on each of its edges. The
				// edges are turned until that corner is p1, and the pieces of the opposite edge l2
				// make a fan with it.
				for(int i=0; i<3; i++) {
					if(l1.size() == 1 && l3.size() == 1) {
						// c is the start of l1's only segment, which is corner p1 after the
						// rotations, and each segment of l2 forms one fan triangle with it.
						double[] c = l1.get(0)._2;
						for(Pair<Integer, double[]> t : l2) {
							double[] tl = t._2;
							ret.add(
								triangleFace(
									new double[]{c[0], c[1], c[2]},
									new double[]{tl[0], tl[1], tl[2]},
									new double[]{tl[3], tl[4], tl[5]}
								)
							);
						}
						return ret;
					}
					ArrayList<Pair<Integer, double[]>> tmp = l1;
					l1 = l2;
					l2 = l3;
					l3 = tmp;
				}
				// 内側に頂点がない場合、辺の並びを入れ替えて３つの三角形に分ける
				if(l1.size() <= 1 && l2.size() == 2 && l3.size() == 2) {
					// Moves l3 into l1, l2 into l3 and l1 into l2, so the edge with at most one
					// segment ends up as l2.
					ArrayList<Pair<Integer, double[]>> tmp = l1;
					l1 = l3;
					l3 = l2;
					l2 = tmp;
				} else if(l2.size() <= 1 && l3.size() == 2) {
					// do nothing
				} else {
					// With l3 short, l2 moves to l1, l1 to l3 and l3 to l2, again leaving the
					// short edge in l2; with no short edge the triangle yields no pieces.
					if(l3.size() <= 1) {
						ArrayList<Pair<Integer, double[]>> tmp = l3;
						l3 = l1;
						l1 = l2;
						l2 = tmp;
					} else {
						// 失敗
						return ret;
					}
				}
				{
					// Here l1 crosses one boundary at X and l3 at Y. The first triangle is corner
					// p1 with X and Y, and the quadrilateral X, p2, p3, Y beyond that boundary
					// becomes the triangles X, p2, p3 and p3, Y, X.
					double[] lt1 = l1.get(0)._2;
					double[] lt3 = l3.get(1)._2;
					ret.add(
						triangleFace(
							new double[]{lt1[0], lt1[1], lt1[2]},
							new double[]{lt1[3], lt1[4], lt1[5]},
							new double[]{lt3[0], lt3[1], lt3[2]}
						)
					);
					lt1 = l1.get(1)._2;
					lt3 = l3.get(0)._2;
					ret.add(
						triangleFace(
							new double[]{lt1[0], lt1[1], lt1[2]},
							new double[]{lt1[3], lt1[4], lt1[5]},
							new double[]{lt3[0], lt3[1], lt3[2]}
						)
					);
					ret.add(
						triangleFace(
							new double[]{lt3[0], lt3[1], lt3[2]},
							new double[]{lt3[3], lt3[4], lt3[5]},
							new double[]{lt1[0], lt1[1], lt1[2]}
						)
					);
				}
				return ret;
			case 1:
				// 頂点を分割の中心にして、直線分と共有しない２点で底辺を作る
				int v = vs.get(0);
				// Every segment of every edge path forms a triangle with this inside vertex; with
				// two segments on each edge that makes six triangles.
				double[] vp = {vertices[3*v], vertices[3*v+1], vertices[3*v+2]};
				for(int i=0; i<3; i++) {
					ArrayList<Pair<Integer, double[]>> lt;
					switch(i) {
					case 0: lt = l1; break;
					case 1: lt = l2; break;
					default: lt = l3; break;
					}
					for(Pair<Integer, double[]> t : lt) {
						double[] tl = t._2;
						ret.add(
							triangleFace(
								vp,
								new double[]{tl[0], tl[1], tl[2]},
								new double[]{tl[3], tl[4], tl[5]}
							)
						);
					}
				}
				return ret;
			}
		}

		// 辺の中点で４つの三角形に分けて処理する
		double[] p12 = interiorDivision(p1, p2, 0.5);
		// Midpoints are taken on the straight chords between corners, and the four pieces keep the
		// corners' order, so each passes the same tripleVector check as the whole triangle.
		double[] p23 = interiorDivision(p2, p3, 0.5);
		double[] p31 = interiorDivision(p3, p1, 0.5);

		ret.addAll(triangle(p1, p12, p31));
		ret.addAll(triangle(p2, p23, p12));
		ret.addAll(triangle(p3, p31, p23));
		ret.addAll(triangle(p12, p23, p31));
		return ret;
	}

	/**
	 * Finds where the path rotating about n leaves the face polygon toward q, returning the edge's
	 * start index and the fraction r along it. direction = n x normal runs along the line where
	 * the plane perpendicular to n through the origin meets the face plane, and each crossing
	 * solves n·(v0 + r d) = 0 for a point of the edge on that plane.
	 */
	private Pair<Integer, Double> acrossWhichEdge(double[] polygon, double[] n, double[] q) {
		double[] normal = normalVector(polygon);
		double[] direction = crossVector(copyArray(n), normal);

		double[] v0 = {polygon[0], polygon[1], polygon[2]};
		int canI = -1;
		double canR = Double.NaN;
		double diff = Double.MAX_VALUE;
		int i;
		// The loop starts at vertex 1, so the edge examined ends at vertex i and starts at i - 1;
		// after the loop i equals the vertex count, and i - 1 then names the closing edge.
		for(i=1; 3*i+2<polygon.length; i++) {
			double[] v1 = {polygon[3*i], polygon[3*i+1], polygon[3*i+2]};
			// An edge that q lies inside of cannot be the exit, so it is skipped.
			if(isInside(q, v0, v1)) {
				v0 = v1; continue;
			}
			double[] d = subVector(copyArray(v1), v0);
			double[] det = crossVector(copyArray(direction), d);
			double inner = dotVector(det, normal);
			double denom = dotVector(n, d);
			// No crossing is solved for an edge whose (direction x d)·normal is non-negative or
			// that is perpendicular to n. The first such edge is kept as a fallback: its start
			// when d points along direction, otherwise its end.
			if(inner >= 0 || denom == 0) {
				if(canI == -1) {
					canI = i;
					canR = dotVector(direction, d) > 0? -Double.MAX_VALUE : Double.MAX_VALUE;
				}
				v0 = v1; continue;
			}
			// Example: n = (0,0,1), v0 = (1,-1,1) and d = (0,2,-2) give denom = -2 and r = -1 / -2
			// = 0.5, so the crossing is (1,0,0) at the edge's middle.
			double r = -dotVector(n, v0)/denom;
			if(0 <= r && r <= 1) return new Pair<Integer, Double>(i-1, r);
			// A crossing outside [0, 1] is kept only if it is the closest to the edge's middle so
			// far.
			double diff1 = Math.abs(r - 0.5);
			if(diff1 < diff) {
				canI = i;
				canR = r;
				diff = diff1;
			}
			v0 = v1;
		}
		double[] v1 = {polygon[0], polygon[1], polygon[2]};
		if(! isInside(q, v0, v1)) {
			double[] d = subVector(copyArray(v1), v0);
			double[] det = crossVector(copyArray(direction), d);
			double inner = dotVector(det, normal);
			double denom = dotVector(n, d);
			if(inner >= 0 || denom == 0) {
				if(canI == -1) {
					canI = i;
					canR = dotVector(direction, d) > 0? -Double.MAX_VALUE : Double.MAX_VALUE;
				}
			} else {
				double r = -dotVector(n, v0)/denom;
				if(0 <= r && r <= 1) return new Pair<Integer, Double>(i-1, r);
				double diff1 = Math.abs(r - 0.5);
				if(diff1 < diff) {
					canI = i;
					canR = r;
					diff = diff1;
				}
			}
		}
		// The kept candidate is clamped to 0 or 1, so the exit lands on a vertex. Null comes back
		// only when q is inside every edge.
		if(canI != -1) {
			if(canR < 0) canR = 0;
			else canR = 1;
			return new Pair<Integer, Double>(canI-1, canR);
		}
		return null;
	}

	/**
	 * Boundary directions count as inside this face.
	 */
	public boolean isInFace(double[] p, int face) {
		double[] convex = get3DPolygons()[face];
		boolean ret = isInConvex(p, convex);
		return ret;
	}

	/**
	 * First match wins, so a direction on an edge shared by two faces reports the lower face
	 * index; -1 when no face's cone contains p.
	 */
	public int inWhichFace(double[] p) {
		double[][] polygons = get3DPolygons();
		return inWhichFace(p, polygons);
	}

	public static int inWhichFace(double[] p, double[][] polygons) {
		for(int i=0; i<polygons.length; i++) {
			if(isInConvex(p, polygons[i])) return i;
		}
		return -1;
	}

	public int[] inWhichFaces(double[] p) {
		double[][] polygons = get3DPolygons();
		return inWhichFaces(p, polygons);
	}

	/**
	 * Unlike inWhichFace, collects every face whose cone contains p, in index order; a direction
	 * on an edge gives two faces.
	 */
	public static int[] inWhichFaces(double[] p, double[][] polygons) {
		ArrayList<Integer> tmp = new ArrayList<Integer>();
		for(int i=0; i<polygons.length; i++) {
			if(isInConvex(p, polygons[i])) tmp.add(i);
		}
		int[] ret = new int[tmp.size()];
		int i = 0;
		for(int k : tmp) {
			ret[i++] = k;
		}
		return ret;
	}

	/**
	 * A flat layout of the polyhedron's faces. vertices[v] holds one or more x,y pairs for solid
	 * vertex v, since a vertex may sit at several places once the faces are unfolded, and offsets
	 * pick the pair each face uses.
	 */
	public static class Net {

		public Polyhedron polyhedron;
		public double[][] vertices;

		/** 多面体の各面の各頂点について、展開図上の座標のうち何番目を使うかを表す。
		 *  vertices[頂点] の (2*offset, 2*offset+1) が座標になる。
		 */
		public int[][] offsets;

		/**
		 * Applied as scale * raw + translate by get2DPolygons, and so to every 2D lookup and
		 * conversion below; getBounds ignores them.
		 */
		public double scaleX = 1.0, scaleY = 1.0, translateX = 0.0, translateY = 0.0;

		public Net setTransform(double sx, double sy, double tx, double ty) {
			scaleX = sx; scaleY = sy; translateX = tx; translateY = ty;
			return this;
		}

		/**
		 * Scans every stored pair of every vertex, untransformed, and returns {xmin, ymin, xmax,
		 * ymax}; with no pairs the infinities come back unchanged.
		 */
		public double[] getBounds() {
			double xmin = Double.POSITIVE_INFINITY,
			       xmax = Double.NEGATIVE_INFINITY,
			       ymin = Double.POSITIVE_INFINITY,
			       ymax = Double.NEGATIVE_INFINITY;
			for(int i=0; i < vertices.length; i++) {
				double[] xys = vertices[i];
				for(int j=0; j+1<xys.length; j+=2) {
				       double x = xys[j], y = xys[j+1];
				       if(x < xmin) xmin = x;
				       if(x > xmax) xmax = x;
				       if(y < ymin) ymin = y;
				       if(y > ymax) ymax = y;
				}
			}
			return new double[]{xmin, ymin, xmax, ymax};
		}

		public Net fitBounds(double xmin0, double ymin0, double xmax0, double ymax0) {
			double[] current = getBounds();
			double xmin = current[0], ymin = current[1], xmax = current[2], ymax = current[3];
			// The smaller ratio is used for both axes, so the layout keeps its proportions and
			// fits the box. Example: raw bounds (-2,-1) to (2,1) into (0,0) to (100,100) give sx =
			// 25, sy = 50, scale 25 and translation (50, 50), so x spans 0 to 100 and y spans 25
			// to 75.
			double sx = (xmax0-xmin0)/(xmax-xmin);
			double sy = (ymax0-ymin0)/(ymax-ymin);
			double scale = sx>sy?sy:sx;
			// The centre of the scaled bounds lands on the centre of the box.
			setTransform(scale, scale, (xmin0+xmax0-scale*(xmin+xmax))/2, (ymin0+ymax0-scale*(ymin+ymax))/2);
			return this;
		}

		public Net(Polyhedron polyhedron, double[][] vertices, int[][] offsets) {
			this.polyhedron = polyhedron;
			this.vertices = vertices;
			this.offsets = offsets;
		}

		/**
		 * For face i, its k-th vertex takes pair offsets[i][k] of that vertex's list, so offsets
		 * must match faces entry for entry. Example: tetrahedron face 1 is {1, 2, 3} with offsets
		 * {0, 0, 1}, so vertex 3 uses its second pair, (-2, sqrt3).
		 */
		public double[][] get2DPolygons() {
			int[][] faces = polyhedron.faces;
			double[][] ret = new double[faces.length][];
			int i = 0;
			for(int[] face : faces) {
				int[] face2D = offsets[i];
				double[] polygon = new double[face.length*2];
				int j = 0;
				int k = 0;
				for(int index : face) {
					int offset = face2D[k++];
					polygon[j++] = scaleX * vertices[index][2*offset] + translateX;
					polygon[j++] = scaleY * vertices[index][2*offset+1] + translateY;
				}
				ret[i++] = polygon;
			}
			return ret;
		}

		/**
		 * left is the edge direction turned a quarter turn counterclockwise and offset is p
		 * measured from the edge's midpoint; p counts as inside when it lies left of v0 to v1 or
		 * on the line. Example: v0 (0,0), v1 (1,0) and p (0.5,1) give left (0,1), offset (0,1) and
		 * dot 1, inside.
		 */
		public static boolean isInside(double[] p, double[] v0, double[] v1) {
			double[] left = {v0[1]-v1[1], v1[0]-v0[0]};
			double[] offset = {p[0] - (v0[0]+v1[0])/2, p[1] - (v0[1]+v1[1])/2};
			if(left[0]*offset[0]+left[1]*offset[1] >= 0) return true;
			return false;
		}

		/**
		 * Needs the vertices in counterclockwise order, interior to the left of each edge, and an
		 * even-length array; the closing edge back to the first vertex is checked after the loop.
		 */
		public static boolean isInConvex(double[] p, double[] convex) {
			double[] v0 = {convex[0], convex[1]};
			for(int i=2; i<convex.length; i+=2) {
				double[] v1 = {convex[i], convex[i+1]};
				if(! isInside(p, v0, v1)) return false;
				v0 = v1;
			}
			double[] v1 = {convex[0], convex[1]};
			if(! isInside(p, v0, v1)) return false;
			return true;
		}

		public boolean isInFace(double[] p, int face) {
			double[] convex = get2DPolygons()[face];
			return isInConvex(p, convex);
		}

		public int inWhichFace(double[] p) {
			double[][] polygons = get2DPolygons();
			return inWhichFace(p, polygons);
		}

		/**
		 * Returns the first layout face containing p, or -1; a point on a shared fold line matches
		 * the lower index.
		 */
		public static int inWhichFace(double[] p, double[][] polygons) {
			for(int i=0; i<polygons.length; i++) {
				if(isInConvex(p, polygons[i])) return i;
			}
			return -1;
		}

		public int[] inWhichFaces(double[] p) {
			double[][] polygons = get2DPolygons();
			return inWhichFaces(p, polygons);
		}

		public static int[] inWhichFaces(double[] p, double[][] polygons) {
			ArrayList<Integer> tmp = new ArrayList<Integer>();
			for(int i=0; i<polygons.length; i++) {
				if(isInConvex(p, polygons[i])) tmp.add(i);
			}
			int[] ret = new int[tmp.size()];
			int i = 0;
			for(int k : tmp) {
				ret[i++] = k;
			}
			return ret;
		}

		/**
		 * Averages the vertex coordinates; i ends as the vertex count, so an empty face gives 0/0,
		 * which is NaN.
		 */
		public static double[] faceCenter(double[] face) {
			double x = 0, y = 0; int i;
			for(i=0; 2*i+1<face.length; i++) {
				x += face[2*i];
				y += face[2*i+1];
			}
			return new double[]{x/i, y/i};
		}

		public static double dotVector2D(double[] v0, double[] v1) {
			return v0[0]*v1[0]+v0[1]*v1[1];
		}

		/**
		 * Treats m[0] and m[1] as two vectors and returns their 2D cross product.
		 */
		public static double detMatrix2D(double[][] m) {
			return m[0][0]*m[1][1]-m[1][0]*m[0][1];
		}

		/**
		 * Finds the edge where the move from p0 to p1 leaves polygon, returning that edge's start
		 * index and the fraction u along it, with the same fallback and clamping to 0 or 1 as the
		 * 3D edge search.
		 */
		public static Pair<Integer, Double> acrossWhichEdge(double[] p0, double[] p1, double[] polygon) {
			int canI = -1;
			double canR = Double.NaN;
			double diff = Double.MAX_VALUE;
			int i = 0;
			double[] d = subVector(copyArray(p1), p0);

			double[] v0 = {polygon[0], polygon[1]};
			for(i=1; 2*i+1<polygon.length; i++) {
				double[] v1 = {polygon[2*i], polygon[2*i+1]};
				if(isInside(p1, v0, v1)) {
					v0 = v1; continue;
				}
				double[] edge = subVector(copyArray(v1), v0);
				double det = detMatrix2D(new double[][]{d, edge});
				// Since d x edge is d's component along the edge's outward side for a
				// counterclockwise polygon, det <= 0 marks an edge that is parallel to d or that
				// the move would enter rather than leave; the first such edge is a fallback whose
				// end is picked by the sign of d·edge.
				if(det <= 0) {
					if(canI == -1) {
						canI = i;
						canR = dotVector(d, edge) > 0? -Double.MAX_VALUE : Double.MAX_VALUE;
					}
					v0 = v1; continue;
				}
				// Solving p0 + t d = v0 + u edge and crossing both sides with d gives u = ((v0 -
				// p0) x d) / (d x edge). Example: p0 (0,0), p1 (0,2) and an edge from (1,1) to
				// (-1,1) give d x edge = 4 and (v0 - p0) x d = 2, so u = 0.5 and the crossing is
				// (0,1).
				double u = detMatrix2D(new double[][]{subVector(copyArray(v0), p0), d})/det;
				if(0 <= u && u <= 1) return new Pair<Integer, Double>(i-1, u);
				double diff1 = Math.abs(u - 0.5);
				if(diff1 < diff) {
					diff = diff1;
					canI = i;
					canR = u;
				}
				v0 = v1;
			}
			double[] v1 = {polygon[0], polygon[1]};
			// After the loop i is the vertex count, so i - 1 names the closing edge from the last
			// vertex back to the first.
			double[] edge = subVector(copyArray(v1), v0);
			double det = detMatrix2D(new double[][]{d, edge});
			if(det <= 0) {
				if(canI == -1) {
					canI = i;
					canR = dotVector(d, edge) > 0? -Double.MAX_VALUE : Double.MAX_VALUE;
				}
			} else {
				double u = detMatrix2D(new double[][]{subVector(copyArray(v0), p0), d})/det;
				if(0 <= u && u <= 1) return new Pair<Integer, Double>(i-1, u);
				double diff1 = Math.abs(u - 0.5);
				if(diff1 < diff) {
					canI = i; canR = u; diff = diff1;
				}
			}

			if(canI != -1) {
				if(canR < 0) canR = 0;
				else canR = 1;
				return new Pair<Integer, Double>(canI-1, canR);
			}
			return null;
		}

		/**
		 * Uses the transformed polygon of face num, so p0 and p1 must be in transformed
		 * coordinates too.
		 */
		public Pair<Integer, Double> acrossWhichEdge(double[] p0, double[] p1, int num) {
			double[] polygon = get2DPolygons()[num];
			return acrossWhichEdge(p0, p1, polygon);
		}

		/**
		 * Maps point ab from one face's layout to a neighbour's. Edge i of xy, from vertex i to
		 * i+1, is matched to edge j of uv walked backwards, so vertex i lands on uv vertex j+1 and
		 * vertex i+1 on vertex j, the pairing findFace returns. The matrix rotates and scales (dx,
		 * dy) onto (du, dv), with d the squared length of (dx, dy), and the first value is that
		 * rotation's angle in radians. Example: (dx, dy) = (1, 0) and (du, dv) = (0, 1) give a11 =
		 * 0, a21 = 1 and an angle of pi/2.
		 */
		public static Pair<Double, double[]> jumpEdge(double[] xy, int i, double[] uv, int j, double[] ab) {
			double x = xy[2*i], y = xy[2*i+1];
			double dx = xy[(2*i+2)%xy.length]-x, dy = xy[(2*i+3)%xy.length]-y;
			double u = uv[(2*j+2)%uv.length], v = uv[(2*j+3)%uv.length];
			double du = uv[2*j]-u, dv = uv[2*j+1]-v;
			double a11 = du*dx+dv*dy, a12 = du*dy-dv*dx, a21 = -a12, a22 = a11;
			double d = dx*dx+dy*dy;
			double a = ab[0], b = ab[1];
			double da = a - x, db = b - y;
			return new Pair<Double, double[]>(Math.atan2(a21, a11),
				new double[]{(a11*da+a12*db)/d+u, (a21*da+a22*db)/d+v});
		}

		/**
		 * Rows are the unit first edge m1, the unit face normal m3 and m2 = m3 x m1; the normal is
		 * perpendicular to the first edge, so the three rows are orthonormal and the first two
		 * span the face's plane.
		 */
		private static double[][] calcMatrix(double[] polygon3D) {
			double dx = polygon3D[3] - polygon3D[0];
			double dy = polygon3D[4] - polygon3D[1];
			double dz = polygon3D[5] - polygon3D[2];
			double[] m1 = normalizeVector(new double[]{dx, dy, dz});
			double[] m3 = normalizeVector(normalVector(polygon3D));
			double[] m2 = crossVector(copyArray(m3), m1);
			return new double[][]{ m1, m2, m3 };
		}

		public static double[] point2Dto3D(double[] uv, double[] polygon2D, double[] polygon3D) {
			// [x,y,z] = [x0,y0,z0] + n1 A B^-1 ([u,v,0] - [u0,v0,0])
			// ただし、 A = [m1, m2, m3]
			// m1 = normalize([x1-x0, y1-y0, z1-z0])
		        // m3 = normalize(normal([x0, y0, z0, x1, y1, z1, x2, y2, z2]))
			// m2 = cross(m3, m1)
			// n1 = |[x1-x0, y1-y0, z1-z0]|
			// ・点(x0,y0)と(x1,y1)を同じ変換で重ねる
			//
			// B = [[u1-u0,-(v1-v0),0],[v1-v0,u1-u0,0],[0,0,1]]
			// B^-1 = ^B / ((u1-u0)^2+(v1-v0)^2)
			double[] ret = null;
			if(polygon2D.length < 6 || polygon3D.length < 9) return ret;
			
			// Transposing turns the rows into the columns of A, and scaling by n1, the first 3D
			// edge's length, restores the size that B^-1 divides out.
			double[][] m1 = transposeMatrix(calcMatrix(polygon3D));

			double x0 = polygon3D[0], y0 = polygon3D[1], z0 = polygon3D[2];
			double x1 = polygon3D[3], y1 = polygon3D[4], z1 = polygon3D[5];
			double n1 = normVector(new double[]{x1-x0, y1-y0, z1-z0});
			m1 = scaleMatrix(m1, n1);

			double u0 = polygon2D[0], v0 = polygon2D[1];
			double u1 = polygon2D[2], v1 = polygon2D[3];
			double du = u1-u0, dv = v1-v0;
			double n2 = du*du+dv*dv;
			// m2 is B^-1, B transposed over du² + dv². Check: uv at (u1, v1) gives B^-1 (du, dv,
			// 0) = (1, 0, 0), then n1 * m1 is the first 3D edge, so the point lands on 3D vertex
			// 1.
			double[][] m2 = scaleMatrix(new double[][]{{du, dv, 0.0}, {-dv, du, 0.0}, {0.0, 0.0, 1.0}}, 1.0/n2);

			ret = addVector(new double[]{x0, y0, z0},
				applyMatrix(m1, applyMatrix(m2, new double[]{uv[0]-u0, uv[1]-v0, 0.0})
			));
			return ret;
		}

		/**
		 * index is a face number, and the 2D polygon carries the transform, so xy must be in
		 * transformed coordinates.
		 */
		public double[] to3D(double[] xy, int index) {
			double[] polygon2D = get2DPolygons()[index];
			double[] polygon3D = polyhedron.get3DPolygons()[index];
			return point2Dto3D(xy, polygon2D, polygon3D);
		}

		public static double[] point3Dto2D(double[] xyz, double[] polygon2D, double[] polygon3D) {
			// [u,v] = [u0,v0] + B ^A ([x,y,z] - [x0,y0,z0]) / n1
			// ただし、 A = [m1, m2, m3]
			// m1 = normalize([x1-x0, y1-y0, z1-z0])
		        // m3 = normalize(normal([x0, y0, z0, x1, y1, z1, x2, y2, z2]))
			// m2 = cross(m3, m1)
			// A^-1 = ^A
			// n1 = |[x1-x0, y1-y0, z1-z0]|
			// ・点(x0,y0)と(x1,y1)を同じ変換で重ねる
			//
			// B = [[u1-u0,-(v1-v0),0],[v1-v0,u1-u0,0],[0,0,1]]
			double[] ret = null;
			if(polygon2D.length < 6 || polygon3D.length < 9) return ret;

			double x0 = polygon3D[0], y0 = polygon3D[1], z0 = polygon3D[2];
			double x1 = polygon3D[3], y1 = polygon3D[4], z1 = polygon3D[5];
			double[] d = {x1-x0, y1-y0, z1-z0};
			double n1 = normVector(d);
			// calcMatrix's rows form the transpose of A, which is A's inverse since A is
			// orthonormal, and dividing by n1 shrinks the first 3D edge to length 1.
			double[][] m1 = scaleMatrix(calcMatrix(polygon3D), 1.0/n1);

			double u0 = polygon2D[0], v0 = polygon2D[1];
			double u1 = polygon2D[2], v1 = polygon2D[3];
			double du = u1-u0, dv = v1-v0;
			// This B turns the unit first edge (1, 0, 0) into (du, dv, 0), so 3D vertex 1 maps
			// onto layout vertex 1; the third component, the distance from the face plane, is
			// dropped.
			double[][] m2 = {{du, -dv, 0.0}, {dv, du, 0.0}, {0.0, 0.0, 1.0}};
			double[] tmp = applyMatrix(m2, applyMatrix(m1, new double[]{xyz[0]-x0, xyz[1]-y0, xyz[2]-z0}));
			ret = new double[]{tmp[0]+u0, tmp[1]+v0};
			return ret;
		}

		/**
		 * index is a face number, and the result is in transformed coordinates.
		 */
		public double[] to2D(double[] xyz, int index) {
			double[] polygon2D = get2DPolygons()[index];
			double[] polygon3D = polyhedron.get3DPolygons()[index];
			return point3Dto2D(xyz, polygon2D, polygon3D);
		}

		/**
		 *  展開図上で、面 face の点 p0 から dp だけ進む線分が通る面を求める。
		 *  面、回転角、その面上の線分を表す Triple を返す。
		 */
		public ArrayList<Triple<Integer, Double, double[]>> line(int face, double[] p0, double[] dp) {
			ArrayList<Triple<Integer, Double, double[]>> ret = new ArrayList<Triple<Integer, Double, double[]>>();
	    		double x0 = p0[0], y0 = p0[1];
			double dx = dp[0], dy = dp[1];
			double newX = x0+dx, newY = y0+dy;
			double[][] polygons = get2DPolygons();
			double[] p1 = {newX, newY};
			double dtheta = 0;
			// Each pass records the piece from the current start to the exit point in the current
			// face, then continues in the neighbouring face with the end point expressed in that
			// face's layout; the loop ends when the end point lies inside the current face.
			while(! isInFace(p1, face)) {
				try {

		    		double[] oldPolygon = polygons[face];
				Pair<Integer, Double> tmp0 = acrossWhichEdge(p0, p1, face);
				int oldEdge = tmp0._1;
				double r = tmp0._2;
		    		// Exit point on the old edge: (1-r) * start + r * end, with % wrapping the
		    		// last edge back to vertex 0.
		    		double ox1 = (1-r)*oldPolygon[2*oldEdge]+r*oldPolygon[(2*oldEdge+2)%oldPolygon.length];
		    		double oy1 = (1-r)*oldPolygon[2*oldEdge+1]+r*oldPolygon[(2*oldEdge+3)%oldPolygon.length];
		    		// dtheta is 0 for the first piece and afterwards the angle of the most recent
		    		// jump alone; angles are not summed.
		    		ret.add(new Triple<Integer, Double, double[]>(face, dtheta, new double[]{x0, y0, ox1, oy1}));
		    		Pair<Integer, Integer> tmp1 = polyhedron.findFace(face, oldEdge);
		    		int newFace0 = tmp1._1;
		    		int newEdge = tmp1._2;
		    		double[] newPolygon = polygons[newFace0];
				Pair<Double, double[]> tmp2 = jumpEdge(oldPolygon, oldEdge, newPolygon, newEdge, p1);
				dtheta = tmp2._1;
				double[] newXY = tmp2._2;
		    		// The shared edge runs the other way in the new face, so r and 1-r swap to
		    		// give the same point as the entry there.
		    		double nx1 = r*newPolygon[2*newEdge]+(1-r)*newPolygon[(2*newEdge+2)%newPolygon.length];
		    		double ny1 = r*newPolygon[2*newEdge+1]+(1-r)*newPolygon[(2*newEdge+3)%newPolygon.length];
				face = newFace0;
				x0 = nx1; y0 = ny1;
				newX = newXY[0]; newY = newXY[1];
				// Writes into the caller's p0: after the call it holds the start of the last
				// piece.
				p0[0] = x0; p0[1] = y0;
				p1[0] = newX; p1[1] = newY;
				} catch(NullPointerException e) {
					e.printStackTrace();
					throw e;
				}
			}
			ret.add(new Triple<Integer, Double, double[]>(face, dtheta, new double[]{x0, y0, newX, newY}));
			return ret;
		}
	}

	/**
	 * Four cube corners with an even number of negative coordinates.
	 */
	private static double[] tetrahedronVertices = {
		1, 1, 1,
		-1, 1, -1,
		-1, -1, 1,
		1, -1, -1
	};
	private static int[][] tetrahedronFaces = {
		{0, 2, 1}, {1, 2, 3}, {3, 2, 0}, {3, 0, 1}
	};
	public static Polyhedron tetrahedron = new Polyhedron(tetrahedronVertices, tetrahedronFaces);
	/**
	 * Only vertex 3 has more than one pair; faces 1, 2 and 3 use its pairs 1, 0 and 2.
	 */
	private static int[][] tetrahedron2DOffsets = {
		{0, 0, 0}, {0, 0, 1}, {0, 0, 0}, {2, 0, 0}
	};
	/**
	 * Static fields initialise in textual order, so the solid and offsets this reads must be
	 * declared above.
	 */
	public static Net tetrahedronNet = new Net(tetrahedron, tetrahedron2DVertices(Math.sqrt(3.0)), tetrahedron2DOffsets);

	/**
	 * Cube corners (±1, ±1, ±1).
	 */
	private static double[] hexahedronVertices = {
		1, 1, 1,
		1, 1, -1,
		1, -1, -1,
		1, -1, 1,
		-1, -1, 1,
		-1, 1, 1,
		-1, 1, -1,
		-1, -1, -1
	};
	private static int[][] hexahedronFaces = {
		{1, 2, 3, 0}, {3, 4, 5, 0}, {5, 4, 7, 6}, {7, 4, 3, 2}, {2, 1, 6, 7}, {6, 1, 0, 5}
	};
	public static Polyhedron hexahedron = new Polyhedron(hexahedronVertices, hexahedronFaces);
	/**
	 * Vertices 1 and 6 carry three pairs and vertices 2 and 5 two; hexahedron2DOffsets picks one
	 * per face.
	 */
	private static double[][] hexahedron2DVertices = {
		{-2, -1},
		{-2, -3, -4, -1, 4, -1},
		{0, -3, 2, -1},
		{0, -1},
		{0, 1},
		{0, 3, -2, 1},
		{2, 3, 4, 1, -4, 1},
		{2, 1}
	};
	private static int[][] hexahedron2DOffsets = {
		{0, 0, 0, 0}, {0, 0, 1, 0}, {0, 0, 0, 0}, {0, 0, 0, 1}, {1, 2, 1, 0}, {2, 1, 0, 1}
	};
	public static Net hexahedronNet = new Net(hexahedron, hexahedron2DVertices, hexahedron2DOffsets);

	/**
	 * Unit points on the positive and negative axes.
	 */
	private static double[] octahedronVertices = {
		1, 0, 0,
		0, 1, 0,
		0, 0, 1,
		0, 0, -1,
		0, -1, 0,
		-1, 0, 0
	};
	private static int[][] octahedronFaces = {
		{0, 1, 3}, {3, 1, 5}, {5, 1, 2}, {2, 1, 0},
		{2, 0, 4}, {4, 0, 3}, {4, 3, 5}, {4, 5, 2}
	};
	public static Polyhedron octahedron = new Polyhedron(octahedronVertices, octahedronFaces);
	private static int[][] octahedron2DOffsets = {
		{0, 0, 0}, {0, 2, 0}, {0, 1, 1}, {0, 0, 0},
		{2, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 1}
	};
	public static Net octahedronNet = new Net(octahedron, octahedron2DVertices(Math.sqrt(3.0)), octahedron2DOffsets);

	private static int[][] icosahedronFaces = {
		{0, 9, 1}, {0, 1, 2}, {2, 1, 3}, {2, 3, 4}, {4, 3, 5},
		{4, 5, 6}, {6, 5, 7}, {6, 7, 8}, {8, 7, 9}, {8, 9, 0},
		{10, 0, 2}, {10, 2, 4}, {10, 4, 6}, {10, 6, 8}, {10, 8, 0},
		{11, 1, 9}, {11, 3, 1}, {11, 5, 3}, {11, 7, 5}, {11, 9, 7}
	};
	/** 黄金比 */
	public static double phi = (Math.sqrt(5.0)+1.0)/2.0;
	/**
	 * Reads phi, which is initialised just above; declared below this line it would still be 0.0
	 * here, because static fields initialise in textual order.
	 */
	public static Polyhedron icosahedron = new Polyhedron(icosahedronVertices(phi), icosahedronFaces);
	private static int[][] icosahedron2DOffsets = {
		{0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0},
		{0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 1}, {0, 1, 1},
		{0, 0, 0}, {1, 0, 0}, {2, 0, 0}, {3, 0, 0}, {4, 0, 1},
		{0, 0, 0}, {1, 0, 0}, {2, 0, 0}, {3, 0, 0}, {4, 1, 0}
	};
	public static Net icosahedronNet = new Net(icosahedron, icosahedron2DVertices(Math.sqrt(3.0)), icosahedron2DOffsets);

	private static int[][] dodecahedronFaces = {
		{16, 0, 12, 13, 2},
		{2, 10, 6, 17, 16},
		{16, 17, 4, 8, 0},
		{0, 8, 9, 1, 12},
		{12, 1, 18, 3, 13},
		{13, 3, 11, 10, 2},
		{19, 5, 14, 15, 7},
		{15, 6, 10, 11, 7},
		{7, 11, 3, 18, 19},
		{19, 18, 1, 9, 5},
		{5, 9, 8, 4, 14},
		{14, 4, 17, 6, 15}
	};
	/**
	 * Like icosahedron, depends on phi being initialised above.
	 */
	public static Polyhedron dodecahedron = new Polyhedron(dodecahedronVertices(phi), dodecahedronFaces);
	private static int[][] dodecahedron2DOffsets = {
		{0, 0, 0, 0, 0},
		{0, 0, 0, 1, 0},
		{0, 2, 0, 1, 0},
		{0, 2, 0, 1, 0},
		{0, 2, 0, 1, 0},
		{0, 2, 0, 1, 0},
		{0, 0, 0, 0, 0},
		{0, 0, 0, 1, 0},
		{0, 2, 0, 1, 0},
		{0, 2, 0, 1, 0},
		{0, 2, 0, 1, 0},
		{0, 2, 0, 1, 0}
	};
	// 18度の cos と sin を渡す
	public static Net dodecahedronNet = new Net(dodecahedron,
		dodecahedron2DVertices(Math.cos(Math.PI/10), Math.sin(Math.PI/10)),
		dodecahedron2DOffsets);

	/**
	 * The triangle sides between (1,0), (-1,0) and (0, sqrt3) all come out as 2; vertex 3's three
	 * pairs are chosen by tetrahedron2DOffsets.
	 */
	private static double[][] tetrahedron2DVertices(double sqrt3) {
		return new double[][]{
			{1.0, 0.0},
			{-1.0, 0.0},
			{0.0, sqrt3},
			{2.0, sqrt3, -2.0, sqrt3, 0.0, -sqrt3}
		};
	}

	/**
	 * Entries 1 and 2 carry three pairs each; octahedron2DOffsets picks among them.
	 */
	private static double[][] octahedron2DVertices(double sqrt3) {
		return new double[][]{
			{1.5, -sqrt3/2.0},
			{2.5, sqrt3/2.0, -3.5, sqrt3/2.0, -0.5, 1.5*sqrt3},
			{3.5, -sqrt3/2.0, -2.5, -sqrt3/2.0, 0.5, -1.5*sqrt3},
			{0.5, sqrt3/2.0},
			{-0.5, -sqrt3/2.0},
			{-1.5, sqrt3/2.0}
		};
	}

	/**
	 * Twelve points arranged from (0, ±1, ±phi) in cyclic order of the axes.
	 */
	private static double[] icosahedronVertices(double phi) {
		return new double[]{
			1.0, phi, 0.0,
			phi, 0.0, -1.0,
			phi, 0.0, 1.0,
			1.0, -phi, 0.0,
			0.0, -1.0, phi,
			-1.0, -phi, 0.0,
			-phi, 0.0, 1.0,
			-phi, 0.0, -1.0,
			-1.0, phi, 0.0,
			0.0, 1.0, -phi,
			0.0, 1.0, phi,
			0.0, -1.0, -phi
		};
	}

	/**
	 * Vertices 0 and 9 carry two pairs and vertices 10 and 11 five pairs; icosahedron2DOffsets
	 * picks among them per face.
	 */
	private static double[][] icosahedron2DVertices(double sqrt3) {
		return new double[][]{
			{4.5, -sqrt3/2.0, -5.5, -sqrt3/2.0},
			{3.5, sqrt3/2.0},
			{2.5, -sqrt3/2.0},
			{1.5, sqrt3/2.0},
			{0.5, -sqrt3/2.0},
			{-0.5, sqrt3/2.0},
			{-1.5, -sqrt3/2.0},
			{-2.5, sqrt3/2.0},
			{-3.5, -sqrt3/2.0},
			{5.5, sqrt3/2.0, -4.5, sqrt3/2.0},
			{3.5, -sqrt3*1.5, 1.5, -sqrt3*1.5, -0.5, -sqrt3*1.5, -2.5, -sqrt3*1.5, -4.5, -sqrt3*1.5},
			{4.5, sqrt3*1.5, 2.5, sqrt3*1.5, 0.5, sqrt3*1.5, -1.5, sqrt3*1.5, -3.5, sqrt3*1.5}
		};
	}

	/**
	 * Cube corners (±1, ±1, ±1) followed by twelve points arranged from (0, ±phi, ±1/phi).
	 */
	private static double[] dodecahedronVertices(double phi) {
		return new double[]{
			1.0, 1.0, 1.0,
			1.0, 1.0, -1.0,
			1.0, -1.0, 1.0,
			1.0, -1.0, -1.0,
			-1.0, 1.0, 1.0,
			-1.0, 1.0, -1.0,
			-1.0, -1.0, 1.0,
			-1.0, -1.0, -1.0,
			0.0, phi, 1.0/phi,
			0.0, phi, -1.0/phi,
			0.0, -phi, 1.0/phi,
			0.0, -phi, -1.0/phi,
			phi, 1.0/phi, 0.0,
			phi, -1.0/phi, 0.0,
			-phi, 1.0/phi, 0.0,
			-phi, -1.0/phi, 0.0,
			1.0/phi, 0.0, phi,
			-1.0/phi, 0.0, phi,
			1.0/phi, 0.0, -phi,
			-1.0/phi, 0.0, -phi
		};
	}

	private static double[][] dodecahedron2DVertices(double c18, double s18) {
		// The 36- and 72-degree values come from the double-angle rules cos 2a = cos² a - sin² a
		// and sin 2a = 2 sin a cos a, so only the 18-degree pair comes from Math; cos 18 ≈ 0.951
		// and sin 18 ≈ 0.309 give c36 ≈ 0.809.
		double c36 = c18*c18-s18*s18;
		double s36 = 2.0*c18*s18;
		double c72 = c36*c36-s36*s36;
		double s72 = 2.0*c36*s36;
		double R = 1.0;
		double r = R*c36;
		double e = 2.0*R*s36;
		double E = 2.0*r*s72;
		double ox = E+r*c18;
		double oy = -r*s18;
		// One entry per solid vertex in index order, each with one to three x,y pairs;
		// dodecahedron2DOffsets picks the pair each face uses.
		return new double[][]{
			{(r+R)*c18+e, -(r+R)*s18},
			{-ox-(2.0*r+R)*c18, oy+(2.0*r+R)*s18, ox+R*c18+e, -oy+R*s18, ox+R*c18+e*c36, -oy+R*s18+e*s36},
			{ox-R*c18, -oy+R*s18},
			{-ox, oy+2.0*r+R, ox+(2.0*r+R)*s36-e, -oy+(2.0*r+R)*c36, ox-(2.0*r+R)*s36+e, -oy+(2.0*r+R)*c36},
			{ox, -oy-2.0*r-R, -ox-(2.0*r+R)*s36+e, oy-(2.0*r+R)*c36, -ox+(2.0*r+R)*s36-e, oy-(2.0*r+R)*c36},
			{-ox-R*c18, oy-R*s18},
			{-s18*e/2.0, -c18*e/2.0, -ox+R*c18+e*c36, oy-R*s18-e*s36},
			{-(r+R)*c18, (r+R)*s18},
			{-ox-(2.0*r+R)*s36, oy-(2.0*r+R)*c36, (r+R)*c18+e+e*c72, -(r+R)*s18-e*s72, (r+R)*c18+e+e*c36, -(r+R)*s18-e*s36},
			{ox+(2.0*r+R)*c18, -oy-(2.0*r+R)*s18, -ox-R*c18-e, oy-R*s18, -ox-R*c18-e*c36, oy-R*s18-e*s36},
			{s18*e/2.0, c18*e/2.0, ox-R*c18-e*c36, -oy+R*s18+e*s36},
			{ox-(2.0*r+R)*s36, -oy+(2.0*r+R)*c36, -(r+R)*c18+e*c36, (r+R)*s18+e*s36, -(r+R)*c18+e*c72, (r+R)*s18+e*s72},
			{ox+R*c18, -oy+R*s18},
			{ox, -oy+R},
			{-ox, oy-R},
			{-ox+R*c18, oy-R*s18},
			{(r+R)*c18, -(r+R)*s18},
			{-ox+(2.0*r+R)*s36, oy-(2.0*r+R)*c36, (r+R)*c18-e*c36, -(r+R)*s18-e*s36, (r+R)*c18-e*c72, -(r+R)*s18-e*s72},
			{ox+(2.0*r+R)*s36, -oy+(2.0*r+R)*c36, -(r+R)*c18-e-e*c72, (r+R)*s18+e*s72, -(r+R)*c18-e-e*c36, (r+R)*s18+e*s36},
			{-(r+R)*c18-e, (r+R)*s18}
		};
	}
}
