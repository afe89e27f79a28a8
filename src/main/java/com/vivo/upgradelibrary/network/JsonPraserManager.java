package com.vivo.upgradelibrary.network;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.network.CollectNetRequestParamsManager.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the servers' JSON answers into update info objects.
 */
public class JsonPraserManager {

    public static class PatchProperties {
        public int oldVersionCode;
        public int newVersionCode;
        public long patchSize;
        public long patchMd5Hash;
        public long oldMd5Hash;
    }

    public static class AppUpdateInfo {
        public int stat;
        public int level;
        public int vercode;
        public int modeFlag;
        public boolean needUpdate;
        public boolean willShowDialog;
        public boolean userMode;
        public boolean haveToasted;
        public long size;
        public long patchSize;
        public String vername;
        public String filename;
        public String description;
        public String url;
        public String md5;
        public String patch;
        public String patchMd5;
        public PatchProperties patchProperties;

        public AppUpdateInfo(int stat) {
            this.stat = stat;
        }

        @Override
        public String toString() {
            return "AppUpdateInfo{stat=" + stat + ", level=" + level + ", vercode=" + vercode + ", vername=" + vername
                    + ", filename=" + filename + ", size=" + size + ", url=" + url + ", md5=" + md5 + ", patch=" + patch
                    + ", needUpdate=" + needUpdate + ", userMode=" + userMode + "}";
        }
    }

    public static class SystemUpdateInfo {
        public int stat;
        public String instruction;
    }

    static Object parse(String json, RequestType type, int flag) throws JSONException {
        JSONObject o = new JSONObject(json);
        if (type == RequestType.QuerySystemUpdateServer) {
            SystemUpdateInfo info = new SystemUpdateInfo();
            info.stat = o.getInt("stat");
            info.instruction = o.optString("instruction");
            return info;
        }
        AppUpdateInfo info = new AppUpdateInfo(o.getInt("stat"));
        info.level = o.optInt("level");
        info.vercode = o.optInt("vercode");
        info.modeFlag = o.optInt("modeFlag");
        info.size = o.optLong("size");
        info.patchSize = o.optLong("patchSize");
        info.vername = o.optString("vername", null);
        info.filename = o.optString("filename", null);
        info.description = o.optString("description", null);
        info.url = o.optString("url", null);
        info.md5 = o.optString("md5", null);
        info.patch = o.optString("patch", null);
        info.patchMd5 = o.optString("patchMd5", null);
        info.userMode = UpgrageModleHelper.containsFlag(flag, UpgrageModleHelper.FLAG_CHECK_BY_USER);
        return info;
    }
}
