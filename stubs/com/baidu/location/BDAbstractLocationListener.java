// Plain stand-in for the Baidu location SDK's listener base: LocationClient hands each fix to
// onReceiveLocation; the stand-in sends no diagnostics.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
