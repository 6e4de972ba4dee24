package com.norvarel.qu.open.bsdiff;

public final class R {
}
