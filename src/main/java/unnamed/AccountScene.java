package unnamed;

import sqt.j2me.main.NdIpCallMIDlet;

/**
 * Account tab. Three entries fetch the balance first and open their own scene only after the reply
 * is stored, and the other entries open their scenes directly.
 */
public final class AccountScene extends BaseContainer
{

  private static String balanceKey = "balance";
  private MenuScreen menu;
  private ButtonItem accountInfoItem = null;
  private ButtonItem messageItem = null;
  private ButtonItem giftItem = null;
  private ButtonItem memberRightsItem = null;
  private ButtonItem smsTransferItem = null;

  private CommandItem switchAccountItem = null;
  private CommandItem changePasswordItem = null;
  private CommandItem recoverPasswordItem = null;
  private CommandItem spareItem = null;

  private CommandItem exitItem = null;

  private TipConfig recordStore = null;

  /**
   * This one static instance is shared by every row here and by the rows in AccountListScene.
   */
  public static Widget separatorItem = new SeparatorItem();

  public AccountScene(ScreenManager manager)
  {
    super(manager);

    recordStore = TipConfig.getInstance();

    menu = new MenuScreen(-1);
    menu.setTitle(TextResources.getTitle(57));

    accountInfoItem = new ButtonItem("\u8d26\u6237\u4fe1\u606f");
    accountInfoItem.setHeight(accountInfoItem.getFont().getHeight());
    accountInfoItem.setSeparator(separatorItem);
    accountInfoItem.setColors(0, 0xFFFFFF);
    accountInfoItem.setAlignment(3);

    messageItem = new ButtonItem("\u6d88\u606f\u4e2d\u5fc3");
    messageItem.setSeparator(separatorItem);
    messageItem.setHeight(messageItem.getFont().getHeight());
    messageItem.setColors(0, 0xFFFFFF);
    messageItem.setAlignment(3);

    giftItem = new ButtonItem("\u9886\u53d6\u8d60\u9001");
    giftItem.setSeparator(separatorItem);
    giftItem.setHeight(giftItem.getFont().getHeight());
    giftItem.setColors(0, 0xFFFFFF);
    giftItem.setAlignment(3);

    smsTransferItem = new ButtonItem("\u5b58\u8bdd\u8d39\u9001\u624b\u673a");
    smsTransferItem.setSeparator(separatorItem);
    smsTransferItem.setHeight(smsTransferItem.getFont().getHeight());
    smsTransferItem.setColors(0, 0xFFFFFF);
    smsTransferItem.setAlignment(3);

    memberRightsItem = new ButtonItem("\u4f1a\u5458\u7279\u6743");
    memberRightsItem.setSeparator(separatorItem);
    memberRightsItem.setHeight(memberRightsItem.getFont().getHeight());
    memberRightsItem.setColors(0, 0xFFFFFF);
    memberRightsItem.setAlignment(3);

    accountInfoItem.setSkin(null);
    messageItem.setSkin(null);
    giftItem.setSkin(null);
    memberRightsItem.setSkin(null);
    smsTransferItem.setSkin(null);

    accountInfoItem.setBackground(new SkinImage("/button.png"));
    messageItem.setBackground(new SkinImage("/button.png"));
    giftItem.setBackground(new SkinImage("/button.png"));
    memberRightsItem.setBackground(new SkinImage("/button.png"));
    smsTransferItem.setBackground(new SkinImage("/button.png"));


    // The order of these calls sets the on-screen order, which differs from the order the buttons
    // were built in.
    menu.addItem(accountInfoItem);
    menu.addItem(giftItem);
    menu.addItem(memberRightsItem);
    menu.addItem(messageItem);
    menu.addItem(smsTransferItem);
    menu.setListener(this);

    menu.setDecorator(WidgetHolder.activeWidget);

    TabBar tabbar = new TabBar("/tabbar.png", null);

    Sprite icon = new Sprite("/title.png", 1, 4);
    tabbar.setIcon(icon);
    tabbar.setIconOffset(1, 1);
    Sprite selectedIcon = new Sprite("/titleselect.png");
    tabbar.setSelectedIcon(selectedIcon);

    // The minus binds before the shift, so this is half the spare height. For example, a gap of 20
    // and an icon 12 high give 4.
    tabbar.setIconX(ScreenManager.statusBarGap - icon.getBounds().height >> 1);

    menu.setTabBar(tabbar);

    exitItem = new CommandItem("\u9000\u51fa");

    switchAccountItem = new CommandItem("切换账户");
    changePasswordItem = new CommandItem("修改密码");

    recoverPasswordItem = new CommandItem("找回密码");

    menu.addCommand(switchAccountItem, 2);
    menu.addCommand(changePasswordItem, 2);
    menu.addCommand(recoverPasswordItem, 2);
    menu.addCommand(exitItem, 1);

    // The handler reads this focus back after the reply, so it must start on a button that has a
    // follow-up scene.
    menu.setFocus(accountInfoItem);

    setSingleItem(menu, "Balance");
  }

  public final void onSelect(Widget item, Screen selectedMenu)
  {
    super.onSelect(item, selectedMenu);

    if (selectedMenu == menu)
    {
      // The target scene is not opened here. handleState picks it from the menu focus once the
      // reply arrives.
      if (item == accountInfoItem)
      {
        hasItems();
        return;
      }

      if (item == this.messageItem)
      {
        owner.pushScreen(new MessageCenterScene(owner).getScreen());
        return;
      }

      if (item == giftItem)
      {
        hasItems();
        return;
      }

      // Switching account and changing password are refused while registration is running, but
      // recovering the password is not.
      if (item == this.switchAccountItem)
      {
        byte regState = SystemConfig.getInstance().getByte(5);
        if ((regState & 1) == 1)
        {
          owner.showConfirmMenu("正在进行注册，请稍候。");
          return;
        }
        owner.pushScreen(new SwitchAccountScene(owner, 1).getScreen());
        return;
      }

      if (item == this.changePasswordItem)
      {
        byte regState = SystemConfig.getInstance().getByte(5);
        if ((regState & 1) == 1)
        {
          owner.showConfirmMenu("正在进行注册，请稍候。");
          return;
        }
        owner.pushScreen(new ChangePasswordScene(owner).getScreen());
        return;
      }

      if (item == this.recoverPasswordItem)
      {
        owner.pushScreen(new RecoverPasswordScene(owner).getScreen());
        return;
      }

      if (item == smsTransferItem)
      {
        owner.pushScreen(new PhonePromotionScene(owner).getScreen());
        return;
      }

      if (item == exitItem)
      {
        // Exit is confirmed through the owner's menu, and the answer comes back to handleState
        // from owner.getMenu().
        owner.showMenu(3072, -1, TextResources.getTitle(100), this);
        return;
      }

      if (item == this.memberRightsItem)
      {
        hasItems();
        return;
      }

      if (item != null)
      {
        if (exitItem == item)
        {
          owner.showMenu(3072, -1, TextResources.getTitle(100), this);
          return;
        }

        Label label = ScreenManager.emptyLabel;
      }
    }
  }

  /**
   * Blocks during registration. When the request is not ready it opens the login scene in mode 1
   * instead of sending. Otherwise the reply arrives later in handleState.
   */
  private void hasItems()
  {
    // bit 0 of the registration state is set while registration is in progress
    byte regState = SystemConfig.getInstance().getByte(5);
    if ((regState & 1) == 1)
    {
      owner.showConfirmMenu("正在进行注册，请稍候。");
      return;
    }

    RequestProtocol request = new RequestProtocol(balanceKey);
    if (!request.isReady())
    {
      owner.pushScreen(new LoginScene(owner, 1).getScreen());
      return;
    }
    NetClient.getInstance().sendRequest(this, request);
    return;
  }

  /**
   * Handles two sources: the network client's reply to the balance request and the owner's exit
   * confirmation.
   */
  public final void handleState(int state, Object source)
  {
    if (source == NetClient.getInstance())
    {
      try
      {
        ResponseProtocol response = NetClient.getInstance().getResponse();
        if (response == null)
        {
          owner.showConfirmMenu(TextResources.getTitle(150));
          return;
        }
        // Field 0 is the status and field 1 its message. "0" stores the data, "2" opens the login
        // scene in mode 0, and other codes are shown in a dialog.
        String errorCode = response.getField(0);
        String errorSring = response.getField(1);
        if (errorCode.equals("0"))
        {
          String accountInfo = response.getField(15);
          String talkTimeInfo = response.getField(16);
          String vipInfo = response.getField(21);
          String cacheInfo = response.getField(14);

          // The three records are built even when their field is empty, so an empty field
          // overwrites the stored record with defaults.
          AccountRecord av = new AccountRecord();
          if ((accountInfo != null) && (accountInfo.length() > 0))
          {
            av.setValue(ResponseProtocol.getJsonString(accountInfo, "value"));
            av.setExpire(ResponseProtocol.getJsonString(accountInfo, "expire"));
            av.setHint(ResponseProtocol.getJsonString(accountInfo, "hint"));
            av.setPackage(ResponseProtocol.getJsonString(accountInfo, "package"));
          }

          TokenRecord pvm = new TokenRecord();
          if ((talkTimeInfo != null) && (talkTimeInfo.length() > 0))
          {
            pvm.setValue(ResponseProtocol.getJsonString(talkTimeInfo, "value"));
            pvm.setDetail(ResponseProtocol.getJsonString(talkTimeInfo, "detail"));
          }

          AccountInfo vm = new AccountInfo();
          if ((vipInfo != null) && (vipInfo.length() > 0))
          {
            vm.setGrade(ResponseProtocol.getJsonString(vipInfo, "grade"));
            vm.setExpire(ResponseProtocol.getJsonString(vipInfo, "expire"));
            vm.setRank(ResponseProtocol.getJsonString(vipInfo, "rank"));
            vm.setFamily(ResponseProtocol.getJsonString(vipInfo, "family"));
            vm.setHour(ResponseProtocol.getJsonString(vipInfo, "hour"));
            vm.setDay(ResponseProtocol.getJsonString(vipInfo, "day"));
          }

          // Record 7 is the one AccountListScene reads back. Both stores are saved before any
          // scene opens.
          recordStore.setRecord(7, av.toBytes());
          recordStore.setRecord(8, pvm.toBytes());
          recordStore.setRecord(9, vm.toBytes());
          UserConfig uc = UserConfig.getInstance();
          uc.setValue(7, cacheInfo);
          uc.save();

          recordStore.save();

          // The focus is read before popScreen, and the scene to open depends on it. Any other
          // focus only pops.
          Label item = this.menu.getFocused();

          owner.popScreen();
          if (item == accountInfoItem)
          {
            AccountDetailScene accountDetailScene = new AccountDetailScene(owner);
            owner.pushScreen(accountDetailScene.getScreen());
            return;
          }

          if (item == giftItem)
          {
            owner.pushScreen(new GiftScene(owner).getScreen());
            return;
          }

          if (item == memberRightsItem)
          {
            // Three empty family slots are set before the scene that uses them opens.
            AddFamilyScene.setFamilyNumbers(new String[3]);
            owner.pushScreen(new MemberRightsScene(owner).getScreen());
            return;
          }
        }
        else if (errorCode.equals("2"))
        {
          owner.pushScreen(new LoginScene(owner, 0).getScreen());
          return;
        }
        else if (ResponseProtocol.isLengthBetween(errorCode, 0, 0x7FFFFFFF))
        {
          if (ResponseProtocol.isLengthBetween(errorSring, 0, 0x7FFFFFFF))
          {
            owner.showConfirmMenu(errorSring);
            return;
          }
          else
          {
            owner.showConfirmMenu("unknow error code : " + errorCode);
            return;
          }
        }
        else
        {
          owner.showConfirmMenu(TextResources.getTitle(150));
          return;
        }
      }
      catch (Exception e)
      {
        // Any exception while parsing or storing the reply is shown as its text.
        owner.showConfirmMenu(e.toString());
        return;
      }
    }
    else if (source == owner.getMenu())
    {
      // Only bit 0x4 of the menu state exits, and other answers are ignored.
      if ((state & 0x4) == 4)
      {
        NdIpCallMIDlet.exit();
        return;
      }
    }
  }

  /**
   * Null or empty input returns null. "0" gives the plain member text, "-3" gives "vip3" with the
   * expired suffix, and "2" gives "vip2". Non-numeric input throws NumberFormatException.
   */
  public static String formatVip(String vipStr)
  {
    if ((vipStr != null) && (vipStr.length() > 0))
    {
      int vip = Integer.parseInt(vipStr);
      if (vip == 0)
      {
        return "注册会员";
      }
      if (vip < 0)
      {
        return "vip" + Math.abs(vip) + "失效";
      }
      if (vip > 0)
      {
        return "vip" + vip;
      }

    }

    return null;
  }
}
