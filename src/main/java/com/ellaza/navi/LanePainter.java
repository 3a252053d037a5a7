/*
 * Wraps a native lane painter that is identified by a long handle. The constructor allocates the
 * handle and, if it is non-zero, registers a native listener that passes each event to a copy of
 * mHandlers. Every handle-based method does nothing or returns a default when the handle is 0.
 * render locks NativeEnv.SyncObject; setViewport uses no handle and takes no lock. finalize frees
 * the handle.
 */
package com.ellaza.navi;

import android.graphics.Rect;

import com.ellaza.mapdal.NativeEnv;

import java.util.ArrayList;

public class LanePainter {
	/** 调试标记 */
	private static final String TAG = "[LanePainter]";
	
	/**
	 * 事件常量定义
	 */
	public static class Event {
		/** 显示事件码 **/
		public final static int show = 0;
		/** 隐藏事件码 **/
		public final static int hide = 1;
	}
	
	/**
	 * 车道绘制事件处理器接口
	 */
	public interface EventHandler {
		/**
		 * 车道绘制事件
		 * @param event 事件类型
		 * @param laneModel 车道模型
		 */
		public void onLanePainterEvent(int event, LaneModel laneModel);
	}
	
	/** 句柄 **/
	private long mHandle = 0l;
	/** 事件处理器 **/
	private ArrayList<EventHandler> mHandlers = new ArrayList<LanePainter.EventHandler>();
	
	public LanePainter() {
		// A handle of 0 leaves the object usable but inert: listeners are not registered, and
		// calls return defaults.
		mHandle = nativeAlloc();
		if (mHandle != 0l) {
			nativeSetListener(mHandle, new EventHandler() {
				
				@Override
				public void onLanePainterEvent(int event, LaneModel laneModel) {
					// Dispatches over a copy, so handlers can add or remove listeners while an
					// event is being delivered.
					for (EventHandler eventHandler : new ArrayList<EventHandler>(mHandlers)) {
						eventHandler.onLanePainterEvent(event, laneModel);
					}
				}
			});
		}
	}
	
	public void enable(boolean flag) {
		if (mHandle != 0l) {
			nativeEnable(mHandle, flag);
		}
	}
	
	public boolean isEnabled() {
		// Returns false when there is no native painter.
		return (mHandle != 0l) ? nativeIsEnabled(mHandle) : false;
	}

	
	public void setAlignment(int alignment) {
		if (mHandle != 0l) {
			nativeSetAlignment(mHandle, alignment);
		}
	}
	
	public int getAlignment() {
		// 句柄无效时返回默认对齐方式
		return (mHandle != 0l) ? nativeGetAlignment(mHandle) : 4;
	}
	
	/**
	 * Passes the viewport edges to the native painter for this handle, under the shared native
	 * lock.
	 */
	public void render(Rect viewport) {
		if (mHandle != 0l) {
			synchronized (NativeEnv.SyncObject) {
				nativeRender(
					mHandle,
					viewport.left,
					viewport.top,
					viewport.right,
					viewport.bottom);
			}
		}
	}
	
	/**
	 * Not tied to the handle and takes no lock; LaneView calls it while holding
	 * NativeEnv.SyncObject, just before render.
	 */
	protected void setViewport(Rect viewport) {
		nativeSetViewport(
			viewport.left,
			viewport.top,
			viewport.right,
			viewport.bottom);
	}
	
	/**
	 * 增加一个事件监听器
	 * @param handler 监听器
	 */
	public void addListener(EventHandler handler) {
		// With a zero handle the listener is dropped, since no native events will ever arrive.
		if (mHandle != 0l) {
			mHandlers.add(handler);
		}
	}
	
	/**
	 * 移出一个事件监听器
	 * @param handler 监听器
	 */
	public void removeListener(EventHandler handler) {
		if (mHandle != 0l) {
			mHandlers.remove(handler);
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Frees the handle once and zeroes it, so a repeated finalize frees nothing twice.
		if (mHandle != 0l) {
			nativeFree(mHandle);
			mHandlers.clear();
			mHandle = 0l;
		}
		super.finalize();
	}
	
	private static native long nativeAlloc();
	private static native void nativeFree(long handle);
	private static native void nativeEnable(long handle, boolean flag);
	private static native boolean nativeIsEnabled(long handle);
	private static native void nativeSetAlignment(long handle, int alignment);
	private static native int nativeGetAlignment(long handle);
	private static native void nativeRender(long handle, int left, int top, int right, int bottom);
	private static native void nativeSetViewport(int left, int top, int right, int bottom);
	/**
	 * Native code holds this listener and calls it with each event code and lane model.
	 */
	private static native void nativeSetListener(long handle, EventHandler hander);
}
