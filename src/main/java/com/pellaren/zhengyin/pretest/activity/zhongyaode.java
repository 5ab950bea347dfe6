/*
 * Declares an empty public class with no fields or methods.
 */
package com.pellaren.zhengyin.pretest.activity;

public class zhongyaode {
}
