package com.ellaza.mapdal;

import android.graphics.Point;
import android.text.TextUtils;

/**
 * 各模块需要的共用方法整理
 */
public final class NaviCoreUtil {
	private static final String TAG = "[NaviCoreUtil]";
	
	private static final String PACKET_ROOT = ":map3d";
	
	/**
	 * Sentinel meaning no particular heading. car2Map and map2Car return it unchanged instead of
	 * rotating it.
	 */
	public static final int JUST_ANY_ANGLE = 0x7FFF;

	private static double NDS_COORD_TIMES = 119.30464711111111;
	/**
	 * Reciprocal of the factor, so ndsLen2Len undoes len2NdsLen up to float rounding.
	 */
	private static double NDS_COORD_TIMES_INVERT = 1 / NDS_COORD_TIMES;
	
	/**
	 * 
	 * 描述 注明距离单位<br />
	 * 
	 */
	public final class DistanceUnit {
		/** 未知 */
		public static final int none = 0;
		/** 正常 */
		public static final int normal = 1;
		public static final int cvh = 2;
		/** 英制-mile(miles) */
		public static final int english = 3;
		
	}
	
	/**
	 * 地理距离单位
	 */
	public final class GisUnit {
		/** 无 */
		public static final int none = 0;
		/** 米 */
		public static final int m = 1;
		/** 千米 */
		public static final int km = 2;
		/** 英里 */
		public static final int mi = 3;
		/** 英尺 */
		public static final int ft = 4;
	}

	/**
	 * 基础数据状态定义
	 */
	public final class BaseDataState {
		/** 未知状态 */
		public static final int none = 0;
		/** 基础数据在apk中 */
		public static final int inApk = 1;
		/** 基础数据在存储卡中 */
		public static final int inCard = 2;
	}
	
	/**
	 * 
	 * <ul>
	 * <li>desc 据距离返回一个易读的距离数据</li>
	 * </ul>
	 * 
	 * @param distMeter 距离(m)
	 * @param type 字符串显示风格，{@link DistanceUnit}
	 * @param unitPreferer 是否优先用“公里”做单位。
	 * @return 得到一个距离字符串信息{@link DistanceStringInfo}
	 */
	public static DistanceStringInfo distance2String(int distMeter,
			int type, boolean unitPreferer) {
		return nativeDistance2String(distMeter, type, unitPreferer);
	}
	
	/**
	 * 返回指定两个点的夹角。
	 * @param pointSpecifying 指向性的点。
	 * @param pointReference 参考点。
	 * @return 返回两个点的夹角。
	 */
	public static int angle(Point pointSpecifying, Point pointReference) {
		// Both points are dereferenced here, so a null argument throws NullPointerException.
		return nativeAngle(pointSpecifying.x, pointSpecifying.y,
				pointReference.x, pointReference.y);
	}
	
	/**
	 * 
	 * 计算得到两个坐标点的距离（米）。
	 * @param ptMark 标记点
	 * @param ptBase 基点
	 */
	public static int distance(Point ptMark, Point ptBase) {
		return nativeDistance(ptMark.x, ptMark.y, ptBase.x, ptBase.y);
	}
	
	/**
	 * 获取当前基础数据的状态
	 * @return 基础数据状态，参见{@link NaviCoreUtil.BaseDataState}。
	 */
	public static int getBaseDataState() {
		return nativeGetBaseDataState();
	}
	
	/**
	 * 加密源点得到一个目标点
	 * @param sourcePoint 源坐标点。
	 * @return 加密点的坐标。
	 */
	public static Point encryptPoint(Point sourcePoint) {
		return nativeEncryptPoint(sourcePoint.x, sourcePoint.y);
	}
	
	/**
	 * 使某个{@link Point point}无效（即点的纬度值和经度值均为 {@link Integer#MAX_VALUE} ）。
	 * @param point
	 */
	public static void invalidatePoint(Point point) {
		// isInvalidPoint tests for this pair of MAX_VALUE coordinates. Setting only one of them
		// would leave the point counted as valid.
		point.x = Integer.MAX_VALUE;
		point.y = Integer.MAX_VALUE;
	}
	
	/**
	 * 判断{@link Point point}是否无效。
	 * <p> 若点的纬度值和经度值同时为 {@link Integer#MAX_VALUE} ，则无效，其它情况下为有效。
	 * @param point
	 * @return
	 */
	public static boolean isInvalidPoint(Point point) {
		// Both coordinates must match. A point with only x or only y at MAX_VALUE is treated as
		// valid.
		if (point.x == Integer.MAX_VALUE && point.y == Integer.MAX_VALUE) {
			return true;
		}
		return false;
	}
	
	/**
	 * 将{@link Point point}转换为kcode
	 * @param point
	 * @return 返回kcode若没有则返回null。
	 */
	public static String point2KCode(Point point) {
		String kcode = nativePoint2KCode(point.x, point.y);
		// An empty native result becomes null, so callers only need to check for null.
		if (TextUtils.isEmpty(kcode)) {
			return null;
		}
		return kcode;
	}
	
	/**
	 * 将kcode转换成一个Point
	 * @param kcode
	 * @return 返回有效点或null。
	 */
	public static Point kcode2Point(String kcode) {
		Point p = nativeKCode2Point(kcode);
		// A result that carries the invalid-point marker is returned as null, so callers never see
		// the marker.
		if (isInvalidPoint(p)) {
			return null;
		}
		return p;
	}
	
	/**
	 * 判断当前坐标点处的是否是夜间。
	 * @param utcTime  当前UTC时间。
	 * @param position  当前位置点。
	 * @return 白天时返回false，晚间时true；参数为null时返回false。
	 */
	public static boolean isNight(DateTime utcTime, Point position) {
		if(null == utcTime || null == position){
			return false;
		}
		// Arguments follow the native signature: time of day first, then date, then coordinates.
		return nativeIsNight(utcTime.hours, utcTime.minutes, utcTime.seconds,
				utcTime.year, utcTime.month, utcTime.day, position.x, position.y);
	}
	
	/**
	 * 获取对应坐标点所处地区的日出与日落时间。
	 * <p />
	 * 
	 * @param utcTime  当前UTC时间。
	 * @param position  当前位置点。
	 * @return 日出与日落时间；参数为null时返回null。
	 */
	public static DateTime[] getSunriseSunsetTimeOfDay(DateTime utcTime, Point position) {
		if(null == utcTime || null == position){
			return null;
		}
		
		return nativeGetSunriseSunsetTimeOfDay(utcTime.hours, utcTime.minutes, utcTime.seconds, utcTime.year, 
						utcTime.month, utcTime.day, position.x, position.y);
	}
	
	/**
	 * 将车的方向角度转换为地图的方向角度。
	 *     
	 * @param car 车的方向角度。
	 * @return  地图的方向角度，{@link #JUST_ANY_ANGLE}时原样返回。
	 */
	public static int car2Map(int car) {
		if (car != NaviCoreUtil.JUST_ANY_ANGLE) {
			// Rotates by 270 degrees and wraps at 360: 0 becomes 270, 90 becomes 0, 180 becomes
			// 90.
			return (car < 90 ? car + 270 : car - 90);
		} else {
			return car;
		}
	}
	
	/**
	 * 将地图的方向角度转换为车的方向角度。
	 *
	 * @param car 地图的方向角度。
	 * @return 车的方向角度，{@link #JUST_ANY_ANGLE}时原样返回。
	 */
	public static int map2Car(int car){
		if (car != NaviCoreUtil.JUST_ANY_ANGLE) {
			// Rotates back by 90 degrees: 300 becomes 30 and 0 becomes 90, so map2Car(car2Map(30))
			// is 30.
			return (car >= 270 ? car - 270 : car + 90);
		} else {
			return car;
		}
		
	}
	
	/**
	 * 生成包内的路径。
	 * @param name  文件名（绝对路径或相对路径）。
	 * @return 可用于直接访问的文件路径。
	 */
	public static String buildPathInPacket(String name) {
		StringBuilder builder;
		// A null name, or one that starts with ".", yields the packet root alone with no file
		// part.
		if (null == name || name.startsWith(".")
				|| name.startsWith("..")) {
			return PACKET_ROOT;
		} else {
			builder = new StringBuilder();
		}
		
		// 确保PACKET_ROOT与之连接后的内容以”/“为分隔符。（【PACKET_ROOT】</>）
		builder.append(PACKET_ROOT);
		// Adds the separator only when it is missing: "a.dat" and "/a.dat" both give PACKET_ROOT +
		// "/a.dat".
		if(!name.startsWith("/")){
			builder.append("/");
		}
		
		return builder.append(name).toString();
	}
	
	/**
	 * 使用TTS朗读。
	 * @param text 要合成的语音文本。
	 */
	public static void speak(String text){
		// Calls made before the native environment is initialised are dropped without any error.
		if (NativeEnv.isInited()) {
			nativeSpeak(text);
		}
	}
	
	/**
	 * 停止TTS朗读。
	 */
	public static void stopSpeak(){
		if (NativeEnv.isInited()) {
			nativeStopSpeak();
		}
	}
	
	/**
	 * 转换方向角度到文本。
	 * @param angle 角度。
	 * @return 文本方位。
	 */
	public static String angle2DirectionString(int angle){
		return nativeAngle2DirectionString(angle);
	}
	
	/**
	 * 格式化相对位置标记。
	 * @param center 当前中心坐标。
	 * @param posTo 标记坐标。
	 * @param unit 单位。详见{@link #GisUnit}
	 * @param isAbbr 是否简化。
	 * @return	返回相对文字位置。
	 */
	public static String formatRelativePosition(Point center,Point posTo, int unit,boolean isAbbr){
		return nativeFormatRelativePosition(center.x, center.y, posTo.x
				, posTo.y, unit, isAbbr);
	}

	/**
	 * 将地图坐标下的长度换算为NDS坐标下的长度。
	 * @return
	 */
	public static float len2NdsLen( float len ){
		// Scales by the fixed factor: a length of 1.0 becomes about 119.3.
		return (float) (len * NDS_COORD_TIMES);
	}

	/**
	 * 将NDS坐标下的长度换算为地图坐标下的长度。
	 * @return
	 */
	public static float ndsLen2Len( float len ){
		return (float) (len * NDS_COORD_TIMES_INVERT);
	}
	/**
	 * 转换一个Fix-float数为浮点数。
	 * @param f 定点数（除以128）。
	 * @return 返回对应的值。 
	 * <px>for example param = 255 result will be 1.99 
	 */
	public static float fix2Float(int f) {
		// Seven fractional bits: 128 gives 1.0, 255 gives 1.9921875, -64 gives -0.5.
		return (float)(1.0f*f / 128); // 转换
	}
	
	public static byte[] authDecryptFromFile(String name) {
		// Always throws, so callers must not expect a result.
		throw new RuntimeException("Function is not supported!");
	}
	
	public static byte[] authBase64decode(String buffer) {
		// Always throws, like authDecryptFromFile.
		throw new RuntimeException("Function is not supported!");
	}

	private static native int nativeAngle(int markerX, int markerY, int baseX, int baseY);
	private static native int nativeDistance(int markerX, int markerY, int baseX, int baseY);
	private static native int nativeGetBaseDataState();
	private static native Point nativeKCode2Point(String kcode);
	private static native Point nativeEncryptPoint(int orignalX, int orignalY);
	private static native String nativePoint2KCode(int x, int y);
	private static native DistanceStringInfo nativeDistance2String(int distmeter, int type, boolean unitPreferer);
	private static native boolean nativeIsNight(short hour,short minute,short second,
			short year,short month,short day, int x, int y);
	private static native DateTime[] nativeGetSunriseSunsetTimeOfDay(short hour,short minute,short second,
			short year,short month,short day, int x, int y);
	private static native void nativeSpeak(String text);
	private static native void nativeStopSpeak();
	private static native String nativeAngle2DirectionString(int angle);
	private static native byte[] nativeAuthDecryptFromFile(String fileName);
	private static native String nativeFormatRelativePosition(int centerX,int centerY, int posToX, int posToY, int unit,
			boolean isAbbr);
	private static native byte[] nativeAuthBase64Decode(String buffer);
}
