package com.vivo.upgradelibrary.download;

public enum DownloadTaskState {
    START, DONE, SD_LOW_SIZE, NET_FAILED, CANCEL_TASK
}
