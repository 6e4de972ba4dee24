/*
 * Supplies the switches, permission descriptions and dialog style that permission checkers read.
 */
package com.norvarel.open.averse;

import com.norvarel.open.averse.model.PermissionInfo;

import java.util.ArrayList;

public interface AverseProvider {

    boolean isEnabled();

    boolean isDialogEnabled();

    ArrayList<PermissionInfo> getPermissions();

    RiskAverseStyle getStyle();
}
