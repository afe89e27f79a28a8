/*
 * A final class with no fields, methods or declared constructor.
 */
package com.baidu.input_bbk.service;

public final class EmptyHolder {
}
