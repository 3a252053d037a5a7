// Plain stand-in for the obretor push SDK's broadcast receiver: the app registers it, but with no
// push service behind it there are no messages to hand on, so it does nothing with what it gets.
package com.obretor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
