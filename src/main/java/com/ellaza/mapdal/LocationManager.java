/*
 * Exposes the native location engine through static methods, and passes its events on to Java
 * listeners. init creates a single InternalListener and hands it to the native side. Each event is
 * then passed to every registered Listener, together with the user object supplied when that
 * listener was added. Listeners can be added before init and stay registered until cleanup clears
 * the list. Queries return null or 0 until init has run.
 */
package com.ellaza.mapdal;

import java.util.ArrayList;

public class LocationManager
{
    private final static String TAG = "[LocationManager]";

    public interface Listener
    {
        /**
         * user is the object given to addListener for this listener, passed back unchanged on
         * every event.
         */
        void onEventChanged(int event, Object data, Object user);
    }

    /**
     * Event codes passed to Listener.onEventChanged; 3 and 4 are not defined here.
     */
    public static class Event
    {
        public static final int gpsConnected = 0;
        public static final int gpsDisconnected = 1;
        public static final int gpsUpdated = 2;
        public static final int switchChoiceBegin = 5;
        public static final int switchChoiceEnd = 6;
        public static final int recognizeFinished = 7;
    }

    public static class SwitchChoice
    {
        public static final int none = 0;
        public static final int inMainRoad = 1;
        public static final int inSideRoad = 2;
        public static final int upBridge = 3;
        public static final int downBridge = 4;
    }

    private interface InternalListener
    {
        void onEventChanged(int event, Object data);
    }

    private static InternalListener mInternalListener = null;

    /**
     * Pairs a listener with its user object so the same listener can be registered several times
     * with different objects.
     */
    private static class ListenerData
    {
        public ListenerData(Listener listener, Object data)
        {
            this.listener = listener;
            this.data = data;
        }

        Listener listener;

        Object data;
    }

    /**
     * Duplicates are allowed: a listener added twice is called twice for each event.
     */
    private static ArrayList<ListenerData> mListeners = new ArrayList<ListenerData>();

    private static boolean mInited = false;

    private static boolean mInSimulation = false;

    public static void init()
    {
        if (!mInited)
        {
            mInternalListener = new InternalListener()
            {
                @Override
                public void onEventChanged(int event, Object data)
                {
                    // The for-each iterator throws ConcurrentModificationException if a listener
                    // adds or removes a listener during this loop.
                    for (ListenerData ld : mListeners)
                        ld.listener.onEventChanged(event, data, ld.data);
                }
            };

            // mInited is set only after the native side has the listener, so the query methods
            // return defaults until then.
            nativeInit(mInternalListener);
            mInited = true;
        }
    }

    public static void cleanup()
    {
        if (mInited)
        {
            mInited = false;
            // After the native side is stopped, both the forwarder and all registrations are
            // dropped, so listeners must be added again after the next init.
            nativeCleanup();
            mInternalListener = null;
            mListeners.clear();
        }
    }

    public static void addListener(Listener localisten, Object user)
    {
        if (mListeners != null)
            mListeners.add(new ListenerData(localisten, user));
    }

    /**
     * Removes only the first entry holding this exact listener object (compared with ==); a
     * listener added twice needs two calls.
     */
    public static void removeListener(Listener localisten)
    {
        if (mListeners != null)
            for (int i = 0; i < mListeners.size(); i++)
                if (mListeners.get(i).listener == localisten)
                {
                    mListeners.remove(i);
                    break;
                }
    }

    public static MapbarGpsInfo getGpsInfo()
    {
        return mInited ? nativeGetGpsInfo() : null;
    }

    public static MapbarGpsInfo getOriginalGpsInfo()
    {
        return mInited ? nativeGetOriginalGpsInfo() : null;
    }

    /**
     * Starts only once: nothing in this class clears mInSimulation, so later calls are ignored,
     * and a call before init does nothing.
     */
    public static void startSimulation(String logFileUrl)
    {
        if (mInited && !mInSimulation)
        {
            mInSimulation = true;
            nativeStartSimulation(logFileUrl);
        }
    }

    public static void setSwitchChoice(int choice)
    {
        if (mInited)
            nativeSetSwitchChoice(choice);
    }

    public static int getSwitchChoice()
    {
        // 0 before init, the same value as SwitchChoice.none.
        return mInited ? nativeGetSwtichChoice() : 0;
    }

    public static boolean isInSimulation()
    {
        return mInSimulation;
    }

    private static native void nativeInit(InternalListener listener);

    private static native void nativeCleanup();

    private static native MapbarGpsInfo nativeGetGpsInfo();

    private static native MapbarGpsInfo nativeGetOriginalGpsInfo();

    private static native void nativeStartSimulation(String logFileUrl);

    private static native int nativeGetSwtichChoice();

    private static native void nativeSetSwitchChoice(int choice);
}
