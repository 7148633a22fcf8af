// Stand-in for the geometry inside libprirovia: stubs/native/prirovia.c hands every GeometryOperation native called by the project to the static method of the same name here, done with JTS.
package prirovia;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.util.GeometryFixer;
import org.locationtech.jts.operation.distance.DistanceOp;
import org.locationtech.jts.operation.overlayng.OverlayNG;
import org.locationtech.jts.operation.overlayng.OverlayNGRobust;
import org.locationtech.jts.operation.polygonize.Polygonizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A shape comes as (dimension, part count, point count, part starts, coordinates): the counts are
 * taken from the arrays, each part starts at the vertex index given in sIndex, and every vertex
 * has dimension doubles. Rings are not closed, and the rings of one polygon combine even-odd.
 * Results are 1/0 for true/false, and Object[] of int[]/double[], null for none.
 */
public class JtsGeometry {
	private static final GeometryFactory FACTORY = new GeometryFactory();

	/*面积，内环（洞）按奇偶规则扣除，不为负*/
	public static double SAreaforMath(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) {
		return polygon(sType, sIndex, sXY).getArea();
	}

	/*长度，mode为1时每个环加上闭合边*/
	public static double SLengthforMath(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int mode) {
		double length = 0;
		for (Coordinate[] part : parts(sType, sIndex, sXY, mode == 1)) {
			for (int i = 1; i < part.length; i++) {
				length += part[i - 1].distance(part[i]);
			}
		}
		return length;
	}

	public static int SPolylineisSimple(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) {
		return lines(sType, sIndex, sXY, false).isSimple() ? 1 : 0;
	}

	/*各环闭合后不自交、环与环不相交*/
	public static int SPolygonisSimple(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) {
		return lines(sType, sIndex, sXY, true).isSimple() ? 1 : 0;
	}

	public static int SPointisValid(int sType, double[] sNode) {
		return sNode.length >= 2 && FACTORY.createPoint(new Coordinate(sNode[0], sNode[1])).isValid() ? 1 : 0;
	}

	public static int SPolylineisValid(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) {
		for (Coordinate[] part : parts(sType, sIndex, sXY, false)) {
			if (part.length < 2) {
				return 0;
			}
		}
		return lines(sType, sIndex, sXY, false).isValid() ? 1 : 0;
	}

	public static int SPolygonisValid(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) {
		for (Coordinate[] ring : parts(sType, sIndex, sXY, true)) {
			if (ring.length < 4 || !FACTORY.createPolygon(ring).isValid()) {
				return 0;
			}
		}
		return SPolygonisSimple(sType, sXYCount, sPartCount, sIndex, sXY);
	}

	/*区域为(维数, [xMin, yMin, zMin, xMax, yMax, zMax])，边界算在内*/
	public static int SPointInRegion(int sType, double[] sNode, int eType, double[] eXY) {
		return region(sType, sNode).covers(eXY[0], eXY[1]) ? 1 : 0;
	}

	public static int SPolylineIntersectionRegion(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eXYCount, double[] eXY) {
		return lines(sType, sIndex, sXY, false).intersects(FACTORY.toGeometry(region(eXYCount, eXY))) ? 1 : 0;
	}

	public static int SPolygonIntersectionRegion(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eXYCount, double[] eXY) {
		return polygon(sType, sIndex, sXY).intersects(FACTORY.toGeometry(region(eXYCount, eXY))) ? 1 : 0;
	}

	public static int SPointOnPolyline(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, double[] eXY) {
		return lines(sType, sIndex, sXY, false).intersects(point(eXY)) ? 1 : 0;
	}

	public static int SPointInPolygon(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, double[] eXY) {
		return polygon(sType, sIndex, sXY).covers(point(eXY)) ? 1 : 0;
	}

	public static int SPolylineIntersection(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) {
		return lines(sType, sIndex, sXY, false).intersects(lines(eType, eIndex, eXY, false)) ? 1 : 0;
	}

	public static int SPolygonIntersection(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) {
		return polygon(sType, sIndex, sXY).intersects(polygon(eType, eIndex, eXY)) ? 1 : 0;
	}

	/*s为面，e为线*/
	public static int SPolygonIntersectionPolyline(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) {
		return polygon(sType, sIndex, sXY).intersects(lines(eType, eIndex, eXY, false)) ? 1 : 0;
	}

	/**
	 * s is the fixed polygon, e the one to move along x (mode 0) or y (mode 1). t is the exact
	 * shift of e to first contact with s, coming from the side of s where e's centre lies; the
	 * result is {t - sign(t) * offset}, or null when no shift along that axis brings them together.
	 */
	public static Object[] SPolygonToPolygon(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY, int mode, double offset) {
		List<Coordinate[]> to = parts(sType, sIndex, sXY, true);
		List<Coordinate[]> from = parts(eType, eIndex, eXY, true);
		List<Double> shifts = new ArrayList<>();
		// 所有顶点碰到对方边的位移：从左（上）靠过来取最小值，从右（下）取最大值
		contacts(from, to, mode, 1, shifts);
		contacts(to, from, mode, -1, shifts);
		if (shifts.isEmpty()) {
			return null;
		}
		double t = centre(from, mode) <= centre(to, mode) ? Collections.min(shifts) : Collections.max(shifts);
		return new Object[]{new double[]{t - Math.signum(t) * offset}};
	}

	public static Object[] SPolygonIntersect(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) {
		return shape(OverlayNGRobust.overlay(polygon(sType, sIndex, sXY), polygon(eType, eIndex, eXY), OverlayNG.INTERSECTION));
	}

	/*不相连的面合并为多部分结果*/
	public static Object[] SPolygonUnion(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) {
		return shape(OverlayNGRobust.overlay(polygon(sType, sIndex, sXY), polygon(eType, eIndex, eXY), OverlayNG.UNION));
	}

	/*s减去e*/
	public static Object[] SPolygonDifference(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) {
		return shape(OverlayNGRobust.overlay(polygon(sType, sIndex, sXY), polygon(eType, eIndex, eXY), OverlayNG.DIFFERENCE));
	}

	/**
	 * {head {2, rings, points}, first ring of each piece, start vertex of every ring, coordinates}.
	 */
	public static Object[] SPolygonSplitByPolyline(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) {
		Geometry polygon = polygon(sType, sIndex, sXY);
		Polygonizer polygonizer = new Polygonizer();
		polygonizer.add(OverlayNGRobust.overlay(polygon.getBoundary(), lines(eType, eIndex, eXY, false), OverlayNG.UNION));
		List<Polygon> pieces = new ArrayList<>();
		for (Object piece : polygonizer.getPolygons()) {
			if (polygon.covers(((Polygon) piece).getInteriorPoint())) {
				pieces.add((Polygon) piece);
			}
		}
		if (pieces.isEmpty()) {
			return null;
		}
		int[] shapeParts = new int[pieces.size()];
		List<Coordinate[]> rings = new ArrayList<>();
		for (int i = 0; i < pieces.size(); i++) {
			shapeParts[i] = rings.size();
			rings.addAll(rings(pieces.get(i)));
		}
		Object[] shape = shape(rings);
		return new Object[]{shape[0], shapeParts, shape[1], shape[2]};
	}

	public static Object[] SPolylineIntersect(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) {
		return points(lines(sType, sIndex, sXY, false).intersection(lines(eType, eIndex, eXY, false)));
	}

	/*面的边界与线的交点*/
	public static Object[] SPolygonIntersectPolyline(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) {
		return points(polygon(sType, sIndex, sXY).getBoundary().intersection(lines(eType, eIndex, eXY, false)));
	}

	/*sXYCount为点数，无分段*/
	public static Object[] SGeometryNearestPoint(int sType, int sXYCount, double[] sXY, int eType, double[] eXY) {
		Coordinate[] coordinates = parts(sType, new int[]{0}, sXY, false).get(0);
		if (coordinates.length == 0) {
			return null;
		}
		Geometry geometry = coordinates.length == 1 ? FACTORY.createPoint(coordinates[0]) : FACTORY.createLineString(coordinates);
		return points(FACTORY.createPoint(DistanceOp.nearestPoints(geometry, point(eXY))[0]));
	}

	public static Object[] SCentroidofPolygon(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) {
		return centroid(polygon(sType, sIndex, sXY));
	}

	public static Object[] SCentroidofPolyline(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) {
		return centroid(lines(sType, sIndex, sXY, false));
	}

	/*xyCount为整圆的点数*/
	public static Object[] SPolylineBufferToPolygon(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, double offsetDistance, int xyCount) {
		return shape(lines(sType, sIndex, sXY, false).buffer(offsetDistance, Math.max(1, xyCount / 4)));
	}

	public static Object[] SPointBufferToPolygon(int sType, double[] sXY, double offsetDistance, int xyCount) {
		return shape(point(sXY).buffer(offsetDistance, Math.max(1, xyCount / 4)));
	}

	/*按sIndex切分为各部分的点，closed时补上闭合点（已闭合的不补）*/
	private static List<Coordinate[]> parts(int dim, int[] index, double[] xy, boolean closed) {
		int count = xy.length / dim;
		List<Coordinate[]> parts = new ArrayList<>();
		for (int p = 0; p < index.length; p++) {
			int start = Math.min(index[p], count);
			int end = p + 1 < index.length ? Math.min(index[p + 1], count) : count;
			List<Coordinate> part = new ArrayList<>();
			for (int i = start; i < end; i++) {
				part.add(new Coordinate(xy[i * dim], xy[i * dim + 1]));
			}
			if (closed && part.size() > 1 && !part.get(0).equals2D(part.get(part.size() - 1))) {
				part.add(part.get(0).copy());
			}
			parts.add(part.toArray(new Coordinate[0]));
		}
		return parts;
	}

	private static Geometry lines(int dim, int[] index, double[] xy, boolean closed) {
		List<LineString> lines = new ArrayList<>();
		for (Coordinate[] part : parts(dim, index, xy, closed)) {
			if (part.length > 0) {
				lines.add(FACTORY.createLineString(part.length == 1 ? new Coordinate[]{part[0], part[0]} : part));
			}
		}
		return FACTORY.createMultiLineString(lines.toArray(new LineString[0]));
	}

	/*各环按奇偶规则组合：外环与洞、互不相连的多个面都可以*/
	private static Geometry polygon(int dim, int[] index, double[] xy) {
		Geometry polygon = FACTORY.createPolygon();
		for (Coordinate[] ring : parts(dim, index, xy, true)) {
			if (ring.length < 4) {
				continue;
			}
			Geometry part = FACTORY.createPolygon(ring);
			if (!part.isValid()) {
				part = GeometryFixer.fix(part);
			}
			polygon = OverlayNGRobust.overlay(polygon, part, OverlayNG.SYMDIFFERENCE);
		}
		return polygon;
	}

	private static Geometry point(double[] xy) {
		return FACTORY.createPoint(new Coordinate(xy[0], xy[1]));
	}

	private static Envelope region(int dim, double[] region) {
		return new Envelope(region[0], region[dim], region[1], region[dim + 1]);
	}

	/*moving的各顶点沿axis轴落到on的边上时from的位移；sign为-1时moving是to，位移反号*/
	private static void contacts(List<Coordinate[]> moving, List<Coordinate[]> on, int axis, int sign, List<Double> shifts) {
		for (Coordinate[] ring : moving) {
			for (Coordinate p : ring) {
				for (Coordinate[] edges : on) {
					for (int i = 1; i < edges.length; i++) {
						Coordinate a = edges[i - 1];
						Coordinate b = edges[i];
						double pu = p.getOrdinate(axis), pv = p.getOrdinate(1 - axis);
						double au = a.getOrdinate(axis), av = a.getOrdinate(1 - axis);
						double bu = b.getOrdinate(axis), bv = b.getOrdinate(1 - axis);
						if (av == bv) {
							if (pv == av) {
								shifts.add(sign * (au - pu));
								shifts.add(sign * (bu - pu));
							}
						} else if (Math.min(av, bv) <= pv && pv <= Math.max(av, bv)) {
							shifts.add(sign * (au + (pv - av) * (bu - au) / (bv - av) - pu));
						}
					}
				}
			}
		}
	}

	private static double centre(List<Coordinate[]> rings, int axis) {
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		for (Coordinate[] ring : rings) {
			for (Coordinate c : ring) {
				min = Math.min(min, c.getOrdinate(axis));
				max = Math.max(max, c.getOrdinate(axis));
			}
		}
		return (min + max) / 2;
	}

	/*面的各环，不含闭合点*/
	private static List<Coordinate[]> rings(Polygon polygon) {
		List<Coordinate[]> rings = new ArrayList<>();
		rings.add(polygon.getExteriorRing().getCoordinates());
		for (int i = 0; i < polygon.getNumInteriorRing(); i++) {
			rings.add(polygon.getInteriorRingN(i).getCoordinates());
		}
		for (int i = 0; i < rings.size(); i++) {
			rings.set(i, Arrays.copyOf(rings.get(i), rings.get(i).length - 1));
		}
		return rings;
	}

	/*{int[]{2, 环数, 点数}, int[]环起点, double[]坐标}，没有面时为null*/
	private static Object[] shape(Geometry geometry) {
		List<Coordinate[]> rings = new ArrayList<>();
		for (int i = 0; i < geometry.getNumGeometries(); i++) {
			Geometry part = geometry.getGeometryN(i);
			if (part instanceof Polygon && !part.isEmpty()) {
				rings.addAll(rings((Polygon) part));
			}
		}
		return rings.isEmpty() ? null : shape(rings);
	}

	private static Object[] shape(List<Coordinate[]> rings) {
		int[] partOfShape = new int[rings.size()];
		List<Double> xy = new ArrayList<>();
		for (int i = 0; i < rings.size(); i++) {
			partOfShape[i] = xy.size() / 2;
			for (Coordinate c : rings.get(i)) {
				xy.add(c.x);
				xy.add(c.y);
			}
		}
		return new Object[]{new int[]{2, rings.size(), xy.size() / 2}, partOfShape, doubles(xy)};
	}

	/*{int[]{2, 点数}, double[]坐标}，没有点时为null*/
	private static Object[] points(Geometry geometry) {
		if (geometry.isEmpty()) {
			return null;
		}
		List<Double> xy = new ArrayList<>();
		for (Coordinate c : geometry.getCoordinates()) {
			xy.add(c.x);
			xy.add(c.y);
		}
		return new Object[]{new int[]{2, xy.size() / 2}, doubles(xy)};
	}

	private static Object[] centroid(Geometry geometry) {
		Geometry centroid = geometry.getCentroid();
		return new Object[]{new int[]{2}, centroid.isEmpty() ? new double[0] : new double[]{centroid.getCoordinate().x, centroid.getCoordinate().y}};
	}

	private static double[] doubles(List<Double> values) {
		double[] doubles = new double[values.size()];
		for (int i = 0; i < doubles.length; i++) {
			doubles[i] = values.get(i);
		}
		return doubles;
	}
}
