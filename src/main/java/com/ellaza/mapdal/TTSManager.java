/*
 * Bridges native TTS events to playback. The native layer calls the internal handler, which
 * forwards each event to an app-supplied TTSPlayerListener or falls back to TTSPlayer; JNI also
 * reaches back through sendMessageToMainThread and notifyAudioThread. init must run first, and
 * most calls are ignored or return defaults until it has. Switching listeners while speech is
 * unfinished is deferred: the new listener waits in a pending slot and is promoted on the
 * Handler's thread when native next posts a message there, just before the native callback runs.
 */
package com.ellaza.mapdal;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

/**TTS接口.
 * 应用可根据情况实现该接口的onPlayTTSText、onPlaySound 和 onPlaySoundInBackground，
 * 未设置时使用TTSPlayer的播放语音相关接口，如播放文字TTS、本地Sound等。
 * <br>
 * 由于在TTS-native内部会触发这些接口，故有时会在非main线程触发。
 */
public final class TTSManager {
	private static final String TAG = "[TTSManger]";
	
	private static final int TTS_SUCCESS = 0;
	private static TTSPlayerListener mPlayerListener = null;
	/**
	 * Pending listener set while playback is unfinished; the Handler moves it into mPlayerListener
	 * and clears it before running the native callback.
	 */
	private static TTSPlayerListener mAttemptPlayerListener = null;
	private static TTSRoleDescription mTtsRoleDescription = null;
	private static boolean mInited = false;
	private static Handler mHandler = null;
	/**
	 * Sleep lengths in milliseconds applied around each text playback; zero or negative means no
	 * delay. Both are read on the thread that native uses for callbacks.
	 */
	private static long mDelayedDurationBeforePlayTTS = 0;
	private static long mDelayedDurationAfterPlayTTS = 0;
	
	private static TTSTextChangeListener mTextChangeListener = null;
	
	
	/**
	 * The only object handed to nativeInit; its methods are the entry points native code calls for
	 * playback.
	 */
	private interface InternalEventHandler {
		public void onPlayTTSText(String text);
		public void onPlaySound(String fileName);
		public int onPlaySoundInBackground(String fileName);
		public void onForceStop();
	}
	
	/**
	 * 
	 * <p>描述 错误类型<br />
	 * 在NativeEnv中已定义过，并且为完整的错误码信息</p>
	 */
	public class ErrorType {
		public static final int none = 0; // 无错误
		public static final int fileError = 1; // 文件不存在/无法打开/格式错误
		public static final int isPlaying = 2; // 正在播放
		public static final int initError = 3; // 未初始化
		public static final int otherError = 4; // 其他错误
	}
	
	public static class FocusLossStrategy {
		public static final int stopVoice = 0; // 停止播放
		public static final int weakerVoice = 1; // 减低音量
	}

	
	private static InternalEventHandler mInternalEventHandler = new InternalEventHandler() {

		@Override
		public void onPlayTTSText(String text) {
			// 如果需要延迟,则延迟
			if (mDelayedDurationBeforePlayTTS > 0) {
				try {
					Thread.sleep(mDelayedDurationBeforePlayTTS);
				} catch (InterruptedException e) {}
			}
			if (!TTSManager.isForceStop()) {
				// 如果需要回调文本改变状态
				if (null != mTextChangeListener) {
					mTextChangeListener.onTTSTextChange(text);
				}

				// A custom listener fully replaces TTSPlayer here; TTSPlayer is used only when
				// none is set.
				if (null != mPlayerListener) {
					mPlayerListener.onPlayTTSText(text);
				} else {
					TTSPlayer.playTTSText(text);
				}
				// 如果需要延迟,则延迟
				if (mDelayedDurationAfterPlayTTS > 0) {
					try {
						Thread.sleep(mDelayedDurationAfterPlayTTS);
					} catch (InterruptedException e) {}
				}
			}
		}

		@Override
		public void onPlaySound(String fileName) {
			if (!TTSManager.isForceStop()) {
				if (null != mPlayerListener) {
					mPlayerListener.onPlaySound(fileName);
				} else {
					TTSPlayer.playSound(fileName);
				}
			}
		}

		@Override
		public int onPlaySoundInBackground(String fileName) {
			// When force-stopped, nothing plays and TTS_SUCCESS (0) is still reported to native.
			if (TTSManager.isForceStop()) {
				return TTS_SUCCESS;
			} else {
				int result = TTS_SUCCESS;
				if (null != mPlayerListener) {
					result = mPlayerListener.onPlaySoundInBackground(fileName);
				} else {
					result = TTSPlayer.playSoundInBackground(fileName);
				}
				return result;
			}
		}

		// Unlike the play methods, this ignores isForceStop and always forwards the stop.
		@Override
		public void onForceStop() {
			if (null != mPlayerListener) {
				mPlayerListener.onForceStop();
			} else {
				TTSPlayer.forceStop();
			}
		}
	};
	
	public static interface TTSPlayerListener {
		/**
		 * 播放文字。
		 * 
		 * @param text 合成的文字串。
		 */
		public void onPlayTTSText(String text);

		/**
		 * 播放特定语音文件（前台）。
		 * 
		 * @param fileName  音频文件名。
		 */
		public void onPlaySound(String fileName);

		/**
		 * 播放特定语音文件（后台）。
		 * @param fileName 后台播放音频地址。
		 * @return 播放语音的结果状态码。
		 */
		public int onPlaySoundInBackground(String fileName);

		/**
		 * 强制停止播放。
		 */
		public void onForceStop();
	}

	/**
	 * Same effect as setStreamVolume; both delegate to TTSPlayer.setStreamVolume.
	 */
	public static void setVolume(int volume) {
		TTSPlayer.setStreamVolume(volume);
	}

	public static int getVolume() {
		return TTSPlayer.getStreamVolume();
	}

	/**
	 * 当失去音频焦点时，TTSPlayer默认执行的策略。
	 * @param strategy {@link FocusLossStrategy}
	 */
	public static void setFocusLossStrategy(int strategy) {
		TTSPlayer.setFocusLossStrategy(strategy);
	}

	/**
	 * 设置字符播放流类型的音量。
	 * 
	 * @param volume 音量。
	 */
	public static void setStreamVolume(int volume) {
		TTSPlayer.setStreamVolume(volume);
	}

	/**
	 * 获取字符播放流类型的音量。
	 * @return 获取到的音量。
	 */
	public static int getStreamVolume() {
		return TTSPlayer.getStreamVolume();
	}

	/**
	 * 设置TTS合成播放的音量。
	 * @param leftVolume 左声道音量。
	 * @param rightVolume 右声道音量。
	 */
	public static void setPlayerVolume(float leftVolume, float rightVolume) {
		TTSPlayer.setPlayerVolume(leftVolume, rightVolume);
	}

	/**
	 * 获取TTS合成播放的音量。
	 * @param volumes [0]-左声道音量，[1]-右声道音量。
	 */
	public static void getPlayerVolume(float[] volumes) {
		TTSPlayer.getPlayerVolume(volumes);
	}

	/**
	 * 判断当前是否处于播放中。
	 * 
	 * @return 正在播放为true，否则为false。
	 */
	public static boolean isMediaPlaying() {
		return TTSPlayer.isMediaPlaying();
	}

	/**
	 * 暂停播放音频。
	 * 
	 */
	public static void pausePlay() {
		TTSPlayer.pausePlay();
	}

	/**
	 * 重新播放暂停的音频。
	 */
	public static void resumePlay() {
		TTSPlayer.resumePlay();
	}
	
	/**
	 * 初始化{@link TTSManager 引擎}。
	 * <p>必须在使用播放之前调用{@link #init(AudioManager, int)}。
	 *
	 * @param audioManager 初始化Player需要的音频服务。
	 * @param chIndex 传给{@link TTSPlayer}的参数。
	 * @see TTSPlayer#init(AudioManager, int)
	 */
	protected static void init(AudioManager audioManager, int chIndex) {
		
		// Repeat calls are no-ops until cleanup resets mInited.
		if (!mInited) {
			TTSPlayer.init(audioManager, chIndex);
			// A Handler built without a Looper binds to the calling thread's Looper, so init must
			// run on a thread that has one; messages posted from JNI are handled there.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (null != mAttemptPlayerListener) {
						mPlayerListener = mAttemptPlayerListener;
						mAttemptPlayerListener = null;
					}
					// Promotion happens before nativeCallback so that the callback already uses
					// the new listener.
					nativeCallback();
				}
			};
			
			// Default role; resetRole rebuilds it with the same values.
			mTtsRoleDescription = new TTSRoleDescription(1, "默认", null, 0);
			// TTSPlayer, the Handler and the role are set up before native init so that they exist
			// by the time native code can call back.
			nativeInit(mInternalEventHandler);
			mInited = true;
		}
	}


	/**
	 * 设置TTS播放的引用。<br>
	 * <br>注意：
	 * <div>播放已完成时直接设置，否则在主线程下一次回调时切换。</div>
	 * @param listener 回调的接口类。
	 */
	public static void setListener(TTSPlayerListener listener) {
		NativeEnv.enforceMainThread(); // 在主线程下判断路由的状态，不能在子线程中进行改变，会产生同步问题
		// While playback is unfinished the listener is only parked, and the Handler installs it on
		// the next message. A second call before then overwrites the parked one.
		if (TTSPlayer.isTTSPlayingCompeleted()) {
			mPlayerListener = listener;
		} else {
			mAttemptPlayerListener = listener;
		}
	}
	
	/**
	 * 设置文字变化时的监听类。
	 * @param listener 回调的接口类。
	 */
	public static void setTTSTextChangeListener(TTSTextChangeListener listener) {
		// Calls made before init are dropped, not remembered.
		if(mInited){
			mTextChangeListener = listener;
		}
	}
	
	/**
	 * 设置音频焦点改变监听。
	 * @param listener 回调的接口类。
	 */
	public static void setOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
		TTSPlayer.setOnAudioFocusChangeListener(listener);
	}
	
	/**
	 * 仅供JNI使用的传递消息到主线程的函数。
	 * <p>这里通过handler向主线程发送了一条消息，不代表handler在非主线程下使用了
	 */
	private static void sendMessageToMainThread() {
		if (mInited && null != mHandler) {
			// The handler ignores the message code; any message triggers promotion and
			// nativeCallback.
			mHandler.sendEmptyMessage(TTS_SUCCESS);
		}
	}
	
	/**
	 * 仅供JNI使用的传递消息到{@link TTSPlayer TTS播放线程}的函数。
	 * @param autoComplete  传给TTSPlayer的参数。
	 */
	private static void notifyAudioThread(boolean autoComplete) {
		// Skipped when a custom listener is set, which matches the handler's routing that bypasses
		// TTSPlayer in that case.
		if (mInited && null == mPlayerListener) { // 没有设置播放路由时，才使用内部的TTSPlayer
			TTSPlayer.notifyAudioThread(autoComplete);
		}
	}
	
	
	protected static void cleanup() {
		if (mInited) {
			// mInited is cleared first so that the other gated methods stop reaching native during
			// shutdown. The Handler and listeners are kept, and a later init creates a new
			// Handler.
			mInited = false;
			nativeCleanup();
			TTSPlayer.cleanup();
		}
	}
	
	/**
	 * 枚举可用的角色。
	 * @return 可识别的角色的数组，未初始化时为空数组。
	 */
	public static TTSRoleDescription[] enumTTSRoles() {
		if (mInited) {
			return nativeEnumTTSRoles();
		} else {
			return new TTSRoleDescription[0];
		}
	}
	
	/**
	 * 获取当前的TTS角色。
	 * @return 当前角色，未初始化时为null。
	 * 
	 * @see #enumTTSRoles()
	 */
	public static TTSRoleDescription getRole() {
		
		return mInited ? mTtsRoleDescription : null;
	}
	
	public static void setRole(TTSRoleDescription description) {
		if (mInited) {
			// Native is switched first, then the stored description; a null description throws
			// NullPointerException at getFileName.
			nativeSetTTSRoleByFileName(description.getFileName());
			synchronized (mTtsRoleDescription) {
				mTtsRoleDescription = description;
			}
		}
	}

	/**
	 * 重置为默认的TTS角色。
	 * @see TTSManager#setRole(TTSRoleDescription)
	 */
	public static void resetRole() {
		if (mInited) {
			// A null file name is what this class passes to native to select the default role.
			nativeSetTTSRoleByFileName(null);
			synchronized (mTtsRoleDescription) {
				mTtsRoleDescription = new TTSRoleDescription(1, "默认", null, 0);
			}
		}
		
	}
	
	/**
	 * 获取当前是否正处于强制停止的状态。
	 * @return 强制停止时为true，未初始化时为false。
	 */
	public static boolean isForceStop() {
		if (mInited) {
			return nativeIsForceStop();
		} else {
			return false;
		}
	}
	
	/**
	 * 设置文字播放前延迟的时间。
	 * @param delayed 延迟播放的时间，毫秒。
	 */
	public static void setDelayedDurationBeforePlayTTS(long delayed) {
		mDelayedDurationBeforePlayTTS = delayed;
	}
	/**
	 * 设置文字播放结束后延迟的时间。
	 * @param delayed 延迟结束的时间，毫秒。
	 */
	public static void setDelayedDurationAfterPlayTTS(long delayed) {
		mDelayedDurationAfterPlayTTS = delayed;
	}
	
	/**
	 * @see com.ellaza.mapdal.TTSPlayer#enableRequestAudioFocus(boolean)
	 */
	public static void enableRequestAudioFocus(boolean enabled) {
		if (mInited) {
			TTSPlayer.enableRequestAudioFocus(enabled);
		}
	}
	
	/**
	 * 设置请求音频焦点时的时长提示。
	 * <br>参见{@link AudioManager#requestAudioFocus(AudioManager.OnAudioFocusChangeListener, int, int)}。
	 * 
	 */
	public static void setDurationHint(int durationHint) {
		if (mInited) {
			TTSPlayer.setDurationHint(durationHint);
		}
	}
	
	/**
	 * @see com.ellaza.mapdal.TTSPlayer#abandonAllAudioFocus()
	 */
	public static void forceAbandonAudioFocus() {
		if (mInited) {
			TTSPlayer.abandonAllAudioFocus();
		}
	}
	
	/**
	 * @see com.ellaza.mapdal.TTSPlayer#appendContentToTTSText(String)
	 */
	public static void appendContentToTTSText(String content) {
		if (mInited) {
			TTSPlayer.appendContentToTTSText(content);
		}
	}

	/**
	 * 文字播放变化监听。
	 */
	public static interface TTSTextChangeListener {
		/**
		 * 文字合成改变的时候。
		 * 
		 * @param text 最终合成的文字串。
		 */
		public void onTTSTextChange(String text);
	}

	private native static void nativeInit(InternalEventHandler internalEventHandler);

	private native static void nativeSetInternalListener(InternalEventHandler internalListener);
	private native static void nativeCleanup();
	private native static void nativePlayTTSText(String text);
	private native static TTSRoleDescription[] nativeEnumTTSRoles();
	private native static boolean nativeIsForceStop();
	private native static void nativeSetTTSRoleByFileName(String fileName);
	/**
	 * Called only from the Handler, so native work queued through sendMessageToMainThread runs on
	 * the Handler's thread.
	 */
	private native static void nativeCallback();

}
