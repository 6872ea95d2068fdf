package org.talsatra.common;

/**
 * <p>JavaScriptObject 将Java中的某个对象交由JavaScript处理</p>
 */
public interface JavaScriptObject {
}
