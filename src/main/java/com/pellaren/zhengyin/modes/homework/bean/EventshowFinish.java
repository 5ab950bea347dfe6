/*
 * Empty type with no fields or methods; its instances carry no data.
 */
package com.pellaren.zhengyin.modes.homework.bean;

public class EventshowFinish {
}
