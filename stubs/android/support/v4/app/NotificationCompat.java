// Stand-in for the Android support library's NotificationCompat (not served by any registry here):
// the builder hands every call on to the platform's android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public class NotificationCompat {
    public static final int DEFAULT_SOUND = Notification.DEFAULT_SOUND;
    public static final int PRIORITY_MAX = Notification.PRIORITY_MAX;

    public static class Builder {
        private final Context context;
        private final Notification.Builder platform;

        public Builder(Context context, String channelId) {
            this.context = context;
            // The platform's channel constructor needs API 26, while the library's builder also
            // runs below that level.
            platform = new Notification.Builder(context, channelId);
        }

        public Builder setAutoCancel(boolean autoCancel) {
            platform.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setDefaults(int defaults) {
            platform.setDefaults(defaults);
            return this;
        }

        public Builder setWhen(long when) {
            platform.setWhen(when);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            platform.setSmallIcon(icon);
            return this;
        }

        public Builder setTicker(CharSequence ticker) {
            platform.setTicker(ticker);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            platform.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            platform.setContentText(text);
            return this;
        }

        public Builder setContentInfo(CharSequence info) {
            platform.setContentInfo(info);
            return this;
        }

        public Builder setStyle(BigTextStyle style) {
            platform.setStyle(style.platform);
            return this;
        }

        public Builder setFullScreenIntent(PendingIntent intent, boolean highPriority) {
            platform.setFullScreenIntent(intent, highPriority);
            return this;
        }

        public Builder setPriority(int priority) {
            platform.setPriority(priority);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            platform.setLargeIcon(icon);
            return this;
        }

        public Builder addAction(Action action) {
            platform.addAction(new Notification.Action.Builder(
                    Icon.createWithResource(context, action.icon), action.title, action.actionIntent).build());
            return this;
        }

        public Notification build() {
            return platform.build();
        }
    }

    public static class BigTextStyle {
        final Notification.BigTextStyle platform = new Notification.BigTextStyle();

        public BigTextStyle setBigContentTitle(CharSequence title) {
            platform.setBigContentTitle(title);
            return this;
        }

        public BigTextStyle bigText(CharSequence text) {
            platform.bigText(text);
            return this;
        }
    }

    public static class Action {
        final int icon;
        final CharSequence title;
        final PendingIntent actionIntent;

        public Action(int icon, CharSequence title, PendingIntent intent) {
            this.icon = icon;
            this.title = title;
            this.actionIntent = intent;
        }
    }
}
