/*
 * Builds a JSON request body of the form {"ctx": context, "req": request}. The constructor puts
 * the path under "t" and an empty token into the request, and client details into the context.
 * putString and putObject add request fields, loadUser fills in the stored credentials, and toJson
 * assembles and renders both objects.
 */
package unnamed;

import java.util.Random;

public final class RequestProtocol
{
  private static String verKey = "ver";
  private static String osKey = "os";
  private static String screenKey = "screen";
  private static String uidKey = "uid";
  private static String pwdKey = "pwd";
  private static String phoneKey = "phone";
  private static String imeiKey = "imei";
  private static String imsiKey = "imsi";
  private static String chanKey = "chan";
  private static String mverKey = "mver";
  private static String serialKey = "serial";
  /**
   * Shared by every instance, it gives each request a random serial.
   */
  private static Random random = new Random();
  private UserConfig userConfig = UserConfig.getInstance();
  private JsonObject root = new JsonObject();
  private JsonObject context = new JsonObject();
  private JsonObject request = new JsonObject();

  public RequestProtocol(String path)
  {
    try
    {
      request.put("t", path);
      request.put("token", "");
    }
    catch (JsonException e)
    {
      Logger.log(-1, "RequestProtocal", e, 0);
      // If the request fields cannot be set, the context is left empty too.
      return;
    }
    try
    {
      ScreenManager screen = ScreenManager.getInstance(null, null);
      context.put(verKey, "2.4.6");
      context.put(osKey, "j2me");
      // Screen size is written as width x height, for example "240x320".
      context.put(screenKey, new StringBuffer(String.valueOf(screen.getCanvasWidth())).append("x").append(screen.getCanvasHeight()).toString());
      context.put(phoneKey, System.getProperty("microedition.platform"));
      context.put(uidKey, "");
      context.put(pwdKey, "");
      // Both device ids carry the stored guid, which getGuid creates and saves on first use.
      context.put(imeiKey, GuidConfig.getInstance().getGuid());
      context.put(imsiKey, GuidConfig.getInstance().getGuid());
      context.put(chanKey, "6");
      context.put("mac", "");
      // getOrLoad returns the stored bytes for slot 6 or an empty array, so a slot that was never
      // set yields "0|0|0".
      String mver = Utf8Codec.decode(TipConfig.getInstance().getOrLoad(6));

      if (mver.length() == 0)
      {
        mver = "0|0|0";
      }
      context.put(mverKey, mver);
      context.put(serialKey, Long.toString(random.nextLong()));
    }
    catch (JsonException e)
    {
      Logger.log(-1, "RequestProtocal.initProperty", e, 0);
    }
  }

  public final boolean putString(String key, String value)
  {
    try
    {
      request.put(key, value);
      return true;
    }
    catch (JsonException e) {
      Logger.log(-1, "RequestProtocal.putString", e, 0);
    }

    return false;
  }

  public final boolean putObject(String key, Object value)
  {
    try
    {
      JsonArray param = new JsonArray();
      // The value is sent wrapped in a one-element JSON array, so value v becomes [v].
      param.put(value);
      request.put(key, param);
      return true;
    }
    catch (JsonException e) {
      Logger.log(-1, "RequestProtocal.putObject", e, 0);
    }

    return false;
  }

  public final String toJson()
  {
    try
    {
      // Each call puts the current context and request again, so fields added after an earlier
      // call still appear.
      root.put("ctx", context);
      root.put("req", request);
      return root.toJsonString(4);
    }
    catch (JsonException e) {
      Logger.log(-1, "RequestProtocal.getJson", e, 0);
    }
    // An empty string signals that building or rendering failed.
    return "";
  }

  /**
   * Needs the number in user slot 0 to pass isValidNumber (an ID) or isMobileNumber (the login
   * also takes a mobile number) and the password in slot 2 to pass the 5
   * to 13 length check. Otherwise uid and pwd stay "" and the method returns false.
   */
  public final boolean loadUser()
  {
    String number = userConfig.getValue(0);
    String password = userConfig.getValue(2);
    if ((!ResponseProtocol.isValidNumber(number) && !ResponseProtocol.isMobileNumber(number)) || (!ResponseProtocol.isLengthBetween(password, 5, 13)))
      return false;
    try
    {
      // Overwrites the empty uid and pwd placeholders set by the constructor.
      context.put(uidKey, number);
      context.put(pwdKey, password);
      return true;
    }
    catch (JsonException e)
    {
      Logger.log(-1, "RequestProtocal.initUser", e, 0);
    }
    return false;
  }
}
