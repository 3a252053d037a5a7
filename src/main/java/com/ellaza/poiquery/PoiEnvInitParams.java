/*
 * Holds the five strings that PoiEnv.init passes to nativeInit. They are either set all at once
 * through the full constructor or filled with native defaults by the no-argument one.
 */
package com.ellaza.poiquery;

public class PoiEnvInitParams {

	private static final String TAG = "[PoiEnvInitParams]";

	/**
	 * The fields are public and mutable, so a caller can take the native defaults and then
	 * override single paths before calling PoiEnv.init.
	 */
	public String globalUrlBase;
	public String rulesFilePath;
	public String urlBaseForServer;
	public String typeMappingFilePath;
	public String tagAliasFilePath;
	
	public PoiEnvInitParams(String globalUrlBase, String rulesFilePath,
			String urlBaseForServer, String typeMappingFilePath,
			String tagAliasFilePath) {
		this.globalUrlBase = globalUrlBase;
		this.rulesFilePath = rulesFilePath;
		this.urlBaseForServer = urlBaseForServer;
		this.typeMappingFilePath = typeMappingFilePath;
		this.tagAliasFilePath = tagAliasFilePath;
	}
	
	public PoiEnvInitParams() {
		// Fields are filled with the defaults from the native layer
		nativeSetDefault(this);
	}

	@Override
	public String toString() {
		return "PoiEnvInitParams [globalUrlBase=" + globalUrlBase
				+ ", rulesFilePath=" + rulesFilePath + ", urlBaseForServer="
				+ urlBaseForServer + ", typeMappingFilePath="
				+ typeMappingFilePath + ", tagAliasFilePath=" + tagAliasFilePath
				+ "]";
	}

	/*
	 * Native interface
	 */
	private static native void nativeSetDefault(PoiEnvInitParams params);
}
