/*
 * Sets one owner on all six configuration singletons before any of them loads or saves, since
 * their record calls pass getOwner. It then loads each one, seeds defaults and tracks a ready
 * flag. onEvent changes shared state that the constructor restores on the next start.
 */
package unnamed;

public final class ConfigBootstrap
  implements Listener
{
  private boolean ready = false;

  //事件处理
  public final void onEvent(int type, Object source)
  {
    // Event bit 0x20 is recorded as bit 0x8 of system byte 1, which reaches storage only on a
    // later SystemConfig.save.
    if ((type & 0x20) == 32)
    {
      byte val = (byte)(SystemConfig.getInstance().getByte(1) | 8);
      SystemConfig.getInstance().setByte(1, val);
      ComponentBase.setSharedValue(ComponentBase.getSharedValue() | 0x20);
    }
    if ((type & 0x2) == 2)
      this.ready = true;
  }

  //初始化设置
  public ConfigBootstrap()
  {
    ConfigBootstrap owner = this;
    //初始化配置
    GuidConfig guidCfg = GuidConfig.getInstance();
    SystemConfig systemCfg = SystemConfig.getInstance();
    UserConfig userCfg = UserConfig.getInstance();
    TipConfig tipCfg = TipConfig.getInstance();
    ContactStore contactStore = ContactStore.getInstance();
    PhoneLogStore phoneLogStore = PhoneLogStore.getInstance();
    //设置所有者
    guidCfg.setOwner(owner);
    systemCfg.setOwner(owner);
    userCfg.setOwner(owner);
    tipCfg.setOwner(owner);
    contactStore.setOwner(owner);
    phoneLogStore.setOwner(owner);
    //加载设置
    if ((!systemCfg.load()) && (systemCfg.value.length != 6))
      systemCfg.value = new byte[6];
    if ((!userCfg.loadFromStore(10)) && (userCfg.value.length != 10))
      userCfg.value = new String[10];

    //设置并保存
    systemCfg.setByte(3, (byte)2);
    // Byte 3 was just set to 2, and the reload below reads the stored byte back, where bit 0x2
    // sets ready.
    systemCfg.save();
    userCfg.save();
    //加载其他配置
    guidCfg.load();
    tipCfg.load();
    contactStore.load();
    phoneLogStore.load();
    // Restores the shared 0x20 flag from the bit that onEvent persisted.
    if ((systemCfg.getByte(1) & 0x8) == 8)
      ComponentBase.setSharedValue(ComponentBase.getSharedValue() | 0x20);
    //加载系统配置
    systemCfg = SystemConfig.getInstance();
    systemCfg.load();
    if ((systemCfg.getByte(3) & 0x2) == 2)
      this.ready = true;
  }

  public final boolean getReady()
  {
    return this.ready;
  }
}
