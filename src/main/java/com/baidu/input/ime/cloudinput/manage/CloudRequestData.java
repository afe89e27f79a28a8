/*
 * Holds the request the engine builds: reqContent is read by CloudDataManager and cleared by
 * reset, while the setters store delay and animation settings.
 */
package com.baidu.input.ime.cloudinput.manage;

public class CloudRequestData
{
  private static final short LINK_DELAY = 250;
  byte[] reqContent;
  int delayTime = 250;
  boolean needCloudAnim = false;

  void reset()
  {
    this.reqContent = null;
  }

  public void setDelayTime(int delayTime)
  {
    this.delayTime = delayTime;
  }

  /**
   * Any positive value turns the animation flag on.
   */
  public void setNeedArrow(int needArrow)
  {
    this.needCloudAnim = (needArrow > 0);
  }

  public void setReqContent(byte[] reqContent)
  {
    this.reqContent = reqContent;
  }
}
