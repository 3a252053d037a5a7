/*
 * A transparent GL surface, drawn above the window, that paints lanes through its own LanePainter.
 * The constructor wires an internal handler that passes painter events to this view's handlers and
 * requests a frame on show. Each frame sets the viewport and renders under NativeEnv.SyncObject,
 * and onDestory detaches the handler.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.SharedGLContext;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 车道单元
 */
public class LaneView extends GLSurfaceView implements GLSurfaceView.Renderer {
	/** 视口区域 */
	private Rect mArea = new Rect();
	/** 车道绘制器 **/
	private LanePainter mLanePainter;
	/** 事件处理器 **/
	private ArrayList<LanePainter.EventHandler> mEventHandlers = new ArrayList<LanePainter.EventHandler>();
	/** 内部的事件处理器 **/
	private LanePainter.EventHandler mInternalHandler = null;
	
	public LaneView(Context context) {
		super(context);
		init();
	}
	
	public LaneView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}
	
	public LaneView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr);
		init();
	}
	
	private void init() {
		setEGLContextFactory(new SharedGLContext());
		setEGLContextClientVersion(2);
		// On top of the window, with an RGBA8888 config, a 16-bit depth buffer and a translucent
		// format, so transparent pixels let the content underneath show through.
		setZOrderOnTop(true);
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setRenderer(this);
		// Frames are drawn only after requestRender, which the show event triggers, or after
		// surface changes.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		mLanePainter = new LanePainter();
		mInternalHandler = new LanePainter.EventHandler() {
			@Override
			public void onLanePainterEvent(int event, LaneModel laneModel) {
				for (LanePainter.EventHandler handler : new ArrayList<LanePainter.EventHandler>(mEventHandlers)) {
					handler.onLanePainterEvent(event, laneModel);
				}
				// The hide event requests no new frame; it only reaches the registered handlers.
				if (event == LanePainter.Event.show) {
					requestRender();
				}
			}
		};
		mLanePainter.addListener(mInternalHandler);
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Only the area is stored; unlike JunctionView, no native resize is made, and the size is
		// used at draw time.
		mArea.set(0, 0, width, height);
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		// render takes NativeEnv.SyncObject again inside this block; Java monitors are reentrant,
		// so it does not block.
		synchronized (NativeEnv.SyncObject) {
			mLanePainter.setViewport(mArea);
			mLanePainter.render(mArea);
		}
	}
	
	public void addEventHandler(LanePainter.EventHandler handler) {
		mEventHandlers.add(handler);
	}
	
	public void removeEventHandler(LanePainter.EventHandler handler) {
		mEventHandlers.remove(handler);
	}
	
	/**
	 * Only the internal handler is detached; the painter's native handle is released when the
	 * painter is finalized.
	 */
	public void onDestory() {
		mLanePainter.removeListener(mInternalHandler);
	}
}
