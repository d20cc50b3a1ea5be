/*
 * Asks for both storage permissions each time the allow button is tapped and opens StartActivity
 * only once both are held; if either is refused the screen stays, and the button can ask again.
 */
package com.bravalio.agecalculator.Splesh;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bravalio.agecalculator.R;
import com.bravalio.agecalculator.activities.StartActivity;

import base.BaseActivity;

/**
 * The storage-permission screen: asks for read and write storage and opens StartActivity once
 * both are granted.
 */
public class Permission extends BaseActivity {

    /**
     * Passed with the request, but the result handler below does not check it.
     */
    public static final int REQUEST_STORAGE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        Button allow = findViewById(R.id.btn_allow);
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system dialog is asynchronous; its outcome arrives later in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(Permission.this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current permission state instead of grantResults; for example, read granted
        // but write denied leaves the user here.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            startActivity(new Intent(Permission.this, StartActivity.class));
            // Finishing removes this screen, so going back from StartActivity does not return
            // here.
            finish();
        }
    }
}
