/*
 * Sends the request bytes held by CloudDataManager and hands the reply back for parsing, either
 * over UDP behind a 12-byte header or as an octet-stream body, then tells the listener under
 * NET_YUN. startLink marks the link online and connects over UDP; the overridden hooks build the
 * outgoing bytes and take the reply.
 */
package com.baidu.input.ime.cloudinput.manage;

import com.baidu.input.network.AbsLinkHandler;
import com.baidu.input.network.INetListener;

import java.net.DatagramPacket;
import java.net.InetAddress;

public final class CloudInputReq extends AbsLinkHandler
{
  private static int sID = 0;
  private final byte CMD_BINARY = 3;
  private final byte CMD_NORMAL = 1;
  private final short PORT_NUMBER = 4040;
  private final byte VERSION = 1;

  /**
   * Starts offline with no request in flight, no sleep, and a connect timeout of 2000.
   */
  public CloudInputReq(INetListener listener)
  {
    super(listener);
    this.mNetCode = NET_YUN;
    this.mNeedSleep = false;
    setOnlineState(false);
    this.mConnectTimeout = 2000;
  }

  // XOR checksum over four byte lanes, packed big-endian.
  private int getSum(byte[] data)
  {
    // For {1, 2, 3, 4, 5} the lanes end as 1^5=4, 2, 3, 4, giving 0x04020304; empty data gives 0.
    int length = data.length;
    int sum = 0;
    if (length > 0)
    {
      byte lane0 = 0;
      byte lane1 = 0;
      byte lane2 = 0;
      byte lane3 = 0;
      for (int k = 0; k < length; k += 4)
      {
        lane0 = (byte)((lane0 & 0xFF) ^ data[k]);
        // Stops at the data end, so a length not divisible by four reads no byte past it.
        if (k + 1 == length)
          break;
        lane1 = (byte)((lane1 & 0xFF) ^ data[(k + 1)]);
        if (k + 2 == length)
          break;
        lane2 = (byte)((lane2 & 0xFF) ^ data[(k + 2)]);
        if (k + 3 == length)
          break;
        lane3 = (byte)((lane3 & 0xFF) ^ data[(k + 3)]);
      }
      sum = (lane3 & 0xFF) + ((lane2 & 0xFF) << 8) + ((lane1 & 0xFF) << 16) + ((lane0 & 0xFF) << 24);
    }
    return sum;
  }

  @Override
  protected void analyseResults(byte[] data)
  {
    // A null reply still notifies; only a false from parseCloudResults, meaning the engine is not
    // initialized, suppresses the listener.
    boolean parsed = true;
    if (data != null)
      parsed = CloudDataManager.getInstance().parseCloudResults(data, this);
    if (parsed)
      notifyListener();
  }

  @Override
  protected void analyzeUdpData(byte[] data)
  {
    if ((this.mListener != null) && (data != null) && (data.length >= 12))
    {
      // Payload length is big-endian in header bytes 10 and 11; a declared length longer than the
      // bytes after the header drops the packet silently.
      int payloadLength = ((0xFF & data[10]) << 8) + (0xFF & data[11]);
      if (payloadLength > data.length - 12)
        return;
      byte[] payload = new byte[payloadLength];
      System.arraycopy(data, 12, payload, 0, payloadLength);
      if (CloudDataManager.getInstance().parseCloudResults(payload, this))
        notifyListener();
    }
  }

  @Override
  protected DatagramPacket getDatagramPacket(byte[] data)
  {
    DatagramPacket packet = null;
    if (data != null)
    {
      try
      {
        // A failed lookup is printed and yields a null packet.
        InetAddress address = InetAddress.getByName("cloudinput.example");
        packet = new DatagramPacket(data, data.length, address, PORT_NUMBER);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return packet;
  }

  @Override
  protected byte[] getOutput()
  {
    this.postContentType = "application/octet-stream";
    return CloudDataManager.getInstance().getCloudRequsetData();
  }

  // Packet: cmd, version, id (4), checksum (4), length (2), payload.
  @Override
  protected byte[] getUdpData()
  {
    byte[] packet = null;
    byte[] content = CloudDataManager.getInstance().getCloudRequsetData();
    if (content != null)
    {
      int sum = getSum(content);
      int length = content.length;
      // The header is 12 bytes, so payloads over 1011 bytes make size reach 1024 and the method
      // returns null.
      int size = length + 1 + 1 + 4 + 4 + 2;
      if (size < 1024)
      {
        packet = new byte[size];
        packet[0] = CMD_BINARY;
        packet[1] = VERSION;
        // sID and the checksum are written big-endian, most significant byte first.
        packet[2] = ((byte)(0xFF & sID >> 24));
        packet[3] = ((byte)(0xFF & sID >> 16));
        packet[4] = ((byte)(0xFF & sID >> 8));
        packet[5] = ((byte)(sID & 0xFF));
        packet[6] = ((byte)(0xFF & sum >> 24));
        packet[7] = ((byte)(0xFF & sum >> 16));
        packet[8] = ((byte)(0xFF & sum >> 8));
        packet[9] = ((byte)(sum & 0xFF));
        packet[10] = ((byte)(0xFF & length >> 8));
        packet[11] = ((byte)(length & 0xFF));
        System.arraycopy(content, 0, packet, 12, length);
      }
    }
    return packet;
  }

  public final boolean hasBeenCanceled()
  {
    return this.mCancel;
  }

  public final boolean isOnline()
  {
    return this.mOnLine;
  }

  /**
   * Reports completion with an empty string array under this link's net code.
   */
  public void notifyListener()
  {
    this.mListener.toUI(this.mNetCode, new String[0]);
  }

  /**
   * Every online change also clears mCloudRequesting.
   */
  public final void setOnlineState(boolean online)
  {
    this.mOnLine = online;
    this.mCloudRequesting = false;
  }

  public void startLink()
  {
    setOnlineState(true);
    this.mIsUDP = true;
    connect();
  }
}
