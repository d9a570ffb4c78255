package cn.seltelor.ads;

/**
 * Result hook for ad display, with a success method and an error method that takes a message.
 */
public interface Callback {

    void onSuccess(String content);

    void onError(String err);
}
