/*
 * Wraps NotificationCompat to build, post and cancel notifications on one channel. The nested
 * Builder collects options, some with defaults. Its build() passes them to the private constructor
 * and then calls the helper's build(), which turns them into a NotificationCompat.Builder. show()
 * needs that builder, so helpers obtained through Builder.build() are ready to show. Static
 * helpers report whether the app may post notifications and open the system notification settings
 * screen for a fixed package name.
 */
package com.melveto.android.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.melveto.android.R;
import com.melveto.android.log.Logger;

public class NotificationHelper {

    private static final String TAG = "NotificationUtils";

    /**
     * Fallback channel id, used whenever the builder's channel id is null or empty.
     */
    private static final String CHANNEL_ID = "com.ralrotec.android";

    private static final String CHANNEL_NAME = "default channel";

    /**
     * Sentinel for "no progress bar": build() calls setProgress only when mProgress differs from
     * this value.
     */
    private static final int DEFAULT_PROGRESS = -1;

    /**
     * Progress is read as a share of 100, so a progress of 40 draws 40 of 100.
     */
    private static final int MAX_PROGRESS = 100;

    private Context mContext;

    private String
            mChannelId,
            mChannelName,
            mContentTitle,
            mContentText,
            mCategory;

    private int
            mSmallIcon,
            mProgress,
            mPriority,
            mDefaults;

    private boolean
            mAutoCancel,
            mOnlyAlertOnce;

    private PendingIntent mContentIntent;

    private NotificationManager mManager;

    /**
     * Created by build() and read by show(); it stays null until build() gets past the channel-id
     * check.
     */
    private NotificationCompat.Builder mBuilder;

    /**
     * Null or empty channel id and name are replaced by the defaults, so mChannelId is never empty
     * after construction and build() passes its first check.
     */
    private NotificationHelper(Builder builder) {
        mContext = builder.context;
        // getSystemService may return null; show() and cancel() check for that before use.
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mChannelId = builder.channelId == null || builder.channelId.isEmpty() ? CHANNEL_ID : builder.channelId;
        mChannelName = builder.channelName == null || builder.channelName.isEmpty() ? CHANNEL_NAME : builder.channelName;
        mSmallIcon = builder.smallIcon;
        mContentTitle = builder.contentTitle;
        mContentText = builder.contentText;
        mProgress = builder.progress;
        mContentIntent = builder.contentIntent;
        mAutoCancel = builder.autoCancel;
        mOnlyAlertOnce = builder.onlyAlertOnce;
        mDefaults = builder.defaults;
        mCategory = builder.category;
        mPriority = builder.priority;
    }

    /**
     * Null or empty title, text and category are skipped, so the compat builder keeps its own
     * values for them. Resource id 0 counts as no icon: build() logs and returns with only the
     * channel set.
     */
    public void build() {
        if (StringUtils.isNullOrEmpty(mChannelId)) {
            Logger.e(TAG, "channel id can not be null or empty.");
            return;
        }
        mBuilder = new NotificationCompat.Builder(mContext, mChannelId);
        if (mSmallIcon == 0) {
            Logger.e(TAG, "must set small icon for a notification");
            return;
        }
        mBuilder.setSmallIcon(mSmallIcon);
        if (!StringUtils.isNullOrEmpty(mContentTitle)) {
            mBuilder.setContentTitle(mContentTitle);
        }
        if (!StringUtils.isNullOrEmpty(mContentText)) {
            mBuilder.setContentText(mContentText);
        }
        if (mProgress != DEFAULT_PROGRESS) {
            // indeterminate=false gives a determinate bar, so mProgress 40 shows 40/100.
            mBuilder.setProgress(MAX_PROGRESS, mProgress, false);
        }
        if (mContentIntent != null) {
            mBuilder.setContentIntent(mContentIntent);
        }
        mBuilder.setAutoCancel(mAutoCancel)
                .setOnlyAlertOnce(mOnlyAlertOnce);
        // The Builder's default of -1 has every bit set, which includes every
        // Notification.DEFAULT_* flag: sound, vibration and lights.
        mBuilder.setDefaults(mDefaults);
        if (!StringUtils.isNullOrEmpty(mCategory)) {
            mBuilder.setCategory(mCategory);
        }
        mBuilder.setPriority(mPriority);
    }

    /**
     * On Android 8.0 and above, a notification needs an existing channel. Creating one with an id
     * that already exists is allowed, so this runs on every call. Posting again with the same
     * notificationId replaces the earlier notification.
     */
    public void show(int notificationId) {
        if (mManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Importance is fixed here. On Android 8.0 and above the channel importance governs,
            // and mPriority only takes effect on older versions.
            NotificationChannel channel = new NotificationChannel(mChannelId, mChannelName, NotificationManager.IMPORTANCE_DEFAULT);
            mManager.createNotificationChannel(channel);
        }
        mManager.notify(notificationId, mBuilder.build());
    }

    /**
     * Removes the notification posted under the same id. It does nothing when the system service
     * was unavailable.
     */
    public void cancel(int notificationId) {
        if (mManager != null) {
            mManager.cancel(notificationId);
        }
    }

    /**
     * Collects options with chained setters. Any option left unset keeps the constructor default,
     * and autoCancel and onlyAlertOnce start as false.
     */
    public static final class Builder {

        private Context context;

        private String channelId;

        private String channelName;

        private int smallIcon;

        private String contentTitle;

        private String contentText;

        private int progress;

        private PendingIntent contentIntent;

        private boolean autoCancel;

        private boolean onlyAlertOnce;

        private String category;

        private int priority;

        private int defaults;

        /**
         * Channel id and name start null, so the helper substitutes CHANNEL_ID and CHANNEL_NAME
         * unless they are set.
         */
        public Builder(Context context) {
            this.smallIcon = R.mipmap.ic_launcher;
            this.progress = DEFAULT_PROGRESS;
            this.defaults = -1;  // set alert by using the system default value for Notification properties.
            this.category = NotificationCompat.CATEGORY_REMINDER;
            this.priority = NotificationCompat.PRIORITY_DEFAULT;
            this.context = context;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        /**
         * Expects a value from 0 to 100, read against MAX_PROGRESS; DEFAULT_PROGRESS (-1) hides
         * the bar.
         */
        public Builder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        public Builder setContentIntent(PendingIntent pendingIntent) {
            this.contentIntent = pendingIntent;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setOnlyAlertOnce(boolean onlyAlertOnce) {
            this.onlyAlertOnce = onlyAlertOnce;
            return this;
        }

        public Builder setDefaults(int defaults) {
            this.defaults = defaults;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Construction and build() run together, so the returned helper can go straight to show().
         */
        public NotificationHelper build() {
            NotificationHelper notificationHelper = new NotificationHelper(this);
            notificationHelper.build();
            return notificationHelper;
        }
    }

    /**
     * Returns false when notifications are disabled and also when the lookup throws.
     */
    public static boolean isNotificationEnable(Context context) {
        boolean enableNotification = false;
        try {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            enableNotification = notificationManagerCompat.areNotificationsEnabled();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return enableNotification;
    }

    /**
     * Picks the settings intent by API level. It returns true once startActivity succeeds, and
     * false if it throws, for example when no activity matches.
     */
    public static boolean openNotificationSetting(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // Android 8.0 and above identify the app through this package extra, with a hardcoded
            // package name rather than one read from the context.
            intent.putExtra("android.provider.extra.APP_PACKAGE", "com.ralrotec.android");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0-7.1
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // Android 5.0–7.1 settings screens read the package and uid from these two extras.
            intent.putExtra("app_package", "com.ralrotec.android");
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            // 4.4以下
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Below Lollipop, it falls back to the app details screen, addressed by a package:
            // URI.
            intent.setData(Uri.fromParts("package", "com.ralrotec.android", null));
        }
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return false;
    }
}
