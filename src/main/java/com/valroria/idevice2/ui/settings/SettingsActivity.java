/*
 * Settings screen with one switch that controls monitoring. Switching on binds MonitorService
 * through the application context with BIND_AUTO_CREATE, which creates the service if needed, and
 * posts a MessageEvent with SHOW_NOTIFY on the default EventBus. Switching off posts END_MONITOR
 * and leaves the binding in place.
 */
package com.valroria.idevice2.ui.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.valroria.idevice2.Actions;
import com.valroria.idevice2.MonitorService;
import com.valroria.idevice2.R;
import com.valroria.idevice2.messages.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * One switch that turns the monitoring notification on and off.
 */
public class SettingsActivity extends AppCompatActivity {

    // Bound through the application context, so the monitor outlives this screen.
    private static final ServiceConnection connection = new ServiceConnection() {
        // Both callbacks are empty: the binding is used only to create the service and keep it
        // alive, never to call into it.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        SwitchCompat monitor = findViewById(R.id.monitor_switch);
        // The listener is set after inflation, so the layout's initial state posts nothing; only
        // later changes do.
        monitor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MessageEvent event = new MessageEvent();
                if (isChecked) {
                    Context app = getApplicationContext();
                    app.bindService(new Intent(app, MonitorService.class), connection, Context.BIND_AUTO_CREATE);
                    event.setActions(Actions.SHOW_NOTIFY);
                } else {
                    event.setActions(Actions.END_MONITOR);
                }
                EventBus.getDefault().post(event);
            }
        });
    }
}
