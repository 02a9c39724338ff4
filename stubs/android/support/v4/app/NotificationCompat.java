// Stand-in for the support library's NotificationCompat (the served support-v4 r7 lacks its
// styles): the builder and the three styles the app uses, handed on to android.app.Notification's.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {

    public static class Builder {
        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setStyle(Style style) {
            // Notification.Builder.setStyle exists only from API 16, whereas the support library
            // silently drops the style on older platforms.
            builder.setStyle(style.style);
            return this;
        }

        /**
         * Notification.Builder.build exists only from API 16, while the support library's builder
         * also builds notifications on older platforms.
         */
        public Notification build() {
            return builder.build();
        }
    }

    public abstract static class Style {
        final Notification.Style style;

        Style(Notification.Style style) {
            this.style = style;
        }
    }

    public static class BigTextStyle extends Style {
        private final Notification.BigTextStyle bigText;

        public BigTextStyle() {
            this(new Notification.BigTextStyle());
        }

        private BigTextStyle(Notification.BigTextStyle style) {
            super(style);
            bigText = style;
        }

        public BigTextStyle setBigContentTitle(CharSequence title) {
            bigText.setBigContentTitle(title);
            return this;
        }

        public BigTextStyle setSummaryText(CharSequence text) {
            bigText.setSummaryText(text);
            return this;
        }

        public BigTextStyle bigText(CharSequence text) {
            bigText.bigText(text);
            return this;
        }
    }

    public static class BigPictureStyle extends Style {
        private final Notification.BigPictureStyle bigPicture;

        public BigPictureStyle() {
            this(new Notification.BigPictureStyle());
        }

        private BigPictureStyle(Notification.BigPictureStyle style) {
            super(style);
            bigPicture = style;
        }

        public BigPictureStyle setBigContentTitle(CharSequence title) {
            bigPicture.setBigContentTitle(title);
            return this;
        }

        public BigPictureStyle setSummaryText(CharSequence text) {
            bigPicture.setSummaryText(text);
            return this;
        }

        public BigPictureStyle bigPicture(Bitmap picture) {
            bigPicture.bigPicture(picture);
            return this;
        }
    }

    public static class InboxStyle extends Style {
        private final Notification.InboxStyle inbox;

        public InboxStyle() {
            this(new Notification.InboxStyle());
        }

        private InboxStyle(Notification.InboxStyle style) {
            super(style);
            inbox = style;
        }

        public InboxStyle setBigContentTitle(CharSequence title) {
            inbox.setBigContentTitle(title);
            return this;
        }

        public InboxStyle setSummaryText(CharSequence text) {
            inbox.setSummaryText(text);
            return this;
        }

        public InboxStyle addLine(CharSequence line) {
            inbox.addLine(line);
            return this;
        }
    }
}
