/*
 * Displays the activity_service_active_finish layout on creation; it reads no Intent extras, loads
 * no data and sets no listeners.
 */
package com.welvivik.hy.station.activity.workorder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welvivik.hy.station.R;

public class ServiceActiveActivityFinish extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_active_finish);
    }
}
