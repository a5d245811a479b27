/*
 * Wraps one TCP client connection to a fixed IP and port. The constructor connects; writeData and
 * the two readResult overloads move bytes through socket streams fetched on first use;
 * closeStream, closeSocket and reconnect tear the connection down or rebuild it. The socket field
 * is static, so all instances share whichever socket was created last, while the stream fields
 * belong to each instance. g_SocketStart is set true before each connect attempt and false when a
 * connect, read or write throws. Reads block for at most 500 ms before timing out.
 */
package com.example.u8x_ceqiang.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Timer;

//实现ip+port形式连接TCP套接字
public class SocketUtils {

    private InputStream inputStream = null; //输入流
    private OutputStream outputStream = null; //输出流
    private static Socket g_Socket = null;
    Timer timer = new Timer(true);
    private int nLength;
    private String g_ip;
    private int g_port;
    public boolean g_SocketStart = false;


    //通过IP地址和端口号连接Socket对象
    public SocketUtils(String ip, int port) {
        try {
            g_ip = ip;
            g_port = port;
            g_SocketStart = true;
            g_Socket = new Socket(ip, port);
            g_Socket.setSoTimeout(500);
        } catch (Exception e) {
            g_SocketStart = false;
            e.printStackTrace();
        }
    }

    /**
     * Reports only whether a socket object exists; it checks neither g_SocketStart nor the
     * connection itself.
     */
    public boolean GetSocketStatus() {
        if (g_Socket != null) {
            return true;
        } else {
            return false;
        }
    }

    //往Socket输出流发送Bytes（发往设备）
    public void writeData(byte[] b) {
        try {
            if (outputStream == null && g_Socket != null)
                outputStream = g_Socket.getOutputStream();
            if (outputStream != null) {
                outputStream.write(b);
                outputStream.flush();
            }
        } catch (IOException e) {
            // A failed write is dropped, not retried; callers see it only through g_SocketStart.
            g_SocketStart = false;
        }
    }

    //接收Socket输入流的Bytes（设备发出），返回接收到的长度
    public int readResult(byte[] readResult) {
        try {
            if (inputStream == null && g_Socket != null) {
                inputStream = g_Socket.getInputStream();
            }
            if (inputStream != null && g_Socket != null) {
                // read returns -1 at end of stream and 0 only for an empty buffer, and both fall
                // through to the -1 below. A 500 ms timeout throws SocketTimeoutException, an
                // IOException, so it also returns -1 and clears g_SocketStart. Example: 12 bytes
                // waiting and a 64-byte buffer typically return 12.
                int nLength = inputStream.read(readResult);
                if (nLength > 0) {
                    return nLength;
                }
            }
        } catch (IOException e) {
            g_SocketStart = false;
        }
        return -1;

    }

    //接收Socket输入流的Bytes（设备发出），返回接收到的Length
    public int readResult(byte[] readResult, int nOff, int nLen) {
        try {
            if (inputStream == null && g_Socket != null) {
                inputStream = g_Socket.getInputStream();
            }
            if (inputStream != null) {
                // Fills readResult from index nOff for at most nLen bytes; the count is also kept
                // in the nLength field.
                nLength = inputStream.read(readResult, nOff, nLen);
                if (nLength > 0) {
                    return nLength;
                }
            }
        } catch (IOException e) {
            g_SocketStart = false;
        }
        return -1;
    }

    public int available() {
        try {
            if (inputStream == null && g_Socket != null) {
                inputStream = g_Socket.getInputStream();
            }
            // Returns 0 when there is no socket; a failed call also gives 0.
            if (inputStream == null) {
                return 0;
            }
            return inputStream.available();
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    //关闭输入输出流
    public void closeStream() {
        try {
            if (outputStream != null) {
                // shutdownOutput half-closes the connection but keeps the socket object; nulling
                // the field makes the next writeData fetch a stream from the same socket.
                g_Socket.shutdownOutput();
                outputStream = null;
            }
            if (inputStream != null) {
                g_Socket.shutdownInput();
                inputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //关闭连接的Socket对象
    public void closeSocket() {
        if (g_Socket != null) {
            try {
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                if (g_Socket != null) {
                    // g_Socket is closed but not set to null here, so GetSocketStatus still
                    // returns true afterwards.
                    g_Socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //重连（关闭Socket  清空输入输出流   执行重连）
    public void reconnect() {
        // Streams are nulled by closeSocket so the new socket's streams are fetched on the next
        // call. As in the constructor, a read timeout is set on the new socket.
        closeSocket();
        // Clearing the field first means a failed connect leaves g_Socket null, so GetSocketStatus
        // returns false and reads and writes do nothing.
        g_Socket = null;
        try {
            g_SocketStart = true;
            g_Socket = new Socket(g_ip, g_port);
            g_Socket.setSoTimeout(500);
        } catch (Exception e) {
            g_SocketStart = false;
        }
    }
}
