/*
 * Byte helpers for Bluetooth packets: little-endian int encoding, int and short decoding with a
 * choice of byte order, GBK text encoding and decoding, byte slicing, and a one-character-per-byte
 * view. getString uses GetvalidByte to trim zero padding. One shared instance is created on first
 * use.
 */
package com.ixnovia.hcbluetoothjar.utils;

import java.io.UnsupportedEncodingException;

/**
 * 字节转换：数值默认小端（低字节在前），文字为 GBK。
 * 蓝牙包头的长度是大端，发送时调用者把 getBytes(int) 的结果倒序放入，接收时用 getInt(b, true)。
 */
public class Util_BytesTransUtil {

	private static final String CHARSET = "GBK";

	private static Util_BytesTransUtil mInstance = null;

	public static Util_BytesTransUtil getInstance() {
		if (mInstance == null) {
			mInstance = new Util_BytesTransUtil();
		}
		return mInstance;
	}

	public byte[] getBytes(int data) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (data & 0xff);
		bytes[1] = (byte) ((data >> 8) & 0xff);
		bytes[2] = (byte) ((data >> 16) & 0xff);
		bytes[3] = (byte) ((data >> 24) & 0xff);
		return bytes;
	}

	/**
	 * 字符串按 GBK 编码
	 */
	public byte[] getbytes(String data) {
		try {
			return data.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return new byte[0];
		}
	}

	/**
	 * 按 GBK 解码，只取 GetvalidByte 给出的有效部分（去掉补齐的 0）
	 */
	public String getString(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		int[] valid = GetvalidByte(bytes);
		try {
			return new String(bytes, valid[0], valid[1], CHARSET);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 每个字节当作一个 ASCII 字符（0~255 原样对应），长度与字节数相同
	 */
	public String ascialToString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length);
		for (byte b : bytes) {
			// Masking with 0xff maps negative bytes to 128 to 255, so 0xE9 becomes U+00E9 rather
			// than a negative value.
			sb.append((char) (b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * 从 src 的 start 处取 len 个字节
	 */
	public byte[] GetPartByte(byte[] src, int start, int len) {
		byte[] part = new byte[len];
		// System.arraycopy throws IndexOutOfBoundsException when start + len runs past the end of
		// src.
		System.arraycopy(src, start, part, 0, len);
		return part;
	}

	/**
	 * 取前 4 个字节为 int；bigEndian 为 true 时高字节在前，否则低字节在前
	 */
	public int getInt(byte[] bytes, boolean bigEndian) {
		if (bigEndian) {
			// Big-endian example: {0x00, 0x00, 0x01, 0x02} gives 258.
			return ((bytes[0] & 0xff) << 24)
					| ((bytes[1] & 0xff) << 16)
					| ((bytes[2] & 0xff) << 8)
					| (bytes[3] & 0xff);
		}
		return (bytes[0] & 0xff)
				| ((bytes[1] & 0xff) << 8)
				| ((bytes[2] & 0xff) << 16)
				| ((bytes[3] & 0xff) << 24);
	}

	/**
	 * 取前 2 个字节为 short（低字节在前）
	 */
	public short getShort(byte[] bytes) {
		return (short) ((bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8));
	}

	/**
	 * 定长文字字段中不是补齐的部分：返回 {起始下标, 长度}。
	 * 跳过开头的 0，到下一个 0（或数组结尾）为止；全为 0 时返回 {0, 0}。
	 */
	public int[] GetvalidByte(byte[] bytes) {
		int start = 0;
		while (start < bytes.length && bytes[start] == 0) {
			start++;
		}
		// All-zero or empty input returns {0, 0}, so getString yields "".
		if (start == bytes.length) {
			return new int[]{0, 0};
		}
		int end = start;
		// Anything after the first zero that follows the text is ignored, so {0, 'A', 0, 'B'}
		// gives {1, 1}.
		while (end < bytes.length && bytes[end] != 0) {
			end++;
		}
		return new int[]{start, end - start};
	}
}
