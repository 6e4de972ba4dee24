package com.norvarel.framework.keepalive.jfkeepalive.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public class MyService extends Service {
    private ChangeReceiver screenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //设置service为前台服务，提高优先级
        showForegroundNotification();

        screenReceiver = new ChangeReceiver();
        IntentFilter intentFilterOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
        IntentFilter intentFilterOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, intentFilterOn);
        registerReceiver(screenReceiver, intentFilterOff);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {

        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }

        // 延迟重新启动自身
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    startService(new Intent(MyService.this, MyService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    private void showForegroundNotification() {
        try {
            Notification notification = new Notification();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            startForeground(0, notification);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    class ChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

}
