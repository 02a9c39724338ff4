/*
 * Builds Android notifications from values gathered through chained setters, then posts them. A
 * show method starts a NotificationTask holding a type code and, for inbox or custom-layout
 * styles, extra data. The task's doInBackground picks the matching build method and adds lights,
 * sound, a timestamp, alert-once and, from Jelly Bean on, maximum priority. It then posts through
 * the shared NotificationManager under notificationId. Fields are read when the task runs, not
 * when show is called, and image URLs are downloaded synchronously inside the build methods.
 */
package com.calmerix.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.calmerix.learnenglishbc.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Lint's API-level check is silenced for the whole class; the Jelly Bean-only calls (task stack,
 * priority, bigContentView) are each guarded by an SDK_INT check instead.
 */
@SuppressLint("NewApi")
public final class NotificationBuilder {

	/**
	 * Type codes 0 to 6 are distinct and are matched by the switch in NotificationTask to choose a
	 * build method.
	 */
	private static final int TYPE_SIMPLE = 0;
	private static final int TYPE_ACTIVITY = 1;
	private static final int TYPE_LARGE_ICON = 2;
	private static final int TYPE_BIG_TEXT = 3;
	/**
	 * Although this one is an instance field, it is final with a constant initializer, so it is
	 * still a constant expression and legal as a case label.
	 */
	private final int TYPE_BIG_PICTURE = 4;
	private static final int TYPE_INBOX = 5;
	private static final int TYPE_REMOTE_VIEWS = 6;

	/**
	 * Set to 1231 in the constructor and never changed, so every notification posts under the same
	 * id and replaces the one shown before it, even across builder instances.
	 */
	private int notificationId;
	private Context context;

	private String text;
	private String title;
	private String url;

	/**
	 * Read only by the large-icon style, which downloads it; the other styles use largeIcon or
	 * bigImageUrl.
	 */
	private String largeIconUrl;
	private Bitmap largeIcon;
	private String bigImageUrl;
	private String bigText;
	private String bigTitle;
	private String summaryText;

	/**
	 * When non-null, this takes precedence over url as the tap target in every build method.
	 */
	private Class<?> targetActivity;

	private boolean autoCancel = false;
	private int smallIcon;
	private boolean ongoing = false;
	/**
	 * Static, so all builders share one manager; each constructor reassigns it, and tasks read it
	 * only when they post.
	 */
	private static NotificationManager notificationManager;

	/**
	 * Defaults: empty big title, summary and big text, the launcher drawable for both icons, and
	 * id 1231, so a bare builder still yields a valid notification.
	 */
	public NotificationBuilder(Context context) {
		this.context = context;
		this.bigTitle = "";
		this.summaryText ="";
		this.bigText = "";
		this.targetActivity = null;
		this.smallIcon = R.drawable.ic_launcher;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Decoded once here; only the simple and ongoing styles show this bitmap, while the other
		// styles replace it with a downloaded image or none.
		largeIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		this.notificationId = 1231;
	}

	public NotificationBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public NotificationBuilder setText(String text) {
		this.text = text;
		return this;
	}

	/**
	 * Honoured by every style except the simple one, which always auto-cancels.
	 */
	public NotificationBuilder enableAutoCancel() {
		this.autoCancel = true;
		return this;
	}

	private NotificationBuilder setBigText(String bigContent) {
		this.bigText = bigContent;
		return this;
	}

	private NotificationBuilder setOngoing(boolean ongoing) {
		this.ongoing = ongoing;
		return this;
	}

	private NotificationBuilder setLargeIcon(Bitmap largeIcon) {
		this.largeIcon = largeIcon;
		return this;
	}

	private NotificationBuilder setLargeIconUrl(String url) {
		this.largeIconUrl = url;
		return this;
	}

	private NotificationBuilder setBigTitle(String bigTitle) {
		this.bigTitle = bigTitle;
		return this;
	}

	private NotificationBuilder setSummaryText(String summaryText) {
		this.summaryText = summaryText;
		return this;
	}

	public NotificationBuilder setBigImageUrl(String imageUrl) {
		this.bigImageUrl = imageUrl;
		return this;
	}

	public NotificationBuilder setUrl(String url) {
		this.url = url;
		return this;
	}

	/**
	 * A new task is created per call because an AsyncTask instance may be executed only once.
	 */
	private void showSimple() {
		new NotificationTask(TYPE_SIMPLE).execute();
	}

	private void showLargeIcon() {
		new NotificationTask(TYPE_LARGE_ICON).execute();
	}

	private void showTargetActivity() {
		new NotificationTask(TYPE_ACTIVITY).execute();
	}

	private void showBigText() {
		new NotificationTask(TYPE_BIG_TEXT).execute();
	}

	private void showBigPicture() {
		new NotificationTask(TYPE_BIG_PICTURE).execute();
	}

	/**
	 * Only the list reference is stored, so changes made before the task runs show up in the
	 * notification.
	 */
	private void showInbox(ArrayList<String> lines) {
		new NotificationTask(lines).execute();
	}

	private void showRemoteViews(int layoutId, int textViewId, String text) {
		new NotificationTask(TYPE_REMOTE_VIEWS, layoutId, textViewId, text).execute();
	}

	private void setSmallIcon(int smallIcon) {
		this.smallIcon = smallIcon;
	}

	/**
	 * Ignores autoCancel and ongoing: the notification is always auto-cancelled and never ongoing.
	 */
	private Notification buildSimpleNotification() {
		Intent intent;

		if (targetActivity != null) {
			intent = new Intent(context, targetActivity);
		} else if (!TextUtils.isEmpty(url)) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
		} else {
			intent = new Intent();
		}

		PendingIntent pendingIntent;

		// The task-stack path needs API 16+ and both targetActivity and url non-null;
		// addParentStack adds the manifest parents of targetActivity so Back leads up through
		// them. Otherwise a single-activity PendingIntent is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
				&& targetActivity != null && url != null) {

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

			stackBuilder.addParentStack(targetActivity);

			stackBuilder.addNextIntent(intent);

			// Request code 0 with FLAG_UPDATE_CURRENT means a matching existing PendingIntent is
			// reused and its extras replaced rather than a new one created.
			pendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);

		} else {
			pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

		}

		return new NotificationCompat.Builder(context)
				.setSmallIcon(smallIcon).setAutoCancel(true)
				.setLargeIcon(largeIcon).setContentIntent(pendingIntent)
				.setContentTitle(this.title).setContentText(this.text).build();
	}

	/**
	 * If largeIconUrl is null or the download throws IOException, largeIconBitmap stays null and
	 * the notification shows no large icon.
	 */
	private Notification buildLargeIconNotification() {
		Bitmap largeIconBitmap = null;
		try {
			if (largeIconUrl != null) {
				// This local url shadows the url field only inside the try block; the intent code
				// below reads the field again.
				URL url = null;
				url = new URL(largeIconUrl);
				largeIconBitmap = BitmapFactory.decodeStream((InputStream) url
						.getContent());
			} else {
				Log.e("inboxStyleNotification", "Empty Large Icon Url!");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		Intent intent;

		if (targetActivity != null) {
			intent = new Intent(context, targetActivity);
		} else if (!TextUtils.isEmpty(url)) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
		} else {
			intent = new Intent();
		}

		PendingIntent pendingIntent;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
				&& targetActivity != null && url != null) {

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

			stackBuilder.addParentStack(targetActivity);

			stackBuilder.addNextIntent(intent);

			pendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);

		} else {
			pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

		}

		// Unlike the simple style, this honours both autoCancel and ongoing.
		return new NotificationCompat.Builder(context)
				.setSmallIcon(smallIcon).setAutoCancel(autoCancel)
				.setOngoing(ongoing).setLargeIcon(largeIconBitmap)
				.setContentIntent(pendingIntent).setContentTitle(this.title)
				.setContentText(this.text).build();
	}

	/**
	 * Targets the activity class when it is set, otherwise an empty intent;
	 * there is no url fallback.
	 */
	private Notification buildOngoingNotification() {
		Intent intent = targetActivity != null ? new Intent(context, targetActivity) : new Intent();
		PendingIntent pendingIntent;

		// The intent here never uses url, but url still decides whether the task-stack path is
		// taken.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
				&& targetActivity != null && url != null) {

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

			stackBuilder.addParentStack(targetActivity);

			stackBuilder.addNextIntent(intent);

			pendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);

		} else {
			pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

		}

		return new NotificationCompat.Builder(context)
				.setSmallIcon(smallIcon).setAutoCancel(autoCancel)
				.setOngoing(ongoing).setLargeIcon(largeIcon)
				.setContentIntent(pendingIntent).setContentTitle(this.title)
				.setContentText(this.text).build();
	}

	/**
	 * The expanded title is a fixed literal, so bigTitle has no effect on this style; summaryText
	 * and bigText do.
	 */
	private Notification buildBigTextNotification() {
		NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();

		notiStyle.setBigContentTitle("Big Text Expanded");
		notiStyle.setSummaryText(summaryText);

		Bitmap bitmap = null;
		try {
			// The downloaded bigImageUrl image becomes the large icon here; an empty URL or failed
			// download leaves it null.
			if (!TextUtils.isEmpty(bigImageUrl)) {
				URL url = null;
				url = new URL(bigImageUrl);
				bitmap = BitmapFactory.decodeStream((InputStream) url
						.getContent());
			} else {
				Log.e("inboxStyleNotification", "Empty Large Icon Url!");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		notiStyle.bigText(bigText);

		Intent intent;

		if (targetActivity != null) {
			intent = new Intent(context, targetActivity);
		} else if (!TextUtils.isEmpty(url)) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
		} else {
			intent = new Intent();
		}

		PendingIntent pendingIntent;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
				&& targetActivity != null && url != null) {

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

			stackBuilder.addParentStack(targetActivity);

			stackBuilder.addNextIntent(intent);

			pendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);

		} else {
			pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

		}

		return new NotificationCompat.Builder(context)
				.setSmallIcon(smallIcon).setAutoCancel(autoCancel)
				.setOngoing(ongoing).setLargeIcon(bitmap)
				.setContentIntent(pendingIntent).setContentTitle(this.title)
				.setContentText(this.text).setStyle(notiStyle).build();
	}

	/**
	 * A single download feeds both the expanded picture and the large icon; if it fails, both are
	 * null.
	 */
	private Notification buildBigPictureNotification() {
		NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();

		// bigTitle and summaryText default to empty strings from the constructor, never null.
		notiStyle.setBigContentTitle(bigTitle);
		notiStyle.setSummaryText(summaryText);

		Bitmap bitmap = null;
		try {
			if (!TextUtils.isEmpty(bigImageUrl)) {
				URL url = null;
				url = new URL(bigImageUrl);
				bitmap = BitmapFactory.decodeStream((InputStream) url
						.getContent());
			} else {
				Log.e("inboxStyleNotification", "Empty Large Icon Url!");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		notiStyle.bigPicture(bitmap);

		Intent intent;

		if (targetActivity != null) {
			intent = new Intent(context, targetActivity);
		} else if (!TextUtils.isEmpty(url)) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
		} else {
			intent = new Intent();
		}

		PendingIntent pendingIntent;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
				&& targetActivity != null && url != null) {

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

			stackBuilder.addParentStack(targetActivity);

			stackBuilder.addNextIntent(intent);

			pendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);

		} else {
			pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

		}

		return new NotificationCompat.Builder(context)
				.setSmallIcon(smallIcon).setAutoCancel(autoCancel)
				.setOngoing(ongoing).setLargeIcon(bitmap)
				.setContentIntent(pendingIntent).setContentTitle(this.title)
				.setContentText(this.text).setStyle(notiStyle).build();
	}

	private Notification buildInboxNotification(ArrayList<String> lines) {
		NotificationCompat.InboxStyle notiStyle = new NotificationCompat.InboxStyle();

		notiStyle.setBigContentTitle(bigTitle);

		// Caps the shown lines at five: eight lines add only the first five, while three lines add
		// all three.
		int linesCount = lines.size() >= 5 ? 5 : lines.size();
		for (int i = 0; i < linesCount; i++) {
			notiStyle.addLine(lines.get(i));
		}

		notiStyle.setSummaryText(summaryText);

		// As in the other styles, bigImageUrl supplies the large icon, not an inline picture.
		Bitmap bitmap = null;
		try {
			if (!TextUtils.isEmpty(bigImageUrl)) {
				URL url = null;
				url = new URL(bigImageUrl);
				bitmap = BitmapFactory.decodeStream((InputStream) url
						.getContent());
			} else {
				Log.e("inboxStyleNotification", "Empty Large Icon Url!");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		Intent intent;

		if (targetActivity != null) {
			intent = new Intent(context, targetActivity);
		} else if (!TextUtils.isEmpty(url)) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
		} else {
			intent = new Intent();
		}

		PendingIntent pendingIntent;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
				&& targetActivity != null && url != null) {

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

			stackBuilder.addParentStack(targetActivity);

			stackBuilder.addNextIntent(intent);

			pendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);

		} else {
			pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

		}

		return new NotificationCompat.Builder(context)
				.setSmallIcon(smallIcon).setAutoCancel(autoCancel)
				.setOngoing(ongoing).setLargeIcon(bitmap)
				.setContentIntent(pendingIntent).setContentTitle(this.title)
				.setContentText(this.text).setStyle(notiStyle).build();
	}

	/**
	 * The custom layout is attached only as the expanded view on API 16+; the collapsed view shows
	 * the title with no content text, and textViewId must name a text view inside layoutId.
	 */
	private Notification buildRemoteViewNotification(int layoutId,
			int textViewId, String text) {
		Intent intent;

		if (targetActivity != null) {
			intent = new Intent(context, targetActivity);
		} else if (!TextUtils.isEmpty(url)) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
		} else {
			intent = new Intent();
		}

		PendingIntent pendingIntent;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
				&& targetActivity != null && url != null) {

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

			stackBuilder.addParentStack(targetActivity);

			stackBuilder.addNextIntent(intent);

			pendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);

		} else {
			pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

		}

		// The layout is inflated from this app's own package, so layoutId must be one of its
		// resources.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				layoutId);

		remoteViews.setTextViewText(textViewId, text);

		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(smallIcon).setAutoCancel(autoCancel)
				.setOngoing(ongoing).setContentIntent(pendingIntent)
				.setContentTitle(title).build();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification.bigContentView = remoteViews;
		}

		return notification;
	}

	/**
	 * An inner, non-static class, so its build calls read the enclosing builder's current fields.
	 */
	public final class NotificationTask extends AsyncTask {

		private ArrayList<String> lines;
		/**
		 * Type defaults to simple, though every constructor overwrites it.
		 */
		private int type = TYPE_SIMPLE;

		private int layoutId;
		private int textViewId;
		private String remoteText;

		public NotificationTask(int type) {
			this.type = type;
		}

		/**
		 * Used only for the custom-layout style; the other constructors leave layoutId and
		 * textViewId at 0 and remoteText null.
		 */
		private NotificationTask(int type, int layoutId, int textViewId,
				String text) {
			this.type = type;

			this.layoutId = layoutId;
			this.textViewId = textViewId;
			this.remoteText = text;
		}

		/**
		 * Always tags the task as inbox, so the list and the type cannot disagree.
		 */
		public NotificationTask(ArrayList<String> lines) {
			this.type = TYPE_INBOX;
			this.lines = lines;
		}

		/**
		 * Runs on a background thread, so the build methods' blocking image downloads do not stall
		 * the caller.
		 */
		@Override
		protected final Object doInBackground(Object... params) {
			
			// Starts as an empty Notification so the unmatched default branch still leaves
			// something to decorate and post.
			Notification notification = new Notification();

			switch (this.type) {
			case TYPE_SIMPLE:
				notification = buildSimpleNotification();
				break;
			case TYPE_ACTIVITY:
				notification = buildOngoingNotification();
				break;
			case TYPE_LARGE_ICON:
				notification = buildLargeIconNotification();
				break;
			case TYPE_BIG_TEXT:
				notification = buildBigTextNotification();
				break;
			case TYPE_BIG_PICTURE:
				notification = buildBigPictureNotification();
				break;
			case TYPE_INBOX:
				notification = buildInboxNotification(lines);
				break;
			case TYPE_REMOTE_VIEWS:
				notification = buildRemoteViewNotification(layoutId,
						textViewId, remoteText);
				break;
			default:
				break;
			}

			// Defaults are OR-ed in so any defaults already set on the built notification are
			// kept.
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.defaults |= Notification.DEFAULT_SOUND;
			// The builder's timestamp is replaced with the time of posting, which comes after any
			// download delay.
			notification.when = System.currentTimeMillis();

			// When a notification with the same id is already showing, an update does not sound or
			// flash again.
			notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

			// The priority field exists only from Jelly Bean, hence the version guard.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notification.priority = Notification.PRIORITY_MAX;
			}

			// Posting under the fixed id replaces any notification already shown with that id.
			notificationManager.notify(notificationId, notification);
				

			return null;
		}

		/**
		 * Repeats doInBackground's steps on whatever thread calls it, so the downloading styles
		 * would block that thread for the length of the fetch.
		 */
		private Void sendNotification() {
			Notification notification = new Notification();

			switch (this.type) {
			case TYPE_SIMPLE:
				notification = buildSimpleNotification();
				break;
			case TYPE_ACTIVITY:
				notification = buildOngoingNotification();
				break;
			case TYPE_LARGE_ICON:
				notification = buildLargeIconNotification();
				break;
			case TYPE_BIG_TEXT:
				notification = buildBigTextNotification();
				break;
			case TYPE_BIG_PICTURE:
				notification = buildBigPictureNotification();
				break;
			case TYPE_INBOX:
				notification = buildInboxNotification(lines);
				break;
			case TYPE_REMOTE_VIEWS:
				notification = buildRemoteViewNotification(layoutId,
						textViewId, remoteText);
				break;
			default:
				break;
			}

			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.when = System.currentTimeMillis();

			notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notification.priority = Notification.PRIORITY_MAX;
			}

			// Posts under the same fixed id as doInBackground, so the two paths replace each
			// other's notifications.
			notificationManager.notify(notificationId, notification);

			return null;
		}

	}
}
