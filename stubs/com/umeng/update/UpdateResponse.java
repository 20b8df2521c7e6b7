// Stand-in for the update service's answer (com.umeng.update.UpdateResponse): the newer version's details.
package com.umeng.update;

public class UpdateResponse {

	// Absolute URL of the new APK.
	public String path;
	public String version;
	public String updateLog;
	// Size of the APK in bytes, as text.
	public String target_size;
}
