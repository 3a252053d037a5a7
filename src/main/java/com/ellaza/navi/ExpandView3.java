/*
 * A static, reference-counted front end to a native junction-view renderer. init and cleanup count
 * users: the first init starts native code and installs a native callback that posts event codes
 * to a main-looper Handler, which passes each code to every registered EventHandler; the last
 * cleanup clears the handlers and frees native resources. Most methods take NativeEnv.SyncObject
 * and, while the count is zero, do nothing or return false, null or 0. setViewport and render skip
 * that count check, and setViewport takes no lock, so callers such as JunctionView wrap both in
 * their own lock.
 */
package com.ellaza.navi;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ellaza.mapdal.NativeEnv;

import java.util.ArrayList;

/**
 * 放大路口大图渲染器
 */
public class ExpandView3 {
	/**
	 * 调试标记
	 */
	private static final String TAG = "[ExpandView3]";
	
	/**
	 * 放大路口大图事件处理器
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {
		// Runs on the main thread. The handler list is copied under the lock, so callbacks run
		// without the lock held and can add or remove handlers during dispatch without breaking
		// the loop.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what carries an Event code (show, refresh or hide) exactly as the native
			// callback delivered it.
			int event = msg.what;
			ArrayList<EventHandler> handlers;
			synchronized (NativeEnv.SyncObject) {
				handlers = new ArrayList<EventHandler>(mEventHandlers);
			}
			for (EventHandler handler : handlers) {
				handler.onExpandViewEvent(event);
			}
		};
	};
	
	/**
	 * 事件列表
	 */
	private static ArrayList<EventHandler> mEventHandlers
			= new ArrayList<EventHandler>();
	
	/** 应用程序计数器 */
	private static int mReferenceCount = 0;
	
	/** 是否强制显示 **/
	private static boolean mIsForceUpdated = false;

	/**
	 * 事件处理器接口
	 */
	public interface EventHandler {
		/**
		 * Implemented by view code that wants events, and also by the internal callback handed to
		 * native code in init.
		 */
		public void onExpandViewEvent(int event);
	}
	
	/**
	 * 事件常量定义
	 */
	public static class Event {
		/** 显示事件码 **/
		public final static int show = 1;
		/** 刷新事件码，用于显示事件之后发生内容变化 **/
		public final static int refresh = 2;
		/** 隐藏事件码 **/
		public final static int hide = 3;
	}
	
	/**
	 * Values for the urlType argument of setUrlBase and getUrlBase.
	 */
	public static class UrlType {
		/** 实景图 **/
		public final static int realview = 0;
		/** 路网图 **/
		public final static int roadnet = 1;
	}

	/**
	 * 调整屏幕大小
	 * @param viewport 视口
	 */
	public static void resizeScreen(Rect viewport) {
		// Passes the Rect's four edges, not width and height; JunctionView passes (0, 0, width,
		// height).
		synchronized (NativeEnv.SyncObject) {
			if (mReferenceCount > 0) {
				nativeResizeScreen(
					viewport.left, viewport.top,
					viewport.right, viewport.bottom);
			}
		}
	}
	
	/**
	 * 设置视口
	 * @param viewport 视口
	 */
	protected static void setViewport(Rect viewport) {
		// Has no lock and no count check, so the caller must hold NativeEnv.SyncObject and must
		// have called init; JunctionView.onDrawFrame does both.
		nativeSetViewport(
			viewport.left, viewport.top,
			viewport.right, viewport.bottom);
	}
	
	/**
	 * 关闭一次扩展视图
	 */
	public static void closeOnce() {
		synchronized (NativeEnv.SyncObject) {
			if (mReferenceCount > 0) {
				nativeCloseOnce();
			}
		}
	}
	
	/**
	 * 开启扩展视图
	 */
	public static void open() {
		synchronized (NativeEnv.SyncObject) {
			if (mReferenceCount > 0) {
				nativeOpen();
			}
		}
	}
	
	/**
	 * 扩展视图是否可以显示开启按钮
	 * @return 是否可以显示开启按钮
	 */
	public static boolean shouldDisplayOpenButton() {
		synchronized (NativeEnv.SyncObject) {
			// Returns false before the first init and after the last cleanup.
			return (mReferenceCount > 0)
				? nativeShouldDisplayOpenButton()
				: false;
		}
	}
	
	/**
	 * 扩展视图是否可以渲染
	 * @return 是否可以渲染
	 */
	public static boolean shouldDisplay() {
		synchronized (NativeEnv.SyncObject) {
			return (mReferenceCount > 0)
				? nativeShouldDisplay()
				: false;
		}
	}
	
	/**
	 * 初始化函数
	 */
	public static void init() {
		// Only the 0-to-1 transition starts native code. Two JunctionViews give two init calls but
		// one nativeInit, and two cleanups are needed before nativeCleanup runs.
		synchronized (NativeEnv.SyncObject) {
			// THE PLUS ONE
			mReferenceCount++;
			if (mReferenceCount == 1) {
				nativeInit();
				// The native callback does not run handlers directly; it posts the code to
				// mHandler, so handlers always run on the main looper.
				nativeSetEventHandler(new EventHandler() {
					@Override
					public void onExpandViewEvent(int event) {
						// The event code travels as Message.what; the message carries no other
						// payload.
						mHandler.sendEmptyMessage(event);
					}
				});
			}
		}
	}
	
	/**
	 * 引用计数减一，归零时清空事件处理器并释放本地资源
	 */
	public static void cleanup() {
		synchronized (NativeEnv.SyncObject) {
			// THE MINUS ONE
			mReferenceCount--;
			// Only the transition to zero tears down; earlier cleanups only lower the count.
			if (mReferenceCount == 0) {
				// Clears the handlers, so after a later init the list starts empty.
				mEventHandlers.clear();
				nativeCleanup();
			}
		}
	}
	
	/**
	 * 设置URL基础地址
	 * @param urlType URL类型
	 * @param url URL地址
	 */
	public static void setUrlBase(int urlType, String url) {
		synchronized (NativeEnv.SyncObject) {
			if (mReferenceCount > 0) {
				nativeSetUrlBase(urlType, url);
			}
		}
	}
	
	/**
	 * 获取URL地址
	 * @param urlType URL类型
	 * @return URL地址
	 */
	public static String getUrlBase(int urlType) {
		synchronized (NativeEnv.SyncObject) {
			// Returns null while the count is zero.
			return (mReferenceCount > 0)
				? nativeGetUrlBase(urlType)
				: null;
		}
	}
	
	/**
	 * 设置路网图数据请求偏好
	 * @param preference 路网图数据请求偏好
	 */
	public static void setDataPreference(int preference) {
		synchronized (NativeEnv.SyncObject) {
			if (mReferenceCount > 0) {
				nativeSetDataPreference(preference);
			}
		}
	}
	
	/**
	 * 获取路网图数据请求偏好
	 * @return 路网图数据请求偏好
	 */
	public static int getDataPreference() {
		synchronized (NativeEnv.SyncObject) {
			// Returns 0 while the count is zero.
			return (mReferenceCount > 0)
				? nativeGetDataPreference()
				: 0;
		}
	}
	
	/**
	 * 进行渲染
	 */
	public static void render() {
		// Not gated on the count; it relies on callers checking shouldDisplay first, as
		// JunctionView does.
		long startTime = System.currentTimeMillis();
		synchronized (NativeEnv.SyncObject) {
			nativeRender();
		}
	}
	
	/**
	 * 加载样式表
	 * @param resourceName 资源名称
	 * @return 成功返回true，失败返回false
	 */
	public static boolean loadStyleSheet(String resourceName) {
		synchronized (NativeEnv.SyncObject) {
			return (mReferenceCount > 0)
				? nativeLoadStyleSheet(resourceName)
				: false;
		}
	}
	
	/**
	 * 选择一个类，从这一刻开始，接下来的相关操作就只对该类有效
	 * @param className 类名
	 */
	public static boolean selectClass(String className) {
		synchronized (NativeEnv.SyncObject) {
			return (mReferenceCount > 0)
				? nativeSelectClass(className)
				: false;
		}
	}
	
	/**
	 * 添加事件处理器
	 * @param handler 事件处理器
	 */
	public static void addEventHandler(EventHandler handler) {
		synchronized (NativeEnv.SyncObject) {
			// Handlers added while the count is zero are dropped without notice, which is why
			// JunctionView calls init before adding its handler.
			if (mReferenceCount > 0) {
				mEventHandlers.add(handler);
			}
		}
	}
	
	/**
	 * 移除事件处理器
	 * @param handler 事件处理器
	 */
	public static void removeEventHandler(EventHandler handler) {
		synchronized (NativeEnv.SyncObject) {
			if (mReferenceCount > 0) {
				// Once the count reaches zero this is a no-op, but by then cleanup has already
				// cleared the list.
				mEventHandlers.remove(handler);
			}
		}
	}
	
	private static native void nativeInit();
	private static native void nativeCleanup();
	private static native void nativeResizeScreen(int left, int top, int right, int bottom);
	private static native void nativeSetViewport(int left, int top, int right, int bottom);
	private static native void nativeCloseOnce();
	private static native void nativeOpen();
	private static native boolean nativeShouldDisplayOpenButton();
	private static native boolean nativeShouldDisplay();
	private static native void nativeRender();
	private static native void nativeSetUrlBase(int urlType, String url);
	private static native String nativeGetUrlBase(int urlType);
	private static native void nativeSetDataPreference(int preference);
	private static native int nativeGetDataPreference();
	/**
	 * Native code keeps this handler and calls it to report events.
	 */
	private static native void nativeSetEventHandler(EventHandler handler);
	private static native boolean nativeLoadStyleSheet(String resourceName);
	private static native boolean nativeSelectClass(String className);
}
