package com.brinotia.innotechpush.bean;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One frame for the push socket: a 16-byte header ([0..3] length = 12 + body, [4..11] request id,
 * [12] 0, [13..15] command, all big-endian) and the UTF-8 JSON body. The writer puts the write's
 * result on the result queue.
 */
public class WriteData {
    /**
     * Seeded with the current time; each frame takes the next value as its request id.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());
    private final byte[] requestsID = new byte[8];
    private final byte[] data;
    /**
     * Capacity 1: one result per write.
     */
    private final BlockingQueue<Boolean> resultQueue = new LinkedBlockingQueue<>(1);

    public WriteData(int cmd, String json) {
        byte[] body = json == null ? new byte[0] : json.getBytes(Charset.forName("UTF-8"));
        ByteBuffer.wrap(requestsID).putLong(NEXT_ID.incrementAndGet());
        ByteBuffer buf = ByteBuffer.allocate(16 + body.length);
        // Length counts the 12 bytes after itself plus the body: body "{}" gives length 14 and an
        // 18-byte frame. The mask keeps byte 12 at 0.
        buf.putInt(12 + body.length).put(requestsID).putInt(cmd & 0xFFFFFF).put(body);
        data = buf.array();
    }

    public byte[] getData() {
        return data;
    }

    public BlockingQueue<Boolean> getResultQueue() {
        return resultQueue;
    }

    public byte[] getRequestsID() {
        return requestsID;
    }
}
