/*
 * Holds one mutable static application id, readable and writable from anywhere.
 */
package unnamed;

public final class ProductIds
{
  public static String appId = "000000000000000";
}
