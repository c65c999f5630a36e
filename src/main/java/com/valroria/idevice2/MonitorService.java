/*
 * A bound Android service that, once bound, shows a notification and starts a background thread
 * that samples free RAM, CPU rate and network speed once a second. Each sample is posted through
 * the default EventBus. The service also subscribes to that bus on the main thread and writes each
 * UPDATE_NOTIFY sample into the notification. SHOW_NOTIFY and END_MONITOR events toggle the shared
 * isHide flag that makes the poller skip samples.
 */
package com.valroria.idevice2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.valroria.idevice2.Utils.HardwareUtils;
import com.valroria.idevice2.Utils.NetWorkUtils;
import com.valroria.idevice2.messages.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonitorService extends Service {
    private Notification notification;
    private Context context;
    /**
     * Written on the main thread by onMessageEvent and read by the polling thread; it is public,
     * so other code can set it as well.
     */
    public boolean isHide=false;
    private Thread thread;

    @Override
    public IBinder onBind(Intent intent) {

        Log.d("MonitorService", "初始化监控");
        context = this;
        //初始化通知
        notification = new Notification();
        notification.init(context, 1234);

        // The notification is set up and shown before the poller starts, so the first update, at
        // least one second later, has a notification to change.
        notification.showNotify();

        // Polling loop: samples free RAM, CPU rate and network speed, then posts UPDATE_NOTIFY. It
        // ends only on interruption, which onDestroy does.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // Sleeping first means that while hidden the loop still wakes every second
                        // but skips sampling.
                        Thread.sleep(1000);
                        if (isHide){
                            continue;
                        }
                        Log.d("MonitorService", "刷新通知");
                        String freeRam = HardwareUtils.getFreeRam(context);
                        float cpuRate = HardwareUtils.getCpuRate();
                        String netSpeed = NetWorkUtils.getNetSpeed(context);
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.setActions(Actions.UPDATE_NOTIFY);
                        messageEvent.setContent("Free ram : " + freeRam + " , CPU use rate : " + cpuRate +"% , \nNet Speed : " + netSpeed);
                        // Delivered to onMessageEvent on the main thread, because the subscriber
                        // uses ThreadMode.MAIN.
                        EventBus.getDefault().post(messageEvent);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

        //注册订阅者
        EventBus.getDefault().register(this);
        // Returning null gives clients no binder, so all control goes through EventBus events.
        return null;
    }


    //通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.getActions()){
            case Actions.SHOW_NOTIFY:
                isHide=false;
                break;
            case Actions.UPDATE_NOTIFY:
                isHide=false;
                notification.updateNotifyContent(messageEvent.getContent());
                break;
            case Actions.END_MONITOR:
                notification.hideNotify();
                // A later SHOW_NOTIFY clears this flag, and sampling resumes within a second.
                isHide=true;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除订阅者
        EventBus.getDefault().unregister(this);
        // Interrupting wakes the sleep with InterruptedException, which exits the polling loop.
        thread.interrupt();
    }

}
