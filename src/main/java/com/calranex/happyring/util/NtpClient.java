/*
 * Performs one SNTP exchange over UDP and keeps the corrected time it yields. requestTime builds a
 * 48-byte client packet, stamps its send time with writeNtpTimestamp, reads the server's
 * originate, receive and transmit stamps back through readNtpTimestamp and readNtpInt, and derives
 * the clock offset and round-trip delay. The results stay in fields read by getNtpTime and
 * getReceiveTime and are left unchanged by a failed request.
 */
package com.calranex.happyring.util;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NtpClient {

	private long roundTripDelay;
	private long ntpTime;
	private long receiveTime;

	/**
	 * Reads four bytes big-endian as an unsigned 32-bit value; each branch lifts a negative byte
	 * into 128..255, so 0x80 stored as -128 becomes 128.
	 */
	private long readNtpInt(byte[] message, int offset) {
		int byteOne = message[offset];
		if ((byteOne & 0x80) == 0x80) {
			byteOne = (byteOne & 0x7F) + 0x80;
		}

		int byteTwo = message[offset + 1];
		if ((byteTwo & 0x80) == 0x80) {
			byteTwo = (byteTwo & 0x7F) + 0x80;
		}

		int byteThree = message[offset + 2];
		if ((byteThree & 0x80) == 0x80) {
			byteThree = (byteThree & 0x7F) + 0x80;
		}

		int byteFour = message[offset + 3];
		if ((byteFour & 0x80) == 0x80) {
			byteFour = (byteFour & 0x7F) + 0x80;
		}

		return ((long) byteOne << 24) + ((long) byteTwo << 16) + ((long) byteThree << 8) + byteFour;
	}

	/**
	 * 写入时间戳.
	 */
	private void writeNtpTimestamp(byte[] message, int offset, long ntpTime) {
		// Splits epoch milliseconds into whole seconds and leftover ms, then adds the 1900-to-1970
		// offset, because NTP counts seconds from 1900.
		long seconds = ntpTime / 1000L;
		long fraction = ntpTime - 1000L * seconds;

		seconds += 2208988800L;

		int byteOne = (int) (seconds >> 24);
		message[offset++] = (byte) byteOne;
		int byteTwo = (int) (seconds >> 16);
		message[offset++] = (byte) byteTwo;
		int byteThree = (int) (seconds >> 8);
		message[offset++] = (byte) byteThree;
		int byteFour = (int) (seconds >> 0);
		message[offset++] = (byte) byteFour;

		// The leftover ms becomes units of 1/2^32 s, e.g. 500 ms gives 0x80000000, written as 80
		// 00 00; the lowest byte gets a random value.
		fraction = ((fraction * 0x100000000L) / 1000L);
		int byteFive = (int) (fraction >> 24);
		message[offset++] = (byte) byteFive;
		int byteSix = (int) (fraction >> 16);
		message[offset++] = (byte) byteSix;
		int byteSeven = (int) (fraction >> 8);
		message[offset++] = (byte) byteSeven;

		message[offset++] = (byte) (Math.random() * 255.);
	}

	/**
	 * 读取时间戳.
	 */
	private long readNtpTimestamp(byte[] message, int offset) {
		// Inverse of writeNtpTimestamp: seconds 2208988800 with fraction 0x80000000 give 0 + 500 =
		// 500 ms since 1970.
		long seconds = readNtpInt(message, offset);
		long fraction = readNtpInt(message, offset + 4);

		long time = (1000L * seconds) - 2208988800L * 1000L;
		time += (1000L * fraction) / 0x100000000L;

		return time;
	}

	/**
	 * 获取当前时间.
	 */
	public long getNtpTime() {
		// A snapshot taken at receipt that does not advance; the current time is this value plus
		// the ms elapsed since getReceiveTime, measured on the same nanoTime-based clock.
		return ntpTime;
	}

	/**
	 * 获取ntp请求.
	 */
	public boolean requestTime(String server, int timeout) {
		// Returns false on any failure, including a receive timeout given in ms.
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(timeout);
			InetAddress address = InetAddress.getByName(server);
			byte[] message = new byte[48];

			DatagramPacket packet = new DatagramPacket(message, message.length, address, 0x7b);
			// 0x1b sets version 3 and client mode in the first byte; port 0x7b is 123, the NTP
			// port.
			message[0] = 0x1b;

			long requestTicks = System.currentTimeMillis();
			// Elapsed time comes from nanoTime, so a wall clock change during the exchange cannot
			// skew it; responseTicks is the send wall time plus that elapsed time.
			long requestTime = System.nanoTime() / 1000000L;

			writeNtpTimestamp(message, 40, requestTicks);
			socket.send(packet);
			packet = new DatagramPacket(message, message.length);
			socket.receive(packet);

			long responseTime = System.nanoTime() / 1000000L;
			long responseTicks = requestTicks + (responseTime - requestTime);
			socket.close();

			long originateTime = readNtpTimestamp(message, 24);
			long receiveTime = readNtpTimestamp(message, 32);
			long transmitTime = readNtpTimestamp(message, 40);
			// E.g. sent at 1000, server receives at 1510 and replies at 1520, reply arrives 40 ms
			// later: responseTicks 1040, offset (510 + 480) / 2 = 495, ntpTime 1535, round trip 40
			// - 10 = 30.
			long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTicks)) / 2;

			ntpTime = responseTicks + clockOffset;
			this.receiveTime = responseTime;
			roundTripDelay = (responseTime - requestTime) - (transmitTime - receiveTime);
			return true;
		} catch (Exception e) {
			if (socket != null) {
				socket.close();
			}
		}

		return false;
	}

	/**
	 * This is the System.nanoTime()/1000000 value (milliseconds) at receipt, not wall-clock time.
	 */
	public long getReceiveTime() {
		return receiveTime;
	}
}
