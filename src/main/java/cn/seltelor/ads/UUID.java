/*
 * Makes an id by MD5-hashing a random Java UUID and keeping its first 16 characters, or returns
 * the current milliseconds on failure.
 */
package cn.seltelor.ads;

public class UUID {
    public static String getID() {
        try {
            String uuid = java.util.UUID.randomUUID().toString();
            uuid = MD5Util.md5(uuid);
            uuid = uuid.substring(0, 16);
            return uuid;
        } catch (Exception e) {
            e.printStackTrace();
            return System.currentTimeMillis() + "";
        }
    }
}
