/*
 * Keeps ten string slots in records under "UserConfig" and writes them back only after setValue
 * has changed one. Null slots read as empty strings.
 */
package unnamed;

//用户文本设置
public final class UserConfig extends ComponentBase
{
  protected String[] value = new String[10];
  private boolean dirty;
  private static UserConfig instance;

  private UserConfig()
  {
  }

  public static final UserConfig getInstance()
  {
    if (instance == null)
    {
      instance = new UserConfig();
    }
    return instance;
  }

  /**
   * Clears slots 0 to 4 and 6, leaving slots 5 and 7 to 9 as they are.
   */
  public final void reset()
  {
    setValue(0, "");
    setValue(1, "");
    setValue(4, "");
    setValue(2, "");
    setValue(3, "");
    setValue(6, "");
  }

  public final String getValue(int key)
  {
    return (value[key] == null) ? "" : value[key];
  }

  public final void setValue(int key, String value)
  {
    if (value == null)
      throw new IllegalArgumentException();
    if (value.equals(this.value[key]))
      return;
    dirty = true;
    this.value[key] = value;
  }

  public final boolean loadFromStore(int count)
  {
    byte[][] data = RecordStoreWrapper.readRecords("UserConfig", 10, getOwner());
    // The count argument is replaced by the number of records read. The method returns true only
    // when none were found, like SystemConfig.load.
    if ((count = data.length) > 0)
    {
      for (int i = 0; i < count; ++i)
        value[i] = Utf8Codec.decode(data[i]);
      return false;
    }
    return true;
  }

  public final void save() {
    if (!dirty)
      return;
    dirty = false;
    byte[][] data = new byte[10][];
    for (int i = 0; i < 10; ++i)
      data[i] = Utf8Codec.encode(value[i]);

    RecordStoreWrapper.writeRecords("UserConfig", data, getOwner());
  }
}
