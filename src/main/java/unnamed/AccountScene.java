/*
 * Shows the account menu and sends each choice either to another scene or to a network request.
 * The account info, gift and member-rights rows all go through requestBalance, which sends one
 * request. handleState then stores the parsed response in TipConfig slots 7 to 9 and UserConfig
 * slot 7, and uses the still-selected menu row to choose which scene to open. Switching account
 * and changing password are refused while the registration bit is set. Exit asks for confirmation
 * through a menu whose answer also arrives in handleState.
 */
package unnamed;

import sqt.j2me.main.NdIpCallMIDlet;

public final class AccountScene extends BaseContainer
{

  /**
   * Request key sent with every balance request; it is shared by all instances.
   */
  private static String balanceKey = "balance";
  private PagedItemList menu;
  private DecoratedItem accountInfoItem = null;
  private DecoratedItem messageItem = null;
  private DecoratedItem giftItem = null;
  private DecoratedItem memberRightsItem = null;
  private DecoratedItem smsTransferItem = null;

  private SubMenuItem switchAccountItem = null;
  private SubMenuItem changePasswordItem = null;
  private SubMenuItem recoverPasswordItem = null;
  private SubMenuItem spareItem = null;

  private SubMenuItem exitItem = null;

  private TipConfig recordStore = null;

  /**
   * One shared separator, drawn as the end icon of every row here and in AccountListScene.
   */
  public static Widget separatorItem = new SeparatorItem();

  public AccountScene(ScreenManager manager)
  {
    super(manager);

    recordStore = TipConfig.getInstance();

    menu = new PagedItemList(-1);
    menu.setTitle(TextResources.getTitle(57));

    accountInfoItem = new DecoratedItem("\u8d26\u6237\u4fe1\u606f");
    accountInfoItem.setExtraHeight(accountInfoItem.getFont().getHeight());
    accountInfoItem.setEndIcon(separatorItem);
    accountInfoItem.setColors(0, 0xFFFFFF);
    accountInfoItem.setLayoutFlags(3);

    messageItem = new DecoratedItem("\u6d88\u606f\u4e2d\u5fc3");
    messageItem.setEndIcon(separatorItem);
    messageItem.setExtraHeight(messageItem.getFont().getHeight());
    messageItem.setColors(0, 0xFFFFFF);
    messageItem.setLayoutFlags(3);

    giftItem = new DecoratedItem("\u9886\u53d6\u8d60\u9001");
    giftItem.setEndIcon(separatorItem);
    giftItem.setExtraHeight(giftItem.getFont().getHeight());
    giftItem.setColors(0, 0xFFFFFF);
    giftItem.setLayoutFlags(3);

    smsTransferItem = new DecoratedItem("\u5b58\u8bdd\u8d39\u9001\u624b\u673a");
    smsTransferItem.setEndIcon(separatorItem);
    smsTransferItem.setExtraHeight(smsTransferItem.getFont().getHeight());
    smsTransferItem.setColors(0, 0xFFFFFF);
    smsTransferItem.setLayoutFlags(3);

    memberRightsItem = new DecoratedItem("\u4f1a\u5458\u7279\u6743");
    memberRightsItem.setEndIcon(separatorItem);
    memberRightsItem.setExtraHeight(memberRightsItem.getFont().getHeight());
    memberRightsItem.setColors(0, 0xFFFFFF);
    memberRightsItem.setLayoutFlags(3);

    accountInfoItem.setBackground(null);
    messageItem.setBackground(null);
    giftItem.setBackground(null);
    memberRightsItem.setBackground(null);
    smsTransferItem.setBackground(null);

    accountInfoItem.setFocusFrame(new FrameBox("/button.png"));
    messageItem.setFocusFrame(new FrameBox("/button.png"));
    giftItem.setFocusFrame(new FrameBox("/button.png"));
    memberRightsItem.setFocusFrame(new FrameBox("/button.png"));
    smsTransferItem.setFocusFrame(new FrameBox("/button.png"));


    menu.addItem(accountInfoItem);
    menu.addItem(giftItem);
    menu.addItem(memberRightsItem);
    menu.addItem(messageItem);
    menu.addItem(smsTransferItem);
    menu.setListener(this);

    menu.setParent(HomeScene.activeWidget);

    CaptionedItem tabbar = new CaptionedItem("/tabbar.png", null);

    TiledImage icon = new TiledImage("/title.png", 1, 4);
    tabbar.setEmptyIcon(icon);
    tabbar.setIconIndices(1, 1);
    TiledImage selectedIcon = new TiledImage("/titleselect.png");
    tabbar.setOverlay(selectedIcon);

    // Shift binds looser than minus, so this is half the difference: a gap of 30 and an icon 20
    // high give an offset of 5.
    tabbar.setOverlayOffset(ScreenManager.statusBarGap - icon.getBounds().height >> 1);

    menu.setMenu(tabbar);

    exitItem = new SubMenuItem("\u9000\u51fa");

    switchAccountItem = new SubMenuItem("切换账户");
    changePasswordItem = new SubMenuItem("修改密码");

    recoverPasswordItem = new SubMenuItem("找回密码");

    menu.addEntry(switchAccountItem, 2);
    menu.addEntry(changePasswordItem, 2);
    menu.addEntry(recoverPasswordItem, 2);
    menu.addEntry(exitItem, 1);

    menu.indexOfItem(accountInfoItem);

    setSingleItem(menu, "Balance");
  }

  public final void onSelect(Widget item, ScreenBase screen)
  {
    // The base handler runs first for every selection, including selections from other screens,
    // before the menu-specific routing below.
    super.onSelect(item, screen);

    if (screen == menu)
    {
      // Three rows share requestBalance, and handleState later picks the next screen from
      // menu.getSelected(), so the selection must stay on this row while the request is
      // outstanding.
      if (item == accountInfoItem)
      {
        requestBalance();
        return;
      }

      if (item == this.messageItem)
      {
        owner.pushScreens(new MessageCenterScene(owner).getItems());
        return;
      }

      if (item == giftItem)
      {
        requestBalance();
        return;
      }

      if (item == this.switchAccountItem)
      {
        // Bit 0 of SystemConfig byte 5 blocks this action, using the same test as requestBalance.
        byte regState = SystemConfig.getInstance().getByte(5);
        if ((regState & 1) == 1)
        {
          owner.showConfirmMenu("正在进行注册，请稍候。");
          return;
        }
        owner.pushScreens(new LoginScene(owner, 1).getItems());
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
        owner.pushScreens(new ChangePasswordScene(owner).getItems());
        return;
      }

      if (item == this.recoverPasswordItem)
      {
        owner.pushScreens(new GetPasswordScene(owner).getItems());
        return;
      }

      if (item == smsTransferItem)
      {
        owner.pushScreens(new HandselMobileScene(owner).getItems());
        return;
      }

      if (item == exitItem)
      {
        // The confirmation menu reports back to this scene, and handleState exits the application
        // when the returned state has bit 0x4 set.
        owner.showMenu(3072, -1, TextResources.getTitle(100), this);
        return;
      }

      if (item == this.memberRightsItem)
      {
        requestBalance();
        return;
      }

      if (item != null)
      {
        if (exitItem == item)
        {
          owner.showMenu(3072, -1, TextResources.getTitle(100), this);
          return;
        }
      }
    }
  }

  private void requestBalance()
  {
    // bit 0 of the registration state is set while registration is in progress
    byte regState = SystemConfig.getInstance().getByte(5);
    if ((regState & 1) == 1)
    {
      owner.showConfirmMenu("正在进行注册，请稍候。");
      return;
    }

    // When loadUser returns false, nothing is sent and the login scene opens in mode 1 instead.
    RequestProtocol request = new RequestProtocol(balanceKey);
    if (!request.loadUser())
    {
      owner.pushScreens(new LoginScene(owner, 1).getItems());
      return;
    }
    // The result is handled in handleState, which recognises it by NetClient being the source.
    NetClient.getInstance().sendRequest(this, request);
    return;
  }

  public final void handleState(int state, Object source)
  {
    if (source == NetClient.getInstance())
    {
      try
      {
        // A null response shows the generic failure text.
        ResponseProtocol response = NetClient.getInstance().getResponse();
        if (response == null)
        {
          owner.showConfirmMenu(TextResources.getTitle(150));
          return;
        }
        String errorCode = response.getValue(0);
        String errorMessage = response.getValue(1);
        // Code "0" is success, and "2" opens login in mode 0. Any other code that passes the
        // length check shows the server message, or the code itself when the message fails the
        // check. A null code throws on equals and lands in the catch block.
        if (errorCode.equals("0"))
        {
          String accountInfo = response.getValue(15);
          String talkTimeInfo = response.getValue(16);
          String vipInfo = response.getValue(21);
          String cacheInfo = response.getValue(14);

          // Each record is built even when its JSON field is missing, so an empty record is still
          // serialized and stored.
          AccountRecord accountRecord = new AccountRecord();
          if ((accountInfo != null) && (accountInfo.length() > 0))
          {
            accountRecord.setName(ResponseProtocol.getJsonString(accountInfo, "value"));
            accountRecord.setTag(ResponseProtocol.getJsonString(accountInfo, "expire"));
            accountRecord.setCode(ResponseProtocol.getJsonString(accountInfo, "hint"));
            accountRecord.setNote(ResponseProtocol.getJsonString(accountInfo, "package"));
          }

          TokenRecord talkTimeRecord = new TokenRecord();
          if ((talkTimeInfo != null) && (talkTimeInfo.length() > 0))
          {
            talkTimeRecord.setName(ResponseProtocol.getJsonString(talkTimeInfo, "value"));
            talkTimeRecord.setTag(ResponseProtocol.getJsonString(talkTimeInfo, "detail"));
          }

          AccountInfo vipRecord = new AccountInfo();
          if ((vipInfo != null) && (vipInfo.length() > 0))
          {
            vipRecord.setUid(ResponseProtocol.getJsonString(vipInfo, "grade"));
            vipRecord.setPwd(ResponseProtocol.getJsonString(vipInfo, "expire"));
            vipRecord.setMobile(ResponseProtocol.getJsonString(vipInfo, "rank"));
            vipRecord.setToken(ResponseProtocol.getJsonString(vipInfo, "family"));
            vipRecord.setGuid(ResponseProtocol.getJsonString(vipInfo, "hour"));
            vipRecord.setSession(ResponseProtocol.getJsonString(vipInfo, "day"));
          }

          // Slots 7, 8 and 9 hold the account, talk-time and VIP records, and AccountListScene
          // reads slot 7 back. Both stores are saved before any screen change.
          recordStore.setValue(7, accountRecord.serialize());
          recordStore.setValue(8, talkTimeRecord.serialize());
          recordStore.setValue(9, vipRecord.serialize());
          UserConfig userConfig = UserConfig.getInstance();
          userConfig.setValue(7, cacheInfo);
          userConfig.save();

          recordStore.save();

          // The selected row is read before popScreen, so the entry that triggered the request
          // still decides the next screen. A selection matching none of the three rows only pops.
          ImageTextItem item = this.menu.getSelected();

          owner.popScreen();
          if (item == accountInfoItem)
          {
            owner.pushScreens(new AccountScreen(owner).getItems());
            return;
          }

          if (item == giftItem)
          {
            owner.pushScreens(new GiftReceiveScene(owner).getItems());
            return;
          }

          if (item == memberRightsItem)
          {
            // Family numbers are reset to three null slots before the member privilege scene
            // opens.
            AddFamilyScene.setFamilyNumbers(new String[3]);
            owner.pushScreens(new MemberPrivilegeScene(owner).getItems());
            return;
          }
        }
        else if (errorCode.equals("2"))
        {
          owner.pushScreens(new LoginScene(owner, 0).getItems());
          return;
        }
        else if (ResponseProtocol.isLengthBetween(errorCode, 0, Integer.MAX_VALUE))
        {
          if (ResponseProtocol.isLengthBetween(errorMessage, 0, Integer.MAX_VALUE))
          {
            owner.showConfirmMenu(errorMessage);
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
        // Any exception, including a null field hit by equals, is reported as its toString text.
        owner.showConfirmMenu(e.toString());
        return;
      }
    }
    else if (source == owner.getMenu())
    {
      // Bit 0x4 in the confirmation menu's state exits the application; other states leave the
      // scene as it is.
      if ((state & 0x4) == 4)
      {
        NdIpCallMIDlet.exit();
        return;
      }
    }
  }

  /**
   * Maps a numeric grade string. 0 gives a fixed label, -2 gives "vip2" followed by a suffix, and
   * 3 gives "vip3". Null or empty input returns null, and non-numeric text makes parseInt throw
   * NumberFormatException.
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
