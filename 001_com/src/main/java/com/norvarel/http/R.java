package com.norvarel.http;

public final
class R {
}
