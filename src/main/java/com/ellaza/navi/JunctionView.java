/*
 * A GL surface view that draws the junction view through ExpandView3, but only when asked to. Each
 * instance adds one ExpandView3 reference in init and registers an internal handler that passes
 * events on to this view's own handlers and requests a frame on refresh. onDestory undoes both.
 * The surface size goes to resizeScreen, and each frame sets the viewport and renders under
 * NativeEnv.SyncObject only while ExpandView3 says to display.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.SharedGLContext;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 路口大图界面
 */
public class JunctionView extends GLSurfaceView implements GLSurfaceView.Renderer {
	/** 共享GL上下文 **/
	private SharedGLContext mSharedGLContext = new SharedGLContext();
	/** 视口区域 */
	private Rect mArea = new Rect();
	/** 事件处理器 **/
	private ArrayList<ExpandView3.EventHandler> mEventHandlers = new ArrayList<ExpandView3.EventHandler>();
	/** 内部的事件处理器 **/
	private ExpandView3.EventHandler mInternalHandler = null;
	
	public JunctionView(Context context) {
		super(context);
		init();
	}
	
	public JunctionView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}
	
	public JunctionView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr);
		init();
	}
	
	private void init() {
		// Uses a shared GL context factory with GLES 2, and places this surface above other
		// surface views through the media-overlay z-order.
		setEGLContextFactory(mSharedGLContext);
		setEGLContextClientVersion(2);
		setZOrderMediaOverlay(true);
		setRenderer(this);
		// Frames are drawn only after requestRender, which the refresh event triggers, or after
		// surface changes.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// Must come before addEventHandler, which ignores handlers while the reference count is
		// zero.
		ExpandView3.init();
		mInternalHandler = new ExpandView3.EventHandler() {
			@Override
			public void onExpandViewEvent(int event) {
				// Iterates over a copy so handlers can remove themselves. The render is requested
				// after the handlers run.
				for (ExpandView3.EventHandler handler : new ArrayList<ExpandView3.EventHandler>(mEventHandlers)) {
					handler.onExpandViewEvent(event);
				}
				if (event == ExpandView3.Event.refresh) {
					requestRender();
				}
			}
		};
		ExpandView3.addEventHandler(mInternalHandler);
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The viewport covers the whole surface, from the origin to the surface's width and
		// height.
		mArea.set(0, 0, width, height);
		ExpandView3.resizeScreen(mArea);
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		if (ExpandView3.shouldDisplay()) {
			// Holding the lock across both calls keeps another thread from changing native state
			// between setting the viewport and rendering; the nested lock inside render re-enters
			// the same monitor.
			synchronized (NativeEnv.SyncObject) {
				ExpandView3.setViewport(mArea);
				ExpandView3.render();
			}
		}
	}
	
	public void addEventHandler(ExpandView3.EventHandler handler) {
		mEventHandlers.add(handler);
	}
	
	public void removeEventHandler(ExpandView3.EventHandler handler) {
		mEventHandlers.remove(handler);
	}
	
	/**
	 * Call once per view. The handler is removed before the count is dropped, because removal
	 * becomes a no-op once the count reaches zero, and other views may keep the count above zero.
	 */
	public void onDestory() {
		ExpandView3.removeEventHandler(mInternalHandler);
		ExpandView3.cleanup();
	}
}
