/*
 * Turns incoming Firebase data messages into system notifications and records their receipt in the
 * app's tracking. Only messages whose sender equals one fixed string are handled. Each such
 * message sets the launcher badge to 1, and while SysApplication.switchAllNotification is on it is
 * shown in one of two formats. A "meta" JSON payload opens SplashActivity with an optional message
 * id and deep link; a "noti_msg" JSON payload goes to showNotificationFromNotiMsg and opens
 * MainActivity. Both paths post under the same static notificationId and use loadLargeIcon for the
 * large icon.
 */
package mobi.quarador.music.standard.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.talmetec.model.EventParams;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import quarador.android.a090manika.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ActionNames;
import mobi.quarador.music.standard.util.TextFormatter;
import mobi.quarador.music.standard.util.reminder.SplashActivity;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Never changed in the shown code, so all notifications share id 1000 and a new one replaces
     * any still showing.
     */
    private static int notificationId = 1000;

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String from = message.getFrom();
        new StringBuilder("From: ").append(from).append(", extras: ").append(data);
        if ("YOUR_FCM_SENDER_ID".equals(from)) {
            // Runs before the switch check, so the badge is set even when notifications are turned
            // off.
            ShortcutBadger.with(getApplicationContext()).count(1);
            new StringBuilder("switchAllNotification = ").append(SysApplication.switchAllNotification);

            // check for app setting
            if (SysApplication.switchAllNotification) {
                // for raw gcm
                String messageId = data.get("id");
                String messageMeta = data.get("meta");

                // A meta value that is present but empty shows nothing and does not fall back to
                // noti_msg.
                if (messageMeta != null) {
                    if (!TextUtils.isEmpty(messageMeta)) {
                        String title = "";
                        String text = "";
                        String deeplink = "";

                        EventParams params = new EventParams();

                        JSONParser parser = new JSONParser();
                        try {
                            // If parsing fails or the result is not an object, title and text stay
                            // empty and the notification is still shown.
                            Object obj = parser.parse(messageMeta);
                            if (obj instanceof JSONObject) {
                                JSONObject jobj = (JSONObject) obj;
                                if (jobj.containsKey("title")) {
                                    title = TextFormatter.unescapeUnicode(String.valueOf(jobj.get("title")));
                                }
                                if (jobj.containsKey("context")) {
                                    text = TextFormatter.unescapeUnicode(String.valueOf(jobj.get("context")));
                                }
                                // String.valueOf turns a JSON null into the text "null", which
                                // passes the isEmpty check below and is sent as the deep link.
                                deeplink = jobj.containsKey("deeplink") ? String.valueOf(jobj.get("deeplink")) : "";
                            }
                        } catch (ParseException e) {
                            Log.e("MessagingService", "ParseException ==" + e);
                        } catch (Exception e) {
                            Log.e("MessagingService", "Exception ==" + e);
                        }

                        int icon = R.drawable.push_icon;

                        Intent pushIntent = new Intent(getApplicationContext(), SplashActivity.class);
                        pushIntent.setAction("NOTIFICATION");

                        if (!TextUtils.isEmpty(messageId)) {
                            pushIntent.putExtra("MESSAGE_ID", messageId);
                            params.putParam("messageid", messageId);
                        }
                        if (!TextUtils.isEmpty(deeplink)) {
                            pushIntent.putExtra("DEEP_LINK_SCHEME", deeplink);
                            params.putParam("deeplink", deeplink);
                        }
                        // The request code is the current time cut to int, so each message gets
                        // its own PendingIntent. With flags 0, a matching earlier one would
                        // otherwise keep its old extras.
                        PendingIntent pushPendingIntent = PendingIntent.getActivity(getApplicationContext(),
                                (int) System.currentTimeMillis(), pushIntent, 0);

                        Notification.Builder notificationBuilder = new Notification.Builder(getApplicationContext())
                                .setContentTitle(title)
                                .setContentText(text)
                                .setSmallIcon(icon)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setContentIntent(pushPendingIntent)
                                .setLargeIcon(loadLargeIcon())
                                .setStyle(new Notification.BigTextStyle().bigText(text))
                                .setAutoCancel(true);

                        Notification notification = notificationBuilder.build();
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.notify(notificationId, notification);

                        // Only this path sends the message id and deep link as event properties.
                        SysApplication.getInstance().trackingCenter.trackEventWithProps("NotificationRCV", params);
                    }
                } else {
                    // for noti_push
                    String notiMsg = data.get("noti_msg");
                    if (notiMsg != null) {
                        showNotificationFromNotiMsg(notiMsg);
                    }
                }
            }
        }
    }

    /**
     * Decodes gcm_icon and scales it without filtering to half the platform's large icon size in
     * pixels. For example, a large icon dimension of 128 pixels gives a 64 by 64 bitmap.
     */
    private Bitmap loadLargeIcon() {
        Bitmap bigIcon = BitmapFactory.decodeResource(getResources(), R.drawable.gcm_icon);

        Resources resources = getResources();
        int height = (int) resources.getDimension(android.R.dimen.notification_large_icon_height);
        int width = (int) resources.getDimension(android.R.dimen.notification_large_icon_width);
        width /= 2;
        height /= 2;

        return Bitmap.createScaledBitmap(bigIcon, width, height, false);
    }

    private void showNotificationFromNotiMsg(String notiMsg) {
        if (!TextUtils.isEmpty(notiMsg)) {
            String title = "";
            String subtitle = "";
            String function = "";
            try {
                JSONParser jsonParser = new JSONParser();
                Map<String, String> jsonMap = new HashMap<>();
                // A payload that is not a JSON object fails the cast and, like a parse error, is
                // only logged; the notification is still shown with whatever fields were read.
                jsonMap.putAll((Map<String, String>) jsonParser.parse(notiMsg));

                Set<String> set = jsonMap.keySet();
                // Keys match case-insensitively. If the payload has two spellings of one key, the
                // one iterated last wins, and HashMap gives no fixed order. A non-string value
                // throws when assigned and ends the loop through the catch.
                for (String key : set) {
                    if ("function".equalsIgnoreCase(key)) {
                        function = jsonMap.get(key);
                        continue;
                    }
                    if ("title".equalsIgnoreCase(key)) {
                        title = jsonMap.get(key);
                        title = TextFormatter.unescapeUnicode(title);
                        continue;
                    }
                    if ("subtitle".equalsIgnoreCase(key)) {
                        subtitle = jsonMap.get(key);
                        subtitle = TextFormatter.unescapeUnicode(subtitle);
                    }
                }
            } catch (ParseException e) {
                Log.e("MessagingService", "doGCMFromNotiMsg ParseException ==" + e);
            } catch (Exception e) {
                Log.e("MessagingService", "doGCMFromNotiMsg Exception ==" + e);
            }

            int icon = R.drawable.push_icon;

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setContentText(subtitle)
                    .setSmallIcon(icon);

            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setLargeIcon(loadLargeIcon());

            NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle().bigText(subtitle);
            NotificationCompat.Builder notificationBuilder = builder.setStyle(textStyle);
            // 16 is Notification.FLAG_AUTO_CANCEL
            notificationBuilder.setAutoCancel(true);

            Intent notificationIntent = new Intent(this, MainActivity.class);

            // "playlist" and "notzz" are passed on as gcmFunction; any other value, including the
            // empty default, sends mainToMenu instead.
            switch (function) {
                case "playlist":
                case "notzz":
                    notificationIntent.putExtra("gcmFunction", function);
                    break;
                default:
                    notificationIntent.putExtra("mainToMenu", true);
            }

            notificationIntent.setAction(ActionNames.GCM_FOR_NOTIFICATION);
            try {
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras with this message's.
                PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentIntent(notificationPendingIntent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(notificationId, notificationBuilder.build());
            } catch (SecurityException e) {
                Log.e("MessagingService", "SecurityException - e: " + e);
            } catch (Exception e) {
                Log.e("MessagingService", "Exception- e: " + e);
            }
            // Unlike the meta path, this event carries no properties, and it is tracked even if
            // posting the notification threw.
            SysApplication.getInstance().trackingCenter.trackEvent("NotificationRCV");
        }
    }
}
