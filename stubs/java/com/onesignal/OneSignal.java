/*
 * init() here only logs, where the SDK registers for push; the enum offers only Notification.
 */
package com.onesignal;

import android.content.Context;
import android.util.Log;

/** Stand-in for the push SDK, which can't be had here: its set-up only logs the chosen options. */
public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        private OSInFocusDisplayOption mDisplayOption;
        private boolean mUnsubscribe;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            mDisplayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            mUnsubscribe = unsubscribe;
            return this;
        }

        public void init() {
            Log.i("OneSignal", "push set up: in focus " + mDisplayOption + ", unsubscribe when disabled " + mUnsubscribe);
        }
    }
}
