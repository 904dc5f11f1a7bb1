/*
 * Keeps six setting bytes in one record under "SystemConfig" and saves only after setByte has
 * changed a byte.
 */
package unnamed;

public final class SystemConfig extends ComponentBase
{
  protected byte[] value = new byte[6];
  private boolean dirty;
  private static SystemConfig instance;

  private SystemConfig()
  {
  }

  public static final SystemConfig getInstance()
  {
    if (instance == null)
    {
      instance = new SystemConfig();
    }
    return instance;
  }

  /**
   * An index outside the array throws ArrayIndexOutOfBoundsException.
   */
  public final byte getByte(int index)
  {
    return value[index];
  }

  public final void setByte(int index, byte val)
  {
    if (value[index] == val)
      return;
    dirty = true;
    value[index] = val;
  }

  /**
   * Returns true when no record exists, after resetting to six zero bytes. Otherwise it adopts the
   * stored array as it is, whatever its length.
   */
  public final boolean load()
  {
    byte[][] data = RecordStoreWrapper.readRecords("SystemConfig", 1, getOwner());
    if (data.length == 0)
    {
      value = new byte[6];
      return true;
    }
    value = data[0];
    return false;
  }

  public final void save()
  {
    if (!dirty)
      return;
    dirty = false;
    RecordStoreWrapper.writeRecords("SystemConfig", new byte[][] { value }, getOwner());
  }
}
