/*
 * Event-bus message carrying a download progress value that UpdateDialogActivity writes straight
 * into its progress bar.
 */
package com.example.updatelibrary;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class UploadAppProgressEvent extends EventBusEvent {

    private int progress;
    public UploadAppProgressEvent(int progress){
        this.progress=progress;
    }

    public int getProgress(){
        return progress;
    }
}
