/*
 * Keeps one long-lived TCP connection to the push server: it looks up the server address over
 * HTTP, connects, reads and writes framed packets on two threads, and reconnects after a growing
 * delay whenever either thread fails. A single-slot queue gates reconnects so that only one
 * connect thread is started at a time. Failures on the read and write threads become message 0 on
 * SocketHandler, which runs endSocketReConnect. That resets the socket and starts the next
 * attempt. Callers queue WriteData objects, and the write thread answers each one through its
 * result queue with true or false. Messages that arrive are stored and acknowledged, and
 * acknowledgements that fail to send are kept for resending after the next login.
 */
package com.brinotia.innotechpush.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.heytap.mcssdk.PushManager;
import com.brinotia.innotechpush.BrinotiaPushManager;
import com.brinotia.innotechpush.BrinotiaPushMethod;
import com.brinotia.innotechpush.R;
import com.brinotia.innotechpush.bean.WriteData;
import com.brinotia.innotechpush.config.PushConstant;
import com.brinotia.innotechpush.db.DbUtils;
import com.brinotia.innotechpush.db.SocketAck;
import com.brinotia.innotechpush.socket.SocketCmdService;
import com.brinotia.innotechpush.utils.CommonUtils;
import com.brinotia.innotechpush.utils.DataAnalysis;
import com.brinotia.innotechpush.utils.LogUtils;
import com.brinotia.innotechpush.utils.NetWorkUtils;
import com.brinotia.innotechpush.utils.ThreadUtils;
import com.brinotia.innotechpush.utils.TokenUtils;
import com.brinotia.innotechpush.utils.Utils;
import com.vivo.push.PushClient;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * socket管理者，连接服务器，收发消息，断开后重连
 */

public class SocketManager {
    //单例对象
    private static SocketManager instance;

    //长连接状态
    private volatile int socket_state = 0;//0:初始状态/未启动状态 1：连接成功 2：断开连接/连接失败
    //长连接对象
    private Socket mSocket;

    //给长连接要写的数据
    private LinkedBlockingQueue<WriteData> writeQueue = new LinkedBlockingQueue<>();
    /**
     * Capacity 1 makes this a gate: reConnect starts a connect thread only when its offer
     * succeeds, and the slot is freed only in that thread's finally block.
     */
    private LinkedBlockingQueue<Boolean> reConnectQueue=new LinkedBlockingQueue<>(1);
    //发送请求信息
    private ConcurrentHashMap<Long, WriteData> requestInfoMap = new ConcurrentHashMap<Long, WriteData>();

    //长连接读写线程
    private Thread readThread;
    /**
     * Created for each connection by writeData. It is the only consumer of writeQueue and the only
     * user of mDataOutputStream.
     */
    private Thread writeThread;
    //长连接获取线程
    private Thread socketThread;
    /**
     * Replaced on every successful connect. Only the write thread writes raw packet bytes to it.
     */
    private DataOutputStream mDataOutputStream;

    /**
     * Set once, by the first getInstance call. Later calls with another Context leave it
     * unchanged.
     */
    private static Context context;

    //读写控制中心 handler
     private SocketHandler sHandler = new SocketHandler();

    // 重连次数，用来控制重连间隔
    private int re_connect_time;

    //用来控制是否停止写线程 false：不停止，true：停止
    private AtomicBoolean stopWrite;

    /**
     * Replaced on every successful connect and read only through readByLen on the read thread.
     */
    private InputStream mInputStream;

    /**
     * Evaluated while the constructor runs, so the static context must already be set. Each entry
     * is a delay in seconds, indexed by re_connect_time.
     */
    private int[] reConnectInterval = context.getResources().getIntArray(R.array.it_reconnect_interval);//重连间隔

    /**
     * Double-checked lock. The context is stored before the constructor runs because the field
     * initializer for reConnectInterval reads it.
     */
    public static SocketManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    SocketManager.context = context;
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

    private SocketManager() {
    }

    /**
     * 初始化长连接
     */
    public void initSocket() {
        // Each call starts a new thread. Reconnects reach here through reConnect, whose
        // single-slot queue keeps a second attempt from starting while this one is pending.
        socketThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // needReconnect is set only for an empty address or an exception. Missing app id
                // or guid just logs and waits for the next reConnect call.
                int delay = 0;
                boolean needReconnect=false;
                try {
                    // If the socket is already connected, the thread does nothing except free the
                    // reconnect slot in finally.
                    if (socket_state != 1) {
                        // Delay in milliseconds for the current attempt. For example, an interval
                        // entry of 5 at index re_connect_time gives a 5000 ms sleep.
                        delay = getReConnectDelay();

                        try {
                            // An interrupt only cuts the wait short; the lookup still runs
                            // afterwards.
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                            LogUtils.e(context, "方法:initSocket,sleep exception:" + e.getMessage());
                        }

                        LogUtils.e(context, "start get socket address");
                        Integer appId = PushConstant.getAppId(context);
                        String gui = TokenUtils.getGuid(context);
                        if (appId != null && gui != null) {
                            StringBuilder url = new StringBuilder();
                            // Builds "<socket address>?appid=<id>&guid=<guid>" and fetches it; the
                            // response body is expected to be "ip:port".
                            url.append(NetWorkUtils.getSocketAddress()).append("?").
                                    append("appid").append("=").
                                    append(appId).append("&").
                                    append("guid").append("=").
                                    append(gui);
                            String address = NetWorkUtils.get(context, url.toString());
                            if (TextUtils.isEmpty(address))
                                needReconnect=true;
                            else
                                connect(address);
                        } else {
                            LogUtils.e(context,"获取地址时，应用信息为空");
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(context, "方法:initSocket,run exception:" + e.getMessage());
                    // connect rethrows its failures as RuntimeException, so a failed socket open
                    // also ends up here and triggers a reconnect.
                    needReconnect=true;
                }finally {
                    // Freed before endSocketReConnect, so the reConnect it calls can claim the
                    // slot and start the next thread.
                    reConnectQueue.poll();
                    if(needReconnect){
                        LogUtils.e(context,"获取长连接出现异常，进行重连");
                        endSocketReConnect();
                    }
                }
            }
        });
        socketThread.start();
    }

    /**
     * 终止读监听线程,写监听线程，关闭长连接
     */
    private void reset() {
        //改变socket状态为断开
        socket_state = 2;
        //结束线程，释放资源
        if (readThread != null) {
            if (readThread.isAlive()) {
                // Interrupting ends the write thread's blocking take with InterruptedException.
                // The read loop stops at its next interrupt check or when the socket close makes
                // its read fail.
                readThread.interrupt();
            }
            readThread = null;
        }
        if (writeThread != null) {
            if (writeThread.isAlive()) {
                writeThread.interrupt();
            }
            writeThread = null;
        }
        // Closing the socket also unblocks a read thread that is waiting in InputStream.read.
        if (mSocket != null) {
            if (!mSocket.isClosed()) {
                try {
                    mSocket.close();
                } catch (IOException e) {
                }
            }
            mSocket = null;
        }
    }


    /**
     * 重置长连接，并进行重连
     */
    private synchronized void endSocketReConnect() {
        //重置变量，中断线程
        reset();
        // Both the Handler path and the connect-thread path run through this synchronized method,
        // so one reset finishes before the next reconnect is scheduled.
        notifyDisconnect();
    }

    /**
     * 连接
     *
     * @param address 服务端地址(ip:port)
     */
    private void connect(String address) {
        // Splits "ip:port" on ':'. An address without a port causes an index exception, which the
        // catch turns into a reconnect.
        String[] ips = address.split(":");
        try {
            this.mSocket = new Socket(ips[0], Integer.valueOf(ips[1]));
            LogUtils.e(context, "Successful connection to the server(" + ips[0] + ":" + ips[1] + ")");
            mInputStream = mSocket.getInputStream();
            mDataOutputStream = new DataOutputStream(mSocket.getOutputStream());
            // State 1 lets sendJsonToServer queue data again. The read thread starts before the
            // queue is drained so that server packets are handled from the start.
            socket_state = 1;//连接状态

            //告知app长连接已经连接上了；
            ontifyConnect();

            //读取服务端返回信息
            read();
            //清空写的队列
            if (writeQueue != null && writeQueue.size() > 0) {
                // Entries still queued from an earlier connection are answered false, not sent.
                // Callers blocked on their result queue wake up, and ackCmd saves its failed ack
                // for resending.
                WriteData pending;
                while ((pending = writeQueue.poll()) != null) {
                    pending.getResultQueue().offer(false);
                }
            }
            // A new flag for every connection. The login request goes out only after the new write
            // thread is running.
            stopWrite = new AtomicBoolean(false);
            //开启写线程
            writeData();
            //发送登录授权
            SocketCmdService.loginRequest(context);
        } catch (Exception e) {
            LogUtils.e(context, "方法:connect, 异常:" + e.getMessage());
            DbUtils.addClientLog(context, 403, "connect method exception：" + e.getMessage());
            // Wrapping lets the Runnable in initSocket catch it and schedule a reconnect.
            throw new RuntimeException(e);
        }
    }

    /**
     * 读取数据
     */
    private void read() {
        // One read thread per connection. It loops over framed packets until it is interrupted,
        // the stream ends, or a packet is too large.
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e(context, "read thread begin run,thread name:" + Thread.currentThread().getName());
                DbUtils.addClientLog(context, 607, "read thread begin run");
                while (true) {
                    // Set by reset(). Checked before each packet, not in the middle of one.
                    if (Thread.currentThread().isInterrupted()) {
                        LogUtils.e(context, "read thread is interrupted");
                        DbUtils.addClientLog(context, 607, "read thread is interrupted");
                        break;
                    }
                    try {
                        // A 16-byte header: bytes 0–3 are the big-endian length, bytes 4–11 the
                        // request id, and bytes 13–15 the command.
                        byte[] head = readByLen(16);
                        // A null header means end of stream or a read error. Message 0 asks the
                        // handler thread to reset and reconnect, and this thread exits.
                        if (head == null) {
                            LogUtils.e(context, "方法:read,读到-1或者读异常(16)");
                            sHandler.sendEmptyMessage(0);
                            DbUtils.addClientLog(context, 607, "方法:read,读到-1或者读异常(16)");
                            break;
                        } else {
                            //获取包长
                            int packLen = getLenByData(head);
                            // The length field counts 12 bytes beyond the body. For example,
                            // packLen 112 gives a 100-byte body and packLen 12 gives none. A long
                            // avoids overflow when the length is small or negative.
                            long bodyLen = (long) packLen - 12;
                            Runtime runtime = Runtime.getRuntime();
                            // Heap the VM can still allocate: unused headroom up to maxMemory plus
                            // free space already inside the current heap. A body larger than this
                            // is not read; the connection is dropped instead.
                            long freeMem = runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
                            LogUtils.e(context, "current free memory size :" + freeMem);
                            if (bodyLen <= freeMem) {
                                //获取请求ID
                                long getRequestID = getRequestIDByData(head);
                                //获取命令指
                                int getCommand = getCommandByData(head);

                                String readData = "";
                                // A zero or negative body length leaves readData empty, and
                                // dealCommand then gets "".
                                if (bodyLen > 0) {
                                    byte[] body = readByLen((int) bodyLen);
                                    if (body == null) {
                                        LogUtils.e(context, "方法:read,读到-1或者读异常(" + bodyLen + ")");
                                        sHandler.sendEmptyMessage(0);
                                        break;
                                    }
                                    // Decoded with the platform default charset before being
                                    // handed to dealCommand as JSON.
                                    readData = new String(body);
                                    LogUtils.eLong(context,"readData json:"+readData);
                                }
                                dealCommand(getCommand, readData);
                            } else {
                                LogUtils.e(context, "方法:read,包长度大于闲置空间");
                                sHandler.sendEmptyMessage(0);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(context, "方法:read,读线程异常:" + e.getMessage());
                        // Unlike the null cases, an exception does not break the loop; reading
                        // continues after the reconnect request has been posted.
                        sHandler.sendEmptyMessage(0);
                    }
                }
            }
        });
        readThread.start();
    }

    /**
     * 处理命令
     *
     * @param command 命令码
     * @param json    命令内容
     */
    private void dealCommand(int command, String json) {
        // Runs on the read thread. Commands 1 and 4 store messages and acknowledge them, while 7
        // and 10 are only logged.
        switch (command) {
            case 1://授权命令(登录命令返回)
                LogUtils.e(context, "login successful");
                //得到授权，处理离线消息并上传回执
                try {
                    // The login reply body is a JSON array of offline messages. Empty or literal
                    // "null" bodies skip straight to resending stored acks, which happens in every
                    // case except a parse exception.
                    if(!TextUtils.isEmpty(json)&&!"null".equals(json)) {
                        ArrayList<String> ack_ids = new ArrayList<>();
                        //对离线列表进行处理
                        JSONArray jsonArrays = new JSONArray(json);
                        for (int i = 0; i < jsonArrays.length(); i++) {
                            JSONObject jsonObject = jsonArrays.getJSONObject(i);
                            // Entries that do not convert to PushMessage are skipped and get no
                            // ack id.
                            PushMessage data = (PushMessage) DataAnalysis.jsonToT(PushMessage.class.getName(), jsonObject.toString());
                            if (data != null) {
                                // Offline messages are marked before they are stored, so
                                // PushMessageManager can tell them from live pushes.
                                data.setOffLineMsg(true);
                                //缓存数据到本地库
                                PushMessageManager.getInstance(context).setNewMessage(data);
                                ack_ids.add(data.getMsg_id());
                            }
                        }
                        if (ack_ids.size() > 0) {
                            // If any of the device and vendor-push checks passes, the ack type is
                            // 101; otherwise login replies use 1001 and live pushes (case 4) use
                            // 1.
                            if (CommonUtils.isXiaomiDevice()
                                    || CommonUtils.isMIUI()
                                    || CommonUtils.isMeizuDevice()
                                    || (Utils.isHuaweiDevice() && PushConstant.hasHuawei && HuaweiSDK.isUpEMUI41())
                                    || (Utils.isOPPO() && PushConstant.hasOppo && PushManager.isSupportPush(context))
                                    || (Utils.isVivo() && PushConstant.hasVivo && PushClient.getInstance(context).isSupport())) {
                                ackCmd(ack_ids, 101);
                            } else {
                                ackCmd(ack_ids, 1001);
                            }
                            DbUtils.addClientLog(context, 202, "Receive server push message(offlinemsg)：" + ack_ids.toString());
                        }
                    }
                    //上传未回执的消息
                    uploadSocketAck();
                } catch (Exception e) {
                    LogUtils.e(context, "deal command login response exception:" + e.getMessage());
                    DbUtils.addClientLog(context, 400, "deal command login response exception:" + e.getMessage());
                }
                break;
            case 4://服务端推送消息
                // A live push carries a single message object, not an array. It is stored first
                // and then acknowledged under its own msg_id.
                if(!TextUtils.isEmpty(json)&&!"null".equals(json)) {
                    PushMessage data = (PushMessage) DataAnalysis.jsonToT(PushMessage.class.getName(), json);
                    if (data != null) {
                        PushMessageManager.getInstance(context).setNewMessage(data);
                        ArrayList<String> ack_ids = new ArrayList<>();
                        ack_ids.add(data.getMsg_id());
                        if (CommonUtils.isXiaomiDevice()
                                || CommonUtils.isMIUI()
                                || CommonUtils.isMeizuDevice()
                                || (Utils.isHuaweiDevice() && PushConstant.hasHuawei && HuaweiSDK.isUpEMUI41())
                                || (Utils.isOPPO() && PushConstant.hasOppo && PushManager.isSupportPush(context))
                                || (Utils.isVivo() && PushConstant.hasVivo && PushClient.getInstance(context).isSupport())) {
                            ackCmd(ack_ids, 101);
                        } else {
                            ackCmd(ack_ids, 1);
                        }
                        DbUtils.addClientLog(context, 202, "Receive server push message：" + data.getMsg_id());
                    }
                }
                break;
            case 7://ack返回值
                LogUtils.e(context, "Ack return value is successful");
                break;

            case 10://心跳返回
                LogUtils.e(context, "Heartbeat return package success");
                break;

            default:
                LogUtils.e(context, "Invalid command");
                break;
        }
    }

    /**
     * 写数据
     */
    private void writeData() {
        // Consumer loop for writeQueue. Every item it takes gets exactly one answer on its result
        // queue: true after a successful write, false otherwise.
        writeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e(context, "write thread begin run,thread name:" + Thread.currentThread().getName());
                DbUtils.addClientLog(context, 607, "write thread begin run");
                try {
                    //循环写数据，停止标志置位时结束线程
                    while (!stopWrite.get()) {
                        // Blocks until an item arrives. An interrupt from reset() exits through
                        // the outer catch, which also posts message 0.
                        WriteData writeData = writeQueue.take();
                        // Checked for each item, so data queued just before a disconnect is
                        // answered false and not written.
                        if (isConnecting()) {
                            try {
                                mDataOutputStream.write(writeData.getData());
                                // Unblocks a caller waiting in take, such as ackCmd or
                                // uploadSocketAck.
                                writeData.getResultQueue().put(true);
                                LogUtils.e(context, "write success");
                            } catch (Exception e) {
                                writeData.getResultQueue().put(false);
                                LogUtils.e(context, "方法:writeData,写异常:" + e.getMessage());
                                // A write failure posts message 0 but keeps the loop running, so
                                // later items are also answered false until reset interrupts the
                                // thread.
                                sHandler.sendEmptyMessage(0);
                                DbUtils.addClientLog(context, 402, "write fail，exception：" + e.getMessage());
                            }
                        } else {
                            writeData.getResultQueue().put(false);
                            LogUtils.e(context, "方法:writeData,写之前检测到长连接已断开");
                            sHandler.sendEmptyMessage(0);
                            DbUtils.addClientLog(context, 202, "socket is disconnect");
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(context, "方法:writeData,写异常:" + e.getMessage());
                    sHandler.sendEmptyMessage(0);
                }
            }
        });
        writeThread.start();
    }


    /**
     * 判断长连接状态
     */
    private boolean isConnecting() {
        // True only while the socket exists, is connected, is not closed and its input is not shut
        // down.
        boolean connectState = (mSocket != null && mSocket.isConnected()
                && !mSocket.isClosed() && !mSocket.isInputShutdown());

        return connectState;
    }


    /**
     * Fire-and-forget send: the result queue is never read here. Data is queued only while
     * socket_state is 1; otherwise it is dropped with just a log line.
     */
    public void sendJsonToServer(int commandCode, String json) {
        LogUtils.e(context, "send " + json + " to server with cmd " + commandCode);
        WriteData writeData = new WriteData(commandCode, json);
        if (socket_state == 1) {
            try {
                // Keyed by the 8 request-id bytes decoded as a long, using the same decoding that
                // getRequestIDByData applies to incoming headers.
                requestInfoMap.put(CommonUtils.longFrom8Bytes(writeData.getRequestsID(), 0, false), writeData);
                writeQueue.put(writeData);
            } catch (Exception e) {
                LogUtils.e(context, "方法:sendJsonToServer,异常:" + e.getMessage());
            }
        }
    }


    /**
     * 发送消息回执
     *
     * @param msgList    消息集合
     * @param backStatus 回执类型
     */
    public void ackCmd(final ArrayList<String> msgList, final int backStatus) {
        // Runs on a ThreadUtils worker because it blocks until the write thread answers.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();

                    JSONArray jsonArray = new JSONArray();
                    //处理ack id
                    for (String msg_id : msgList) {
                        jsonArray.put(msg_id);
                    }
                    jsonObject.put("msg_ids", jsonArray);

                    jsonObject.put("type", backStatus);

                    JSONArray ack_array = new JSONArray();
                    ack_array.put(jsonObject);
                    //上报消息回执
                    BrinotiaPushMethod.clientMsgNotify(context, ack_array);
                    // Builds {"msg_ids":[...],"type":backStatus}. The object is reported to
                    // clientMsgNotify wrapped in an array, and sent on the socket as command 6 on
                    // its own.
                    LogUtils.e(context, "ack socket:" + (mSocket != null) + " socket state:" + socket_state);
                    //长连接发送ack
                    WriteData writeData = new WriteData(6, jsonObject.toString());
                    try {
                        writeQueue.put(writeData);
                        LogUtils.e(context, "send ack success" + jsonObject.toString());
                        // Waits for the write thread's answer. A false result stores the ack JSON
                        // under command 6 for uploadSocketAck to resend after the next login.
                        boolean result = writeData.getResultQueue().take();
                        if (!result) {
                            DbUtils.addSocketAck(context, jsonObject.toString(), 6);
                            LogUtils.e(context, "send ack fail" + jsonObject.toString());
                        }
                    } catch (InterruptedException e) {
                        LogUtils.e(context, "send ack fail，exception:" + e.getMessage());
                    }
                } catch (JSONException e) {
                    LogUtils.e(context, "send ack fail，exception:" + e.getMessage());
                    DbUtils.addClientLog(context, 401, "send ack fail，exception:" + msgList.toString());
                }
            }
        });
    }

    /**
     * Called on the read thread after each login reply. Each stored ack is queued in turn and
     * waited for, so they are sent one at a time.
     */
    private void uploadSocketAck() {
        //6:ack命令
        List<SocketAck> list = SocketAck.find(SocketAck.class, "cmd = ?", "6");
        // A row is deleted only after a true result; a false result or an interrupt leaves it for
        // the next login.
        if (list != null && list.size() > 0) {
            for (SocketAck socketAck : list) {
                LogUtils.e(context, "resend socket lost ack, json：" + socketAck.getJson() + "，ack：" + socketAck.getCmd());
                DbUtils.addClientLog(context, 501, "resend socket lost ack, json：" + socketAck.getJson() + "，ack：" + socketAck.getCmd());
                WriteData writeData = new WriteData(socketAck.getCmd(), socketAck.getJson());
                //长连接发送
                try {
                    writeQueue.put(writeData);
                    boolean result = writeData.getResultQueue().take();
                    if (result) {
                        LogUtils.e(context, "resend socket lost ack successful");
                        DbUtils.addClientLog(context, 501, "resend socket lost ack successful");
                        socketAck.delete();
                    }
                } catch (InterruptedException e) {
                    LogUtils.e(context, "resend ack fail，exception:" + e.getMessage());
                }
            }
        }
    }

    /**
     * 自定义socket处理读线程，写线程，得到的消息处理Handler
     */
    class SocketHandler extends Handler {
        /**
         * Created by the first getInstance caller and bound to that thread's Looper, so every
         * reset and reconnect requested by the read and write threads runs on that one thread.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // What 0 means: a connection error reported by the read or write thread. Other
                // values are ignored.
                case 0:
                    endSocketReConnect();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 读取字节数据的长度
     */
    private int getLenByData(byte[] headData) {
        // Header bytes 0–3 as a big-endian int: the packet length.
        byte[] data = new byte[4];
        System.arraycopy(headData, 0, data, 0, 4);
        return CommonUtils.big_bytesToInt(data);
    }

    /**
     * 读取请求ID
     */
    private long getRequestIDByData(byte[] headData) {
        // Header bytes 4–11 as a long, with the same decode flag used for outgoing request ids.
        byte[] data = new byte[8];
        System.arraycopy(headData, 4, data, 0, 8);
        return CommonUtils.longFrom8Bytes(data, 0, false);
    }

    /**
     * 读取命令码
     */
    private int getCommandByData(byte[] headData) {
        // Header bytes 13–15 go into the low three bytes, under a zero high byte, and are decoded
        // big-endian. For example, 00 00 04 gives command 4. Header byte 12 is not used.
        byte[] data = new byte[4];
        data[0] = 0;
        System.arraycopy(headData, 13, data, 1, 3);
        return CommonUtils.big_bytesToInt(data);
    }

    /**
     * socket 流读取
     *
     * @param len 读取长度
     * @return byte
     */
    private byte[] readByLen(int len) {
        // Keeps reading until exactly len bytes are collected. Returns null if the stream ends
        // first or an exception occurs.
        byte[] receiveData = new byte[len];
        int curReadLen = 0;
        try {
            int read;
            do {
                // Each read asks for at most 1024 bytes. For example, len 2500 asks for 1024, then
                // 1024, then 452, though the stream may return fewer each time.
                if (receiveData.length - curReadLen < 1024) {
                    read = mInputStream.read(receiveData, curReadLen, receiveData.length - curReadLen);
                } else {
                    read = mInputStream.read(receiveData, curReadLen, 1024);
                }
                curReadLen = curReadLen + read;
                // Returns as soon as the buffer is full. A return value of -1 ends the loop
                // instead.
                if (len == curReadLen)
                    return receiveData;
            } while (read != -1);
            DbUtils.addClientLog(context, 607, "read len:" + len + ",curReadLen:" + read);
            return null;
        } catch (Exception e) {
            DbUtils.addClientLog(context, 607, "read len:" + len + ",exception:" + e.getMessage());
            return null;
        }
    }


    /**
     * Falls back to 8000 ms when no interval array exists. notifyDisconnect keeps re_connect_time
     * within the array's last index.
     */
    private int getReConnectDelay() {
        int delay = 8000;
        if (reConnectInterval != null) {
            delay = reConnectInterval[re_connect_time] * 1000;
            LogUtils.e(context, "delay：" + delay + ",re_connect_time:" + re_connect_time);
        }
        return delay;
    }


    public void reConnect(){
        // offer fails while another connect thread holds the single slot, so extra calls do
        // nothing.
        if(reConnectQueue.offer(true))
            initSocket();
    }

    //状态回调
    private void ontifyConnect() {
        // Posted to the handler from getpHandler, so receivers run on that handler's thread and
        // not on the connect thread.
        BrinotiaPushManager.getpHandler().post(new Runnable() {
            @Override
            public void run() {
                // Locks the receiver collection itself while iterating, so any code that locks the
                // same object cannot change it mid-loop.
                synchronized (BrinotiaPushManager.getStatusReceivers()) {
                    if (BrinotiaPushManager.getStatusReceivers() != null && BrinotiaPushManager.getStatusReceivers().size() > 0) {
                        for (StatusReceiver receiver : BrinotiaPushManager.getStatusReceivers()) {
                            receiver.onConnect();
                        }
                    }
                }
            }
        });
    }

    /**
     * Moves the retry index forward and always calls reConnect. For example, with a 4-entry array
     * the delays use indexes 1, 2, 3 and then go back to 0.
     */
    private synchronized void notifyDisconnect() {
        if (reConnectInterval != null) {
            if (re_connect_time >= reConnectInterval.length - 1) {
                LogUtils.e(context, "已重连次数：" + re_connect_time + "，不再重连，进入onDisConnect回调。");
                re_connect_time = 0;
                reConnect();
            } else {
                LogUtils.e(context, "已重连次数：" + re_connect_time + "，进行下次重连。");
                ++re_connect_time;
                reConnect();
            }
        } else {
            // With no interval array the counter runs up to 8 and wraps to 0, while the delay
            // stays at 8000 ms.
            if (re_connect_time >= 8) {
                LogUtils.e(context, "已重连次数：" + re_connect_time + "，不再重连，进入onDisConnect回调。");
                re_connect_time = 0;
                reConnect();
            } else {
                LogUtils.e(context, "已重连次数：" + re_connect_time + "，进行下次重连。");
                ++re_connect_time;
                reConnect();
            }
        }
    }

    /**
     * The onConnect callback is called from ontifyConnect after each successful socket open.
     */
    public interface StatusReceiver {
        /**
         * 长连接连接成功回调
         */
        void onConnect();

        /**
         * 长连接连接失败回调
         */
        void onDisConnect();
    }
}
