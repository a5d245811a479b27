/*
 * Fixed-capacity FIFO of bytes kept in a circular array; every method is synchronized, so a
 * producer thread and a consumer thread can share it.
 */
package com.ixnovia.hcbluetoothjar.utils;

/**
 * 定长字节队列（环形缓冲）：add 放入队尾，poll 从队头取出，length 为当前个数。
 * 满时 add 不再放入并返回 false。
 */
public class Util_Byte {

	private final byte[] mBuffer;
	private int mHead = 0; // 队头下标
	private int mSize = 0; // 当前个数

	public Util_Byte(int capacity) {
		mBuffer = new byte[capacity];
	}

	public synchronized boolean add(byte b) {
		if (mSize == mBuffer.length) {
			return false;
		}
		// The tail index wraps around: with capacity 4, head 3 and size 2, the byte goes into slot
		// 1.
		mBuffer[(mHead + mSize) % mBuffer.length] = b;
		mSize++;
		return true;
	}

	/**
	 * 取出队头字节；队列为空时返回 0
	 */
	public synchronized byte poll() {
		if (mSize == 0) {
			return 0;
		}
		byte b = mBuffer[mHead];
		mHead = (mHead + 1) % mBuffer.length;
		mSize--;
		return b;
	}

	public synchronized int length() {
		return mSize;
	}

}
