package com.norvarel.bridge.base;

/** The host's side of the H5 bridge (login, user, tracking), see IH5LocaleBridge. */
public interface IH5Bridge {
}
