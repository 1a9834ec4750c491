package com.ll.live.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 检查网络
 * Retention 注解的保留时间，RetentionPolicy.SOURCE 只存在于源码  >  RetentionPolicy.CLASS 存在于class文件 > RetentionPolicy.RUNTIME 整个生命周期
 * Target 注解的作用目标，ElementType.METHOD修饰方法等
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CheckNet {


}
