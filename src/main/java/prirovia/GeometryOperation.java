/*
 * Exposes the operations of the native library "prirovia" as static Java methods, loading the
 * library once when the class initializes. Every operation is a static native method, so the Java
 * side keeps no state, checks no arguments, and passes each value unchanged to native code.
 * Results come back as a double for measures, an int for tests, an Object[] for produced geometry,
 * or a String. Most methods describe a geometry with a type code, a coordinate count, a part
 * count, an int index array and a flat double coordinate array. Two-operand methods repeat that
 * shape with s-prefixed and e-prefixed parameters.
 */
package prirovia;

/**
 * The class has no fields or instance methods, so callers use it only through its static methods.
 * The first such call triggers class initialization and therefore the library load.
 */
public class GeometryOperation {
	static {
		// System.loadLibrary maps the bare name to a platform file name and searches the native
		// library path. For example, it becomes libprirovia.so on Android or Linux and
		// prirovia.dll on Windows. Catching Throwable also covers UnsatisfiedLinkError and
		// SecurityException.
		try {
			System.loadLibrary("prirovia");// 根据平台匹配 libjgeometryoperation.so 或 prirovia.dll 并加载
		} catch (Throwable e) {
			// The failure only reaches stderr, so the class still initializes. The first native
			// call then throws UnsatisfiedLinkError instead. The printed message says
			// prirovia_jni, not the name passed to loadLibrary.
			System.err.println("Unable to load prirovia_jni: " + e);
		}
	}

	/**
	 * Counts and array lengths are not compared on the Java side. Any mismatch between sXYCount,
	 * sPartCount and the arrays is passed straight to native code.
	 */
	public static native double SWGS84Distance(int sType, double[] sNode, int eType, double[] eNode) ;
	/*WGS84坐标距离*/

	public static native double SLengthforGeography(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int mode) ;
	/*求几何Polyline或Polygon的长度(椭球面)*/

	public static native double SAreaforGeography(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, double radius, double flat) ;
	/*求几何Polygon或Region的面积(椭球面)*/

	public static native int SPointisValid(int sType, double[] sNode) ;
	/*点有效判断*/

	public static native int SPolylineisValid(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) ;
	/*Polyline有效判断*/

	public static native int SPolygonisValid(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) ;
	/*Polygon有效判断*/

	public static native int SPolylineisSimple(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) ;
	/*Polyline简单要素判断*/

	public static native int SPolygonisSimple(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) ;
	/*Polygon简单要素判断*/

	public static native int SPolylineIntersectionRegion(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eXYCount, double[] eXY) ;
	/*PL与R集合相交判断*/

	public static native int SPolygonIntersectionRegion(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eXYCount, double[] eXY) ;
	/*PG与R集合相交判断*/

	public static native int SRegionIntersection(int sType, double[] sXY, int eType, double[] eXY) ;
	/*R集合相交判断*/

	public static native int SPolylineIntersection(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) ;
	/*PL相交判断*/

	public static native int SPolygonIntersection(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) ;
	/*PG相交判断*/

	public static native int SPolygonIntersectionPolyline(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) ;
	/*PG与PL相交判断*/

	public static native int SPointOnPolyline(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, double[] eXY) ;
	/*点在线上判断*/

	public static native int SPointInPolygon(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, double[] eXY) ;
	/*点在多边形内判断*/

	public static native int SPointInRegion(int sType, double[] sNode, int eType, double[] eXY) ;
	/*点在区域（R）内判断*/

	public static native Object[] SPolygonToPolygon(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY, int mode, double offset) ;
	/*求复合多边形*/

	public static native Object[] SPolygonIntersect(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) ;
	/*多边形相交*/

	public static native Object[] SPolygonUnion(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) ;
	/*PG合并*/

	public static native Object[] SPolygonDifference(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) ;
	/*PG求差*/

	public static native Object[] SPolygonSplitByPolyline(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) ;
	/*多边形以多线分割*/

	public static native Object[] SPolylineSplitByPolyline(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) ;
	/*线以多线分割*/

	public static native Object[] SPolylineIntersect(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) ;
	/*PL相交*/

	public static native Object[] SPolygonIntersectPolyline(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int eType, int eXYCount, int ePartCount, int[] eIndex, double[] eXY) ;
	/*PG与PL相交*/

	public static native Object[] SGeometryNearestPoint(int sType, int sXYCount, double[] sXY, int eType, double[] eXY) ;
	/*get the nearest point in sGeometry to eGeometry*/

	public static native Object[] SCentroidofPolygon(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) ;
	/*求Polygon质心*/

	public static native Object[] SCentroidofPolyline(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) ;
	/*求Polyline质心*/

	public static native Object[] SCenterofGeometry(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) ;
	/*求中心点*/

	public static native Object[] SPolylineOffset(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, double offsetDistance) ;
	/*返回偏移线*/

	public static native Object[] SPolygonSimple(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) ;
	/*转换Polygon为简单面*/

	public static native Object[] SPolylineSimple(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) ;
	/*转换Polyline为简单线*/

	public static native Object[] SRegionofGeometry(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) ;
	/*求几何的区域（R）*/

	public static native Object[] SRegionExpand(int sType, double[] sXY, double fRange) ;
	/*扩展区域（R）*/

	public static native Object[] SPolylineBufferToPolygon(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, double offsetDistance, int xyCount) ;
	/*Polyline缓冲区*/

	public static native Object[] SPolygonBufferToPolygon(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, double offsetDistance, int xyCount) ;
	/*Polygon缓冲区*/

	public static native Object[] SPointBufferToPolygon(int sType, double[] sXY, double offsetDistance, int xyCount) ;
	/*点的缓冲区*/

	public static native double SLengthforMath(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY, int mode) ;
	/*求几何Polyline或Polygon的长度(投影面)*/

	public static native double SAreaforMath(int sType, int sXYCount, int sPartCount, int[] sIndex, double[] sXY) ;
	/*求几何Polygon或Region的面积(投影面)*/

	public static native String SVersion()  ;
	/*求运算库版本号*/
}
