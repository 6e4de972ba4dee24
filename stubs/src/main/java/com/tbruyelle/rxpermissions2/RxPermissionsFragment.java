package com.tbruyelle.rxpermissions2;

import android.app.Fragment;

/**
 * Stand-in for RxPermissions' headless RxPermissionsFragment: the fragment the permission requests
 * are made from. Requests and results go through the platform Fragment methods.
 */
public class RxPermissionsFragment extends Fragment {
}
