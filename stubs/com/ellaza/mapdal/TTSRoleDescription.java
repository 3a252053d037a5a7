// Plain stand-in for the ellaza engine's text-to-speech voice description.
package com.ellaza.mapdal;

public class TTSRoleDescription {

    private final int mId;
    private final String mName;
    private final String mFileName;
    private final int mFlags;

    public TTSRoleDescription(int id, String name, String fileName, int flags) {
        mId = id;
        mName = name;
        mFileName = fileName;
        mFlags = flags;
    }

    public String getFileName() {
        return mFileName;
    }
}
