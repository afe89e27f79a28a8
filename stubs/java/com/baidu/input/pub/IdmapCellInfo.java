package com.baidu.input.pub;

/**
 * Stand-in for the native engine's id-map record: the text stored under an id.
 */
public class IdmapCellInfo {
    public String data;
}
