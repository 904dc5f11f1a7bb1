package unnamed;

public final class SmsContactScene extends BaseContainer
{

  private CommandItem saveSmsItem;
  private CommandItem sendItem;
  private CommandItem editItem;
  private CommandItem deleteItem;
  private CommandItem confirmItem;
  private CommandItem inquireItem;
  /**
   * Column 0 is the list label and the key for remove and update. Column 1 is what gets sent. Rows
   * match list indices only until the next store change.
   */
  private String[][] contacts;
  private MenuScreen contactMenu;
  private InputField userField;
  private InputField passwordField;
  private MenuScreen formMenu;
  private Label titleLabel;
  private ContactStore contactStore;
  private Compressor contactPicker;
  private InputField messageField;
  private TabBar tabBar;
  private String pendingName;
  private int pendingAction;

  public SmsContactScene(ScreenManager manager, InputField messageField)
  {
    super(manager);

    contactStore = ContactStore.getInstance();

    this.messageField = messageField;

    titleLabel = new Label(TextResources.getTitle(132));
    titleLabel.setAlignment(3);
    titleLabel.setEnabled(false);
    titleLabel.setColors(0xFFFFFF, 0xFFFFFF);

    saveSmsItem = new CommandItem("省钱短信");
    sendItem = new CommandItem(TextResources.getTitle(122));
    editItem = new CommandItem(TextResources.getTitle(28));
    deleteItem = new CommandItem(TextResources.getTitle(123));
    confirmItem = new CommandItem(TextResources.getTitle(16));
    inquireItem = new CommandItem(TextResources.getTitle(86));

    userField = new InputField(TextResources.getTitle(124), 0);
    userField.setColors(0xFFFFFF, 0xFFFFFF);
    userField.setHint(TextResources.getTitle(143));
    userField.setText("");

    passwordField = new InputField(TextResources.getTitle(125), 3);
    passwordField.setColors(0xFFFFFF, 0xFFFFFF);
    passwordField.setHint(TextResources.getTitle(139));
    passwordField.setText("");
    
    formMenu = new MenuScreen(-1);

    formMenu.setTitle(TextResources.getTitle(133));
    formMenu.addItem(userField);
    formMenu.addItem(passwordField);
    formMenu.addText(TextResources.getTitle(154), Label.textStyle);
    formMenu.addCommand(confirmItem, 2);
    attachTo(formMenu, TextResources.getTitle(12));

    formMenu.setBackgroundColor(0xFFFFFF);
    formMenu.setListener(this);

    tabBar = new TabBar("/tabbar.png", TextResources.getTitle(133));
    formMenu.setTabBar(tabBar);
    tabBar.setAlignment(3);
    tabBar.setColors(0xFFFFFF, 0xFFFFFF);

    formMenu.setDecorator(WidgetHolder.activeWidget);

    contactPicker = new Compressor("ndipcall.contact", this);

    contactMenu = new MenuScreen(-1);
    contactMenu.setTitle(TextResources.getTitle(32));
    contactMenu.addCommand(saveSmsItem, 2);
    contactMenu.addCommand(sendItem, 2);
    contactMenu.addCommand(editItem, 2);
    contactMenu.addCommand(deleteItem, 2);
    contactMenu.addCommand(inquireItem, 2);

    attachTo(contactMenu, TextResources.getTitle(12));
    contactMenu.setListener(this);

    TabBar tabbar = new TabBar("/tabbar.png", TextResources.getTitle(32));
    contactMenu.setTabBar(tabbar);

    tabbar.setAlignment(3);
    tabbar.setColors(0xFFFFFF, 0xFFFFFF);

    contactMenu.setDecorator(WidgetHolder.activeWidget);

    setSingleItem(contactMenu, "ContactScene");

    refreshContacts();
  }

  /**
   * Rebuilds the list from the store. When the store is empty, only the title label shows and the
   * entries that need a selected row are disabled.
   */
  private void refreshContacts()
  {
    contacts = contactStore.getContacts();

    contactMenu.removeAll();

    int number = contacts.length;

    if (number > 0)
    {
      saveSmsItem.setEnabled(true);
      editItem.setEnabled(true);
      deleteItem.setEnabled(true);

      contactMenu.setRowCount(number);
      contactMenu.setLayout(0);

      Label item = null;
      for (int i = 0; i < number; ++i)
      {
        item = new Label(contacts[i][0]);
        item.setSkin(ScreenManager.defaultWidget);
        item.setColors(0xFFFFFF, 0xFFFFFF);
        contactMenu.addItem(item);
      }
    }
    else
    {
      saveSmsItem.setEnabled(false);
      editItem.setEnabled(false);
      deleteItem.setEnabled(false);

      contactMenu.setRowCount(1);
      contactMenu.setLayout(2);
      contactMenu.addItem(titleLabel);
    }

    formMenu.scrollTo(0);
    contactMenu.scrollTo(0);

    owner.updateScreen();
  }

  public final void showForm(String titleKey, String name, String user, String password)
  {
    // Twenty is the cap also reported by the inquiry hint. Editing goes through fillForm and skips
    // this check.
    if (contactStore.count() == 20)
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
    userField.setText(user);

    passwordField.setColors(0xFFFFFF, 0xFFFFFF);
    passwordField.setText(password);

    tabBar.setTitle(titleKey);

    owner.pushScreen(formMenu);
  }

  public final void onSelect(Widget item, Screen selectedMenu)
  {
    if (item == ScreenManager.emptyLabel)
    {
      return;
    }

    if (selectedMenu == contactMenu)
    {
      if (item != backItem)
      {
        if (item == saveSmsItem)
        {
          int selected = contactMenu.getSelectedIndex();
          owner.pushScreen(new SmsSendScene(owner, contacts[selected][1]).getScreen());

          return;
        }

        if (item == this.sendItem)
        {
          showForm(TextResources.getTitle(122), "", "", "");
          return;
        }

        if (item == this.editItem)
        {
          int selected = contactMenu.getSelectedIndex();
          // The old name fills both pendingName and the user field, so a renamed user still
          // updates the old entry.
          fillForm(TextResources.getTitle(28), contacts[selected][0], contacts[selected][0], contacts[selected][1]);
          return;
        }

        if (item == deleteItem)
        {
          // With an empty store, the list holds only the title label, so no index may be used.
          if (contactStore.count() > 0)
          {
            int selected = contactMenu.getSelectedIndex();
            contactStore.remove(contacts[selected][0]);
            contactStore.save();
          }

          refreshContacts();
          return;
        }

        if (item == inquireItem)
        {
          int count = contactStore.count();
          String hint = TextResources.getTitle(129) + ":" + 20 + "," + TextResources.getTitle(130) + ":" + count;
          owner.showConfirmMenu(hint);
          return;
        }

        // Any other item is a contact row. Its column 1 goes into the message field and this scene
        // closes.
        if (contactStore.count() <= 0)
        {
          return;
        }

        int selected = contactMenu.getSelectedIndex();
        messageField.setText(contacts[selected][1]);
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

        ok = ResponseProtocol.isLengthBetween(userField.getText(), 0, 25);
        if (!ok)
        {
          owner.showConfirmMenu(TextResources.getTitle(121));
          return;
        }

        ok = ResponseProtocol.isLengthBetween(passwordField.getText(), 0, 25);
        if (!ok)
        {
          owner.showConfirmMenu(TextResources.getTitle(121));
          return;
        }

        ok = ResponseProtocol.isLengthBetween(pendingName, 0, 25);
        String user = userField.getText();
        String password = passwordField.getText();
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
        owner.showTextEditor(TextResources.getTitle(101), (InputField)item);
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
      Dispatcher.start(this);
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
        case 2048:
          pendingAction = 3;
          break;
      }

      return;
    }
    else if (source == Dispatcher.instance)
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
              contactPicker.setData(contactStore.exportContacts());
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
          contactStore.importContacts(contactPicker.getData(20));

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
