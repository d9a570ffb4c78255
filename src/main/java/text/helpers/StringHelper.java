/*
 * Stateless static helpers, most of which join strings and numbers, sometimes into a StringBuilder
 * with a preset capacity. A few compute linear scalings, write to the Android error log, or read a
 * binder wrapper from a Parcel. No state is shared, so each method stands alone.
 * DatabaseUtil.update builds its where clause with concatInt.
 */
package text.helpers;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzaza;
import com.umeng.commonsdk.debug.UMLogUtils;

/**
 * 字符串拼接与格式化的工具。
 */
public class StringHelper {

    /**
     * 计算 (value - origin) * scale + offset。
     */
    public static float scaleFloatOffset(float value, float origin, float scale, float offset) {
        // Example: value 15, origin 10, scale 2, offset 1 gives (15 - 10) * 2 + 1 = 11.
        return (value - origin) * scale + offset;
    }

    /**
     * 整型版本：计算 value * origin / scale + offset。
     */
    public static int scaleIntOffset(int value, int origin, int scale, int offset) {
        // Multiplication runs before the integer division, so precision is kept: value 7, origin
        // 3, scale 2 gives 21 / 2 = 10, whereas 7 / 2 * 3 would give 9. A large product wraps
        // around silently, and a scale of 0 throws ArithmeticException.
        return value * origin / scale + offset;
    }

    /**
     * 将前缀文本与一个整型拼接为字符串。
     */
    public static String concatInt(String prefix, int value) {
        // The int is appended as decimal text, and a null prefix becomes the text "null".
        return prefix + value;
    }

    /**
     * 将前缀文本、整型 ID 与后缀拼接为字符串。
     */
    public static String idPair(String prefix, int id, String delimiter) {
        return prefix + id + delimiter;
    }

    /**
     * 将一个 Fragment 的描述与前缀、后缀拼接。
     */
    public static String fragmentTag(String prefix, Fragment fragment, String suffix) {
        // The fragment is turned into text with its toString, and a null fragment gives "null".
        return prefix + fragment + suffix;
    }

    /**
     * 将两个字符串拼接。
     */
    public static String routePrefix(String prefix, String suffix) {
        return prefix + suffix;
    }

    /**
     * 将三个字符串拼接。
     */
    public static String joinThree(String first, String middle, String last) {
        return first + middle + last;
    }

    /**
     * 将经 makeUrl 处理后的文本追加到 builder 并返回结果。
     */
    public static String appendUrl(String base, StringBuilder builder) {
        // The caller's builder is changed in place, so it keeps the appended text after the call
        // returns.
        String fullUrl = UMLogUtils.makeUrl(base);
        builder.append(fullUrl);
        return builder.toString();
    }

    /**
     * 依次追加两个字符串并返回结果。
     */
    public static String appendTwo(StringBuilder builder, String p1, String p2) {
        builder.append(p1);
        builder.append(p2);
        return builder.toString();
    }

    /**
     * 以指定容量创建 StringBuilder 并依次追加四个字符串。
     */
    public static StringBuilder buildWithCapacity(int n, String device, String label1, String value1, String separator) {
        // n only sets the starting capacity and the builder grows past it if needed; the builder
        // is returned unfinished so more can be appended.
        return new StringBuilder(n).append(device).append(label1).append(value1).append(separator);
    }

    /**
     * 创建以给定字符串开头的 StringBuilder。
     */
    public static StringBuilder startBuilder(String value) {
        return new StringBuilder().append(value);
    }

    /**
     * 创建依次包含两个字符串的 StringBuilder。
     */
    public static StringBuilder startBuilderPair(String prefix, String className) {
        return new StringBuilder().append(prefix).append(className);
    }

    /**
     * 返回字符串（null 记为 "null"）的长度加上给定值。
     */
    public static int lengthPlus(String id, int bytes) {
        // Example: "abc" with 2 gives 5, and null with 2 gives 6.
        return String.valueOf(id).length() + bytes;
    }

    /**
     * 以 tag 为标签输出错误日志，内容为 message 与异常的拼接。
     */
    public static void logError(String message, Exception e, String tag) {
        // The exception is added through its toString, which gives the class name plus ": message"
        // when it has a message.
        Log.e(tag, message + e);
    }

    /**
     * 以 tag 为标签输出错误日志，内容为 message 与异常的拼接。
     */
    public static void logThrowable(String message, Throwable e, String tag) {
        Log.e(tag, message + e);
    }

    /**
     * 记录错误后返回一个新的 RemoteException。
     */
    public static RemoteException createRemoteException(String rawJsonResponse, Throwable throwable) {
        // The returned RemoteException has no message, and both arguments go only to zzaza.zzc.
        zzaza.zzc(rawJsonResponse, throwable);
        return new RemoteException();
    }

    /**
     * 从 Parcel 读取 IObjectWrapper，并回收该 Parcel。
     */
    public static IObjectWrapper readBinderWrapper(Parcel response) {
        // asInterface gives null when the Parcel holds a null binder.
        IBinder binder = response.readStrongBinder();
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(binder);
        // The wrapper is read out before recycling, and the Parcel must not be used by the caller
        // once it has been recycled.
        response.recycle();
        return wrapper;
    }

    /**
     * 以指定容量拼接一个字符串与一个整型。
     */
    public static String buildIntStringInt(int capacity, String part1, int part2) {
        return new StringBuilder(capacity).append(part1).append(part2).toString();
    }

    /**
     * 以指定容量拼接四个片段。
     */
    public static String buildFourParts(int capacity, String part1, int part2, String part3, int part4) {
        // The ints are appended as decimal text, and the result can exceed the capacity because
        // the builder grows.
        return new StringBuilder(capacity).append(part1).append(part2).append(part3).append(part4).toString();
    }

    /**
     * 以指定容量拼接两个字符串。
     */
    public static String buildStringPair(int capacity, String part1, String part2) {
        return new StringBuilder(capacity).append(part1).append(part2).toString();
    }

    /**
     * 以指定容量拼接三个字符串。
     */
    public static String buildThreeParts(int capacity, String part1, String part2, String part3) {
        return new StringBuilder(capacity).append(part1).append(part2).append(part3).toString();
    }

    /**
     * 将 RecyclerView 的异常标签追加到 builder 并返回结果。
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        // A missing adapter or layout manager shows up as "null" in the message, and the caller's
        // builder is changed in place.
        String message = " " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext();
        builder.append(message);
        return builder.toString();
    }
}
