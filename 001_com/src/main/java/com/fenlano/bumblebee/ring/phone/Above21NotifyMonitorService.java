package com.fenlano.bumblebee.ring.phone;

import android.service.notification.NotificationListenerService;

/**
 * Notification listener whose granted access lets MediaSessionCallAction reach the telecom media
 * session to answer a call.
 */
public class Above21NotifyMonitorService extends NotificationListenerService {
}
