package com.baidu.input.pub;

/**
 * Stand-in for the native engine's record of an installed word cell (dictionary package).
 */
public class CellInfo {
    public int ci_id;
    public int ci_ver;
    public int ci_count;
    public String ci_name;
}
