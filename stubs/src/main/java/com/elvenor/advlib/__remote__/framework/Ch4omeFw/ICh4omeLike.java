// Stand-in for the ad SDK's ICh4omeLike web-host interface (the SDK can't be had); the host app names it by reflection.
package com.elvenor.advlib.__remote__.framework.Ch4omeFw;

public interface ICh4omeLike {
}
