package unnamed;

public final class SmsContactScene extends BaseContainer
{

  private SubMenuItem saveSmsItem;
  private SubMenuItem sendItem;
  private SubMenuItem editItem;
  private SubMenuItem deleteItem;
  private SubMenuItem confirmItem;
  private SubMenuItem inquireItem;
  /**
   * Column 0 is the list label and the key for remove and update. Column 1 is what gets sent. Rows
   * match list indices only until the next store change.
   */
  private String[][] contacts;
  private PagedItemList contactMenu;
  private InputField userField;
  private InputField passwordField;
  private PagedItemList formMenu;
  private ImageTextItem titleLabel;
  private ContactStore contactStore;
  private Compressor contactPicker;
  private InputField messageField;
  private CaptionedItem tabBar;
  private String pendingName;
  private int pendingAction;

  public SmsContactScene(ScreenManager manager, InputField messageField)
  {
    super(manager);

    contactStore = ContactStore.getInstance();

    this.messageField = messageField;

    titleLabel = new ImageTextItem(TextResources.getTitle(132));
    titleLabel.setLayoutFlags(3);
    titleLabel.setEnabled(false);
    titleLabel.setColors(0xFFFFFF, 0xFFFFFF);

    saveSmsItem = new SubMenuItem("省钱短信");
    sendItem = new SubMenuItem(TextResources.getTitle(122));
    editItem = new SubMenuItem(TextResources.getTitle(28));
    deleteItem = new SubMenuItem(TextResources.getTitle(123));
    confirmItem = new SubMenuItem(TextResources.getTitle(16));
    inquireItem = new SubMenuItem(TextResources.getTitle(86));

    userField = new InputField(TextResources.getTitle(124), 0);
    userField.setColors(0xFFFFFF, 0xFFFFFF);
    userField.setHint(TextResources.getTitle(143));
    userField.setContent("");

    passwordField = new InputField(TextResources.getTitle(125), 3);
    passwordField.setColors(0xFFFFFF, 0xFFFFFF);
    passwordField.setHint(TextResources.getTitle(139));
    passwordField.setContent("");
    
    formMenu = new PagedItemList(-1);

    formMenu.setTitle(TextResources.getTitle(133));
    formMenu.addItem(userField);
    formMenu.addItem(passwordField);
    formMenu.addTitle(TextResources.getTitle(154), ImageTextItem.halfBaseline);
    formMenu.addEntry(confirmItem, 2);
    attachTo(formMenu, TextResources.getTitle(12));

    formMenu.setBackgroundColor(0xFFFFFF);
    formMenu.setListener(this);

    tabBar = new CaptionedItem("/tabbar.png", TextResources.getTitle(133));
    formMenu.setMenu(tabBar);
    tabBar.setLayoutFlags(3);
    tabBar.setColors(0xFFFFFF, 0xFFFFFF);

    formMenu.setParent(HomeScene.activeWidget);

    contactPicker = new Compressor("ndipcall.contact", this);

    contactMenu = new PagedItemList(-1);
    contactMenu.setTitle(TextResources.getTitle(32));
    contactMenu.addEntry(saveSmsItem, 2);
    contactMenu.addEntry(sendItem, 2);
    contactMenu.addEntry(editItem, 2);
    contactMenu.addEntry(deleteItem, 2);
    contactMenu.addEntry(inquireItem, 2);

    attachTo(contactMenu, TextResources.getTitle(12));
    contactMenu.setListener(this);

    CaptionedItem tabbar = new CaptionedItem("/tabbar.png", TextResources.getTitle(32));
    contactMenu.setMenu(tabbar);

    tabbar.setLayoutFlags(3);
    tabbar.setColors(0xFFFFFF, 0xFFFFFF);

    contactMenu.setParent(HomeScene.activeWidget);

    setSingleItem(contactMenu, "ContactScene");

    refreshContacts();
  }

  /**
   * Rebuilds the list from the store. When the store is empty, only the title label shows and the
   * entries that need a selected row are disabled.
   */
  private void refreshContacts()
  {
    contacts = contactStore.getValidEntries();

    contactMenu.reset();

    int number = contacts.length;

    if (number > 0)
    {
      saveSmsItem.setEnabled(true);
      editItem.setEnabled(true);
      deleteItem.setEnabled(true);

      contactMenu.setVisibleCount(number);
      contactMenu.setLayoutFlags(0);

      ImageTextItem item = null;
      for (int i = 0; i < number; ++i)
      {
        item = new ImageTextItem(contacts[i][0]);
        item.setBackground(ScreenManager.defaultWidget);
        item.setColors(0xFFFFFF, 0xFFFFFF);
        contactMenu.addItem(item);
      }
    }
    else
    {
      saveSmsItem.setEnabled(false);
      editItem.setEnabled(false);
      deleteItem.setEnabled(false);

      contactMenu.setVisibleCount(1);
      contactMenu.setLayoutFlags(2);
      contactMenu.addItem(titleLabel);
    }

    formMenu.requestScroll(0);
    contactMenu.requestScroll(0);

    owner.updateScreen();
  }

  public final void showForm(String titleKey, String name, String user, String password)
  {
    // Twenty is the cap also reported by the inquiry hint. Editing goes through fillForm and skips
    // this check.
    if (contactStore.getCount() == 20)
    {
      owner.showConfirmMenu(TextResources.getTitle(128));
      return;
    }

    fillForm(titleKey, name, user, password);
  }

  private void fillForm(String titleKey, String name, String user, String password)
  {
    formMenu.setTitle(titleKey);
    // An empty name for a new entry or an existing name for an edit. Confirm chooses update or add
    // from it.
    pendingName = name;

    userField.setColors(0xFFFFFF, 0xFFFFFF);
    userField.setContent(user);

    passwordField.setColors(0xFFFFFF, 0xFFFFFF);
    passwordField.setContent(password);

    tabBar.setText(titleKey);

    owner.pushScreen(formMenu);
  }

  public final void onSelect(Widget item, ScreenBase selectedMenu)
  {
    if (item == ScreenManager.emptyLabel)
    {
      return;
    }

    if (selectedMenu == contactMenu)
    {
      if (item != title)
      {
        if (item == saveSmsItem)
        {
          int selected = contactMenu.validateFocus();
          owner.pushScreens(new SmsComposeScene(owner, contacts[selected][1]).getItems());

          return;
        }

        if (item == this.sendItem)
        {
          showForm(TextResources.getTitle(122), "", "", "");
          return;
        }

        if (item == this.editItem)
        {
          int selected = contactMenu.validateFocus();
          // The old name fills both pendingName and the user field, so a renamed user still
          // updates the old entry.
          fillForm(TextResources.getTitle(28), contacts[selected][0], contacts[selected][0], contacts[selected][1]);
          return;
        }

        if (item == deleteItem)
        {
          // With an empty store, the list holds only the title label, so no index may be used.
          if (contactStore.getCount() > 0)
          {
            int selected = contactMenu.validateFocus();
            contactStore.remove(contacts[selected][0]);
            contactStore.save();
          }

          refreshContacts();
          return;
        }

        if (item == inquireItem)
        {
          int count = contactStore.getCount();
          String hint = TextResources.getTitle(129) + ":" + 20 + "," + TextResources.getTitle(130) + ":" + count;
          owner.showConfirmMenu(hint);
          return;
        }

        // Any other item is a contact row. Its column 1 goes into the message field and this scene
        // closes.
        if (contactStore.getCount() <= 0)
        {
          return;
        }

        int selected = contactMenu.validateFocus();
        messageField.setContent(contacts[selected][1]);
        owner.popScreen();
        return;
      }
    }
    else
    {
      if (selectedMenu != formMenu)
      {
        return;
      }

      if (item == confirmItem)
      {
        boolean ok = true;

        ok = ResponseProtocol.isLengthBetween(userField.getValue(), 0, 25);
        if (!ok)
        {
          owner.showConfirmMenu(TextResources.getTitle(121));
          return;
        }

        ok = ResponseProtocol.isLengthBetween(passwordField.getValue(), 0, 25);
        if (!ok)
        {
          owner.showConfirmMenu(TextResources.getTitle(121));
          return;
        }

        ok = ResponseProtocol.isLengthBetween(pendingName, 0, 25);
        String user = userField.getValue();
        String password = passwordField.getValue();
        if (ok)
        {
          contactStore.update(pendingName, user, password);
        }
        else
        {
          // A new entry is refused when either lookup already finds a value for this user or this
          // password text.
          ok = ResponseProtocol.isLengthBetween(contactStore.getValue(1, user), 0, 25);
          if (ok)
          {
            owner.showConfirmMenu(TextResources.getTitle(126));
            return;
          }

          ok = ResponseProtocol.isLengthBetween(contactStore.getValue(0, password), 0, 25);
          if (ok)
          {
            owner.showConfirmMenu(TextResources.getTitle(127));
            return;
          }

          contactStore.add(user, password);
        }

        // The store is saved in both branches, and the list is rebuilt before the form closes so
        // its indices match the store again.
        contactStore.save();

        refreshContacts();

        owner.popScreen();
        return;
      }

      if (item instanceof InputField)
      {
        owner.showInput(TextResources.getTitle(101), (InputField)item);
        return;
      }
    }

    super.onSelect(item, selectedMenu);
  }

  /**
   * Action 1 exports the store and action 2 imports into it. The work starts only when the
   * dispatcher reports state 0.
   */
  public final void pickContact(int action)
  {
    if (Compressor.isAvailable())
    {
      pendingAction = action;
      Dispatcher.register(this);
    }
    else
    {
      owner.showConfirmMenu(TextResources.getTitle(137));
    }
  }

  public final void handleState(int state, Object source)
  {
    if (source == owner.getMenu())
    {
      switch (state)
      {
        // Setting the action to 3 stops the completion dialog and any import when the picker
        // finishes.
        case 2:
          pendingAction = 3;
          break;
      }

      return;
    }
    else if (source == Dispatcher.INSTANCE)
    {
      switch (state)
      {
        case -1:
          pendingAction = 3;
          break;
        case 0:
          owner.showMenu(6144, -1, TextResources.getTitle(50), this);
          switch (pendingAction)
          {
            case 1:
              // Export and import use the same picker. Only action 2 changes the store.
              contactPicker.setData(contactStore.toBytes());
              contactPicker.write();
              break;
            case 2:
              contactPicker.read();
              break;
          }

          break;
      }

      return;
    }

    if (source == contactPicker)
    {
      // Bit 0x4 is checked before completion (0x1) and 0x2, so it takes precedence when several
      // bits are set.
      if ((state & 0x4) == 0x4)
      {
        owner.showConfirmMenu(TextResources.getTitle(53));
      }
      else if ((state & 0x1) == 0x1)
      {
        if (pendingAction == 2)
        {
          // The import reads at most 20 entries, the same as the store cap.
          contactStore.fromBytes(contactPicker.getData(20));

          contactStore.save();

          refreshContacts();
        }

        if (pendingAction != 3)
        {
          owner.showConfirmMenu(TextResources.getTitle(17));
        }

        // The picker's data is cleared after every completion so the next action starts empty.
        contactPicker.setData(new byte[0][]);
      }
      else if ((state & 0x2) == 0x2)
      {
        owner.showConfirmMenu(TextResources.getTitle(138));
      }
    }
  }
}
