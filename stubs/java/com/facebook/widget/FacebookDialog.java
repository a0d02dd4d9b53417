// Stand-in for the Facebook SDK 3.x (outside code that cannot be had here): the native share
// dialog of the Facebook app. No Facebook app is here, so canPresent() is false and build()
// fails as the SDK's does when it cannot present; no FacebookDialog is ever made.
package com.facebook.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookException;

public abstract class FacebookDialog {

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	public static class PendingCall {
	}

	public abstract PendingCall present();

	public static class ShareDialogBuilder {

		public ShareDialogBuilder(Activity activity) {
		}

		public ShareDialogBuilder setLink(String link) {
			return this;
		}

		public ShareDialogBuilder setApplicationName(String applicationName) {
			return this;
		}

		public ShareDialogBuilder setName(String name) {
			return this;
		}

		public boolean canPresent() {
			return false;
		}

		public FacebookDialog build() {
			throw new FacebookException("The Facebook app is not available to present the dialog");
		}
	}
}
