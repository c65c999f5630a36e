/*
 * Robolectric tests for the monitor switch and MonitorService's notification. One test flips the
 * settings switch and checks that the bind reached MonitorService. The other binds the service
 * directly and drives it with END_MONITOR and SHOW_NOTIFY events on the default EventBus, waiting
 * real time between steps. It then checks the single notification's text, its removal and its
 * return.
 */
package com.valroria.idevice2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.os.Looper;

import com.valroria.idevice2.messages.MessageEvent;
import com.valroria.idevice2.ui.settings.SettingsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void switchingOnBindsTheMonitor() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Settings", activity.getTitle().toString());
        // The click checks the switch, whose listener binds the service. Robolectric lists the
        // bind's intent among the started services.
        activity.findViewById(R.id.monitor_switch).performClick();
        assertEquals(MonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private String textAfterATick(ShadowNotificationManager notifications) throws InterruptedException {
        // The service refreshes on a real-time interval, so the thread sleeps before idle() runs
        // what came due.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications.size());
        return notifications.getAllNotifications().get(0).extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString();
    }

    private static void post(int action) {
        MessageEvent event = new MessageEvent();
        event.setActions(action);
        EventBus.getDefault().post(event);
    }

    @Test
    public void monitorNotificationRefreshesHidesAndComesBack() throws InterruptedException {
        // The notification is posted as soon as the service is created and bound, before any tick.
        ServiceController<MonitorService> service = Robolectric.buildService(MonitorService.class).create().bind();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        assertEquals(1, notifications.size());
        // Expected text: free RAM with its unit, the CPU rate, then on a new line the net speed in
        // bytes per second.
        String reading = "Free ram : \\S+ , CPU use rate : [\\d.]+% , \nNet Speed : \\S+/s";
        String text = textAfterATick(notifications);
        assertTrue(text, text.matches(reading));

        post(Actions.END_MONITOR);
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());

        post(Actions.SHOW_NOTIFY);
        assertTrue(textAfterATick(notifications).matches(reading));
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the service ends its polling thread.
        Thread.sleep(1000);
        // Frames are matched by class-name prefix, which also covers MonitorService's nested and
        // anonymous classes such as MonitorService$1.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                assertFalse(frame.getClassName().startsWith(MonitorService.class.getName()));
            }
        }
    }
}
