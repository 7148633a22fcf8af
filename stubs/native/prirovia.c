/* Stand-in for libprirovia: each native of prirovia.GeometryOperation hands its call to the same static method of prirovia.JtsGeometry. */
#include <jni.h>

#define ARGS(...) __VA_ARGS__
/* one shape: dimension, part count, point count, part starts, coordinates */
#define SHAPE(p) jint p##Type, jint p##XYCount, jint p##PartCount, jintArray p##Index, jdoubleArray p##XY
#define PASS(p) p##Type, p##XYCount, p##PartCount, p##Index, p##XY
#define S "III[I[D"
#define OBJS "[Ljava/lang/Object;"

/* FindClass inside the call uses GeometryOperation's class loader, so JtsGeometry comes from the same loader */
#define FORWARD(R, CALL, NAME, SIG, PARAMS, VALUES) \
JNIEXPORT R JNICALL Java_prirovia_GeometryOperation_##NAME(JNIEnv *env, jclass cls, PARAMS) { \
	jclass jts = (*env)->FindClass(env, "prirovia/JtsGeometry"); \
	jmethodID m = (*env)->GetStaticMethodID(env, jts, #NAME, SIG); \
	return (R) (*env)->CallStatic##CALL##Method(env, jts, m, VALUES); \
}

FORWARD(jdouble, Double, SAreaforMath, "(" S ")D", SHAPE(s), PASS(s))
FORWARD(jdouble, Double, SLengthforMath, "(" S "I)D", ARGS(SHAPE(s), jint mode), ARGS(PASS(s), mode))

FORWARD(jint, Int, SPolylineisSimple, "(" S ")I", SHAPE(s), PASS(s))
FORWARD(jint, Int, SPolygonisSimple, "(" S ")I", SHAPE(s), PASS(s))
FORWARD(jint, Int, SPolylineisValid, "(" S ")I", SHAPE(s), PASS(s))
FORWARD(jint, Int, SPolygonisValid, "(" S ")I", SHAPE(s), PASS(s))
FORWARD(jint, Int, SPointisValid, "(I[D)I", ARGS(jint sType, jdoubleArray sNode), ARGS(sType, sNode))
FORWARD(jint, Int, SPointInRegion, "(I[DI[D)I", ARGS(jint sType, jdoubleArray sNode, jint eType, jdoubleArray eXY), ARGS(sType, sNode, eType, eXY))

FORWARD(jint, Int, SPolylineIntersectionRegion, "(" S "I[D)I", ARGS(SHAPE(s), jint eXYCount, jdoubleArray eXY), ARGS(PASS(s), eXYCount, eXY))
FORWARD(jint, Int, SPolygonIntersectionRegion, "(" S "I[D)I", ARGS(SHAPE(s), jint eXYCount, jdoubleArray eXY), ARGS(PASS(s), eXYCount, eXY))
FORWARD(jint, Int, SPointOnPolyline, "(" S "I[D)I", ARGS(SHAPE(s), jint eType, jdoubleArray eXY), ARGS(PASS(s), eType, eXY))
FORWARD(jint, Int, SPointInPolygon, "(" S "I[D)I", ARGS(SHAPE(s), jint eType, jdoubleArray eXY), ARGS(PASS(s), eType, eXY))

FORWARD(jint, Int, SPolylineIntersection, "(" S S ")I", ARGS(SHAPE(s), SHAPE(e)), ARGS(PASS(s), PASS(e)))
FORWARD(jint, Int, SPolygonIntersection, "(" S S ")I", ARGS(SHAPE(s), SHAPE(e)), ARGS(PASS(s), PASS(e)))
FORWARD(jint, Int, SPolygonIntersectionPolyline, "(" S S ")I", ARGS(SHAPE(s), SHAPE(e)), ARGS(PASS(s), PASS(e)))

FORWARD(jobjectArray, Object, SPolygonToPolygon, "(" S S "ID)" OBJS, ARGS(SHAPE(s), SHAPE(e), jint mode, jdouble offset), ARGS(PASS(s), PASS(e), mode, offset))
FORWARD(jobjectArray, Object, SPolygonIntersect, "(" S S ")" OBJS, ARGS(SHAPE(s), SHAPE(e)), ARGS(PASS(s), PASS(e)))
FORWARD(jobjectArray, Object, SPolygonUnion, "(" S S ")" OBJS, ARGS(SHAPE(s), SHAPE(e)), ARGS(PASS(s), PASS(e)))
FORWARD(jobjectArray, Object, SPolygonDifference, "(" S S ")" OBJS, ARGS(SHAPE(s), SHAPE(e)), ARGS(PASS(s), PASS(e)))
FORWARD(jobjectArray, Object, SPolygonSplitByPolyline, "(" S S ")" OBJS, ARGS(SHAPE(s), SHAPE(e)), ARGS(PASS(s), PASS(e)))
FORWARD(jobjectArray, Object, SPolylineIntersect, "(" S S ")" OBJS, ARGS(SHAPE(s), SHAPE(e)), ARGS(PASS(s), PASS(e)))
FORWARD(jobjectArray, Object, SPolygonIntersectPolyline, "(" S S ")" OBJS, ARGS(SHAPE(s), SHAPE(e)), ARGS(PASS(s), PASS(e)))

FORWARD(jobjectArray, Object, SGeometryNearestPoint, "(II[DI[D)" OBJS, ARGS(jint sType, jint sXYCount, jdoubleArray sXY, jint eType, jdoubleArray eXY), ARGS(sType, sXYCount, sXY, eType, eXY))
FORWARD(jobjectArray, Object, SCentroidofPolygon, "(" S ")" OBJS, SHAPE(s), PASS(s))
FORWARD(jobjectArray, Object, SCentroidofPolyline, "(" S ")" OBJS, SHAPE(s), PASS(s))
FORWARD(jobjectArray, Object, SPolylineBufferToPolygon, "(" S "DI)" OBJS, ARGS(SHAPE(s), jdouble offsetDistance, jint xyCount), ARGS(PASS(s), offsetDistance, xyCount))
FORWARD(jobjectArray, Object, SPointBufferToPolygon, "(I[DDI)" OBJS, ARGS(jint sType, jdoubleArray sXY, jdouble offsetDistance, jint xyCount), ARGS(sType, sXY, offsetDistance, xyCount))
