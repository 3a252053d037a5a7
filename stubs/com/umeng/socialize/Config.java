// Plain stand-in for Umeng share's settings: keeps the debug switch.
package com.umeng.socialize;

public class Config {

    public static boolean DEBUG = false;
}
