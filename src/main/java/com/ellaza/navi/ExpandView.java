/*
 * Shows a bitmap that a native engine draws, and passes static configuration calls straight
 * through to native code (colors, sizes, boolean flags, URL base, data preference). Each
 * constructor registers the instance with native code through init. setLayoutParams pushes the
 * size to native code and marks the bitmap for reallocation. The private render step allocates a
 * bitmap of that size, has native code fill it, and either shows or hides the view or tells the
 * listener, depending on nativeShouldDisplay. When caching is enabled, the last rendered bitmap is
 * held weakly for getBitmap, and renders lock on SyncObject instead of NativeEnv.SyncObject.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellaza.mapdal.NativeEnv;

import java.lang.ref.WeakReference;

/**
 * 扩展视图
 */
public class ExpandView extends ImageView {
	/** 调试标记 */
	private final static String TAG = "[ExpandView]";
	
	/** 扩展视图监听器 */
	private static Listener mListener = null;
	
	/**
	 * When true, renders lock on SyncObject and record the rendered bitmap in
	 * mCacheBitmapReference. When false, renders lock on NativeEnv.SyncObject and record nothing.
	 */
	private static boolean mEnableCacheBitmap = false;
	/**
	 * The reference is weak, so the cache does not keep the bitmap alive; get() can return null
	 * once the bitmap is collected.
	 */
	private static WeakReference<Bitmap> mCacheBitmapReference = null;
	/**
	 * Lock around nativeRender in caching mode only, kept apart from NativeEnv.SyncObject, which
	 * the non-caching path and resizeScreen use.
	 */
	public static Object SyncObject = new Object();
	
	/** 是否可以显示变量 */
	private boolean mShouldDisplay = false;
	
	/** 视图的宽度变量 */
	private int mWidth = 0;
	
	/** 视图的高度变量 */
	private int mHeight = 0;
	
	/** 底图 */
	private Bitmap mBitmap = null;
	
	/** 当前的可见性 */
	private int mVisiable = View.VISIBLE;
	
	/** 是否需要调整尺寸 */
	private boolean mNeedResize = false;
	
	/**
	 * 事件通知的监听接口
	 */
	public interface Listener {
		/**
		 * The private render step calls these: onShouldDisplay after each frame it draws,
		 * onShouldHidden only when display turns off after having been on, and
		 * onShouldDisplayOpenButton after any pass where native code reports the button can show.
		 */
		public void onShouldDisplay();
		public void onShouldHidden();
		public void onShouldDisplayOpenButton();
	}
	
	/**
	 * 扩展视图配置尺寸类型
	 */
	public class EVSize {
		/** Title 高度 */
		public final static int titleBarHeight = 16;
		
		/**
		 * Index key for setSizeConfig/getSizeConfig, like the other constants in this class;
		 * native code interprets the values.
		 */
		public final static int dpiFactor = 17;
		
		/** 转向箭头动画的帧间隔 */
		public final static int arrowAnimFrameDuration = 18;
		
		/** 转向箭头动画的偏移X */
		public final static int arrowAnimOffsetX = 19;
		
		/** 转向箭头动画的偏移Y */
		public final static int arrowAnimOffsetY = 20;
	}
	
	/**
	 * 扩展视图配置颜色类型
	 */
	public class EVColor {
		/** Title 背景 */
		public final static int titleBar = 1;
		/** 进度条 */
		public final static int progressBar = 2;
		/** Title 文字 */
		public final static int titleBarText = 3;
		/** 箭头外框 */
		public final static int expandViewArrowOutline = 4;
		/** 箭头第一线 */
		public final static int expandViewArrowFirst = 5;
		/** 箭头第二线 */
		public final static int expandViewArrowSecond = 6;
		/** Real 第二线 */
		public final static int realViewArrowSecond = 7;
		/** Board 第二线 */
		public final static int boardViewArrowSecond = 8;
		// roadnet 顶部渐变色
		public final static int roadNetBackgroundTop = 9;
		// roadnet 底部渐变色
		public final static int roadNetBackgroundBottom = 10;
	}
	
	/**
	 * 扩展视图配置Boolean类型
	 */
	public class EVConfig {
		/**
		 * Index key for setOtherConfig/getOtherConfig, like the other constants in this class.
		 */
		public final static int showUnitInHZ = 33;
		/** 是否渲染不相关道路 **/
		public final static int drawIrrelevantRoads = 34;
		/** 是否隐藏Title */
		public final static int hideTitleBar = 35;
		/** 是否隐藏车道板 */
		public final static int hideLaneBoard = 36;
	}
	
	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public ExpandView(Context context) {
		// Each constructor ends in init, so native code gets a reference to every instance
		// created.
		super(context);
		init();
	}
	
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param attrs 属性集合
	 */
	public ExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param attrs 属性集合
	 * @param defStyle 默认风格
	 */
	public ExpandView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * 调整屏幕的大小
	 * @param width 屏幕像素的宽度
	 * @param height 屏幕像素的高度
	 */
	public static void resizeScreen(int width, int height) {
		// Takes the same lock as the non-caching render path, so a resize cannot run in the middle
		// of a nativeRender on that path.
		synchronized (NativeEnv.SyncObject) {
			nativeResizeScreen(width, height);
		}
	}
	
	/**
	 * 关闭一次扩展视图
	 */
	public static void closeOnce() {
		nativeCloseOnce();
	}
	
	/**
	 * 开启扩展视图
	 */
	public static void open() {
		nativeOpen();
	}
	
	/**
	 * 扩展视图是否可以显示开启按钮
	 * @return 是否可以显示开启按钮
	 */
	public static boolean shouldDisplayOpenButton() {
		return nativeShouldDisplayOpenButton();
	}
	
	/**
	 * 扩展视图是否可以渲染
	 * @return 是否可以渲染
	 */
	public static boolean shouldDisplay() {
		return nativeShouldDisplay();
	}
	
	/**
	 * Returns the cached bitmap only if one was recorded, native code still says to display, and
	 * the bitmap is neither collected nor recycled; in every other case it returns null.
	 */
	public static Bitmap getBitmap() {
		Bitmap bitmap = null;
		if (mCacheBitmapReference != null) {
			bitmap = mCacheBitmapReference.get();
			if (shouldDisplay() && bitmap != null && !bitmap.isRecycled()) {
				return bitmap;
			}
		}
		return null;
	}
	
	/**
	 * 初始化函数
	 */
	private void init() {
		// Hands this instance to native code; all native methods here are static and take no
		// handle.
		nativeInit(this);
	}
	
	/**
	 * 设置布局参数
	 */
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// The LayoutParams width and height become the bitmap dimensions in render. Callers must
		// therefore set explicit pixel sizes, because MATCH_PARENT (-1) or WRAP_CONTENT (-2) would
		// be passed through unchanged.
		mWidth = params.width;
		mHeight = params.height;
		resizeScreen(mWidth, mHeight);
		// Set after the native resize, so the next render allocates a bitmap at the new size.
		mNeedResize = true;
	}
	
	/**
	 * 设置扩展视图的可见性
	 */
	public void setVisibility(int visiable) {
		// 防止多次重复调用所造成的时间无效消耗
		if (visiable != mVisiable) {
			// VISIBLE asks native code to open only when the open button is available. Any other
			// value (INVISIBLE or GONE) closes once only while native code is displaying. Because
			// of the guard above, calling GONE twice reaches closeOnce at most once.
			switch (visiable) {
				case View.VISIBLE:
					if (shouldDisplayOpenButton()) {
						open();
					}
					break;
				default:
					if (shouldDisplay()) {
						closeOnce();
					}
					break;
			}
			mVisiable = visiable;
			super.setVisibility(visiable);
		}
	}
	
	/**
	 * 设置监听器
	 * @param listener 监听器
	 */
	public void setListener(Listener listener) {
		// The field is static, so a listener set on one instance replaces it for every instance.
		mListener = listener;
	}
	
	/**
	 * 设置颜色
	 * @param index 颜色序号
	 * @param isNight 是否是夜间
	 * @param color 颜色
	 */
	public static void setColorConfig(int index, boolean isNight, int color) {
		// The index comes from EVColor; day and night values are stored separately through
		// isNight.
		nativeSetColor(index, isNight, color);
	}
	
	/**
	 * 获取颜色
	 * @param index 颜色序号
	 * @param isNight 是否是夜间
	 * @return 颜色
	 */
	public static int getColorConfig(int index, boolean isNight) {
		return nativeGetColor(index, isNight);
	}
	
	/**
	 * 设置尺寸
	 * @param index 尺寸序号
	 * @param size 尺寸
	 */
	public static int setSizeConfig(int index, int size) {
		// Returns whatever int native code gives back; indices come from EVSize.
		return nativeSetSize(index, size);
	}
	
	/**
	 * 获取尺寸
	 * @param index 尺寸序号
	 * @return 尺寸
	 */
	public static int getSizeConfig(int index) {
		return nativeGetSize(index);
	}
	
	/**
	 * 设置其它配置（Boolean类型）
	 * @param index 配置序号
	 * @param flag 配置标志
	 */
	public static void setOtherConfig(int index, boolean flag) {
		nativeSetBooleanConfig(index, flag);
	}
	
	/**
	 * 获取其它配置（Boolean类型）
	 * @param index 配置序号
	 * @return 配置标志
	 */
	public static boolean getOtherConfig(int index) {
		return nativeGetBooleanConfig(index);
	}
	
	/**
	 * 设置URL地址
	 * @param baseUrl 基础URL
	 */
	public static void setUrlBase(String baseUrl) {
		nativeSetUrlBase(baseUrl);
	}
	
	/**
	 * 获取URL地址。
	 * @return URL地址
	 */
	public static String getUrlBase() {
		return nativeGetUrlBase();
	}
	
	/**
	 * 设置路网图数据请求偏好
	 * @param preference 路网图数据请求偏好
	 */
	public static void setDataPreference(int preference) {
		nativeSetDataPreference(preference);
	}
	
	/**
	 * 获取路网图数据请求偏好
	 * @return 路网图数据请求偏好
	 */
	public static int getDataPreference() {
		return nativeGetDataPreference();
	}
	
	/**
	 * Affects only renders that run after this call; a weak reference recorded earlier is left in
	 * place.
	 */
	public static void enableCacheBitmap(boolean enableCacheBitmap) {
		mEnableCacheBitmap = enableCacheBitmap;
	}
	
	/**
	 * The caller supplies a bitmap with its memory already allocated. In caching mode the weak
	 * reference is swapped to it inside the same lock as the draw, so getBitmap never sees the new
	 * reference before the pixels are written.
	 */
	public static void render(Bitmap bitmap) {
		if (mEnableCacheBitmap) {
			synchronized (SyncObject) {
				nativeRender(bitmap);
				mCacheBitmapReference = new WeakReference<Bitmap>(bitmap);
			}
		} else {
			synchronized (NativeEnv.SyncObject) {
				nativeRender(bitmap);
			}
		}
	}
	
	/**
	 * 渲染扩展视图
	 */
	private void render() {
		if (shouldDisplay()) {
			
			// A bitmap is allocated on the first displayed frame, or after setLayoutParams sets
			// mNeedResize; otherwise the existing bitmap is redrawn in place.
			if (mBitmap == null || mNeedResize) {
				
				// ARGB_8888 takes 4 bytes per pixel, so a 480x320 view allocates 480*320*4 =
				// 614,400 bytes.
				mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
				
				setImageBitmap(mBitmap);
				mNeedResize = false;
				
				// Points the cache at the new bitmap so getBitmap does not return the old-sized
				// one.
				if (mEnableCacheBitmap) {
					mCacheBitmapReference = new WeakReference<Bitmap>(mBitmap);
				}
			}
			
			// 渲染扩展视图
			if (mEnableCacheBitmap) {
				synchronized (SyncObject) {
					nativeRender(mBitmap);
				}
				
				// Records the bitmap again if caching was enabled after allocation or the
				// reference was never set.
				if (mCacheBitmapReference == null ||
						mCacheBitmapReference.get() == null) {
					mCacheBitmapReference = new WeakReference<Bitmap>(mBitmap);
				}
			} else {
				synchronized (NativeEnv.SyncObject) {
					nativeRender(mBitmap);
				}
			}
			// Native code writes into the same Bitmap object the ImageView already holds, so the
			// view must be invalidated to show the new pixels.
			invalidate();
			
			// When a listener is set, showing the view is left to the listener; without one, the
			// view makes itself visible.
			if (mListener != null) {
				mListener.onShouldDisplay();
			} else {
				setVisibility(View.VISIBLE);
			}
			
			mShouldDisplay = true;
		} else {
			
			// Hide path: with a listener, onShouldHidden fires only on the shown-to-hidden
			// transition, and the bitmap is released so the next display allocates a fresh one.
			// Without a listener, the view only hides and keeps its bitmap.
			if (mListener != null) {
				if (mShouldDisplay) {
					mListener.onShouldHidden();
				}
				
				if (mBitmap != null && !mBitmap.isRecycled()) {
					mBitmap.recycle();
				}
				mBitmap = null;
			} else {
				// closeOnce is not reached here, since setVisibility closes only when
				// shouldDisplay is true, and that was just false.
				setVisibility(View.INVISIBLE);
			}
			
			mShouldDisplay = false;
		}
		// Checked after both branches, so the open-button callback can fire whether or not a frame
		// was drawn.
		if (shouldDisplayOpenButton() && mListener != null) {
			mListener.onShouldDisplayOpenButton();
		}
	}
	
	/**
	 * 析构函数。
	 */
	protected void finalize() throws Throwable {
		// Recycles the bitmap if it is still live when the view is collected, then lets the
		// superclass finalize run.
		try {
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
			}
			mBitmap = null;
		} finally {
			super.finalize();
		}
	}
	
	private static native void nativeInit(ExpandView self);
	private static native void nativeResizeScreen(int width, int height);
	private static native void nativeCloseOnce();
	private static native void nativeOpen();
	private static native boolean nativeShouldDisplayOpenButton();
	private static native boolean nativeShouldDisplay();
	// 参数bitmap是一个已经分配好内存空间的，存放在java层的位图。
	private static native void nativeRender(Bitmap bitmap);
	private static native void nativeSetColor(int index, boolean isNight, int color);
	private static native int nativeGetColor(int index, boolean isNight);
	private static native int nativeSetSize(int index, int size);
	private static native int nativeGetSize(int index);
	private static native void nativeSetBooleanConfig(int index, boolean flag);
	private static native boolean nativeGetBooleanConfig(int index);
	private static native void nativeSetUrlBase(String baseUrl);
	private static native String nativeGetUrlBase();
	private static native void nativeSetDataPreference(int preference);
	private static native int nativeGetDataPreference();
}
