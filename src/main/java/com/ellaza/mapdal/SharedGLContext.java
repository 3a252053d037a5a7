/*
 * Supplies EGL contexts to GLSurfaceView so that all of them share GL objects. The first call
 * creates a hidden root context, and every call then returns a fresh context created against that
 * root.
 */
package com.ellaza.mapdal;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 
 *<p><b>GL Context共享</b><br>
 * <p>首次创建时生成一个根context，之后创建的每个context都与它共享资源。
 * </p>
 */
public class SharedGLContext implements GLSurfaceView.EGLContextFactory  {
	private final static String TAG = "[SharedGLContext]";

	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	static final boolean SHARE_CONTEXT = true;
	private static Object mSyncObject = new Object();
	private static EGLContext glContext = null;
	
	public SharedGLContext () {
	}

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglconfig) {
		// context的创建要线程同步
		synchronized (mSyncObject) {
			// 0x3098 is EGL_CONTEXT_CLIENT_VERSION, and the value 2 requests an OpenGL ES 2
			// context.
			int[] attrib_list = { EGL_CONTEXT_CLIENT_VERSION, 2,
					EGL10.EGL_NONE };
			// The root is created under the lock so that two surfaces creating contexts at once
			// cannot each build a separate root.
			if (glContext == null) {
				glContext = egl.eglCreateContext(display, eglconfig,
						EGL10.EGL_NO_CONTEXT, attrib_list);
			}
			return egl.eglCreateContext(display, eglconfig,
					glContext, attrib_list);
		}
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext eglcontext) {
		if (!egl.eglDestroyContext(display, eglcontext)) {
			Logger.e(TAG, "[destroyContext] shit happened!");
		}
	}
	
	/**
	 * 丢弃共享的根context，下次创建时会重新生成。
	 */
	public static void cleanUp() {
		// Only the reference is dropped. The next createContext builds a new root, so later
		// contexts do not share with earlier ones.
		glContext = null;
	}
}
