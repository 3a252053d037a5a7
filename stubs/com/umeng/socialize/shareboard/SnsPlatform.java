// Plain stand-in for Umeng share's share-board entry, the type ShareBoardlistener receives.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
