// Stand-in for the social sign-in SDK's device tag (bundled SDK code that is not in the project):
// the "mzt" value ServiceManager and ZME_Base send, a stable name-based UUID of the device ids
// DeviceIds reads, so the ids themselves are not sent.
package unnamed;

import android.content.Context;

import java.util.UUID;

final class DeviceInfoProvider {

	private DeviceInfoProvider() {
	}

	static String getDeviceInfo(Context context) {
		String ids = DeviceIds.getAndroidId(context) + "|" + DeviceIds.getDeviceId2(context) + "|"
				+ DeviceIds.getMacAddress2(context);
		return UUID.nameUUIDFromBytes(ids.getBytes()).toString();
	}
}
