package com.dravalia.dedicated.user.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * The login screen; a pending jump waits until the user is past it.
 */
public class LoginActivity extends AppCompatActivity {
}
