/*
 * Empty package-private class with no fields or methods.
 */
package com.baidu.input_bbk.keyboard;


class KeyboardStub {
}
