/*
 * Keeps the single process-wide cloud state: the request bytes built by Global.core and the list
 * of result items parsed from a reply. needConnectServer fills the request, CloudInputReq sends
 * it, and parseCloudResults feeds the reply back through Global.core and CloudDataParser, which
 * appends kept items via setResult. Calls into Global.core hold its monitor and are skipped when
 * SkbEngine is not initialized.
 */
package com.baidu.input.ime.cloudinput.manage;

import com.baidu.input.Global;
import com.baidu.input.ime.cloudinput.CloudInfo;
import com.baidu.input.ime.cloudinput.CloudOutputService;
import com.baidu.input.ime.cloudinput.CloudSetting;
import com.baidu.input_bbk.compatible.engine.SkbEngine;

import java.util.ArrayList;
import java.util.List;

public class CloudDataManager
{
  public static final String TAG = "CloudDataManager";
  /**
   * Volatile so the double-checked locking in getInstance never hands out a partly built instance.
   */
  private static volatile CloudDataManager sCloudManager;
  private ArrayList cloudData;
  private CloudRequestData reqData = new CloudRequestData();

  private CloudDataManager()
  {
  }

  public static CloudDataManager getInstance()
  {
    if (sCloudManager == null)
    {
      synchronized (CloudDataManager.class)
      {
        if (sCloudManager == null)
          sCloudManager = new CloudDataManager();
      }
    }
    return sCloudManager;
  }

  public synchronized void clearItems()
  {
    if (this.cloudData != null)
    {
      this.cloudData.clear();
      this.cloudData = null;
    }
  }

  public final byte[] getCloudRequsetData()
  {
    return this.reqData.reqContent;
  }

  /**
   * Null and empty lists both come back as null, whereas getSugResults returns an empty array
   * instead.
   */
  public synchronized List getResult()
  {
    if ((this.cloudData == null) || (this.cloudData.size() <= 0))
      return null;
    return this.cloudData;
  }

  public synchronized CloudOutputService[] getSugResults()
  {
    if (this.cloudData != null)
      return (CloudOutputService[])this.cloudData.toArray(new CloudOutputService[this.cloudData.size()]);
    return new CloudOutputService[0];
  }

  public final boolean needConnectServer(CloudSetting setting, CloudInfo info)
  {
    boolean hasRequest = false;
    synchronized (Global.core)
    {
      if (!SkbEngine.initialized)
        return hasRequest;
      // Cleared first so content left from an earlier call is not mistaken for a new request when
      // the core sets none.
      this.reqData.reset();
      Global.core.PlCloudGetReqData(this.reqData, setting, info, null);
    }
    if (this.reqData.reqContent != null)
      hasRequest = true;
    return hasRequest;
  }

  /**
   * Returns false only when the engine is not initialized; otherwise true, since checkResults
   * always returns true.
   */
  public boolean parseCloudResults(byte[] data, CloudInputReq req)
  {
    if (data != null)
    {
      // Old items are dropped before parsing; null data skips this and returns true, keeping prior
      // results.
      clearItems();
      CloudOutputService[] services;
      synchronized (Global.core)
      {
        if (!SkbEngine.initialized)
          return false;
        Global.core.PlCloudInputBuf(data, data.length, 0, this);
        services = Global.core.PlCloudOutput();
      }
      if (services != null)
      {
        CloudDataParser parser = new CloudDataParser();
        return parser.checkResults(services, req);
      }
    }
    return true;
  }

  public void set_check_id(int checkId)
  {
  }

  public void set_white_ver(int whiteVer)
  {
  }

  public final synchronized void resetCloudItems()
  {
    clearItems();
    this.cloudData = new ArrayList();
  }

  public synchronized void setResult(CloudOutputService service)
  {
    if (this.cloudData == null)
      this.cloudData = new ArrayList();
    this.cloudData.add(service);
  }
}
