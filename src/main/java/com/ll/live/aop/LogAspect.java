/*
 * Around advice that logs calls to constructors and methods annotated with Log. On entry it writes
 * the class, the method and each parameter as name=value under the annotation's tag, and it opens
 * an android.os.Trace section. On exit it closes that section and logs the elapsed milliseconds
 * and, for non-void methods, the result. Each beginSection is matched by exactly one endSection,
 * either in exitMethod on success or in the catch on failure, which keeps the per-thread section
 * nesting balanced.
 */
package com.ll.live.aop;

import android.os.Looper;
import android.os.Trace;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.lang.reflect.MethodSignature;

import timber.log.Timber;

/**
 * 切点,实现操作
 */
@Aspect
public class LogAspect {

	private static final LogAspect INSTANCE = new LogAspect();

	/**
	 * The single instance through which the hand-woven call sites reach this aspect.
	 */
	public static LogAspect aspectOf() {
		return INSTANCE;
	}

	/**
	 * 构造方法切点
	 */
	@Pointcut("execution(@com.ll.live.aop.Log *.new(..))")
	public void constructor() {
	}

	/**
	 * 普通方法切点
	 */
	@Pointcut("execution(@com.ll.live.aop.Log * *(..))")
	public void method() {
	}

	@Around("(method() || constructor()) && @annotation(log)")
	public Object aroundJoinPoint(final ProceedingJoinPoint joinPoint, Log log) throws Throwable {
		enterMethod(joinPoint, log);

		// Timing starts after the entry log, so building that message is not counted; the
		// nanosecond span is cut down to whole milliseconds, e.g. 1.9 ms logs as 1ms.
		long startNanos = System.nanoTime();
		Object result;
		try {
			result = joinPoint.proceed();
		} catch (Throwable throwable) {
			// Closes the section opened in enterMethod before the exception goes on.
			Trace.endSection();
			throw throwable;
		}
		long stopNanos = System.nanoTime();
		long lengthMillis = TimeUnit.NANOSECONDS.toMillis(stopNanos - startNanos);

		exitMethod(joinPoint, log, result, lengthMillis);

		return result;
	}

	/**
	 * 进入方法
	 *
	 * @param joinPoint
	 * @param log
	 */
	private void enterMethod(ProceedingJoinPoint joinPoint, Log log) {
		CodeSignature codeSignature = (CodeSignature) joinPoint.getSignature();
		String className = codeSignature.getDeclaringType().getName();
		String methodName = codeSignature.getName();
		String[] parameterNames  = codeSignature.getParameterNames();
		Object[] parameterValues = joinPoint.getArgs();

		// The text after its two-character prefix also names the trace section.
		StringBuilder builder = getMethodLogInfo(className, methodName, parameterNames, parameterValues);

		String tag = log.value();

		log(tag, builder.toString());

		// Sets the tag of trace, cut to the 127 characters Trace accepts (a longer one throws).
		Trace.beginSection(builder.substring(2, Math.min(builder.length(), 2 + 127)));
	}

	@NonNull
	private StringBuilder getMethodLogInfo(String className, String methodName, String[] parameterNames, Object[] parameterValues) {
		StringBuilder builder = new StringBuilder("\u21E2 ");
		builder.append(className)
				.append(".")
				.append(methodName).append('(');
		for (int i = 0; i < parameterValues.length; i++) {
			if (i > 0) {
				builder.append(", ");
			}
			// Assumes a parameter name for each value; bar(int a, String b) called as bar(1, null)
			// logs "com.x.Foo.bar(a=1, b=null)".
			builder.append(parameterNames[i]).append('=');
			builder.append(String.valueOf(parameterValues[i]));
		}
		builder.append(')');

		// Only calls made off the main thread get the thread name appended.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			builder.append(" [Thread:\"").append(Thread.currentThread().getName()).append("\"]");
		}
		return builder;
	}

	/**
	 * 退出方法
	 *
	 * @param joinPoint
	 * @param log
	 * @param result
	 * @param lengthMillis
	 */
	private void exitMethod(ProceedingJoinPoint joinPoint, Log log, Object result, long lengthMillis) {
		Trace.endSection();

		Signature signature = joinPoint.getSignature();

		String className = signature.getDeclaringType().getName();
		String methodName = signature.getName();
		String tag = log.value();
		StringBuilder builder = new StringBuilder("\u21E0 ")
				.append(className)
				.append(".")
				.append(methodName)
				.append(" [")
				.append(lengthMillis)
				.append("ms]");

		// Constructors have no MethodSignature and void methods are skipped, so only non-void
		// methods log " = result", e.g. "com.x.Foo.sum [3ms] = 5".
		if (signature instanceof MethodSignature) {
			MethodSignature methodSignature = (MethodSignature) signature;
			if (methodSignature.getReturnType() != void.class) {
				builder.append(" = ").append(String.valueOf(result));
			}
		}
		log(tag, builder.toString());
	}

	private void log(String tag, String text) {
		// Timber.tag applies only to the next log call, so these two lines must stay together and
		// in this order.
		Timber.tag(tag);
		Timber.d(text);
	}
}
