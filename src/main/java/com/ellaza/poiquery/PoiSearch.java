/*
 * Wraps one native search object, identified by the long handle that nativeCreate returns at
 * construction. Each public method passes mHandle to a static native counterpart. When the handle
 * is zero, the method does nothing or returns a fallback: false, 0, null, or Error.otherError for
 * getError. A caller sets parameters such as center, keyword, city, range and page size, then
 * starts a query with startSearch, searchWithKeyword or searchAlongRoute. Results are read as
 * count-and-index pairs, and the Listener is handed to the native layer for callbacks. The native
 * object is released only in finalize, through cleanUp.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

import com.ellaza.navi.RouteBase;

public class PoiSearch {

	private static final String TAG = "[PoiSearch]";

	private Listener mListener = null;

	/**
	 * Zero means there is no native object, either because nativeCreate returned 0 or because
	 * cleanUp has run. Every method tests this value before calling native code.
	 */
	private long mHandle = 0;

	/**
	 * The returned handle is not checked here; a zero result just makes every later call take its
	 * fallback path.
	 */
	public PoiSearch() {
		mHandle = nativeCreate();
	}

	/**
	 * The guard and the reset to zero mean nativeDestroy runs at most once per handle, and any
	 * call made afterwards becomes a no-op instead of reaching native code with a released handle.
	 */
	private void cleanUp() {
		if (0 != mHandle) {
			nativeDestroy(mHandle);
			mHandle = 0;
		}
	}

	public void setCenter(Point center) {
		if (0 != mHandle) {
			// center must be non-null whenever a handle exists, because its x and y are read; with
			// a zero handle it is never touched.
			nativeSetCenter(mHandle, center.x, center.y);
		}
	}

	public void startSearch() {
		if (0 != mHandle) {
			nativeSearch(mHandle);
		}
	}

	public void searchWithKeyword(String keyword) {
		if (0 != mHandle) {
			nativeSearchWithKeyword(mHandle, keyword);
		}
	}

	public void searchAlongRoute(String keyword, RouteBase routeBase) {
		if (0 != mHandle) {
			// routeBase must be non-null whenever a handle exists; its getRouteBase value goes to
			// the native layer as the long route argument.
			nativeSearchAlongRoute(mHandle, keyword, routeBase.getRouteBase());
		}
	}

	public void select(int currentIndex, int itemIndex) {
		if (0 != mHandle) {
			// Both indices go to the native layer as given, with no range check on the Java side.
			nativeSelect(mHandle, currentIndex, itemIndex);
		}
	}

	public boolean backSearch() {
		// A missing handle also yields false, so the caller cannot tell it apart from a native
		// false result.
		return 0 != mHandle ? nativeBack(mHandle) : false;
	}

	public void setListener(Listener listener) {
		if (0 != mHandle) {
			// The listener is handed only to the native object; with a zero handle it is dropped
			// without any error.
			nativeSetCallback(mHandle, listener);
		}
	}

	public int getError() {
		// Without a native object this reports otherError (13) rather than none (0), so a missing
		// handle is not read as a clean state.
		return 0 != mHandle ? nativeGetError(mHandle) : Error.otherError;
	}

	public String getErrorInfo() {
		return 0 != mHandle ? nativeGetErrorInfo(mHandle) : null;
	}

	public void cancelSearch() {
		if (0 != mHandle) {
			nativeCancel(mHandle);
		}
	}

	public boolean hasNextPage() {
		return 0 != mHandle ? nativeHasNextPage(mHandle) : false;
	}

	public void loadNextPage() {
		if (0 != mHandle) {
			nativeLoadNextPage(mHandle);
		}
	}

	public void loadNextEnroutePage() {
		if (0 != mHandle) {
			nativeLoadNextEnroutePage(mHandle);
		}
	}

	public Point getCenter() {
		// nativeGetCenter is declared to return Object, so it is cast to android.graphics.Point
		// here; any other runtime type would throw ClassCastException.
		return 0 != mHandle ? (Point) nativeGetCenter(mHandle) : null;
	}

	public void setRange(int range) {
		if (0 != mHandle) {
			nativeSetRange(mHandle, range);
		}
	}

	public int getRange() {
		// The fallback 0 cannot be told apart from a stored range of 0; the same holds for the
		// other int getters in this class that fall back to 0.
		return 0 != mHandle ? nativeGetRange(mHandle) : 0;
	}

	public void setKeyword(String keyword) {
		if (0 != mHandle) {
			nativeSetKeyword(mHandle, keyword);
		}
	}

	public String getKeyword() {
		return 0 != mHandle ? nativeGetKeyword(mHandle) : null;
	}

	public void setUrlHost(String baseUrl) {
		if (0 != mHandle) {
			nativeSetUrlHost(mHandle, baseUrl);
		}
	}

	public String getUrlHost() {
		return 0 != mHandle ? nativeGetUrlHost(mHandle) : null;
	}

	public void setDataPreference(int flags) {
		if (0 != mHandle) {
			nativeSetDataPreference(mHandle, flags);
		}
	}

	public int getDataPreference() {
		return 0 != mHandle ? nativeGetDataPreference (mHandle) : 0;
	}
	
	public void setCity(String city) {
		if (0 != mHandle) {
			nativeSetCity(mHandle, city);
		}
	}

	public String getCity() {
		return 0 != mHandle ? nativeGetCity(mHandle) : null;
	}

	public void forceNearBy(boolean flag) {
		if (0 != mHandle) {
			nativeForceNearBy(mHandle, flag);
		}
	}

	public boolean isNearBy() {
		return 0 != mHandle ? nativeIsNearBy (mHandle) : false;
	}

	public void setChildrenLevel(int level) {
		if (0 != mHandle) {
			nativeSetChildrenLevel(mHandle, level);
		}
	}

	public int getChildrenLevel() {
		return 0 != mHandle ? nativeGetChildrenLevel(mHandle) : 0;
	}

	public void setPageSize(int size) {
		if (0 != mHandle) {
			nativeSetPageSize(mHandle, size);
		}
	}

	public int getPageSize() {
		return 0 != mHandle ? nativeGetPageSize(mHandle) : 0;
	}

	public int getPoiItemSum() {
		// This count comes from nativeGetTotalPoiNum, a different native from the one behind
		// getCurrentPoiNum, so the two counts can differ.
		return 0 != mHandle ? nativeGetTotalPoiNum(mHandle) : 0;
	}

	public int getCurrentPoiNum() {
		return 0 != mHandle ? nativeGetCurrentPageItemNum(mHandle) : 0;
	}

	public PoiItem getPoiItemByIndex(int index) {
		// Returns null when there is no handle; the index gets no range check on the Java side.
		return 0 != mHandle ? nativeGetPoiItemByIndex(mHandle, index) : null;
	}
	
	public int getCorrectionNum() {
		// Corrections, city suggestions and city distributions each come as a count getter paired
		// with an index getter that returns null when there is no handle.
		return 0 != mHandle ? nativeGetCorrectionNum(mHandle) : 0;
	}
	
	public String getCorrectionInfoByIndex(int index) {
		return 0 != mHandle ? nativeGetCorrectionByIndex(mHandle, index) : null;
	}

	
	public int getCitySuggestionNum() {
		return 0 != mHandle ? nativeGetCitySuggestionNum(mHandle) : 0;
	}

	public CitySuggestion getCitySuggestionByIndex(int index) {
		return 0 != mHandle ? nativeGetCitySuggestionByIndex(mHandle, index) : null;
	}

	public int getCityDistributionNum() {
		return 0 != mHandle ? nativeGetCityDistributionNum(mHandle) : 0;
	}

	public CityDistribution getCityDistributionByIndex(int index) {
		return 0 != mHandle ? nativeGetCityDistributionByIndex(mHandle, index) : null;
	}

	public District getCurrentDistrict() {
		// The current and former districts come from two separate natives, and both return null
		// when there is no handle.
		return 0 != mHandle ? nativeGetCurrentDistrict(mHandle) : null;
	}

	
	public District getFormerDistrict() {
		return 0 != mHandle ? nativeGetFormerDistrict(mHandle) : null;
	}

	public void setMaxResultNum(int maxNum) {
		if (0 != mHandle) {
			nativeSetMaxResultNum(mHandle, maxNum);
		}
	}

	public void setMaxDistance(int range) {
		if (0 != mHandle) {
			nativeSetMaxDistance(mHandle, range);
		}
	}

	public void setMaxRadius(int range) {
		if (0 != mHandle) {
			nativeSetMaxRadius(mHandle, range);
		}
	}

	public void enableCompensation(boolean enable) {
		if (0 != mHandle) {
			nativeSetCompensation(mHandle, enable);
		}
	}

	public boolean isCompensationEnabled() {
		return 0 != mHandle ? nativeIsCompensationEnabled(mHandle) : false;
	}

	@Override
	protected void finalize() {
		// cleanUp is private and is called from nowhere else, so the native object lives until
		// this wrapper is garbage collected.
		cleanUp();
		// Any Throwable from super.finalize is caught and dropped, so it does not escape from
		// finalization.
		try {
			super.finalize();
		} catch (Throwable t) {
		}
	}

	// for native callback
	public interface Listener {
		/**
		 * This is invoked from native code, and the meaning of result is decided there.
		 */
		void onPoiSearch(int result);
	}

	public class Event {
		/**
		 * No constant here has the value 3; the values run 0, 1, 2, 4 and 5.
		 */
		public static final int queryFinished = 0;
		public static final int queryFailed = 1;
		public static final int pageLoaded = 2;
		public static final int canceled = 4;
		public static final int start = 5;
	}

	public class ItemType {
		public static final int poiItem = 0;
		public static final int correction = 1;
		public static final int cityDistribution = 2;
		public static final int citySuggestion = 3;
		public static final int currentDistrict = 4;
		public static final int originalDistrict = 5;
		public static final int overview = 6;
		public static final int cityNonExist = 7;
		/**
		 * itemCount (8) equals the number of kinds above it, whose values run from 0 to 7.
		 */
		public static final int itemCount = 8;
	}

	/**
	 * otherError (13) is also what getError returns when the wrapper has no native object.
	 */
	public class Error {
		public static final int none = 0;
		public static final int notInMainThread = 1;
		public static final int notInitialization = 2;
		public static final int invalidKeyword = 3;
		public static final int invalidCity = 4;
		public static final int invalidCenter = 5;
		public static final int invalidFilter = 6;
		public static final int invalidShapePoint = 7;
		public static final int isQuerying = 8;
		public static final int noResult = 9;
		public static final int httpError = 10;
		public static final int timeout = 11;
		public static final int outOfIndex = 12;
		public static final int otherError = 13;
		public static final int noSupport = 14;
		public static final int noData = 15;
	}
	 
	public class ChildrenLevel {
		public static final int none = 0;
		public static final int first = 1;
		public static final int second = 2;
	}

	/*
	 * Native interface
	 */
	private static native long nativeCreate();

	/**
	 * Every native is static and receives the handle as an argument, so the native side finds its
	 * state through that value and not through the Java object.
	 */
	private static native void nativeDestroy(long handle);

	private static native void nativeSetCenter(long handle, int x, int y);

	private static native Object nativeGetCenter(long handle);

	private static native void nativeSearch(long handle);

	private static native void nativeSearchWithKeyword(long handle, String text);

	private static native void nativeSearchAlongRoute(long handle, String text, long routeBase);

	private static native void nativeSelect(long handle,
			int currentIndex, int itemIndex);

	private static native boolean nativeBack(long handle);

	private static native void nativeSetCallback(long handle, Listener listener);

	private static native int nativeGetError(long handle);

	private static native String nativeGetErrorInfo(long handle);

	private static native void nativeCancel(long handle);

	private static native boolean nativeHasNextPage(long handle);

	private static native void nativeLoadNextPage(long handle);

	private static native void nativeLoadNextEnroutePage(long handle);

	private static native void nativeSetRange(long handle, int range);

	private static native int nativeGetRange(long handle);

	private static native void nativeSetKeyword(long handle, String text);

	private static native String nativeGetKeyword(long handle);

	private static native void nativeSetUrlHost(long handle, String baseUrl);
	
	private static native String nativeGetUrlHost(long handle);
	
	private static native void nativeSetDataPreference(long handle, int flags);
	
	private static native int nativeGetDataPreference(long handle);
 
	private static native void nativeSetCity(long handle, String city);
	
	private static native String nativeGetCity(long handle);
	
	private static native void nativeForceNearBy(long handle, boolean flag);
	
	private static native boolean nativeIsNearBy(long handle);
	
	private static native void nativeSetChildrenLevel(long handle, int level);
	
	private static native int nativeGetChildrenLevel(long handle);
	
	private static native void nativeSetPageSize(long handle, int size);
	
	private static native int nativeGetPageSize(long handle);
	
	private static native int nativeGetTotalPoiNum(long handle);
	
	private static native int nativeGetCurrentPageItemNum(long handle);
	
	private static native PoiItem nativeGetPoiItemByIndex(long handle, int index);
	
	private static native int nativeGetCitySuggestionNum(long handle);

	private static native CitySuggestion nativeGetCitySuggestionByIndex(long handle, int index);

	private static native int nativeGetCityDistributionNum(long handle);

	private static native CityDistribution nativeGetCityDistributionByIndex(long handle, int index);

	private static native District nativeGetCurrentDistrict(long handle);

	private static native District nativeGetFormerDistrict(long handle);

	
	private static native void nativeSetMaxResultNum(long handle, int max_num);
	
	private static native void nativeSetMaxDistance(long handle, int distance);
	
	private static native void nativeSetMaxRadius(long handle, int distance);

	private static native int nativeGetCorrectionNum(long handle);

	private static native String nativeGetCorrectionByIndex(long handle, int index);

	private static native void nativeSetCompensation(long handle, boolean on);

	private static native boolean nativeIsCompensationEnabled(long handle);

}
